// Stand-in for library internals that an R8-merged app class references; the app never reaches this branch.
// (WorkManager's constraint controller.)
package app.safety.check;

import androidx.work.impl.model.WorkSpec;
import app.safety.CheckState;

import kotlinx.coroutines.channels.ProducerScope;

public abstract class SafetyCheck {
    public abstract boolean matches(WorkSpec scope);

    public abstract void run(ProducerScope<CheckState> scope);
}
