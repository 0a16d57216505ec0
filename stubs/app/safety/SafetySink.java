// Stand-in for a library internal that an app class references in a branch the app never reaches.
// (WorkManager's listener of constraint state changes.)
package app.safety;

import app.reward.RewardScope;

public interface SafetySink {
    void onStateChanged(RewardScope scope, CheckState state);
}
