/*
 * Shows a short toast each time, with no repeat suppression, unlike ToastHelper.show.
 */
package app.util

import android.content.Context
import android.widget.Toast

/** A plain short toast. */
object MessageHelper {
    @JvmStatic
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
