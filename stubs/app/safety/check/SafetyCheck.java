// Stand-in for a library internal that an app class references in a branch the app never reaches.
// (WorkManager's constraint controller.)
package app.safety.check;

import app.reward.RewardScope;
import app.safety.CheckState;

import kotlinx.coroutines.channels.ProducerScope;

public abstract class SafetyCheck {
    public abstract boolean matches(RewardScope scope);

    public abstract void run(ProducerScope<CheckState> scope);
}
