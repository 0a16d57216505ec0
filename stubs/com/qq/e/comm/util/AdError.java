package com.qq.e.comm.util;

/** Stand-in for a class of the Tencent GDT ad SDK (com.qq.e), which no public registry serves; only what the listener ads.adapter2.AdListenerAdapter names, which the app never calls. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
