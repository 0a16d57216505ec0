package com.zalvalix.android.ui.prompter;

import com.zalvalix.android.R;
import kotlin.jvm.internal.Intrinsics;

import analytics.AnalyticsEvent;

import analytics.AnalyticsTracker;
import analytics.PrompterMode;
import analytics.SyncFailureReason;
import analytics.SyncSurface;

import com.zalvalix.android.databinding.ActivityPrompterBinding;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import app.session.SessionStore;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;


import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalvalix.android.model.Script;
import com.zalvalix.android.speechsync.SpeechSyncManager;

import androidx.viewbinding.ViewBindings;
import java.util.Map;
import java.util.Set;

import prompter.handlers.AutoScrollRunnable;
import prompter.handlers.ColorPickClickListener;
import prompter.handlers.PlaceholderClickListener;
import prompter.handlers.PrompterControlClickListener;
import prompter.handlers.SettingsSeekBarListener;
import prompter.handlers.SpeechSyncEventListener;
import prompter.handlers.SpeechSyncToggleListener;
import prompter.handlers.StatusUpdateRunnable;

import kotlin.Pair;

import kotlin.collections.MapsKt;

/**
 * Screen for running a script as a zalvalix. Timing analytics cover one session per activity
 * instance: the first real start opens it and finishing the activity closes it.
 */
public final class PrompterActivity extends AppCompatActivity {
    public static final int $stable = 0;
    public ActivityPrompterBinding binding;
    public SessionStore preferenceManager;
    /**
     * Bound to the main looper, so the scroll task and anything else posted here run on the UI
     * thread and may touch views directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the single scroll task that may be queued. It is kept so it can be removed before a
     * new one is posted, and again on destroy.
     */
    public AutoScrollRunnable scrollTask;
    public boolean running;
    public SpeechSyncManager speechSyncManager;
    public boolean speechSyncOn;
    public String scriptContent = "";

    /**
     * Stays null until the first start with non-blank script text. It is never cleared, so later
     * starts after a pause don't restart the session clock.
     */
    public Long startTimeMs;
    /**
     * Mode recorded when the session began. Toggling speech sync later does not change what the
     * completion event reports.
     */
    public PrompterMode mode = PrompterMode.MANUAL;
    /**
     * Set once the completion event has been sent, so the event goes out at most once per
     * instance.
     */
    public boolean completed;

    public final SpeechSyncEventListener sessionCallback = new SpeechSyncEventListener(this);

    /** The running collector of speechSyncManager's status (SyncStatusObserver), if any. */
    public Job syncStatusJob;

