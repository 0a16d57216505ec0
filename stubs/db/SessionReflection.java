package db;

import kotlin.LazyKt;

/**
 * Stand-in for library internals that an app class references (androidx.sqlite's
 * reflective lookup of SQLiteDatabase.getThreadSession, a private lazy of FrameworkSQLiteDatabase,
 * read by api.ServiceProvider case 1); the app never reaches this branch.
 */
public final class SessionReflection {
    public static final Object getThreadSessionMethod = LazyKt.lazyOf(null);

    private SessionReflection() {
    }
}
