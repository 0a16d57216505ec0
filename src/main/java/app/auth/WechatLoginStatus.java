package app.auth;

/**
 * Outcome of a WeChat sign-in request. ActivityResultHandler branches on the ordinal, so the order
 * is fixed: success, cancelled, denied, failed, WeChat not installed, request not sent.
 */
public enum WechatLoginStatus {
    SUCCESS,
    CANCEL,
    DENIED,
    FAILED,
    APP_NOT_INSTALLED,
    SEND_FAILED
}
