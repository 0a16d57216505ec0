package t0;

/**
 * Stand-in for library internals that an R8-merged app class references (the Room object that
 * app.util.ActivityResultHandler case 7 hands the configuration to); the app never reaches
 * this branch.
 */
public class B_2 {
    public Object f(a_2 config) {
        return null;
    }
}
