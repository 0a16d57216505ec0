// Stand-in for a library internal that an app class references in a branch the app never reaches.
// (WorkManager's listener of constraint state changes.)
package app.safety;

import androidx.work.impl.model.WorkSpec;

public interface SafetySink {
    void onStateChanged(WorkSpec scope, CheckState state);
}
