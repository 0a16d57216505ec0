package t0;

/**
 * Stand-in for library internals that an R8-merged app class references (the Room database object
 * whose handle app.util.ActivityResultHandler case 6 sets); the app never reaches this branch.
 */
public class x_2 {
    public C0.b_2 g;
}
