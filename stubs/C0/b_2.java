package C0;

/**
 * Stand-in for library internals that an R8-merged app class references (Room's database handle as
 * app.util.ActivityResultHandler case 6 names it); the app never reaches this branch.
 */
public class b_2 {
}
