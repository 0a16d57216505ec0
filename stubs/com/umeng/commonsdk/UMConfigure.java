package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common), which no public registry serves.
 * It sends nothing: it records what the app configured, so tests can check the consent rules
 * (nothing initialised before consent, the grant result submitted on consent and on withdrawal).
 */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static volatile boolean logEnabled;
    public static volatile boolean preInitialized;
    public static volatile boolean initialized;
    /** The last grant result the app submitted, or null before any. */
    public static volatile Boolean policyGranted;
    public static volatile String appKey;
    public static volatile String channel;
    public static volatile int deviceType;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInitialized = true;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context context, String key, String channelName, int type, String pushSecret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
        initialized = true;
    }

    public static boolean isInit(Context context) {
        return initialized;
    }

    /** Test helper: forget everything recorded. */
    public static void reset() {
        logEnabled = false;
        preInitialized = false;
        initialized = false;
        policyGranted = null;
        appKey = null;
        channel = null;
        deviceType = 0;
    }
}
