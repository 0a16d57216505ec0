/*
 * Builds a new Preferences over a LinkedHashMap copy of the given state's entries, runs the block
 * on that copy, and returns it.
 */
package app.preferences

import java.util.LinkedHashMap

internal class PreferencesCopyCoroutine(private val block: suspend Preferences.() -> Unit) {
    suspend operator fun invoke(state: app.preferences.Preferences): app.preferences.Preferences {
        val preferences = LinkedHashMap<Key<*>, Any>(state.preferences)
        val copy = app.preferences.Preferences(preferences, false)
        copy.block()
        return copy
    }
}
