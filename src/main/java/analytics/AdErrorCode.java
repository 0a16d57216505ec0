package analytics;

/** Why an ad attempt ended without a result; value is the code sent with the failure event. */
public enum AdErrorCode {
    LOAD_ERROR("load_error"),
    ACTIVITY_UNAVAILABLE("activity_unavailable"),
    AD_NOT_READY("ad_not_ready"),
    SHOW_ERROR("show_error"),
    PLAYBACK_ERROR("playback_error"),
    SDK_NOT_READY("sdk_not_ready"),
    NETWORK_UNAVAILABLE("network_unavailable");

    public final String value;

    AdErrorCode(String value) {
        this.value = value;
    }
}
