package app.safety2;

/**
 * Base type for send outcomes. Each variant supplies its own message text.
 */
public abstract class SendStatus {
    public abstract String getMessage();
}
