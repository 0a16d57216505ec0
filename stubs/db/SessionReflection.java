package db;

/**
 * Stand-in for library internals that an R8-merged app class references (androidx.sqlite's
 * reflective lookup of SQLiteDatabase.getThreadSession, read by api.ServiceProvider case 1); the app
 * never reaches this branch.
 */
public final class SessionReflection {
    public static final Object getThreadSessionMethod = new runtime.SynchronizedLazy();

    private SessionReflection() {
    }
}
