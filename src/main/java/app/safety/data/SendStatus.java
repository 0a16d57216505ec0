/*
 * Sealed base for the four send outcomes, each giving a message.
 */
package app.safety.data;

public abstract sealed class SendStatus permits SendSuccess, SendError, SendPending, SendUnknown {
    public abstract String getMessage();
}
