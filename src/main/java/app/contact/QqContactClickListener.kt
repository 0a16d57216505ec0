/*
 * Handles a click according to the integer action given at construction: 0 closes the activity, 1
 * copies a fixed number to the clipboard, and any other value tries to open a fixed URI.
 */
package app.contact

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.zalvalix.android.ui.common.ContactServiceActivity

class QqContactClickListener(
    val activity: ContactServiceActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.finish()
            1 -> {
                val clipboard = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = android.content.ClipData.newPlainText("QQ号", "123456789")
                // The clip replaces whatever the clipboard held before; the toast confirms the
                // copy.
                clipboard.setPrimaryClip(clip)
                Toast.makeText(activity, "QQ号已复制到剪贴板", Toast.LENGTH_SHORT).show()
            }
            else -> {
                // startActivity throws when no installed app handles the URI; catching Exception
                // turns that into a toast instead of a crash.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"))
                    // The intent is started with FLAG_ACTIVITY_NEW_TASK set.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(activity, "无法打开QQ，请确保已安装QQ应用", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
