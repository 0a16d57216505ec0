package app.reward;

/** Stand-in for WorkManager's Preference, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
public class PreferenceEntry {
    public String key;
    public Long value;
}
