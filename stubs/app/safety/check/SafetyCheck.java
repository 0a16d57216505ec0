// Stand-in for a library internal that an app class references in a branch the app never reaches.
// (WorkManager's constraint controller.)
package app.safety.check;

import androidx.work.impl.model.WorkSpec;
import app.safety.CheckState;

import kotlinx.coroutines.channels.ProducerScope;

public abstract class SafetyCheck {
    public abstract boolean matches(WorkSpec scope);

    public abstract void run(ProducerScope<CheckState> scope);
}
