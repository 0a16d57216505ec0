/*
 * Holds the outcome of a WeChat sign-in attempt as a status, an optional code and a message,
 * compared and printed by value.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

public final class WechatLoginResult {
    public final String code;

    public final String message;

    public final WechatLoginStatus status;

    public WechatLoginResult(WechatLoginStatus status, String code, String message) {
        this.status = status;
        this.code = code;
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WechatLoginResult)) {
            return false;
        }
        WechatLoginResult wechatLoginResult = (WechatLoginResult) obj;
        // Status is compared by reference and the two strings with a null-safe check, so two
        // results with the same status and null codes are equal.
        return this.status == wechatLoginResult.status && Intrinsics.areEqual(this.code, wechatLoginResult.code) && Intrinsics.areEqual(this.message, wechatLoginResult.message);
    }

    @Override
    public final int hashCode() {
        // status must be non-null here, while a null code or message adds 0; for example, a null
        // code and a null message give status.hashCode() * 961.
        int result = this.status.hashCode() * 31;
        String code = this.code;
        String message = this.message;
        return ((result + (code == null ? 0 : code.hashCode())) * 31) + (message != null ? message.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("WechatLoginResult(status=");
        sb.append(this.status);
        sb.append(", code=");
        sb.append(this.code);
        sb.append(", message=");
        // Yields text such as WechatLoginResult(status=SEND_FAILED, code=null, message=...), with
        // null fields printed as null.
        return sb.append(this.message).append(')').toString();
    }
}
