/*
 * Writes and reads one string in the private zalvalix_prefs file; saving needs the Application
 * instance, while reading takes any Context.
 */
package app.session

import android.content.Context
import com.zalvalix.android.ZalvalixApplication

/** Keeps the pay time of the last confirmed purchase (zalvalix_prefs, last_pay_time). */
object PayTimeStore {
    private const val KEY = "last_pay_time"

    @JvmStatic
    fun save(payTime: String?) {
        // With no Application instance the call returns without saving anything.
        val app = ZalvalixApplication.instance ?: return
        // A null payTime stores the current epoch millis as text instead.
        app.getSharedPreferences("zalvalix_prefs", Context.MODE_PRIVATE).edit()
            .putString(KEY, payTime ?: System.currentTimeMillis().toString())
            .apply()
    }

    @JvmStatic
    fun lastPayTime(context: Context): String? =
        context.getSharedPreferences("zalvalix_prefs", Context.MODE_PRIVATE).getString(KEY, null)
}
