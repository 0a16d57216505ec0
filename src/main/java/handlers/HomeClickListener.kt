/*
 * Maps a home card's action code to the screen it opens and starts it from the fragment; codes
 * other than 0 and 1 all open the script list.
 */
package handlers

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.zalvalix.android.ui.douyin.DouyinHotActivity
import com.zalvalix.android.ui.scripts.ScriptEditActivity
import com.zalvalix.android.ui.scripts.ScriptListActivity

/**
 * Home tab cards: 0 creates a script, 1 opens the daily hot list, 2 opens the script list.
 */
class HomeClickListener(private val fragment: Fragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // requireContext throws if the fragment is no longer attached when the click arrives.
        val context = fragment.requireContext()
        val target = when (action) {
            0 -> ScriptEditActivity::class.java
            1 -> DouyinHotActivity::class.java
            else -> ScriptListActivity::class.java
        }
        fragment.startActivity(Intent(context, target))
    }
}
