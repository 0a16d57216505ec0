// Stand-in for library internals that an R8-merged app class references; the app never reaches this branch.
// (WorkManager's listener of constraint state changes.)
package app.safety;

import app.reward.RewardScope;

public interface SafetySink {
    void onStateChanged(RewardScope scope, CheckState state);
}
