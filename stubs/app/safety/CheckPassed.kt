// Stand-in for a library internal that an app class references in a branch the app never reaches.
// (WorkManager's "constraints met" state.)
package app.safety

object CheckPassed : CheckState()
