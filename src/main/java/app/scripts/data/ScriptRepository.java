package app.scripts.data;

import android.content.Context;
import android.content.SharedPreferences;

import binders.DateTimeParser;
import channels.OverflowPolicy;

import com.zalvalix.android.database.AppDatabase;
import com.zalvalix.android.database.AppDatabase_Impl;
import com.zalvalix.android.model.User;

import core.ValuePair;
import coroutine.EmptyContext;
import flow.EmptySource;
import flow.FlowDefaults;
import flow.FlowOps;
import flow.FlowSource;
import flow.TableChangeSource;
import flowadapters.FlowAdapter;
import flowmerge.MergedSource;
import iterables.ArrayIterable;
import persistence.ChangeTracker;
import persistence.DatabaseBuilder;
import persistence.DatabaseFactory;
import persistence.MultiInstanceClient;
import persistence.TableChangeFlow;
import persistence.TriggerTracker;
import roomflow.QueryFlowMapper;
import app.session.SessionStore;

import java.util.Arrays;

public final class ScriptRepository {

    public static volatile ScriptRepository instance;

    public static final DateTimeParser sharedFactory = new DateTimeParser(23);

    public final Object dao;

    public final Object source;

    public final Object userStore;

    public ScriptRepository(Context context) {
        this.source = context;
        // The instance is re-read under the lock, so concurrent constructors build only one
        // database.
        DateTimeParser lock = AppDatabase.lock;
        AppDatabase database = AppDatabase.instance;
        if (database == null) {
            synchronized (lock) {
                database = AppDatabase.instance;
                if (database == null) {
                    // The application context is used so the database does not hold on to the
                    // passed-in Activity or other short-lived context.
                    Context applicationContext = context.getApplicationContext();
                    DatabaseBuilder builder = DatabaseFactory.builder(applicationContext, AppDatabase.class, "zalvalix_db");
                    builder.requireMigration = false;
                    builder.allowDestructiveMigration = true;
                    database = (AppDatabase) builder.build();
                    AppDatabase.instance = database;
                }
            }
        }
        // observeScripts casts this dao to ScriptRepository and reads its source as the database.
        this.dao = database.scriptDao();
        this.userStore = new SessionStore(context);
    }

    public static final void markMigrated(ScriptRepository repository, long uid) {
        SharedPreferences sp = ((Context) repository.source).getSharedPreferences("zalvalix_prefs", Context.MODE_PRIVATE);
        // The flag is kept per user; for example, uid 15 gives the key
        // "scripts_data_migrated_user_15". apply() writes asynchronously.
        sp.edit().putBoolean("scripts_data_migrated_user_" + uid, true).apply();
    }

    public FlowSource observeScripts() {
        long uid = currentUserId();
        // A uid of 0 means no user is signed in, so the flow emits nothing.
        if (uid == 0L) {
            return new EmptySource();
        }
        // dao 是以数据库构造的同类实例，其 source 即数据库
        ScriptRepository scriptDao = (ScriptRepository) this.dao;
        String[] tables = {"scripts"};
        // Query type 1 lists by user, with the uid passed in the scriptId slot.
        ScriptQuery query = new ScriptQuery(1, uid);
        AppDatabase_Impl database = (AppDatabase_Impl) scriptDao.source;
        ChangeTracker tracker = database.tracker();
        String[] tableNames = Arrays.copyOf(tables, 1);
        TriggerTracker triggers = tracker.triggers;
        ValuePair resolved = triggers.resolveTables(tableNames);
        String[] resolvedTableNames = (String[]) resolved.first;
        int[] tableIds = (int[]) resolved.second;
        TableChangeSource multiInstanceChanges = null;
        TableChangeFlow tableChanges = new TableChangeFlow(triggers, tableIds, resolvedTableNames, null);
        FlowSource changes = new FlowAdapter(tableChanges);
        MultiInstanceClient client = tracker.multiInstanceClient;
        // Invalidations from other instances are merged in only when a multi-instance client
        // exists. Otherwise local table changes alone drive the query.
        if (client != null) {
            multiInstanceChanges = new TableChangeSource(client.invalidations, resolvedTableNames, 2);
        }
        if (multiInstanceChanges != null) {
            FlowSource[] sources = {changes, multiInstanceChanges};
            int concurrency = FlowDefaults.concurrency;
            ArrayIterable sourceList = new ArrayIterable(2, sources);
            changes = new MergedSource(sourceList, EmptyContext.INSTANCE, -2, OverflowPolicy.SUSPEND);
        }
        FlowSource buffered = FlowOps.buffer(changes, -1);
        QueryFlowMapper mapper = new QueryFlowMapper(buffered, database, query);
        return new FlowAdapter(2, mapper);
    }

    public long currentUserId() {
        User u = ((SessionStore) this.userStore).getUser();
        // 0 stands for signed out and is never a real user id here.
        return u != null ? u.getId() : 0L;
    }

    /**
     * 以数据库构造时充当 scripts 表的 DAO：source 为数据库，dao 与 userStore 分别为插入和更新的参数绑定器。
     */
    public ScriptRepository(AppDatabase_Impl database) {
        this.source = database;
        this.dao = new DateTimeParser(20);
        this.userStore = new DateTimeParser(21);
    }
}
