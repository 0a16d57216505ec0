// Stand-in for a library internal that an app class references in a branch the app never reaches.
// (WorkManager's constraint state, as app.safety's SafetyCheckInFlow / SafetyFlowSource use it.)
package app.safety

open class CheckState
