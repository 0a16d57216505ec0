package app.safety.data;

/**
 * Whether a non-VIP user may send an emergency alert now. The order matters: callers branch on
 * ordinal().
 */
public enum CheckInState {
    CAN_USE,
    TODAY_EXHAUSTED,
    NEED_AD_OR_VIP
}
