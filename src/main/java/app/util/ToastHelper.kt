package app.util

import android.content.Context
import android.widget.Toast

/**
 * The app's toasts. [show] drops a repeat of the text it showed last when that was less than
 * 2 s ago (different texts always show); [showSuccess] and [showError] show at once.
 */
object ToastHelper {
    @JvmField
    var lastMessage: String? = null

    @JvmField
    var lastShownTime: Long = 0L

    @JvmStatic
    fun show(context: Context, message: String) {
        val now = System.currentTimeMillis()
        if (message != lastMessage || now - lastShownTime >= 2000L) {
            lastMessage = message
            lastShownTime = now
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    @JvmStatic
    fun showSuccess(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showError(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
