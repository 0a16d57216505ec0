/*
 * Applies the block to the given state, then sets the returned instance's locked flag to true
 * before returning it.
 */
package app.preferences

internal class PreferencesUpdateCoroutine(private val block: suspend (Preferences) -> Preferences) {
    suspend operator fun invoke(state: app.preferences.Preferences): app.preferences.Preferences {
        val updated = block(state)
        updated.locked.set(true)
        return updated
    }
}
