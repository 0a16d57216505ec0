package api;

/**
 * Session events sent by TokenInterceptor through SessionEvents.
 */
public enum SessionEvent implements SessionEvents.Event.SessionExpired {
    SESSION_EXPIRED
}
