/*
 * Robolectric tests of the prompter screen, driven through an AppHost that opens activities, finds
 * views by id name or text, taps, types and advances time. They cover several behaviours: showing
 * the script from the intent extra or a fallback when none came, timed scrolling and its speed,
 * and display settings kept in "zalvalix_prefs" and read back on the next open. They also cover
 * the speech-sync switch with its microphone permission, refusal of an empty script and the
 * service error, and analytics events. A last group tests the preprocessor and matcher that speech
 * sync relies on. Each test gets a fresh AppHost from reset.
 */
package com.zalvalix.android.scripts

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.umeng.analytics.MobclickAgent
import com.zalvalix.android.ZalvalixApplication
import com.zalvalix.android.host.AppHost
import com.zalvalix.android.model.Script
import com.zalvalix.android.speechsync.ScriptMatcher
import com.zalvalix.android.speechsync.ScriptPreprocessor
import com.zalvalix.android.ui.prompter.PrompterActivity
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
class PrompterTest {
    private lateinit var host: AppHost
    /**
     * Sixty numbered lines give the scroll view enough content to keep scrolling through the play
     * test.
     */
    private val text = (1..60).joinToString("\n") { "第${it}句台词，用来测试滚动。" }

    @Before
    fun reset() {
        host = AppHost()
    }

