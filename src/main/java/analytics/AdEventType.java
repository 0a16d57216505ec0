package analytics;

/** The ad placements whose events are reported; value is the name sent with each event. */
public enum AdEventType {
    FLOATING_REWARDED("floating_rewarded"),
    AI_REWARDED("ai_rewarded"),
    SAFETY_REWARDED("safety_rewarded"),
    HOME_INTERSTITIAL("home_interstitial");

    public final String value;

    AdEventType(String value) {
        this.value = value;
    }
}
