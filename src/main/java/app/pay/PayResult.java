package app.pay;

/**
 * Result of a WeChat Pay request as handed to WechatPayManager's callback.
 */
public final class PayResult {
    public final PayStatus status;
    public final String message;

    public PayResult(PayStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    @Override
    public String toString() {
        return "PayResult(status=" + status + ", message=" + message + ")";
    }
}
