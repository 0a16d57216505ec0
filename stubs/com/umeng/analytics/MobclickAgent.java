package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common), which no public registry serves.
 * Nothing leaves the device: events and the signed-in profile are kept in memory, so tests and the
 * start runner can read what the app reported. After disable() nothing more is recorded, as with
 * the real SDK once consent is withdrawn.
 */
public final class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL,
        LEGACY_AUTO,
        LEGACY_MANUAL
    }

    /** One recorded event: its id and parameters (empty for onEvent without parameters). */
    public static final class Event {
        public final String id;
        public final Map<String, Object> params;

        Event(String id, Map<String, ?> params) {
            this.id = id;
            this.params = params == null
                    ? Collections.<String, Object>emptyMap()
                    : Collections.unmodifiableMap(new LinkedHashMap<String, Object>(params));
        }

        @Override
        public String toString() {
            return id + params;
        }
    }

    private static final List<Event> events = new ArrayList<>();
    public static volatile String profileId;
    public static volatile PageMode pageMode;
    public static volatile boolean disabled;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("label", label);
        record(eventId, params);
    }

    public static void onEventObject(Context context, String eventId, Map<String, ?> params) {
        record(eventId, params);
    }

    public static void onProfileSignIn(String userId) {
        if (!disabled) profileId = userId;
    }

    public static void onProfileSignIn(String provider, String userId) {
        onProfileSignIn(userId);
    }

    public static void onProfileSignOff() {
        profileId = null;
    }

    public static void disable() {
        disabled = true;
    }

    private static synchronized void record(String eventId, Map<String, ?> params) {
        if (disabled) return;
        events.add(new Event(eventId, params));
    }

    /** Test helper: the events recorded so far, oldest first. */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    /** Test helper: forget every event, the profile and the disabled state. */
    public static synchronized void reset() {
        events.clear();
        profileId = null;
        pageMode = null;
        disabled = false;
    }
}
