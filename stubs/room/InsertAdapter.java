package room;

import androidx.work.impl.WorkDatabase_Impl;
import androidx.work.impl.model.Preference;

/** Stand-in for library internals that an app class references (WorkManager's Preference insertion adapter in PreferenceDao_Impl, in app.reward.RewardCallbackHolder); the app never reaches this branch. */
public class InsertAdapter {
    public final WorkDatabase_Impl db;
    public final int kind;

    public InsertAdapter(WorkDatabase_Impl db, int kind) {
        this.db = db;
        this.kind = kind;
    }

    public void insert(Preference entry) {
    }
}
