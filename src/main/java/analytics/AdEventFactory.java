package analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the ad events: ad_request when an attempt starts, ad_show when the ad is on screen,
 * ad_reward when the reward is granted and ad_fail with an error code when the attempt fails.
 * Each event carries the placement as ad_type.
 */
public final class AdEventFactory {

    private AdEventFactory() {
    }

    private static AnalyticsEvent event(String name, AdEventType type, AdErrorCode code) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("ad_type", type.value);
        if (code != null) params.put("error_code", code.value);
        return new AnalyticsEvent(name, params);
    }

    /** An attempt to load an ad for this placement starts. */
    public static AnalyticsEvent create(AdEventType type) {
        return event("ad_request", type, null);
    }

    /** The attempt failed with this code. */
    public static AnalyticsEvent create(AdEventType type, AdErrorCode code) {
        return event("ad_fail", type, code);
    }

    /** The user earned the reward. */
    public static AnalyticsEvent reward(AdEventType type) {
        return event("ad_reward", type, null);
    }

    /** The loading stage is over and the ad is on screen. */
    public static AnalyticsEvent show(AdEventType type) {
        return event("ad_show", type, null);
    }

    /**
     * Maps the error texts the ad managers pass to their listeners onto a code: SDK start-up,
     * activity, readiness, network and playback problems; anything else is a load error.
     */
    public static AdErrorCode errorCodeOf(String message) {
        if (message == null) return AdErrorCode.LOAD_ERROR;
        if (message.contains("SDK")) return AdErrorCode.SDK_NOT_READY;
        if (message.contains("Activity")) return AdErrorCode.ACTIVITY_UNAVAILABLE;
        if (message.contains("网络")) return AdErrorCode.NETWORK_UNAVAILABLE;
        if (message.contains("未就绪") || message.contains("未缓存") || message.contains("为空")) return AdErrorCode.AD_NOT_READY;
        if (message.contains("播放") || message.contains("展示")) return AdErrorCode.PLAYBACK_ERROR;
        return AdErrorCode.LOAD_ERROR;
    }
}
