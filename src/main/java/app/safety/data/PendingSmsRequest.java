/*
 * Immutable value holding three strings that identify one SMS request: a request id, a contact
 * fingerprint and a profile revision. Equality, hashing and toString all cover the three fields in
 * declaration order, so two instances with the same strings are interchangeable as map keys or set
 * members. The fields are public and final, and only requestId and the fingerprint have getters.
 */
package app.safety.data;

import kotlin.jvm.internal.Intrinsics;

public final class PendingSmsRequest {
    public final String requestId;
    public final String contactFingerprint;
    public final String profileRevision;

    /**
     * All three arguments are null-checked before any field is set.
     */
    public PendingSmsRequest(String requestId, String contactFingerprint, String profileRevision) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(contactFingerprint, "contactFingerprint");
        Intrinsics.checkNotNullParameter(profileRevision, "profileRevision");
        this.requestId = requestId;
        this.contactFingerprint = contactFingerprint;
        this.profileRevision = profileRevision;
    }

    public final String getRequestId() {
        return requestId;
    }

    /** The SHA-256 of the contact's name and phone, see SafetyCheckInService.contactHash. */
    public final String getContactHash() {
        // Returns the contactFingerprint field unchanged; no hashing happens here.
        return contactFingerprint;
    }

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
        // Fields are compared in declaration order and the first mismatch returns false. The
        // constructor rejects nulls, so areEqual acts as plain equals here.
        if (!Intrinsics.areEqual(this.requestId, otherRequestId)) {
            return false;
        }
        if (!Intrinsics.areEqual(contactFingerprint, pendingSmsRequest.contactFingerprint)) {
            return false;
        }
        if (!Intrinsics.areEqual(profileRevision, pendingSmsRequest.profileRevision)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields as ((requestId*31)+fingerprint)*31+revision. With hashes 1, 2 and 3
        // that is (31+2)*31+3 = 1026.
        int result = requestId.hashCode() * 31;
        int withFingerprint = (result + contactFingerprint.hashCode()) * 31;
        return this.profileRevision.hashCode() + withFingerprint;
    }

    @Override
    public final String toString() {
        return new StringBuilder("PendingSmsRequest(requestId=").append(requestId)
                .append(", contactFingerprint=").append(contactFingerprint).append(", profileRevision=")
                .append(profileRevision).append(')').toString();
    }
}
