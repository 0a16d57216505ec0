package app.pay;

/**
 * Outcome of a WeChat Pay request. ActivityResultHandler branches on the ordinal: success, user
 * cancelled, rejected, WeChat not installed, request not sent.
 */
public enum PayStatus {
    SUCCESS,
    CANCEL,
    FAILED,
    UNAVAILABLE,
    LAUNCH_FAILED
}
