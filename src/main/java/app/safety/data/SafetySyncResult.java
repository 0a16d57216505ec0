/*
 * Holds the outcome of a sync call. Every other constructor ends in the (message, profileRevision,
 * success, created) one, which null-checks only message. The two- and three-argument forms and the
 * mask form leave profileRevision null, and the two-argument form also leaves created false.
 * equals, hashCode and toString all cover the same four fields.
 */
package app.safety.data;

import kotlin.jvm.internal.Intrinsics;

/**
 * Outcome of a sync call. profileRevision may be null.
 */
public final class SafetySyncResult {
    public final boolean success;
    public final String message;
    public final boolean created;
    public final String profileRevision;

    /**
     * The 4 bit of mask forces created to false whatever is passed in. Example: mask 4 with
     * created true gives false, while mask 0 keeps true. profileRevision is always null here.
     */
    public SafetySyncResult(int mask, String message, boolean success, boolean created) {
        this(message, null, success, (mask & 4) != 0 ? false : created);
    }

    public final boolean getCreated() {
        return created;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SafetySyncResult)) {
            return false;
        }
        SafetySyncResult safetySyncResult = (SafetySyncResult) o;
        boolean otherSuccess = safetySyncResult.success;
        if (this.success != otherSuccess) {
            return false;
        }
        if (!Intrinsics.areEqual(message, safetySyncResult.message)) {
            return false;
        }
        if (created != safetySyncResult.created) {
            return false;
        }
        // Compared with areEqual, so two null revisions count as equal.
        if (!Intrinsics.areEqual(profileRevision, safetySyncResult.profileRevision)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = (success ? 1231 : 1237) * 31;
        // success, message, created and profileRevision are folded in that order with multiplier
        // 31. Booleans add 1231 or 1237, as Boolean.hashCode does.
        int withMessage = ((result + message.hashCode()) * 31 + (created ? 1231 : 1237)) * 31;
        String profileRevision = this.profileRevision;
        // A null profileRevision hashes as 0.
        return withMessage + (profileRevision == null ? 0 : profileRevision.hashCode());
    }

    @Override
    public final String toString() {
        return new StringBuilder("SafetySyncResult(success=").append(success).append(", message=")
                .append(message).append(", created=").append(created).append(", profileRevision=").append(profileRevision)
                .append(')').toString();
    }

    /**
     * created is always false in this form.
     */
    public SafetySyncResult(boolean success, String message) {
        this(message, null, success, false);
    }

    public SafetySyncResult(boolean success, String message, boolean created) {
        this(message, null, success, created);
    }

    /**
     * The only public form that can carry a non-null profileRevision. It reorders its arguments to
     * match the main constructor.
     */
    public SafetySyncResult(boolean success, String message, boolean created, String profileRevision) {
        this(message, profileRevision, success, created);
    }

    /**
     * Takes message first and success third, unlike the public forms, so a direct caller must
     * watch the order of the two booleans.
     */
    public SafetySyncResult(String message, String profileRevision, boolean success, boolean created) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.success = success;
        this.message = message;
        this.created = created;
        this.profileRevision = profileRevision;
    }
}
