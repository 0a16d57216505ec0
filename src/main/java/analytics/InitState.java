package analytics;

/**
 * Analytics SDK state of the Application: not started, starting, running after consent, or
 * switched off for the rest of the process after consent was withdrawn.
 */
public enum InitState {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZED,
    DISABLED
}
