/*
 * Gives access to the signed-in user's scripts. The constructor reuses or builds the single
 * `AppDatabase`, takes its script DAO, and opens a `SessionStore`, whose user decides the id used
 * by the other methods, with 0 meaning nobody. A per-user migration flag is kept in shared
 * preferences. `observeScripts` wraps the DAO's flow for that user, and `Factory` hands out one
 * shared repository.
 */
package app.scripts.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.safety.SafetyFlowSource;

import com.zalvalix.android.database.AppDatabase;
import com.zalvalix.android.model.Script;
import com.zalvalix.android.model.User;

import app.session.SessionStore;

import java.util.List;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class ScriptRepository {

    /**
     * `volatile` lets the unlocked first read in `Factory` see a fully built repository.
     */
    public static volatile ScriptRepository instance;

    public static final Factory sharedFactory = new Factory();

    public final ScriptDao dao;

    public final Context context;

    public final SessionStore userStore;

    public ScriptRepository(Context context) {
        this.context = context;
        // Double-checked locking: the database is read without the lock, then checked again under
        // `AppDatabase.lock`, so concurrent callers build at most one.
        Object lock = AppDatabase.lock;
        AppDatabase database = AppDatabase.instance;
        if (database == null) {
            synchronized (lock) {
                database = AppDatabase.instance;
                if (database == null) {
                    // The application context keeps the database from holding on to whatever
                    // context was passed in.
                    Context applicationContext = context.getApplicationContext();
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(applicationContext, AppDatabase.class, "zalvalix_db");
                    // When the stored schema version has no migration path, Room drops and
                    // recreates the tables instead of failing, and existing rows are lost.
                    builder.fallbackToDestructiveMigration();
                    database = builder.build();
                    AppDatabase.instance = database;
                }
            }
        }
        this.dao = database.scriptDao();
        this.userStore = new SessionStore(context);
    }

    public static final void markMigrated(ScriptRepository repository, long uid) {
        // The key is the prefix plus the uid, so uid 42 writes `scripts_data_migrated_user_42`;
        // `apply` saves asynchronously.
        SharedPreferences prefs = repository.context.getSharedPreferences("zalvalix_prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("scripts_data_migrated_user_" + uid, true).apply();
    }

    public final void markMigrated(long uid) {
        markMigrated(this, uid);
    }

    /** Whether the signed-in user's server prompts were already imported (see markMigrated). */
    public final boolean isMigrated() {
        SharedPreferences prefs = this.context.getSharedPreferences("zalvalix_prefs", Context.MODE_PRIVATE);
        // With nobody signed in, this reads the key for uid 0.
        return prefs.getBoolean("scripts_data_migrated_user_" + currentUserId(), false);
    }

    public Flow<List<Script>> observeScripts() {
        long uid = currentUserId();
        // Without a user, no DAO query is made and the flow completes without emitting.
        if (uid == 0L) {
            return FlowKt.emptyFlow();
        }
        // Kind 2 maps each emitted list of rows to Scripts (MappingFlowCollector mode 0).
        return (Flow) new SafetyFlowSource(2, ScriptDaoCallsKt.observeByUserId(this.dao, uid));
    }

    public long currentUserId() {
        User user = this.userStore.getUser();
        // 0 is the value for no signed-in user, which `observeScripts` relies on.
        return user != null ? user.getId() : 0L;
    }

    /** Hands out the one repository of the process. */
    public static final class Factory {
        /**
         * The context only matters on the first call; later calls return the stored repository
         * regardless of what they pass.
         */
        public ScriptRepository getInstance(Context context) {
            ScriptRepository repository = instance;
            if (repository == null) {
                synchronized (this) {
                    repository = instance;
                    if (repository == null) {
                        repository = new ScriptRepository(context.getApplicationContext());
                        instance = repository;
                    }
                }
            }
            return repository;
        }
    }
}