    /**
     * A null content sends no extra at all, which takes the screen's missing-script path; an empty
     * string still sends a Script, only with empty content.
     */
    private fun open(content: String? = text): PrompterActivity {
        val intent = Intent(host.app, PrompterActivity::class.java)
        if (content != null) intent.putExtra("extra_script", Script(1, "标题", content))
        return host.open(intent) as PrompterActivity
    }

    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    /**
     * Setting progress from code reports fromUser false to the listener, so the listener is called
     * a second time with true, as a drag would. settle then runs whatever the change posted.
     */
    private fun seek(id: String, progress: Int) {
        val bar = host.find(id) as SeekBar
        bar.progress = progress
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, progress, true)
        host.settle()
    }

    @Test
    fun showsTheScriptOrReportsItMissing() {
        open()
        assertEquals(text, text("tv_content"))
        open(null)
        assertEquals("没有找到脚本内容", text("tv_content"))
        assertEquals("脚本数据错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun playScrollsAtTheSetSpeedPauseStopsAndResetGoesToTheTop() {
        open()
        val scroll = host.find("scroll_view") as ScrollView
        host.tap("btn_start")
        assertEquals("暂停", text("btn_start"))
        var y = scroll.scrollY
        host.waitMs(100)
        val atDefault = scroll.scrollY - y
        // Scrolling advances in steps of 8 pixels, so over 100 ms the distance is positive and a
        // multiple of 8.
        assertTrue(atDefault > 0 && atDefault % 8 == 0)
        host.tap("btn_settings")
        seek("seek_bar_speed", 100)
        y = scroll.scrollY
        host.waitMs(100)
        // Speed progress 100 doubles the distance per 100 ms; for example, 16 px at the default
        // becomes 32 px.
        assertEquals(2 * atDefault, scroll.scrollY - y)
        host.tap("btn_start")
        assertEquals("播放", text("btn_start"))
        y = scroll.scrollY
        host.waitMs(100)
        // While paused, scrollY must not move at all.
        assertEquals(y, scroll.scrollY)
        host.tap("btn_reset")
        assertEquals(0, scroll.scrollY)
    }

    @Test
    fun settingsApplyHighlightAndAreKeptForTheNextOpening() {
        val first = open()
        host.tap("btn_settings")
        assertTrue(host.find("settings_panel").isShown)
        seek("seek_bar_font_size", 20)
        // textSize is in pixels, and dividing by scaledDensity turns it back into sp; progress 20
        // gives 36 sp.
        assertEquals(36f, first.binding.scriptText.textSize / host.app.resources.displayMetrics.scaledDensity, 0.01f)
        host.tap("font_yellow")
        host.tap("background_blue")
        assertEquals(1f, host.find("font_yellow").alpha)
        // The chosen swatch is at full alpha and the unchosen ones drop to 0.7.
        assertEquals(0.7f, host.find("font_white").alpha)
        host.tap("btn_landscape")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, first.requestedOrientation)
        assertEquals(Color.WHITE, (host.find("btn_landscape") as TextView).currentTextColor)
        host.tap("btn_settings")
        assertFalse(first.binding.settingsPanel.isShown)
        host.tap("btn_back")
        assertTrue(first.isFinishing)
        val prefs = host.app.getSharedPreferences("zalvalix_prefs", Context.MODE_PRIVATE)
        // Colours are stored as ARGB ints next to the size, and all three come back on the next
        // open.
        assertEquals(listOf(36, Color.YELLOW, Color.BLUE), listOf(prefs.getInt("font_size", 0), prefs.getInt("text_color", 0), prefs.getInt("background_color", 0)))
        val again = open()
        assertEquals("36", again.binding.fontSizeText.text.toString())
        assertEquals(Color.YELLOW, again.binding.scriptText.currentTextColor)
    }

    @Test
    fun speechSyncAsksForTheMicrophoneRefusesAnEmptyScriptAndEndsInTheServiceError() {
        val act = open()
        host.tap("btn_settings")
        val switch = host.find("switch_speech_sync") as SwitchMaterial
        host.tap("switch_speech_sync")
        // Without RECORD_AUDIO the first tap leaves the switch off and only asks for the
        // permission.
        assertFalse(switch.isChecked)
        assertEquals("android.permission.RECORD_AUDIO", shadowOf(act).lastRequestedPermission.requestedPermissions[0])
        host.grant("android.permission.RECORD_AUDIO")
        host.tap("switch_speech_sync")
        // Starting sync is asynchronous, so the test waits before it checks the error state and
        // the toast.
        host.waitMs(200)
        assertTrue(switch.isChecked)
        assertEquals("错误", text("tv_sync_status"))
        assertEquals("语音服务暂未接入，敬请期待", ShadowToast.getTextOfLatestToast())
        // Puts altered text in place so the next check can show that turning sync off restores the
        // plain script.
        act.binding.scriptText.text = "高亮过的文字"
        host.tap("switch_speech_sync")
        assertEquals("未启用", text("tv_sync_status"))
        assertEquals(text, text("tv_content"))
        // An empty string still opens with a script, but one that has nothing to sync.
        open("")
        host.tap("btn_settings")
        host.tap("switch_speech_sync")
        assertEquals("没有可同步的脚本内容", ShadowToast.getTextOfLatestToast())
        assertFalse((host.find("switch_speech_sync") as SwitchMaterial).isChecked)
    }

    @Test
    fun speechSyncSavedOnStartsOnOpeningAndEachEnableReportsOnce() {
        // commit writes synchronously, so the flag is already stored when the activity reads it on
        // open.
        host.app.getSharedPreferences("zalvalix_prefs", Context.MODE_PRIVATE).edit().putBoolean("speech_sync_enabled", true).commit()
        host.grant("android.permission.RECORD_AUDIO")
        val act = open()
        host.waitMs(200)
        assertTrue(act.speechSyncOn)
        assertEquals("错误", text("tv_sync_status"))
        // The toasts from the automatic start on opening set the count for one enable. Each off/on
        // round must add exactly that many, so repeated enables do not add extra reports.
        val perEnable = ShadowToast.shownToastCount()
        host.tap("btn_settings")
        for (round in 1..2) {
            host.tap("switch_speech_sync")
            val before = ShadowToast.shownToastCount()
            host.tap("switch_speech_sync")
            host.waitMs(200)
            assertEquals(perEnable, ShadowToast.shownToastCount() - before)
        }
    }

    @Test
    fun tracksTheFirstStartAndTheFinishWithItsDuration() {
        // Consent is stored before initAnalytics, which is what lets events be recorded.
        host.app.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE).edit().putBoolean("privacy_consent", true).commit()
        (host.app as ZalvalixApplication).initAnalytics()
        open()
        // Three taps mean start, pause and start again, and only the first start is reported as
        // prompter_start.
        host.tap("btn_start")
        host.tap("btn_start")
        host.tap("btn_start")
        // A session of about 31 s lands in the 30s_2m duration bucket reported on finish.
        host.waitMs(31000)
        host.tap("btn_back")
        val events = MobclickAgent.getEvents().filter { it.id.startsWith("prompter_") }.map { it.toString() }
        assertEquals(listOf("prompter_start{prompter_mode=manual}", "prompter_complete{prompter_mode=manual, duration_bucket=30s_2m}"), events)
    }

    @Test
    fun matcherFollowsCumulativePartialsAndTheFinalResult() {
        val pre = ScriptPreprocessor()
        // The text splits into three sentences, so index 1 is the second one, starting with the
        // text that begins "今天".
        val matcher = ScriptMatcher(pre.preprocess("大家好。今天我们聊聊提词器！它很好用"))
        matcher.processRecognitionResult("今天我们", false)
        // Partial results are cumulative: each one repeats the whole utterance so far, and the
        // longer one already matches sentence 1.
        assertEquals(1, matcher.processRecognitionResult("今天我们聊聊提词", false)!!.matchedSentenceIndex)
        val last = matcher.processRecognitionResult("今天我们聊聊提词器", true)!!
        assertEquals(1, last.matchedSentenceIndex)
        assertEquals(1, matcher.getCurrentIndex())
        val script = "“Hello”, World!  Foo bar"
        val windows = pre.createSlidingWindows(script, 5, 5)
        // Each window's normalized text starts the same as normalizing its original text on its
        // own, after trimming.
        for (w in windows) assertEquals(pre.normalize(w.originalText).take(3), w.normalizedText.trim().take(3))
        // Joined, the windows give the whole string normalized exactly once: lower case, curly
        // quotes and comma gone, double space collapsed. So the windows do not overlap.
        assertEquals("hello world! foo bar", windows.joinToString("") { it.normalizedText })
    }
}
