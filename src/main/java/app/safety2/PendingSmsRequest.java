package app.safety2;

/**
 * Identifies one SMS send by its requestId, together with the contact fingerprint and profile
 * revision it was made for.
 */
public final class PendingSmsRequest {
    public final String requestId;
    public final String contactFingerprint;
    public final String profileRevision;

    /**
     * All three arguments go through I4.i_2.e before any field is set.
     */
    public PendingSmsRequest(String requestId, String contactFingerprint, String profileRevision) {
        I4.i_2.e(requestId, "requestId");
        I4.i_2.e(contactFingerprint, "contactFingerprint");
        I4.i_2.e(profileRevision, "profileRevision");
        this.requestId = requestId;
        this.contactFingerprint = contactFingerprint;
        this.profileRevision = profileRevision;
    }

    public final String getRequestId() {
        return requestId;
    }

    /**
     * All three fields must match, so the same requestId under a changed contact or revision
     * counts as a different request.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PendingSmsRequest)) {
            return false;
        }
        PendingSmsRequest pendingSmsRequest = (PendingSmsRequest) o;
        String otherRequestId = pendingSmsRequest.requestId;
        if (!I4.i_2.a(this.requestId, otherRequestId)) {
            return false;
        }
        if (!I4.i_2.a(contactFingerprint, pendingSmsRequest.contactFingerprint)) {
            return false;
        }
        if (!I4.i_2.a(profileRevision, pendingSmsRequest.profileRevision)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds requestId, then contactFingerprint, then profileRevision with multiplier 31,
        // covering the same fields as equals.
        int result = requestId.hashCode() * 31;
        int withFingerprint = s0.b_2.c(contactFingerprint, result, 31);
        return this.profileRevision.hashCode() + withFingerprint;
    }

    @Override
    public final String toString() {
        return B.i_2.r(new StringBuilder("PendingSmsRequest(requestId=").append(requestId)
                .append(", contactFingerprint=").append(contactFingerprint).append(", profileRevision="),
                profileRevision, ')');
    }
}
