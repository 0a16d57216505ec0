// Stand-in for library internals that an R8-merged app class references; the app never reaches this branch.
// (WorkManager's work spec.)
package app.reward;

public class RewardScope {
}