    /**
     * Posts to the UI thread, so callers off the main thread, such as speech callbacks, can report
     * status without touching views themselves.
     */
    public final void showMessage(String message) {
        runOnUiThread(new StatusUpdateRunnable(this, message, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the screen on while prompting.
        getWindow().addFlags(128);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
        // The bars are hidden for a full-screen view, and a swipe shows them only briefly, so
        // controls stay reachable without the bars taking space.
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        View inflate = getLayoutInflater().inflate(R.layout.activity_prompter, null, false);
        // `i` always holds the ID being looked up. When a lookup returns null, the exception at
        // the end names the first missing view rather than a generic one.
        int i = R.id.background_black;
        // Every view the binding needs must exist in the inflated layout. Any null skips the rest
        // of setup and ends in the exception below, so adding a view to the binding means adding a
        // matching check in this chain.
        View findView = ViewBindings.findChildViewById(inflate, R.id.background_black);
        if (findView != null) {
            i = R.id.background_blue;
            View findView2 = ViewBindings.findChildViewById(inflate, R.id.background_blue);
            if (findView2 != null) {
                i = R.id.background_cyan;
                View findView3 = ViewBindings.findChildViewById(inflate, R.id.background_cyan);
                if (findView3 != null) {
                    i = R.id.background_green;
                    View findView4 = ViewBindings.findChildViewById(inflate, R.id.background_green);
                    if (findView4 != null) {
                        i = R.id.background_orange;
                        View findView5 = ViewBindings.findChildViewById(inflate, R.id.background_orange);
                        if (findView5 != null) {
                            i = R.id.background_purple;
                            View findView6 = ViewBindings.findChildViewById(inflate, R.id.background_purple);
                            if (findView6 != null) {
                                i = R.id.background_red;
                                View findView7 = ViewBindings.findChildViewById(inflate, R.id.background_red);
                                if (findView7 != null) {
                                    i = R.id.background_teal;
                                    View findView8 = ViewBindings.findChildViewById(inflate, R.id.background_teal);
                                    if (findView8 != null) {
                                        i = R.id.background_white;
                                        View findView9 = ViewBindings.findChildViewById(inflate, R.id.background_white);
                                        if (findView9 != null) {
                                            i = R.id.background_yellow;
                                            View findView10 = ViewBindings.findChildViewById(inflate, R.id.background_yellow);
                                            if (findView10 != null) {
                                                i = R.id.btn_back;
                                                MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.btn_back);
                                                if (materialButton != null) {
                                                    i = R.id.btn_landscape;
                                                    MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.btn_landscape);
                                                    if (materialButton2 != null) {
                                                        i = R.id.btn_portrait;
                                                        MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.btn_portrait);
                                                        if (materialButton3 != null) {
                                                            i = R.id.btn_reset;
                                                            MaterialButton materialButton4 = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.btn_reset);
                                                            if (materialButton4 != null) {
                                                                i = R.id.btn_settings;
                                                                MaterialButton materialButton5 = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.btn_settings);
                                                                if (materialButton5 != null) {
                                                                    i = R.id.btn_start;
                                                                    MaterialButton materialButton6 = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.btn_start);
                                                                    if (materialButton6 != null) {
                                                                        i = R.id.font_black;
                                                                        View findView11 = ViewBindings.findChildViewById(inflate, R.id.font_black);
                                                                        if (findView11 != null) {
                                                                            i = R.id.font_blue;
                                                                            View findView12 = ViewBindings.findChildViewById(inflate, R.id.font_blue);
                                                                            if (findView12 != null) {
                                                                                i = R.id.font_cyan;
                                                                                View findView13 = ViewBindings.findChildViewById(inflate, R.id.font_cyan);
                                                                                if (findView13 != null) {
                                                                                    i = R.id.font_green;
                                                                                    View findView14 = ViewBindings.findChildViewById(inflate, R.id.font_green);
                                                                                    if (findView14 != null) {
                                                                                        i = R.id.font_orange;
                                                                                        View findView15 = ViewBindings.findChildViewById(inflate, R.id.font_orange);
                                                                                        if (findView15 != null) {
                                                                                            i = R.id.font_purple;
                                                                                            View findView16 = ViewBindings.findChildViewById(inflate, R.id.font_purple);
                                                                                            if (findView16 != null) {
                                                                                                i = R.id.font_red;
                                                                                                View findView17 = ViewBindings.findChildViewById(inflate, R.id.font_red);
                                                                                                if (findView17 != null) {
                                                                                                    i = R.id.font_teal;
                                                                                                    View findView18 = ViewBindings.findChildViewById(inflate, R.id.font_teal);
                                                                                                    if (findView18 != null) {
                                                                                                        i = R.id.font_white;
                                                                                                        View findView19 = ViewBindings.findChildViewById(inflate, R.id.font_white);
                                                                                                        if (findView19 != null) {
                                                                                                            i = R.id.font_yellow;
                                                                                                            View findView20 = ViewBindings.findChildViewById(inflate, R.id.font_yellow);
                                                                                                            if (findView20 != null) {
                                                                                                                i = R.id.prompter_container;
                                                                                                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.prompter_container);
                                                                                                                if (frameLayout != null) {
                                                                                                                    i = R.id.scroll_view;
                                                                                                                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(inflate, R.id.scroll_view);
                                                                                                                    if (scrollView != null) {
                                                                                                                        i = R.id.seek_bar_font_size;
                                                                                                                        SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(inflate, R.id.seek_bar_font_size);
                                                                                                                        if (seekBar != null) {
                                                                                                                            i = R.id.seek_bar_speed;
                                                                                                                            SeekBar seekBar2 = (SeekBar) ViewBindings.findChildViewById(inflate, R.id.seek_bar_speed);
                                                                                                                            if (seekBar2 != null) {
                                                                                                                                i = R.id.settings_content;
                                                                                                                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.settings_content);
                                                                                                                                if (linearLayout != null) {
                                                                                                                                    i = R.id.settings_panel;
                                                                                                                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.settings_panel);
                                                                                                                                    if (linearLayout2 != null) {
                                                                                                                                        i = R.id.switch_speech_sync;
                                                                                                                                        SwitchMaterial switchMaterial = (SwitchMaterial) ViewBindings.findChildViewById(inflate, R.id.switch_speech_sync);
                                                                                                                                        if (switchMaterial != null) {
                                                                                                                                            i = R.id.tv_content;
                                                                                                                                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_content);
                                                                                                                                            if (textView != null) {
                                                                                                                                                i = R.id.tv_font_size;
                                                                                                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_font_size);
                                                                                                                                                if (textView2 != null) {
                                                                                                                                                    i = R.id.tv_speed;
                                                                                                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_speed);
                                                                                                                                                    if (textView3 != null) {
                                                                                                                                                        i = R.id.tv_sync_status;
                                                                                                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_sync_status);
                                                                                                                                                        if (textView4 != null) {
                                                                                                                                                            // The layout's root has to be a RelativeLayout, or
                                                                                                                                                            // this cast fails.
                                                                                                                                                            RelativeLayout root = (RelativeLayout) inflate;
                                                                                                                                                            this.binding = new ActivityPrompterBinding(root, findView, findView2, findView3, findView4, findView5, findView6, findView7, findView8, findView9, findView10, materialButton, materialButton2, materialButton3, materialButton4, materialButton5, materialButton6, findView11, findView12, findView13, findView14, findView15, findView16, findView17, findView18, findView19, findView20, frameLayout, scrollView, seekBar, seekBar2, linearLayout, linearLayout2, switchMaterial, textView, textView2, textView3, textView4);
                                                                                                                                                            setContentView(root);
                                                                                                                                                            this.preferenceManager = new SessionStore(this);
                                                                                                                                                            Script s = (Script) getIntent().getParcelableExtra("extra_script");
                                                                                                                                                            // With no script extra, `scriptContent` stays empty.
                                                                                                                                                            // `startScrolling` then never opens an analytics
                                                                                                                                                            // session, although scrolling can still run over the
                                                                                                                                                            // fallback text.
                                                                                                                                                            if (s != null) {
                                                                                                                                                                this.scriptContent = s.getContent();
                                                                                                                                                                ActivityPrompterBinding prompterBinding = this.binding;
                                                                                                                                                                prompterBinding.scriptText.setText(s.getContent());
                                                                                                                                                            } else {
                                                                                                                                                                ActivityPrompterBinding prompterBinding2 = this.binding;
                                                                                                                                                                // Fallback text plus a short toast (duration 0) tell
                                                                                                                                                                // the user the script data didn't arrive. The screen
                                                                                                                                                                // stays open.
                                                                                                                                                                prompterBinding2.scriptText.setText("没有找到脚本内容");
                                                                                                                                                                Toast.makeText(this, "脚本数据错误", 0).show();
                                                                                                                                                            }
                                                                                                                                                            ActivityPrompterBinding viewBinding2 = this.binding;
                                                                                                                                                            // The second argument selects the action the shared
                                                                                                                                                            // listener class performs. Codes 0 to 7 are each
                                                                                                                                                            // wired to one view here.
                                                                                                                                                            PrompterControlClickListener prompterControlClickListener = new PrompterControlClickListener(this, 7);
                                                                                                                                                            viewBinding2.scriptText.setOnClickListener(prompterControlClickListener);
                                                                                                                                                            ActivityPrompterBinding prompterBinding3 = this.binding;
                                                                                                                                                            PrompterControlClickListener prompterControlClickListener2 = new PrompterControlClickListener(this, 0);
                                                                                                                                                            prompterBinding3.prompterContainer.setOnClickListener(prompterControlClickListener2);
                                                                                                                                                            ActivityPrompterBinding prompterBinding4 = this.binding;
                                                                                                                                                            // Giving the settings content any click listener
                                                                                                                                                            // makes it clickable, so it takes its own taps
                                                                                                                                                            // instead of leaving them to whatever is behind it.
                                                                                                                                                            PlaceholderClickListener placeholderClickListener = new PlaceholderClickListener(0);
                                                                                                                                                            prompterBinding4.settingsContent.setOnClickListener(placeholderClickListener);
                                                                                                                                                            ActivityPrompterBinding viewBinding3 = this.binding;
                                                                                                                                                            PrompterControlClickListener prompterControlClickListener3 = new PrompterControlClickListener(this, 1);
                                                                                                                                                            viewBinding3.startButton.setOnClickListener(prompterControlClickListener3);
                                                                                                                                                            PrompterControlClickListener prompterControlClickListener4 = new PrompterControlClickListener(this, 2);
                                                                                                                                                            viewBinding3.resetButton.setOnClickListener(prompterControlClickListener4);
                                                                                                                                                            PrompterControlClickListener prompterControlClickListener5 = new PrompterControlClickListener(this, 3);
                                                                                                                                                            viewBinding3.settingsButton.setOnClickListener(prompterControlClickListener5);
                                                                                                                                                            PrompterControlClickListener prompterControlClickListener6 = new PrompterControlClickListener(this, 4);
                                                                                                                                                            viewBinding3.backButton.setOnClickListener(prompterControlClickListener6);
                                                                                                                                                            // Both seek bars share one listener class. The last
                                                                                                                                                            // argument, 0 for font size and 1 for speed, tells
                                                                                                                                                            // them apart.
                                                                                                                                                            SettingsSeekBarListener settingsSeekBarListener = new SettingsSeekBarListener(viewBinding3, this, 0);
                                                                                                                                                            viewBinding3.fontSizeSeekBar.setOnSeekBarChangeListener(settingsSeekBarListener);
                                                                                                                                                            SettingsSeekBarListener settingsSeekBarListener2 = new SettingsSeekBarListener(viewBinding3, this, 1);
                                                                                                                                                            viewBinding3.speedSeekBar.setOnSeekBarChangeListener(settingsSeekBarListener2);
                                                                                                                                                            PrompterControlClickListener prompterControlClickListener7 = new PrompterControlClickListener(this, 5);
                                                                                                                                                            viewBinding3.portraitButton.setOnClickListener(prompterControlClickListener7);
                                                                                                                                                            PrompterControlClickListener prompterControlClickListener8 = new PrompterControlClickListener(this, 6);
                                                                                                                                                            viewBinding3.landscapeButton.setOnClickListener(prompterControlClickListener8);
                                                                                                                                                            ActivityPrompterBinding colorBinding = this.binding;
                                                                                                                                                            // Swatch to color pairs for the text color picker.
                                                                                                                                                            // The same ten colors appear in the same order for
                                                                                                                                                            // the background picker below.
                                                                                                                                                            Pair pair = new Pair(colorBinding.fontBlack, -16777216);
                                                                                                                                                            Pair pair2 = new Pair(colorBinding.fontWhite, -1);
                                                                                                                                                            Pair pair3 = new Pair(colorBinding.fontRed, -65536);
                                                                                                                                                            Pair pair4 = new Pair(colorBinding.fontGreen, -16711936);
                                                                                                                                                            Pair pair5 = new Pair(colorBinding.fontBlue, -16776961);
                                                                                                                                                            Pair pair6 = new Pair(colorBinding.fontCyan, -16711681);
                                                                                                                                                            Pair pair7 = new Pair(colorBinding.fontTeal, Color.parseColor("#008080"));
                                                                                                                                                            Pair pair8 = new Pair(colorBinding.fontYellow, -256);
                                                                                                                                                            Pair pair9 = new Pair(colorBinding.fontPurple, Color.parseColor("#800080"));
                                                                                                                                                            // The map is keyed by swatch view, so each swatch
                                                                                                                                                            // must be a distinct view. A repeated key would keep
                                                                                                                                                            // only one entry and leave one swatch without its
                                                                                                                                                            // color.
                                                                                                                                                            Map colorMap = MapsKt.mapOf(
                                                                                                                                                                pair, pair2, pair3, pair4, pair5, pair6, pair7, pair8, pair9,
                                                                                                                                                                new Pair(colorBinding.fontOrange, Color.parseColor("#FFA500"))
                                                                                                                                                            );
                                                                                                                                                            for (Map.Entry entry : (Set<Map.Entry>) colorMap.entrySet()) {
                                                                                                                                                                View swatch = (View) entry.getKey();
                                                                                                                                                                int color = ((Number) entry.getValue()).intValue();
                                                                                                                                                                // Each listener receives the whole map as well as
                                                                                                                                                                // its own swatch and color. The last argument is 0
                                                                                                                                                                // for text color and 1 for background color.
                                                                                                                                                                ColorPickClickListener colorPickClickListener = new ColorPickClickListener(colorBinding, color, this, colorMap, swatch, 0);
                                                                                                                                                                swatch.setOnClickListener(colorPickClickListener);
                                                                                                                                                            }
                                                                                                                                                            Pair pair10 = new Pair(colorBinding.backgroundBlack, -16777216);
                                                                                                                                                            Pair pair11 = new Pair(colorBinding.backgroundWhite, -1);
                                                                                                                                                            Pair pair12 = new Pair(colorBinding.backgroundRed, -65536);
                                                                                                                                                            Pair pair13 = new Pair(colorBinding.backgroundGreen, -16711936);
                                                                                                                                                            Pair pair14 = new Pair(colorBinding.backgroundBlue, -16776961);
                                                                                                                                                            Pair pair15 = new Pair(colorBinding.backgroundCyan, -16711681);
                                                                                                                                                            Pair pair16 = new Pair(colorBinding.backgroundTeal, Color.parseColor("#008080"));
                                                                                                                                                            Pair pair17 = new Pair(colorBinding.backgroundYellow, -256);
                                                                                                                                                            Pair pair18 = new Pair(colorBinding.backgroundPurple, Color.parseColor("#800080"));
                                                                                                                                                            Map colorMap2 = MapsKt.mapOf(
                                                                                                                                                                pair10, pair11, pair12, pair13, pair14, pair15, pair16, pair17, pair18,
                                                                                                                                                                new Pair(colorBinding.backgroundOrange, Color.parseColor("#FFA500"))
                                                                                                                                                            );
                                                                                                                                                            for (Map.Entry entry : (Set<Map.Entry>) colorMap2.entrySet()) {
                                                                                                                                                                View swatch = (View) entry.getKey();
                                                                                                                                                                int color = ((Number) entry.getValue()).intValue();
                                                                                                                                                                ColorPickClickListener colorPickClickListener2 = new ColorPickClickListener(colorBinding, color, this, colorMap2, swatch, 1);
                                                                                                                                                                swatch.setOnClickListener(colorPickClickListener2);
                                                                                                                                                            }
                                                                                                                                                            // Speech sync starts off unless it was saved as
                                                                                                                                                            // enabled.
                                                                                                                                                            boolean isSpeechSyncEnabled = this.preferenceManager.prefs.getBoolean("speech_sync_enabled", false);
                                                                                                                                                            SwitchMaterial switchSpeechSync = viewBinding3.speechSyncSwitch;
                                                                                                                                                            // The saved state is restored before the listener is
                                                                                                                                                            // attached, so restoring it doesn't trigger the
                                                                                                                                                            // toggle handler at startup.
                                                                                                                                                            switchSpeechSync.setChecked(isSpeechSyncEnabled);
                                                                                                                                                            SpeechSyncToggleListener speechSyncToggleListener = new SpeechSyncToggleListener(this, viewBinding3);
                                                                                                                                                            switchSpeechSync.setOnCheckedChangeListener(speechSyncToggleListener);
                                                                                                                                                            // A saved "on" is then applied through the listener, so sync really starts (or asks for the
                                                                                                                                                            // microphone) instead of the switch only showing on.
                                                                                                                                                            if (isSpeechSyncEnabled) {
                                                                                                                                                                speechSyncToggleListener.onCheckedChanged(switchSpeechSync, true);
                                                                                                                                                            }
                                                                                                                                                            ActivityPrompterBinding prompterBinding5 = this.binding;
                                                                                                                                                            // Font size is kept in its own units with a default
                                                                                                                                                            // of 24.
                                                                                                                                                            int progress = this.preferenceManager.prefs.getInt("font_size", 24);
                                                                                                                                                            TextView scriptText = prompterBinding5.scriptText;
                                                                                                                                                            scriptText.setTextSize(progress);
                                                                                                                                                            // The seek bar position is the size minus 16. The
                                                                                                                                                            // default 24 shows as 8 and a size of 40 as 24. A
                                                                                                                                                            // stored size below 16 would map to a negative
                                                                                                                                                            // position.
                                                                                                                                                            prompterBinding5.fontSizeSeekBar.setProgress(progress - 16);
                                                                                                                                                            prompterBinding5.fontSizeText.setText(String.valueOf(progress));
                                                                                                                                                            // Scroll speed is stored as the raw seek bar
                                                                                                                                                            // position with a default of 50, so it needs no
                                                                                                                                                            // offset.
                                                                                                                                                            int progress2 = this.preferenceManager.prefs.getInt("scroll_speed", 50);
                                                                                                                                                            prompterBinding5.speedSeekBar.setProgress(progress2);
                                                                                                                                                            prompterBinding5.speedText.setText(String.valueOf(progress2));
                                                                                                                                                            // The defaults for text and background are the same
                                                                                                                                                            // ints paired with fontWhite and backgroundBlack in
                                                                                                                                                            // the swatch maps.
                                                                                                                                                            int textColor = this.preferenceManager.prefs.getInt("text_color", -1);
                                                                                                                                                            int backgroundColor = this.preferenceManager.prefs.getInt("background_color", -16777216);
                                                                                                                                                            scriptText.setTextColor(textColor);
                                                                                                                                                            prompterBinding5.root.setBackgroundColor(backgroundColor);
                                                                                                                                                            // Orientation value 1 is portrait. Any other value,
                                                                                                                                                            // including undefined, highlights the landscape
                                                                                                                                                            // button.
                                                                                                                                                            updateModeButtons(getResources().getConfiguration().orientation == 1);
                                                                                                                                                            // Normal exit. The throw below is reached only when
                                                                                                                                                            // some view lookup returned null.
                                                                                                                                                            return;
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Starts or restarts auto-scroll from the current scroll position, using the speed saved at
     * call time.
     */
    public final void startScrolling() {
        AutoScrollRunnable autoScrollRunnable = this.scrollTask;
        // Any queued task is removed first, so a repeated start never leaves two tasks scrolling
        // the same view.
        if (autoScrollRunnable != null) {
            this.handler.removeCallbacks(autoScrollRunnable);
        }
        ScrollView scrollView = this.binding.scrollView;
        // The saved speed is divided by 100/16 = 6.25. The default 50 gives 8.0, 100 gives 16.0
        // and 0 gives 0.0. The result is a double because the divisor is a double.
        double speed = this.preferenceManager.prefs.getInt("scroll_speed", 50) / (100.0d / 16L);
        // Set before the task is posted, so the task sees the running state on its first run.
        this.running = true;
        // The first start of a non-empty script begins the timed session.
        if (this.startTimeMs == null && !StringsKt.isBlank(this.scriptContent)) {
            // The mode comes from whether speech sync is on at the moment the session first
            // starts.
            PrompterMode it = this.speechSyncOn ? PrompterMode.SPEECH_SYNC : PrompterMode.MANUAL;
            this.mode = it;
            this.startTimeMs = Long.valueOf(SystemClock.elapsedRealtime());
            // Sent once per session, at the same moment the start time is recorded.
            AnalyticsTracker.track(new AnalyticsEvent("prompter_start", MapsKt.mapOf(new Pair("prompter_mode", it.value))));
        }
        this.scrollTask = new AutoScrollRunnable(this, scrollView, speed);
        this.handler.post(this.scrollTask);
        ActivityPrompterBinding viewBinding2 = this.binding;
        // The start button now shows the pause label while scrolling runs.
        viewBinding2.startButton.setText("暂停");
    }

    /**
     * Toggles the settings panel between visible (0) and gone (8). Any other state, such as
     * invisible, counts as not visible and is made visible.
     */
    public final void toggleControls() {
        ActivityPrompterBinding viewBinding = this.binding;
        View settingsPanel = viewBinding.settingsPanel;
        settingsPanel.setVisibility(settingsPanel.getVisibility() == 0 ? 8 : 0);
    }

    /**
     * Highlights the button for the current orientation. The selected button gets the accent
     * colors and the other gets the plain text color with a transparent background (0).
     */
    public final void updateModeButtons(boolean portrait) {
        ActivityPrompterBinding viewBinding = this.binding;
        MaterialButton landscapeButton = viewBinding.landscapeButton;
        MaterialButton portraitButton = viewBinding.portraitButton;
        if (portrait) {
            portraitButton.setTextColor(ContextCompat.getColor(this, R.color.mode_button_selected_text));
            portraitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.mode_button_selected_bg));
            landscapeButton.setTextColor(ContextCompat.getColor(this, R.color.mode_button_text));
            landscapeButton.setBackgroundColor(0);
        } else {
            landscapeButton.setTextColor(ContextCompat.getColor(this, R.color.mode_button_selected_text));
            landscapeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.mode_button_selected_bg));
            portraitButton.setTextColor(ContextCompat.getColor(this, R.color.mode_button_text));
            portraitButton.setBackgroundColor(0);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the highlight in step with the orientation after a configuration change, using the
        // same portrait test as startup.
        updateModeButtons(newConfig.orientation == 1);
    }

    @Override
    public final void onDestroy() {
        // A completion event is sent only if a session actually started, the activity is finishing
        // rather than being destroyed for another reason, and no event has been sent yet.
        Long time = this.startTimeMs;
        if (time != null) {
            long startTimeMs = time.longValue();
            if (isFinishing() && !this.completed) {
                this.completed = true;
                // Duration is measured on the elapsed-realtime clock, the same clock that set the
                // start time, so changes to the wall clock don't affect it.
                long durationMs = RangesKt.coerceAtLeast(SystemClock.elapsedRealtime() - startTimeMs, 0L);
                PrompterMode safetyApi = this.mode;
                String value = safetyApi.value;
                Pair pair = new Pair("prompter_mode", value);
                // Buckets use half-open ranges. 29,999 ms is "under_30s", exactly 30,000 ms is
                // "30s_2m", 120,000 ms starts "2m_5m" and 300,000 ms or more is "5m_plus". A 45 s
                // session reports "30s_2m".
                String str = durationMs < 30000L ? "under_30s" : durationMs < 120000L ? "30s_2m" : durationMs < 300000L ? "2m_5m" : "5m_plus";
                // The reported mode is the one captured at session start, not the current speech
                // sync state.
                AnalyticsTracker.track(new AnalyticsEvent("prompter_complete", MapsKt.mapOf(pair, new Pair("duration_bucket", str))));
            }
        }
        super.onDestroy();
        // The queued scroll task is removed so it can't run against this activity's views after
        // destruction.
        AutoScrollRunnable autoScrollRunnable = this.scrollTask;
        if (autoScrollRunnable != null) {
            this.handler.removeCallbacks(autoScrollRunnable);
        }
        SpeechSyncManager speechSyncManager = this.speechSyncManager;
        if (speechSyncManager != null) {
            // The speech manager is released and then dropped, so nothing later can use a released
            // instance.
            speechSyncManager.release();
        }
        this.speechSyncManager = null;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 1001 are handled here. Results for any other code are
        // ignored.
        if (requestCode == 1001) {
            // An empty result array (the request was interrupted) counts as denied, as does a
            // first result other than granted (0).
            if (grantResults.length == 0 || grantResults[0] != 0) {
                SyncSurface syncSurface = SyncSurface.PROMPTER;
                SyncFailureReason syncFailureReason = SyncFailureReason.PERMISSION_DENIED;
                // The failure is reported with fixed string values. The enum locals above are not
                // read.
                AnalyticsTracker.track(new AnalyticsEvent("speech_sync_fail", MapsKt.mapOf(new Pair("sync_surface", "prompter"), new Pair("failure_reason", "permission_denied"))));
                Toast.makeText(this, "需要麦克风权限才能使用语音同步功能", 0).show();
            } else {
                ActivityPrompterBinding viewBinding = this.binding;
                // With permission granted, the switch is turned on programmatically. Because its
                // listener is attached, this goes through the same toggle handling as a user tap.
                viewBinding.speechSyncSwitch.setChecked(true);
            }
        }
    }

    /**
     * Emphasizes one view in a set. The match gets full opacity and a 1.1 scale, while every other
     * view is reset to 0.7 opacity and normal scale. If the focused view is not in the set, all of
     * them end up dimmed.
     */
    public static void highlightFocusedView(Set modeButtons, View focusedView) {
        for (View modeButton : (Set<View>) modeButtons) {
            // Matching uses equality rather than identity. For views without a custom `equals`,
            // the two are the same.
            if (Intrinsics.areEqual(modeButton, focusedView)) {
                modeButton.setAlpha(1.0f);
                modeButton.setScaleX(1.1f);
                modeButton.setScaleY(1.1f);
            } else {
                modeButton.setAlpha(0.7f);
                modeButton.setScaleX(1.0f);
                modeButton.setScaleY(1.0f);
            }
        }
    }
}
