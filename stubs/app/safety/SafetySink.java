// Stand-in for library internals that an R8-merged app class references; the app never reaches this branch.
// (WorkManager's listener of constraint state changes.)
package app.safety;

import androidx.work.impl.model.WorkSpec;

public interface SafetySink {
    void onStateChanged(WorkSpec scope, CheckState state);
}
