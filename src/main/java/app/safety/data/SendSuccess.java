/*
 * The success case of SendStatus. getMessage returns the stored message, and equals, hashCode and
 * toString are all built from the same two fields, message and requestId.
 */
package app.safety.data;

import kotlin.jvm.internal.Intrinsics;

/**
 * Successful send with the request id it was sent under. Only requestId is null-checked.
 */
public final class SendSuccess extends SendStatus {
    public final String message;
    public final String requestId;

    public SendSuccess(String message, String requestId) {
        super();
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        this.message = message;
        this.requestId = requestId;
    }

    @Override
    public final String getMessage() {
        return message;
    }

    /**
     * Two successes are equal only if both the message and the request id match.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SendSuccess)) {
            return false;
        }
        SendSuccess sendSuccess = (SendSuccess) o;
        String otherMessage = sendSuccess.message;
        if (!Intrinsics.areEqual(this.message, otherMessage)) {
            return false;
        }
        if (!Intrinsics.areEqual(requestId, sendSuccess.requestId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds message and then requestId with multiplier 31, covering the same fields that
        // equals compares.
        int result = message.hashCode() * 31;
        return requestId.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Prints as Success(...) rather than the class name, as the Error, Pending and Unknown
        // variants do.
        return new StringBuilder("Success(message=").append(message).append(", requestId=").append(requestId).append(')').toString();
    }
}
