/*
 * Robolectric tests of scripts: the script tab of the main screen and the standalone list screen,
 * the editor, the redirect to login when the session ends, and ScriptRepository. The repository
 * tests check that rows belong to one user and that server prompts are imported only once. Each
 * test logs in with its own phone number, because the backend reached through AppHost.backend() is
 * static and shared. Screens are driven by view id names or visible labels through AppHost, and
 * repository calls are made directly inside runBlocking.
 */
package com.zalvalix.android.scripts

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.scripts.data.CreateScriptTask
import app.scripts.data.ScriptRepository
import app.scripts.data.loadLocalScripts
import app.scripts.data.migrateFromServer
import app.session.SessionStore
import com.zalvalix.android.host.AppHost
import com.zalvalix.android.main.TestLogin
import com.zalvalix.android.model.User
import com.zalvalix.android.ui.auth.LoginActivity
import com.zalvalix.android.ui.prompter.PrompterActivity
import com.zalvalix.android.ui.scripts.ScriptEditActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScriptsTest {
    private lateinit var host: AppHost

    @Before
    fun reset() {
        host = AppHost()
    }

    /** Phone login against the backend stand-in, saved as the app saves it ([token] in place of the real one). */
    private fun login(phone: String, token: String? = null): User {
        val user = TestLogin.login(host.app, phone)
        // With a token, the session is saved again with it; the last test passes "expired" so that
        // a later server call is refused.
        if (token != null) SessionStore(host.app).saveLogin(user, token)
        return user
    }

    /**
     * Counts adapter items rather than visible children, so rows off screen count too.
     */
    private fun rows(id: String) = (host.find(id) as RecyclerView).adapter!!.itemCount

    @Test
    fun scriptTabCreatesEditsDeletesAndOpensThePrompter() {
        login("13800000011")
        host.start("com.zalvalix.android.ui.main.MainActivity")
        assertTrue(host.find("empty_view").isShown)
        host.tap("action_button")
        host.type("et_title", "第一个")
        host.type("et_content", "第一段内容")
        host.tap("btn_save")
        host.tap("action_button")
        host.type("et_title", "第二个")
        host.type("et_content", "第二段内容")
        host.tap("btn_save")
        assertEquals(2, rows("script_recycler"))
        // The first title found belongs to the second script, which the test takes as newest-first
        // order.
        assertEquals("第二个", (host.find("txt_title") as TextView).text.toString())
        host.tap("删除")
        // Both taps carry the same label: the first starts the delete and the second confirms it.
        host.tap("删除")
        assertEquals(1, rows("script_recycler"))
        host.tap("编辑")
        assertEquals("编辑台本", (host.top() as AppCompatActivity).supportActionBar!!.title)
        host.type("et_content", "改过的内容")
        host.tap("btn_save")
        // The badge shows the edited content, so the list was refreshed after returning from the
        // editor.
        assertEquals("改过的内容", (host.find("topBadge") as TextView).text.toString())
        host.tap("第一个")
        assertTrue(host.top() is PrompterActivity)
        assertEquals("改过的内容", (host.find("tv_content") as TextView).text.toString())
    }

    @Test
    fun scriptTabLeadsToLoginOnceTheSessionEnds() {
        login("13800000012")
        host.start("com.zalvalix.android.ui.main.MainActivity")
        SessionStore(host.app).logout()
        // Pausing and resuming the top activity is what makes the screen notice the logout; settle
        // lets the switch to LoginActivity finish.
        host.stack.last().pause().resume()
        host.settle()
        assertTrue(host.top() is LoginActivity)
    }

    @Test
    fun editorSavesImportedTextUnderTheDefaultTitle() {
        login("13800000013")
        val editor = host.open(Intent(host.app, ScriptEditActivity::class.java).putExtra("extra_import_content", "导入的内容")) as ScriptEditActivity
        // Counts characters, so the five-character import shows 5.
        assertEquals("共5字", (host.find("tv_word_count") as TextView).text.toString())
        host.tap("btn_save")
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertTrue(editor.isFinishing)
        val saved = runBlocking { ScriptRepository.sharedFactory.getInstance(host.app).loadLocalScripts() }
        // A blank title is saved under the default title.
        assertEquals(listOf("无标题" to "导入的内容"), saved.map { it.title to it.content })
    }

    @Test
    fun editorRefusesEmptyContentAndAsksBeforeLeavingChanges() {
        login("13800000014")
        val editor = host.open(Intent(host.app, ScriptEditActivity::class.java)) as ScriptEditActivity
        host.type("et_title", "只有标题")
        host.tap("btn_save")
        // Empty content is refused with a toast, and the editor stays open.
        assertEquals("请输入脚本内容", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        // Leaving with an unsaved title brings up a prompt: "取消" keeps the editor open, and "离开"
        // finishes without saving, as the empty repository below shows.
        host.back()
        host.find("未保存的修改")
        host.tap("取消")
        assertFalse(editor.isFinishing)
        host.back()
        host.tap("离开")
        assertTrue(editor.isFinishing)
        assertTrue(runBlocking { ScriptRepository.sharedFactory.getInstance(host.app).loadLocalScripts() }.isEmpty())
    }

    @Test
    fun scriptListScreenCreatesAndDeletes() {
        login("13800000015")
        host.start("com.zalvalix.android.ui.scripts.ScriptListActivity")
        assertTrue(host.find("empty_view").isShown)
        host.tap("fab_create_script")
        host.type("et_content", "列表页新建的内容")
        host.tap("btn_save")
        assertEquals(1, rows("rv_scripts"))
        host.tap("删除")
        host.tap("删除")
        assertEquals(0, rows("rv_scripts"))
        assertEquals(View.VISIBLE, host.find("empty_view").visibility)
    }

    @Test
    fun serverPromptsAreImportedOnceOnEveryPage() {
        val phone = "13800000016"
        // Twelve prompts wait on the server before login, and the first open of the main screen
        // imports them all.
        for (i in 1..12) AppHost.backend().addPrompt(phone, "服务器台本$i", "内容$i")
        login(phone)
        host.start("com.zalvalix.android.ui.main.MainActivity")
        assertEquals(12, rows("script_recycler"))
        AppHost.backend().addPrompt(phone, "后来的台本", "不再导入")
        // The refresh listener is the private field mListener, read by reflection to fire a
        // pull-to-refresh. The thirteenth prompt stays out because the import already happened.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(host.find("refresh_layout")) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        host.settle()
        assertEquals(12, rows("script_recycler"))
    }

    @Test
    fun rowsBelongToTheirUserAndARefusedImportStaysPending() = runBlocking {
        login("13800000017")
        val repo = ScriptRepository.sharedFactory.getInstance(host.app)
        CreateScriptTask(repo, "甲的台本", "内容").run()
        val other = login("13800000018", token = "expired")
        // The same repository shows none of the first user's rows once the second user is logged
        // in.
        assertTrue(repo.loadLocalScripts().isEmpty())
        AppHost.backend().addPrompt(other.id.toInt(), "服务器台本", "内容")
        // With the expired token the server refuses, so migrateFromServer returns -1 and the
        // import is not marked done.
        assertEquals(-1, repo.migrateFromServer())
        assertFalse(repo.isMigrated())
    }
}
