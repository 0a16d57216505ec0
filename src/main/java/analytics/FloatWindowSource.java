package analytics;

/** How the floating window was unlocked, sent as access_type with floating_window_start. */
public enum FloatWindowSource {
    AD("ad"),
    VIP("vip");

    public final String value;

    FloatWindowSource(String value) {
        this.value = value;
    }
}
