// Stand-in for library internals that an R8-merged app class references; the app never reaches this branch.
// (WorkManager's constraint state, merged into app.safety's SafetyCheckInFlow / SafetyFlowSource.)
package app.safety

open class CheckState
