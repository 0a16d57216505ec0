/*
 * Lists the user's scripts in a RecyclerView with pull to refresh, an add button, and dialogs for
 * deletion and an expired login. On view creation it builds the SessionStore, takes the shared
 * ScriptRepository, and wires the adapter and refresh handler to objects that hold this fragment.
 * loadScripts needs a token, imports the server's prompts under a mutex and then hands off to
 * ScriptListLoader; onResume repeats this while logged in and otherwise leaves for LoginActivity.
 * Listeners reach editing, prompting and deleting through the public open and confirm methods.
 */
package app.scripts

import listeners.ScriptListener
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.db.MultiActionHandler
import app.scripts.data.ScriptRepository
import app.session.SessionStore
import com.zalvalix.SettingsDialogListener
import com.zalvalix.android.databinding.FragmentScriptBinding
import com.zalvalix.android.model.Script
import com.zalvalix.android.ui.auth.LoginActivity
import com.zalvalix.android.ui.main.adapters.ScriptFragmentAdapter
import com.zalvalix.android.ui.prompter.PrompterActivity
import com.zalvalix.android.ui.scripts.ScriptEditActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ScriptFragment : Fragment() {

    /**
     * Valid only between onCreateView and onDestroyView; the coroutines below use
     * viewLifecycleOwner's scope, which is cancelled when the view is destroyed.
     */
    var _binding: FragmentScriptBinding? = null
    val binding get() = _binding!!

    /**
     * Shared by reference with ScriptFragmentAdapter, so changes to it reach the screen once the
     * adapter is notified.
     */
    val scripts = ArrayList<Script>()
    lateinit var scriptAdapter: ScriptFragmentAdapter
    lateinit var preferenceManager: SessionStore
    lateinit var scriptRepository: ScriptRepository

    /** One import at a time, so overlapping loads cannot store a server prompt twice. */
    private val syncLock = Mutex()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentScriptBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preferenceManager = SessionStore(requireContext())
        scriptRepository = ScriptRepository.sharedFactory.getInstance(requireContext())
        val scriptListener = ScriptListener(2, this)
        scriptAdapter = ScriptFragmentAdapter(scripts, scriptListener)

        binding.scriptRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = scriptAdapter
        }
        binding.refreshLayout.setOnRefreshListener(MultiActionHandler(6, this))
        binding.actionButton.setOnClickListener { openEditor(null) }
        // The list follows the database from here on; loadScripts adds the one-time import.
        viewLifecycleOwner.lifecycleScope.launch { ScriptPrefetcher(this@ScriptFragment).prefetch() }
        loadScripts()
    }

    override fun onResume() {
        super.onResume()
        // On first display loadScripts runs both here and in onViewCreated, so two loads can
        // overlap; syncLock keeps their imports from running together.
        if (preferenceManager.isLoggedIn()) {
            loadScripts()
        } else {
            Log.w("ScriptFragment", "检测到用户未登录，跳转到登录页面")
            startActivity(Intent(requireContext(), LoginActivity::class.java))
            // Finishing the activity means the back button from the login screen does not return
            // to a list that has no session.
            requireActivity().finish()
        }
    }

    companion object {
        @JvmStatic
        fun showLoginExpiredDialog(fragment: ScriptFragment) {
            val dialog = AlertDialog.Builder(fragment.requireContext())
                .setTitle("登录状态已过期")
                .setMessage("您的登录状态已过期，需要重新登录才能继续使用。")
                .setCancelable(false)
                .setPositiveButton("立即登录") { _, _ ->
                    fragment.redirectToLogin()
                }
                .create()
            dialog.show()
        }
    }

    fun redirectToLogin() {
        try {
            val intent = Intent(requireContext(), LoginActivity::class.java).apply {
                // These flags start the login screen in a fresh task with the old stack cleared; a
                // failure here is only logged.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            requireActivity().finish()
        } catch (e: Exception) {
            Log.e("ScriptFragment", "跳转到登录页面失败", e)
        }
    }

    /**
     * Public alias for loadScripts.
     */
    fun reload() {
        loadScripts()
    }

    fun loadScripts() {
        val token = preferenceManager.getAccessToken()
        // Only whether a token exists is logged, never its characters
        val message = "Token: ${if (token != null) "***" else "null"}..."
        Log.d("ScriptFragment", message)
        val isLoggedIn = "IsLoggedIn: ${preferenceManager.isLoggedIn()}"
        Log.d("ScriptFragment", isLoggedIn)
        // Without a token nothing is fetched: the toast appears and the empty view is shown.
        if (token == null) {
            showErrorMessage("请先登录")
            return
        }

        binding.refreshLayout.isRefreshing = true
        binding.emptyView.visibility = View.GONE
        viewLifecycleOwner.lifecycleScope.launch {
            // The server's prompts are imported once per user; the list is then read locally.
            syncLock.withLock {
                // The check runs inside the lock, so a load that waited behind an import sees the
                // state the first one left and does not sync again.
                if (!scriptRepository.isMigrated()) {
                    syncScripts()
                }
            }
            ScriptListLoader(this@ScriptFragment).load()
        }
    }

    /**
     * Opens the editor: a new script for null, else the given one. MainActivity gets request
     * 1002 back and reloads this list after a save.
     */
    fun openEditor(script: Script?) {
        val intent = Intent(requireContext(), ScriptEditActivity::class.java)
        if (script != null) {
            intent.putExtra("extra_script", script)
        }
        // The request is started from the activity, not the fragment, so the result arrives in the
        // activity's onActivityResult.
        requireActivity().startActivityForResult(intent, 1002)
    }

    fun openPrompter(script: Script) {
        val intent = Intent(requireContext(), PrompterActivity::class.java)
        intent.putExtra("extra_script", script)
        startActivity(intent)
    }

    /** Asks first; 删除 runs ScriptDeleteTask through SettingsDialogListener. */
    fun confirmDelete(script: Script) {
        AlertDialog.Builder(requireContext())
            .setTitle("删除台本")
            .setMessage("确定删除「${script.title}」吗？删除后无法恢复。")
            .setPositiveButton("删除", SettingsDialogListener(this, 3, script))
            .setNegativeButton("取消", null)
            .show()
    }

    fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * Unlike showError, this also shows the empty view and hides the hint, for cases where no list
     * can be shown.
     */
    fun showErrorMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        binding.emptyView.visibility = View.VISIBLE
        binding.hintText.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here stops the fragment from holding on to the destroyed view.
        _binding = null
    }
}
