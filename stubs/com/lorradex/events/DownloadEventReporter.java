package com.lorradex.events;

/** Stand-in for a class of the Pangle download library (com.ss.android.downloadlib), which no public registry serves; only what app.reward.RewardCallbackHolder names. The app never calls it. */
public final class DownloadEventReporter {

    private DownloadEventReporter() {
    }

    public static void report(String event) {
    }

    public static void reportWithDetail(String event, String detail) {
    }
}
