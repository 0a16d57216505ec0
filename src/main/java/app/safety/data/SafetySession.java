/*
 * Immutable pair of a user id and a token, with value equality over both.
 */
package app.safety.data;

import kotlin.jvm.internal.Intrinsics;

public final class SafetySession {
    public final int userId;
    public final String token;

    /**
     * token is stored without a null check, unlike the strings in the other data types here.
     */
    public SafetySession(int userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public final String getToken() {
        return token;
    }

    public final int getUserId() {
        return userId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SafetySession)) {
            return false;
        }
        SafetySession safetySession = (SafetySession) o;
        int otherUserId = safetySession.userId;
        // The int ids are compared first, then the tokens through areEqual, which lets two null
        // tokens match.
        if (this.userId != otherUserId) {
            return false;
        }
        if (!Intrinsics.areEqual(token, safetySession.token)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: userId 2 gives 62, and the token's hash is added to that.
        int result = userId * 31;
        return token.hashCode() + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SafetySession(userId=").append(userId).append(", token=").append(token).append(')').toString();
    }
}
