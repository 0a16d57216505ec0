/*
 * Failure outcome of a send, carrying a message and whether the send may be retried. The
 * one-argument constructor makes it not retryable.
 */
package app.safety.data;

import kotlin.jvm.internal.Intrinsics;

public final class SendError extends SendStatus {
    public final String message;
    public final boolean retryable;

    public SendError(String message, boolean retryable) {
        super();
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        this.retryable = retryable;
    }

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SendError)) {
            return false;
        }
        SendError sendError = (SendError) o;
        String otherMessage = sendError.message;
        if (!Intrinsics.areEqual(this.message, otherMessage)) {
            return false;
        }
        // Both message and retryable must match, so the same text with different retry flags gives
        // two unequal errors.
        return retryable == sendError.retryable;
    }

    @Override
    public final int hashCode() {
        return message.hashCode() * 31 + (retryable ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        // Prints as Error(message=..., retryable=...) rather than with the class name.
        return "Error(message=" + message + ", retryable=" + retryable + ")";
    }

    public SendError(String message) {
        this(message, false);
    }
}
