package t0;

/**
 * Stand-in for library internals that an R8-merged app class references (Room's database
 * configuration in app.util.ActivityResultHandler case 7); the app never reaches this branch.
 */
public class a_2 {
}
