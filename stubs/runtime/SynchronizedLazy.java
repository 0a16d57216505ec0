package runtime;

/**
 * Stand-in for library internals that an R8-merged app class references (Kotlin's synchronized lazy
 * as api.ServiceProvider case 1 casts it); the app never reaches this branch.
 */
public class SynchronizedLazy {
    public Object getValue() {
        return null;
    }
}
