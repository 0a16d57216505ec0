/*
 * Builds a full-screen script reader. onCreate inflates the layout, resolves every view into an
 * ActivityPrompterBinding and shows the script passed in the launching intent. It also wires the
 * controls to handler classes and restores the saved size, speed, colors and speech-sync state.
 * Auto-scrolling runs as an AutoScrollRunnable posted to a main-thread Handler, and startScrolling
 * removes any earlier task before posting a new one. The handler classes receive this activity and
 * reach back into its public fields, so binding, preferenceManager, running, speechSyncOn and
 * scrollTask are state shared with them. The first real start records a start time and mode, which
 * onDestroy uses to report one completion event before it stops scrolling and releases speech
 * sync.
 */
package com.zalvalix.android.ui.prompter;

import com.zalvalix.android.R;
import kotlin.jvm.internal.Intrinsics;

import analytics.AnalyticsEvent;

import analytics.AnalyticsTracker;
import analytics.PrompterMode;

import com.zalvalix.android.databinding.ActivityPrompterBinding;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
    /**
     * Set once in onCreate, and only after every view lookup succeeds. The methods below and the
     * handler classes use it without null checks, so none of them may run before onCreate
     * completes.
     */
    public ActivityPrompterBinding binding;
    /**
     * Created in onCreate, and its prefs are read directly for the stored display settings.
     * startScrolling reads the scroll speed from it on every start rather than from the seek bar.
     */
    public SessionStore preferenceManager;
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread whatever
     * thread posts it. Calling removeCallbacks on this same handler is how a posted scroll task is
     * cancelled.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The scroll task most recently posted, or null before the first start. It is kept so
     * startScrolling and onDestroy can remove it from the handler.
     */
    public AutoScrollRunnable scrollTask;
    /**
     * Set to true by startScrolling just before the scroll task is posted.
     */
    public boolean running;
    /**
     * Released and set to null in onDestroy, and the null check there covers the case where no
     * manager was ever created.
     */
    public SpeechSyncManager speechSyncManager;
    /**
     * Read only at the first start to choose the session mode, so turning speech sync on or off
     * afterwards does not change the mode reported for that session.
     */
    public boolean speechSyncOn;
    /**
     * Starts empty rather than null, so the blank check in startScrolling works when no script
     * arrived. A blank script never opens an analytics session.
     */
    public String scriptContent = "";

    /**
     * Elapsed-realtime start of the analytics session, or null while none is open. It is set at
     * most once per instance, because startScrolling only assigns it while it is still null.
     */
    public Long startTimeMs;
    /**
     * Overwritten when a session opens. onDestroy reads it only after its start-time null check
     * passes, so this default is never the value it reports.
     */
    public PrompterMode mode = PrompterMode.MANUAL;
    /**
     * Guards onDestroy so the completion event is sent at most once per activity instance, even if
     * that path were reached again.
     */
    public boolean completed;

    /**
     * One event listener per activity, built during construction with this activity. It therefore
     * exists before onCreate runs and remains the same object for the activity's whole life.
     */
    public final SpeechSyncEventListener speechSyncCallback = new SpeechSyncEventListener(this);

    /** The running collector of speechSyncManager's status (SyncStatusObserver), if any. */
    public Job syncStatusJob;

    /**
     * Hands the message to StatusUpdateRunnable on the UI thread. runOnUiThread runs it at once
     * when already on the UI thread and posts it otherwise, so callers on background threads may
     * use this. The trailing 0 is passed through unchanged.
     */
    public final void showMessage(String message) {
        runOnUiThread(new StatusUpdateRunnable(this, message, 0));
    }

    /**
     * Sets up the window, then builds the binding by looking up each required view in a fixed
     * order, and finally loads the script and applies saved settings. Each successful lookup
     * descends one level deeper. Only when all succeed does control reach the return inside the
     * nest, and any null drops out of the nest to the throw after it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the screen on while prompting.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With decor fitting turned off, content is laid out behind the status and navigation bars
        // instead of inside them, so the script area can use the whole screen.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        // The controller acts on this window. hide removes both system bar types, and the
        // transient-by-swipe behavior lets an edge swipe show the bars briefly before they hide
        // again on their own.
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decorView);
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // Inflated with no parent and attachToRoot false, so the tree stands alone until
        // setContentView attaches it further down.
        View view = getLayoutInflater().inflate(R.layout.activity_prompter, null, false);
        // `missingId` always holds the ID being looked up. When a lookup returns null, the exception at
        // the end names the first missing view rather than a generic one.
        int missingId = R.id.background_black;
        // The first ten lookups are background swatches. They stay plain Views because only
        // clicks, alpha and scale are used on them.
        View backgroundBlack = ViewBindings.findChildViewById(view, R.id.background_black);
        if (backgroundBlack != null) {
            missingId = R.id.background_blue;
            View backgroundBlue = ViewBindings.findChildViewById(view, R.id.background_blue);
            if (backgroundBlue != null) {
                missingId = R.id.background_cyan;
                View backgroundCyan = ViewBindings.findChildViewById(view, R.id.background_cyan);
                if (backgroundCyan != null) {
                    missingId = R.id.background_green;
                    View backgroundGreen = ViewBindings.findChildViewById(view, R.id.background_green);
                    if (backgroundGreen != null) {
                        missingId = R.id.background_orange;
                        View backgroundOrange = ViewBindings.findChildViewById(view, R.id.background_orange);
                        if (backgroundOrange != null) {
                            missingId = R.id.background_purple;
                            View backgroundPurple = ViewBindings.findChildViewById(view, R.id.background_purple);
                            if (backgroundPurple != null) {
                                missingId = R.id.background_red;
                                View backgroundRed = ViewBindings.findChildViewById(view, R.id.background_red);
                                if (backgroundRed != null) {
                                    missingId = R.id.background_teal;
                                    View backgroundTeal = ViewBindings.findChildViewById(view, R.id.background_teal);
                                    if (backgroundTeal != null) {
                                        missingId = R.id.background_white;
                                        View backgroundWhite = ViewBindings.findChildViewById(view, R.id.background_white);
                                        if (backgroundWhite != null) {
                                            missingId = R.id.background_yellow;
                                            View backgroundYellow = ViewBindings.findChildViewById(view, R.id.background_yellow);
                                            if (backgroundYellow != null) {
                                                // From here the results are cast to concrete widget
                                                // types. A view of the wrong type under one of these
                                                // IDs fails with ClassCastException at the cast, not
                                                // with the missing-view message.
                                                missingId = R.id.btn_back;
                                                MaterialButton backButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_back);
                                                if (backButton != null) {
                                                    missingId = R.id.btn_landscape;
                                                    MaterialButton landscapeButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_landscape);
                                                    if (landscapeButton != null) {
                                                        missingId = R.id.btn_portrait;
                                                        MaterialButton portraitButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_portrait);
                                                        if (portraitButton != null) {
                                                            missingId = R.id.btn_reset;
                                                            MaterialButton resetButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_reset);
                                                            if (resetButton != null) {
                                                                missingId = R.id.btn_settings;
                                                                MaterialButton settingsButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_settings);
                                                                if (settingsButton != null) {
                                                                    missingId = R.id.btn_start;
                                                                    MaterialButton startButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_start);
                                                                    if (startButton != null) {
                                                                        // Font swatches are looked up in the same
                                                                        // alphabetical order as the background swatches, and
                                                                        // are likewise kept as plain Views.
                                                                        missingId = R.id.font_black;
                                                                        View fontBlack = ViewBindings.findChildViewById(view, R.id.font_black);
                                                                        if (fontBlack != null) {
                                                                            missingId = R.id.font_blue;
                                                                            View fontBlue = ViewBindings.findChildViewById(view, R.id.font_blue);
                                                                            if (fontBlue != null) {
                                                                                missingId = R.id.font_cyan;
                                                                                View fontCyan = ViewBindings.findChildViewById(view, R.id.font_cyan);
                                                                                if (fontCyan != null) {
                                                                                    missingId = R.id.font_green;
                                                                                    View fontGreen = ViewBindings.findChildViewById(view, R.id.font_green);
                                                                                    if (fontGreen != null) {
                                                                                        missingId = R.id.font_orange;
                                                                                        View fontOrange = ViewBindings.findChildViewById(view, R.id.font_orange);
                                                                                        if (fontOrange != null) {
                                                                                            missingId = R.id.font_purple;
                                                                                            View fontPurple = ViewBindings.findChildViewById(view, R.id.font_purple);
                                                                                            if (fontPurple != null) {
                                                                                                missingId = R.id.font_red;
                                                                                                View fontRed = ViewBindings.findChildViewById(view, R.id.font_red);
                                                                                                if (fontRed != null) {
                                                                                                    missingId = R.id.font_teal;
                                                                                                    View fontTeal = ViewBindings.findChildViewById(view, R.id.font_teal);
                                                                                                    if (fontTeal != null) {
                                                                                                        missingId = R.id.font_white;
                                                                                                        View fontWhite = ViewBindings.findChildViewById(view, R.id.font_white);
                                                                                                        if (fontWhite != null) {
                                                                                                            missingId = R.id.font_yellow;
                                                                                                            View fontYellow = ViewBindings.findChildViewById(view, R.id.font_yellow);
                                                                                                            if (fontYellow != null) {
                                                                                                                // After the swatches come the container, scroll
                                                                                                                // view, seek bars, panels, switch and text views,
                                                                                                                // each cast to the type the binding constructor
                                                                                                                // expects.
                                                                                                                missingId = R.id.prompter_container;
                                                                                                                FrameLayout prompterContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.prompter_container);
                                                                                                                if (prompterContainer != null) {
                                                                                                                    missingId = R.id.scroll_view;
                                                                                                                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, R.id.scroll_view);
                                                                                                                    if (scrollView != null) {
                                                                                                                        missingId = R.id.seek_bar_font_size;
                                                                                                                        SeekBar fontSizeSeekBar = (SeekBar) ViewBindings.findChildViewById(view, R.id.seek_bar_font_size);
                                                                                                                        if (fontSizeSeekBar != null) {
                                                                                                                            missingId = R.id.seek_bar_speed;
                                                                                                                            SeekBar speedSeekBar = (SeekBar) ViewBindings.findChildViewById(view, R.id.seek_bar_speed);
                                                                                                                            if (speedSeekBar != null) {
                                                                                                                                missingId = R.id.settings_content;
                                                                                                                                LinearLayout settingsContent = (LinearLayout) ViewBindings.findChildViewById(view, R.id.settings_content);
                                                                                                                                if (settingsContent != null) {
                                                                                                                                    missingId = R.id.settings_panel;
                                                                                                                                    LinearLayout settingsPanel = (LinearLayout) ViewBindings.findChildViewById(view, R.id.settings_panel);
                                                                                                                                    if (settingsPanel != null) {
                                                                                                                                        missingId = R.id.switch_speech_sync;
                                                                                                                                        SwitchMaterial speechSyncSwitch = (SwitchMaterial) ViewBindings.findChildViewById(view, R.id.switch_speech_sync);
                                                                                                                                        if (speechSyncSwitch != null) {
                                                                                                                                            missingId = R.id.tv_content;
                                                                                                                                            TextView contentText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_content);
                                                                                                                                            if (contentText != null) {
                                                                                                                                                missingId = R.id.tv_font_size;
                                                                                                                                                TextView fontSizeText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_font_size);
                                                                                                                                                if (fontSizeText != null) {
                                                                                                                                                    missingId = R.id.tv_speed;
                                                                                                                                                    TextView speedText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_speed);
                                                                                                                                                    if (speedText != null) {
                                                                                                                                                        missingId = R.id.tv_sync_status;
                                                                                                                                                        TextView syncStatusText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_sync_status);
                                                                                                                                                        if (syncStatusText != null) {
                                                                                                                                                            // The inflated root must itself be a RelativeLayout,
                                                                                                                                                            // since it is cast here and becomes the binding's
                                                                                                                                                            // root.
                                                                                                                                                            RelativeLayout root = (RelativeLayout) view;
                                                                                                                                                            // Arguments follow the constructor's parameter
                                                                                                                                                            // order: the root, the background swatches, the
                                                                                                                                                            // buttons, the font swatches, then the rest. The
                                                                                                                                                            // view found under tv_content is the one reached
                                                                                                                                                            // later as binding.scriptText.
                                                                                                                                                            this.binding = new ActivityPrompterBinding(root, backgroundBlack, backgroundBlue, backgroundCyan, backgroundGreen, backgroundOrange, backgroundPurple, backgroundRed, backgroundTeal, backgroundWhite, backgroundYellow, backButton, landscapeButton, portraitButton, resetButton, settingsButton, startButton, fontBlack, fontBlue, fontCyan, fontGreen, fontOrange, fontPurple, fontRed, fontTeal, fontWhite, fontYellow, prompterContainer, scrollView, fontSizeSeekBar, speedSeekBar, settingsContent, settingsPanel, speechSyncSwitch, contentText, fontSizeText, speedText, syncStatusText);
                                                                                                                                                            // Attaches the tree inflated above rather than
                                                                                                                                                            // inflating the layout again, so the views held by
                                                                                                                                                            // the binding are the ones shown on screen.
                                                                                                                                                            setContentView(root);
                                                                                                                                                            // Must exist before the preference reads below and
                                                                                                                                                            // before any call to startScrolling, because both go
                                                                                                                                                            // through its prefs.
                                                                                                                                                            this.preferenceManager = new SessionStore(this);
                                                                                                                                                            // The script is expected under the extra key
                                                                                                                                                            // "extra_script". A missing extra yields null and
                                                                                                                                                            // takes the fallback branch.
                                                                                                                                                            Script script = getIntent().getParcelableExtra("extra_script");
                                                                                                                                                            if (script != null) {
                                                                                                                                                                // The content is kept in scriptContent as well as
                                                                                                                                                                // shown, because startScrolling checks
                                                                                                                                                                // scriptContent, not the text view, when deciding
                                                                                                                                                                // whether a session may open.
                                                                                                                                                                this.scriptContent = script.getContent();
                                                                                                                                                                this.binding.scriptText.setText(script.getContent());
                                                                                                                                                            } else {
                                                                                                                                                                // Fallback text plus a short toast tell
                                                                                                                                                                // the user the script data didn't arrive. The screen
                                                                                                                                                                // stays open.
                                                                                                                                                                this.binding.scriptText.setText("没有找到脚本内容");
                                                                                                                                                                // scriptContent stays empty on this branch, so
                                                                                                                                                                // starting the scroll here will never open an
                                                                                                                                                                // analytics session or send a completion event.
                                                                                                                                                                Toast.makeText(this, "脚本数据错误", Toast.LENGTH_SHORT).show();
                                                                                                                                                            }
                                                                                                                                                            // One listener class serves several controls, told
                                                                                                                                                            // apart by the integer it is built with. The values
                                                                                                                                                            // 0 through 7 are each used exactly once across
                                                                                                                                                            // these calls, and both the script text and its
                                                                                                                                                            // container get one.
                                                                                                                                                            this.binding.scriptText.setOnClickListener(new PrompterControlClickListener(this, 7));
                                                                                                                                                            this.binding.prompterContainer.setOnClickListener(new PrompterControlClickListener(this, 0));
                                                                                                                                                            // Giving the settings content a click listener makes
                                                                                                                                                            // it clickable. Taps on it are then taken by it and
                                                                                                                                                            // do not fall through to clickable views beneath it.
                                                                                                                                                            this.binding.settingsContent.setOnClickListener(new PlaceholderClickListener(0));
                                                                                                                                                            this.binding.startButton.setOnClickListener(new PrompterControlClickListener(this, 1));
                                                                                                                                                            this.binding.resetButton.setOnClickListener(new PrompterControlClickListener(this, 2));
                                                                                                                                                            this.binding.settingsButton.setOnClickListener(new PrompterControlClickListener(this, 3));
                                                                                                                                                            this.binding.backButton.setOnClickListener(new PrompterControlClickListener(this, 4));
                                                                                                                                                            // Both seek bars get their listeners before their
                                                                                                                                                            // progress is restored below. A restored value that
                                                                                                                                                            // differs from the current progress therefore
                                                                                                                                                            // reaches these listeners as a non-user change.
                                                                                                                                                            this.binding.fontSizeSeekBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this.binding, this, 0));
                                                                                                                                                            this.binding.speedSeekBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this.binding, this, 1));
                                                                                                                                                            // The orientation buttons use selectors 5 and 6 of
                                                                                                                                                            // the shared listener. Their highlighting is done
                                                                                                                                                            // separately, by updateModeButtons.
                                                                                                                                                            this.binding.portraitButton.setOnClickListener(new PrompterControlClickListener(this, 5));
                                                                                                                                                            this.binding.landscapeButton.setOnClickListener(new PrompterControlClickListener(this, 6));
                                                                                                                                                            // Swatch to color pairs for the text color picker.
                                                                                                                                                            // The same ten colors appear in the same order for
                                                                                                                                                            // the background picker below.
                                                                                                                                                            // The map is keyed by swatch view, so each swatch
                                                                                                                                                            // must be a distinct view. A repeated key would keep
                                                                                                                                                            // only one entry and leave one swatch without its
                                                                                                                                                            // color.
                                                                                                                                                            Map textColors = MapsKt.mapOf(
                                                                                                                                                                new Pair(this.binding.fontBlack, Color.BLACK),
                                                                                                                                                                new Pair(this.binding.fontWhite, Color.WHITE),
                                                                                                                                                                new Pair(this.binding.fontRed, Color.RED),
                                                                                                                                                                new Pair(this.binding.fontGreen, Color.GREEN),
                                                                                                                                                                new Pair(this.binding.fontBlue, Color.BLUE),
                                                                                                                                                                new Pair(this.binding.fontCyan, Color.CYAN),
                                                                                                                                                                new Pair(this.binding.fontTeal, Color.parseColor("#008080")),
                                                                                                                                                                new Pair(this.binding.fontYellow, Color.YELLOW),
                                                                                                                                                                new Pair(this.binding.fontPurple, Color.parseColor("#800080")),
                                                                                                                                                                new Pair(this.binding.fontOrange, Color.parseColor("#FFA500"))
                                                                                                                                                            );
                                                                                                                                                            // mapOf keeps insertion order, so swatches are wired
                                                                                                                                                            // in the listed order. Values are boxed integers,
                                                                                                                                                            // hence the Number cast. Each listener gets its
                                                                                                                                                            // color, the whole map and its own swatch, and the
                                                                                                                                                            // final 0 marks this as the text-color set.
                                                                                                                                                            for (Map.Entry entry : (Set<Map.Entry>) textColors.entrySet()) {
                                                                                                                                                                View swatch = (View) entry.getKey();
                                                                                                                                                                int color = ((Number) entry.getValue()).intValue();
                                                                                                                                                                swatch.setOnClickListener(new ColorPickClickListener(this.binding, color, this, textColors, swatch, 0));
                                                                                                                                                            }
                                                                                                                                                            // The same ten colors in the same order as the text
                                                                                                                                                            // map, keyed by the background swatches instead.
                                                                                                                                                            Map backgroundColors = MapsKt.mapOf(
                                                                                                                                                                new Pair(this.binding.backgroundBlack, Color.BLACK),
                                                                                                                                                                new Pair(this.binding.backgroundWhite, Color.WHITE),
                                                                                                                                                                new Pair(this.binding.backgroundRed, Color.RED),
                                                                                                                                                                new Pair(this.binding.backgroundGreen, Color.GREEN),
                                                                                                                                                                new Pair(this.binding.backgroundBlue, Color.BLUE),
                                                                                                                                                                new Pair(this.binding.backgroundCyan, Color.CYAN),
                                                                                                                                                                new Pair(this.binding.backgroundTeal, Color.parseColor("#008080")),
                                                                                                                                                                new Pair(this.binding.backgroundYellow, Color.YELLOW),
                                                                                                                                                                new Pair(this.binding.backgroundPurple, Color.parseColor("#800080")),
                                                                                                                                                                new Pair(this.binding.backgroundOrange, Color.parseColor("#FFA500"))
                                                                                                                                                            );
                                                                                                                                                            for (Map.Entry entry : (Set<Map.Entry>) backgroundColors.entrySet()) {
                                                                                                                                                                View swatch = (View) entry.getKey();
                                                                                                                                                                int color = ((Number) entry.getValue()).intValue();
                                                                                                                                                                // The wiring is identical to the text swatches
                                                                                                                                                                // except for the final argument 1, which marks this
                                                                                                                                                                // as the background-color set.
                                                                                                                                                                swatch.setOnClickListener(new ColorPickClickListener(this.binding, color, this, backgroundColors, swatch, 1));
                                                                                                                                                            }
                                                                                                                                                            // Defaults apply when nothing was saved: sync off,
                                                                                                                                                            // font size 24, speed 50, white text and a black
                                                                                                                                                            // background. The speed default must match the one
                                                                                                                                                            // startScrolling uses for the same key.
                                                                                                                                                            boolean isSpeechSyncEnabled = this.preferenceManager.prefs.getBoolean("speech_sync_enabled", false);
                                                                                                                                                            SwitchMaterial switchSpeechSync = this.binding.speechSyncSwitch;
                                                                                                                                                            // The switch state is restored before its listener
                                                                                                                                                            // is attached, so this call notifies no one.
                                                                                                                                                            switchSpeechSync.setChecked(isSpeechSyncEnabled);
                                                                                                                                                            // Kept in a local so the same listener can be
                                                                                                                                                            // invoked directly just below for a saved "on"
                                                                                                                                                            // state.
                                                                                                                                                            SpeechSyncToggleListener speechSyncToggleListener = new SpeechSyncToggleListener(this, this.binding);
                                                                                                                                                            switchSpeechSync.setOnCheckedChangeListener(speechSyncToggleListener);
                                                                                                                                                            // A saved "on" is then applied through the listener, so sync really starts (or asks for the
                                                                                                                                                            // microphone) instead of the switch only showing on.
                                                                                                                                                            if (isSpeechSyncEnabled) {
                                                                                                                                                                // Passes the switch itself and true, the same
                                                                                                                                                                // arguments a user toggle would deliver.
                                                                                                                                                                speechSyncToggleListener.onCheckedChanged(switchSpeechSync, true);
                                                                                                                                                            }
                                                                                                                                                            // Font size is stored as the text size itself, not
                                                                                                                                                            // as seek bar progress; the offset is applied when
                                                                                                                                                            // setting the bar.
                                                                                                                                                            int fontSize = this.preferenceManager.prefs.getInt("font_size", 24);
                                                                                                                                                            TextView scriptText = this.binding.scriptText;
                                                                                                                                                            // The one-argument setTextSize takes scaled pixels,
                                                                                                                                                            // so the saved value is a size in sp.
                                                                                                                                                            scriptText.setTextSize(fontSize);
                                                                                                                                                            // The seek bar counts from 16: the default 24 gives
                                                                                                                                                            // progress 8, and progress 0 stands for size 16. A
                                                                                                                                                            // saved size below 16 gives a negative value, which
                                                                                                                                                            // SeekBar clamps to its minimum.
                                                                                                                                                            this.binding.fontSizeSeekBar.setProgress(fontSize - 16);
                                                                                                                                                            // The label shows the size itself, not the seek bar
                                                                                                                                                            // progress.
                                                                                                                                                            this.binding.fontSizeText.setText(String.valueOf(fontSize));
                                                                                                                                                            int speed = this.preferenceManager.prefs.getInt("scroll_speed", 50);
                                                                                                                                                            // Speed is stored as raw progress, so it goes to the
                                                                                                                                                            // seek bar unchanged. startScrolling converts it
                                                                                                                                                            // into the value handed to the scroll task.
                                                                                                                                                            this.binding.speedSeekBar.setProgress(speed);
                                                                                                                                                            this.binding.speedText.setText(String.valueOf(speed));
                                                                                                                                                            // Colors are stored as packed ARGB ints, the same
                                                                                                                                                            // form the swatch maps hold.
                                                                                                                                                            int textColor = this.preferenceManager.prefs.getInt("text_color", Color.WHITE);
                                                                                                                                                            int backgroundColor = this.preferenceManager.prefs.getInt("background_color", Color.BLACK);
                                                                                                                                                            scriptText.setTextColor(textColor);
                                                                                                                                                            // The background color goes on the root layout, not
                                                                                                                                                            // on the scroll view or the text view.
                                                                                                                                                            this.binding.root.setBackgroundColor(backgroundColor);
                                                                                                                                                            // Highlights the button for the orientation the
                                                                                                                                                            // screen has right now. Later changes arrive through
                                                                                                                                                            // onConfigurationChanged.
                                                                                                                                                            updateModeButtons(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                                                                                                                                                            // This is the only successful way out of the lookup
                                                                                                                                                            // nest.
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
        // Reached only when some lookup returned null. getResourceName turns the last ID stored in
        // missingId into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Starts or restarts auto-scrolling. The earlier task is removed first, so restarting does not
     * leave it running alongside the new one. Requires onCreate to have run, since it uses binding
     * and preferenceManager.
     */
    public final void startScrolling() {
        AutoScrollRunnable autoScrollRunnable = this.scrollTask;
        if (autoScrollRunnable != null) {
            // Without this removal, a second start would leave the old runnable queued on the
            // handler next to the new one.
            this.handler.removeCallbacks(autoScrollRunnable);
        }
        ScrollView scrollView = this.binding.scrollView;
        // Divides the stored speed by 100.0 / 16, which is 6.25. The default 50 gives 8.0, 100
        // gives 16.0 and 0 gives 0.0. Because the value is read on each start, a speed stored
        // since the last start takes effect the next time.
        double speed = this.preferenceManager.prefs.getInt("scroll_speed", 50) / (100.0d / 16L);
        // Marked running before the task is posted, so the task sees the flag already set when it
        // first runs.
        this.running = true;
        // The first start of a non-empty script begins the timed session.
        if (this.startTimeMs == null && !StringsKt.isBlank(this.scriptContent)) {
            // The mode is fixed from speechSyncOn at this first start only.
            PrompterMode startMode = this.speechSyncOn ? PrompterMode.SPEECH_SYNC : PrompterMode.MANUAL;
            this.mode = startMode;
            // elapsedRealtime is monotonic and keeps counting through deep sleep, so the duration
            // computed in onDestroy is unaffected by wall-clock changes.
            this.startTimeMs = Long.valueOf(SystemClock.elapsedRealtime());
            // prompter_start carries only the mode value and is sent once per session, since this
            // block runs only while startTimeMs is null.
            AnalyticsTracker.track(new AnalyticsEvent("prompter_start", MapsKt.mapOf(new Pair("prompter_mode", startMode.value))));
        }
        // A fresh runnable is built each time, holding the scroll view and the speed computed
        // above.
        this.scrollTask = new AutoScrollRunnable(this, scrollView, speed);
        this.handler.post(this.scrollTask);
        // Changes the start button's label once the scroll task has been posted.
        this.binding.startButton.setText("暂停");
    }

    /**
     * Toggles the settings panel between visible and gone. Any other state, such as
     * invisible, counts as not visible and is made visible.
     */
    public final void toggleControls() {
        View settingsPanel = this.binding.settingsPanel;
        // Only VISIBLE flips to GONE. GONE takes the panel out of layout entirely, rather than
        // just hiding it while keeping its space.
        settingsPanel.setVisibility(settingsPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Highlights the button for the current orientation. The selected button gets the accent
     * colors and the other gets the plain text color with a transparent background.
     */
    public final void updateModeButtons(boolean portrait) {
        // Colors are resolved from resources on every call, so a resource set chosen by the
        // current configuration, such as a night variant, is picked up each time.
        MaterialButton landscapeButton = this.binding.landscapeButton;
        MaterialButton portraitButton = this.binding.portraitButton;
        if (portrait) {
            portraitButton.setTextColor(ContextCompat.getColor(this, R.color.mode_button_selected_text));
            portraitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.mode_button_selected_bg));
            landscapeButton.setTextColor(ContextCompat.getColor(this, R.color.mode_button_text));
            // The transparent background lets whatever lies behind show through the unselected
            // button.
            landscapeButton.setBackgroundColor(Color.TRANSPARENT);
        } else {
            landscapeButton.setTextColor(ContextCompat.getColor(this, R.color.mode_button_selected_text));
            landscapeButton.setBackgroundColor(ContextCompat.getColor(this, R.color.mode_button_selected_bg));
            portraitButton.setTextColor(ContextCompat.getColor(this, R.color.mode_button_text));
            portraitButton.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Receives only the configuration changes this activity declares it handles. Any other change
     * recreates the activity, and onCreate then sets the highlight instead.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An orientation that is neither portrait nor landscape, such as undefined, counts as not
        // portrait and highlights the landscape button.
        updateModeButtons(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Reports completion first, then calls the superclass, stops scrolling and releases speech
     * sync.
     */
    @Override
    public final void onDestroy() {
        Long time = this.startTimeMs;
        if (time != null) {
            long startTimeMs = time.longValue();
            // Only a finishing activity closes the session. If it is destroyed without finishing,
            // as when the system recreates it, no event is sent and this instance's start time is
            // lost with it.
            if (isFinishing() && !this.completed) {
                this.completed = true;
                // The elapsed time is floored at zero before bucketing, so a negative difference
                // would still land in the shortest bucket.
                long durationMs = RangesKt.coerceAtLeast(SystemClock.elapsedRealtime() - startTimeMs, 0L);
                PrompterMode sessionMode = this.mode;
                String value = sessionMode.value;
                Pair pair = new Pair("prompter_mode", value);
                // Each upper bound is exclusive: 29,999 ms is under_30s, 30,000 and 45,000 ms are
                // 30s_2m, 120,000 ms is 2m_5m, and 300,000 ms or more is 5m_plus.
                String bucket = durationMs < 30000L ? "under_30s" : durationMs < 120000L ? "30s_2m" : durationMs < 300000L ? "2m_5m" : "5m_plus";
                // The event reports the mode chosen at session start together with the bucket,
                // never the raw duration.
                AnalyticsTracker.track(new AnalyticsEvent("prompter_complete", MapsKt.mapOf(pair, new Pair("duration_bucket", bucket))));
            }
        }
        super.onDestroy();
        // Removing the posted task stops the scroll loop from running on the main thread after the
        // views are torn down.
        AutoScrollRunnable autoScrollRunnable = this.scrollTask;
        if (autoScrollRunnable != null) {
            this.handler.removeCallbacks(autoScrollRunnable);
        }
        SpeechSyncManager speechSyncManager = this.speechSyncManager;
        if (speechSyncManager != null) {
            // After release the reference is dropped, so nothing on this instance can reach the
            // released manager again.
            speechSyncManager.release();
        }
        this.speechSyncManager = null;
    }

    /**
     * Handles only request code 1001. Results for any other code get just the superclass handling.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // An empty result array (the request was interrupted) counts as denied, as does a
            // first result other than granted.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // The failure is reported with fixed string values.
                AnalyticsTracker.track(new AnalyticsEvent("speech_sync_fail", MapsKt.mapOf(new Pair("sync_surface", "prompter"), new Pair("failure_reason", "permission_denied"))));
                // Denial leaves the switch as it was and shows a short toast, and no new request
                // is made here.
                Toast.makeText(this, "需要麦克风权限才能使用语音同步功能", Toast.LENGTH_SHORT).show();
            } else {
                // Checking the switch fires its change listener only if it was unchecked. If it
                // was already on, setChecked(true) changes nothing and notifies no one.
                this.binding.speechSyncSwitch.setChecked(true);
            }
        }
    }

    /**
     * Marks one view in a set as focused: it becomes fully opaque and scaled to 110%, while every
     * other view is dimmed to 70% alpha at normal scale. If focusedView is null or not in the set,
     * all views are dimmed, and an empty set does nothing.
     */
    public static void highlightFocusedView(Set views, View focusedView) {
        for (View view : (Set<View>) views) {
            // areEqual is a null-safe equals. For views, which keep Object's equals, that means
            // identity.
            if (Intrinsics.areEqual(view, focusedView)) {
                view.setAlpha(1.0f);
                view.setScaleX(1.1f);
                view.setScaleY(1.1f);
            } else {
                // Resetting the scale here undoes an earlier focus, so calling this again with a
                // new focused view moves the highlight without leaving the previous one enlarged.
                view.setAlpha(0.7f);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        }
    }
}
