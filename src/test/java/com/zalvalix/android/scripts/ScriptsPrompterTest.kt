package com.zalvalix.android.scripts

import android.content.Intent
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.scripts.data.CreateScriptContinuation
import app.scripts.data.ScriptRepository
import app.scripts.data.deleteScript
import app.scripts.data.loadLocalScripts
import app.scripts.data.migrateFromServer
import app.scripts.data.updateScript
import app.session.SessionStore
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvalix.android.database.AppDatabase
import com.zalvalix.android.host.AppHost
import com.zalvalix.android.model.Script
import com.zalvalix.android.model.User
import com.zalvalix.android.speechsync.ScriptMatcher
import com.zalvalix.android.speechsync.ScriptPreprocessor
import com.zalvalix.android.ui.prompter.PrompterActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScriptsPrompterTest {
    private lateinit var host: AppHost

    @Before
    fun reset() {
        ScriptRepository.instance = null
        AppDatabase.instance = null
        host = AppHost()
    }

    private fun login(phone: String): User {
        val backend = AppHost.backend()
        val http = OkHttpClient()
        val json = "application/json".toMediaType()
        http.newCall(Request.Builder().url(backend.baseUrl() + "/zalvalix-api/users/send-code")
            .post("{\"phone\":\"$phone\"}".toRequestBody(json)).build()).execute().close()
        val code = backend.lastSmsCode(phone)
        val body = http.newCall(Request.Builder().url(backend.baseUrl() + "/zalvalix-api/users/phone-login")
            .post("{\"phone\":\"$phone\",\"code\":\"$code\"}".toRequestBody(json)).build()).execute().body!!.string()
        val o = Gson().fromJson(body, JsonObject::class.java)
        val user = Gson().fromJson(o.get("user"), User::class.java)
        SessionStore(host.app).saveLogin(user, o.get("token").asString)
        return user
    }

    @Test
    fun repositoryCrudFlowAndMigration() = runBlocking {
        val user = login("13800000001")
        AppHost.backend().addPrompt(user.id.toInt(), "服务器台本", "来自服务器的内容")
        val repo = ScriptRepository.sharedFactory.getInstance(host.app)
        val a = CreateScriptContinuation(repo, "甲", "内容一").run()!!
        val b = CreateScriptContinuation(repo, "乙", "内容二").run()!!
        assertEquals(user.id, a.userId)
        repo.updateScript(a.id, "甲改", "新内容")
        repo.deleteScript(b.id)
        val list = repo.loadLocalScripts()
        assertEquals(listOf("甲改"), list.map { it.title })
        assertEquals(listOf("甲改"), repo.observeScripts().first().map { it.title })
        assertTrue(!repo.isMigrated())
        assertEquals(1, repo.migrateFromServer())
        assertTrue(repo.isMigrated())
        assertEquals(0, repo.migrateFromServer())
        assertEquals(setOf("甲改", "服务器台本"), repo.loadLocalScripts().map { it.title }.toSet())
    }

    @Test
    fun scriptTabAndEditor() {
        val user = login("13800000002")
        AppHost.backend().addPrompt(user.id.toInt(), "导入的台本", "服务器内容")
        host.start("com.zalvalix.android.ui.main.MainActivity")
        host.printScreen("tab")
        val rv = host.find("script_recycler") as RecyclerView
        assertEquals(1, rv.adapter!!.itemCount)
        host.tap("action_button")
        host.printScreen("editor")
        host.type("et_title", "第一个")
        host.type("et_content", "第一段内容")
        assertEquals("共5字", (host.find("tv_word_count") as TextView).text.toString())
        host.tap("btn_save")
        host.tap("action_button")
        host.type("et_title", "第二个")
        host.type("et_content", "第二段内容")
        host.tap("btn_save")
        host.printScreen("two")
        assertEquals(3, (host.find("script_recycler") as RecyclerView).adapter!!.itemCount)
        host.tap("第二个")
        host.printScreen("prompter")
        assertTrue(host.top() is PrompterActivity)
        host.back()
        host.settle()
        host.printScreen("back")
        // edit the first one (rows: 第二个, 第一个, 导入的台本)
        val rv2 = host.find("script_recycler") as RecyclerView
        rv2.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(com.zalvalix.android.R.id.deleteBtn).performClick()
        host.settle()
        host.printScreen("edit")
        assertEquals("编辑台本", (host.top() as androidx.appcompat.app.AppCompatActivity).supportActionBar!!.title)
        host.type("et_content", "第一段内容改过了")
        host.tap("btn_save")
        host.printScreen("edited")
        // delete 第二个 (now second row after the edit moved 第一个 to the top)
        val rv3 = host.find("script_recycler") as RecyclerView
        val titles = (0 until rv3.adapter!!.itemCount).map { (rv3.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(com.zalvalix.android.R.id.txt_title))?.text?.toString() }
        println("titles=$titles")
        val pos = titles.indexOf("第二个")
        rv3.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<android.view.View>(com.zalvalix.android.R.id.edit_btn).performClick()
        host.settle()
        host.printScreen("confirm")
        host.tap("删除")
        host.settle()
        host.printScreen("deleted")
        assertEquals(2, (host.find("script_recycler") as RecyclerView).adapter!!.itemCount)
    }

    @Test
    fun scriptListScreen() {
        login("13800000004")
        host.start("com.zalvalix.android.ui.scripts.ScriptListActivity")
        host.printScreen("list-empty")
        host.tap("fab_create_script")
        host.type("et_content", "列表页新建的内容")
        host.tap("btn_save")
        host.printScreen("list-one")
        assertEquals(1, (host.find("rv_scripts") as RecyclerView).adapter!!.itemCount)
        host.tap("删除")
        host.settle()
        host.tap("删除")
        host.settle()
        host.printScreen("list-deleted")
        assertEquals(0, (host.find("rv_scripts") as RecyclerView).adapter!!.itemCount)
    }

    @Test
    fun speechSyncEndsInServiceError() {
        login("13800000005")
        shadowOf(host.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val binder = org.robolectric.Robolectric.setupService(com.zalvalix.android.speechsync.VoskSpeechService::class.java).onBind(null)
        shadowOf(host.app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(host.app, com.zalvalix.android.speechsync.VoskSpeechService::class.java), binder)
        val act = host.open(Intent(host.app, PrompterActivity::class.java).putExtra("extra_script", Script(1, "t", "第一句。第二句。"))) as PrompterActivity
        host.tap("btn_settings")
        host.tap("switch_speech_sync")
        host.waitMs(500)
        host.printScreen("sync-error")
        println("toast=" + ShadowToast.getTextOfLatestToast())
        assertEquals("错误", act.binding.syncStatus.text.toString())
        assertEquals("语音服务暂未接入，敬请期待", ShadowToast.getTextOfLatestToast())
        host.tap("switch_speech_sync")
        host.waitMs(200)
        assertEquals("未启用", act.binding.syncStatus.text.toString())
    }

    @Test
    fun prompterScrollsAndKeepsSettings() {
        login("13800000003")
        val text = (1..60).joinToString("\n") { "第${it}句台词，用来测试滚动。" }
        val intent = Intent(host.app, PrompterActivity::class.java).putExtra("extra_script", Script(1, "标题", text))
        val act = host.open(intent) as PrompterActivity
        host.printScreen("prompter")
        val scroll = act.findViewById<ScrollView>(com.zalvalix.android.R.id.scroll_view)
        host.tap("btn_start")
        assertEquals("暂停", (host.find("btn_start") as TextView).text.toString())
        host.waitMs(1000)
        val y = scroll.scrollY
        println("scrollY=$y")
        assertTrue(y > 0)
        host.tap("btn_settings")
        val seek = host.find("seek_bar_font_size") as SeekBar
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, 20, true)
        host.tap("font_yellow")
        host.tap("switch_speech_sync")
        host.settle()
        host.printScreen("sync")
        println("toast=" + ShadowToast.getTextOfLatestToast())
        host.back()
        host.settle()
        val again = host.open(intent) as PrompterActivity
        assertEquals("36", again.binding.fontSizeText.text.toString())
        assertEquals(android.graphics.Color.YELLOW, again.binding.scriptText.currentTextColor)
    }

    @Test
    fun matcher() {
        val pre = ScriptPreprocessor()
        val s = pre.preprocess("大家好。今天我们聊聊提词器！它很好用")
        assertEquals(3, s.size)
        val m = ScriptMatcher(s)
        val r = m.processRecognitionResult("今天我们聊聊提词器", true)!!
        assertEquals(1, r.matchedSentenceIndex)
        val script = "“Hello”, World!  Foo bar"
        val w = pre.createSlidingWindows(script, 5, 5)
        for (x in w) assertEquals(pre.normalize(x.originalText).take(3), x.normalizedText.trim().take(3))
        assertEquals(pre.normalize(script), w.joinToString("") { it.normalizedText })
    }
}
