/*
 * Keeps all window, playback and settings state in public fields, so the listener objects it
 * creates can read and change them directly. showWindow inflates and adds the overlay only once
 * and reuses it on later starts; resetPlayback and applySettings then bring it to a known paused
 * state. scrollRunnable is posted to scrollHandler, and countdownRunnable, when set, is removed
 * from countdownHandler by resetPlayback and replay. removeWindows is the one teardown path, used
 * by both closeWindow and onDestroy.
 */
package com.zalvalix;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvalix.android.databinding.FloatingWindowLayoutBinding;
import com.zalvalix.android.databinding.SettingsPanelBinding;

/**
 * The floating prompter: a window over other apps (overlay permission) that shows one script and
 * scrolls it. Started by MainActivity with action "show", title and content. Play starts a 5-second
 * countdown and then scrolls; a double tap on the text pauses or resumes; at the end a replay
 * button appears. The title bar and the move button drag the window, the corner handle resizes it
 * (a tap maximises and restores), the settings button opens a panel for speed, text size and
 * colours. Stopping the service removes its windows and every pending callback.
 */
public final class FloatingWindowService extends Service {
    private static final String TAG = "FloatingWindowService";

    /** Swatches of the settings panel: text colours, then background colours. */
    public static final int[] TEXT_COLORS = {Color.WHITE, Color.BLACK, 0xFFFFEB3B, 0xFF4CAF50};
    /**
     * Mode 0 swatches are built from this array, and entry 0 is the starting background, as
     * TEXT_COLORS[0] is the starting text colour.
     */
    public static final int[] BACKGROUND_COLORS = {0xCC000000, 0xEEFFFFFF, 0xCC0D47A1, 0xCC1B5E20};

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Null means no overlay is added. showWindow inflates only then, and both a failed add and
     * removeWindows set it back to null.
     */
    public View floatingView;
    public ScrollView scrollView;
    public View contentView;
    /**
     * Must hold the inflated panel before bindSettingsPanel runs; hideSettingsPanel clears it
     * after removing it.
     */
    public View settingsPanel;
    public WindowManager.LayoutParams settingsPanelParams;

    /**
     * hideSettingsPanel asks the window manager to remove the panel only while this is true, then
     * resets it.
     */
    public boolean settingsPanelShown;
    /**
     * Guards startScrolling, so a second call while scrolling does not post another tick runnable.
     */
    public boolean scrolling;
    public boolean autoScrollEnabled = true;
    public boolean playbackFinished;
    public boolean countdownStarted;
    public boolean maximized;

    /**
     * Treated as pixels, not sp: applySettings passes it with COMPLEX_UNIT_PX, and the settings
     * seek bar runs from 0 to 120.
     */
    public int textSize = 40;
    public int textColor = TEXT_COLORS[0];
    public int backgroundColor = BACKGROUND_COLORS[0];
    /**
     * The speed seek bar runs from 0 to 20, so a speed of 0 can be chosen.
     */
    public int scrollSpeed = 3;
    public int countdownSeconds;
    public int initialX;
    public int initialY;
    public int savedWidth;
    public int savedHeight;
    public int savedX;
    public int savedY;
    public float initialTouchX;
    public float initialTouchY;
    public long lastTapTime;

    public View playPauseButton;
    public View replayButton;
    public View countdownView;
    public TextView countdownText;
    public TextView titleText;

    public Runnable scrollRunnable;
    public Runnable countdownRunnable;
    /**
     * Both handlers run on the main looper, so posted work may touch views. Keeping them separate
     * lets removeWindows clear each queue with removeCallbacksAndMessages(null).
     */
    public final Handler scrollHandler = new Handler(Looper.getMainLooper());
    public final Handler countdownHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once; every add and remove of the overlay and the settings panel goes through
        // this manager.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any action other than "show" leaves the current window as it is.
        String action = intent != null ? intent.getStringExtra("action") : null;
        if ("show".equals(action)) {
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            showWindow(title != null ? title : "", content != null ? content : "");
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until a new start arrives.
        return START_NOT_STICKY;
    }

    /**
     * TYPE_APPLICATION_OVERLAY is required from Android 8.0 (API 26); older releases use
     * TYPE_PHONE.
     */
    public static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /** Adds the window, or shows the new script in the window already there, from the top, paused. */
    public void showWindow(String title, String content) {
        // Views are bound and listeners attached only the first time; later starts only replace
        // the texts.
        if (floatingView == null) {
            FloatingWindowLayoutBinding binding = FloatingWindowLayoutBinding.inflate(LayoutInflater.from(this));
            floatingView = binding.getRoot();
            titleText = binding.titleText;
            scrollView = binding.scrollView;
            contentView = binding.contentText;
            playPauseButton = binding.btnPlayPause;
            replayButton = binding.btnReplay;
            countdownView = binding.countdownView;
            countdownText = binding.countdownText;

            // The int passed to each handler selects its action: 0 for settings, 1 for close, 2
            // for play/pause, 3 for replay and 4 for a tap on the content. Code 5 is used by the
            // settings panel's close button.
            binding.btnSettings.setOnClickListener(new FloatingWindowClickHandler(this, 0));
            binding.btnClose.setOnClickListener(new FloatingWindowClickHandler(this, 1));
            binding.btnPlayPause.setOnClickListener(new FloatingWindowClickHandler(this, 2));
            binding.btnReplay.setOnClickListener(new FloatingWindowClickHandler(this, 3));
            binding.contentText.setOnClickListener(new FloatingWindowClickHandler(this, 4));
            binding.titleBar.setOnTouchListener(new FloatingWindowDragListener(this));
            binding.btnMove.setOnTouchListener(new FloatingWindowTouchListener(0, this));
            binding.btnResize.setOnTouchListener(new FloatingWindowResizeListener(this));

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The window starts at 90% of the screen width and 40% of its height, 5% from the left
            // and 10% from the top. On a 1080x2400 screen that is 972x960 at (54, 240).
            // FLAG_NOT_FOCUSABLE keeps key input with the app underneath.
            layoutParams = new WindowManager.LayoutParams(
                    (int) (metrics.widthPixels * 0.9),
                    (int) (metrics.heightPixels * 0.4),
                    overlayType(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            layoutParams.x = (int) (metrics.widthPixels * 0.05);
            layoutParams.y = (int) (metrics.heightPixels * 0.1);
            // addView can throw, for example without the overlay permission. floatingView is then
            // cleared, so a later show tries again, and the service stops itself.
            try {
                windowManager.addView(floatingView, layoutParams);
            } catch (Exception e) {
                Log.e(TAG, "Failed to add floating window", e);
                floatingView = null;
                stopSelf();
                return;
            }
        }
        // Runs for both a new and a reused window, so a second start replaces the script in place.
        titleText.setText(title);
        ((TextView) contentView).setText(content);
        // Both calls use views bound in the branch above, so they come after it. applySettings
        // reapplies the stored size and colours to the new text.
        resetPlayback();
        applySettings(textSize, textColor, backgroundColor, scrollSpeed);
        Log.d(TAG, "悬浮窗已显示: " + title);
    }

    /**
     * Cancels the scroll tick and any pending countdown, hides the countdown and replay views, and
     * scrolls to the top, leaving the play button labelled 播放.
     */
    private void resetPlayback() {
        pauseScrolling();
        if (countdownRunnable != null) countdownHandler.removeCallbacks(countdownRunnable);
        countdownStarted = false;
        playbackFinished = false;
        countdownView.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 0);
    }

    /** Stores and applies the settings: text size in px, colours, and the px scrolled per 100 ms tick. */
    public void applySettings(int textSize, int textColor, int backgroundColor, int scrollSpeed) {
        // The values are stored first because the seek bars and swatches pass back the other three
        // current values, which must survive.
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.scrollSpeed = scrollSpeed;
        // The null and type checks let applySettings run before the window exists. The values are
        // then only stored, and showWindow applies them later.
        if (contentView instanceof TextView) {
            TextView text = (TextView) contentView;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            text.setTextColor(textColor);
        }
        if (scrollView != null) {
            scrollView.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * The runnable is posted without delay. Because of the guard, repeated calls start at most one
     * tick chain from here.
     */
    public void startScrolling() {
        if (scrolling) return;
        scrolling = true;
        scrollRunnable = new FloatingWindowTickRunnable(this, 0);
        scrollHandler.post(scrollRunnable);
        if (playPauseButton instanceof TextView) ((TextView) playPauseButton).setText("暂停");
    }

    public void pauseScrolling() {
        scrolling = false;
        // Only the runnable posted by the last startScrolling is removed.
        if (scrollRunnable != null) scrollHandler.removeCallbacks(scrollRunnable);
        if (playPauseButton instanceof TextView) ((TextView) playPauseButton).setText("播放");
    }

    /**
     * Starts scrolling from the top at once, with no countdown. pauseScrolling runs first so that
     * startScrolling's guard does not return early.
     */
    public void replay() {
        if (countdownRunnable != null) countdownHandler.removeCallbacks(countdownRunnable);
        countdownStarted = false;
        if (countdownView != null) countdownView.setVisibility(View.GONE);
        playbackFinished = false;
        pauseScrolling();
        scrollView.scrollTo(0, 0);
        playPauseButton.setVisibility(View.VISIBLE);
        replayButton.setVisibility(View.GONE);
        startScrolling();
    }

    /**
     * Static, so a runnable holding the service can call it. It ends the countdown state and hands
     * over to startScrolling, which does nothing if scrolling is already on.
     */
    public static void finishCountdown(FloatingWindowService svc) {
        svc.countdownStarted = false;
        if (svc.countdownView != null) svc.countdownView.setVisibility(View.GONE);
        if (svc.playPauseButton != null) svc.playPauseButton.setVisibility(View.VISIBLE);
        svc.startScrolling();
    }

    /** Wires the settings panel that FloatingWindowClickHandler inflated into settingsPanel. */
    public void bindSettingsPanel() {
        // settingsPanel must already hold the inflated panel when this runs.
        SettingsPanelBinding panel = SettingsPanelBinding.bind(settingsPanel);
        // The bars start at the current values, so opening the panel changes nothing until one is
        // moved. The speed bar's listener gets 0 and the text-size bar's gets 1.
        panel.seekSpeed.setMax(20);
        panel.seekSpeed.setProgress(scrollSpeed);
        panel.speedValue.setText(String.valueOf(scrollSpeed));
        panel.seekSpeed.setOnSeekBarChangeListener(new FloatingWindowSeekBarListener(this, panel.speedValue, 0));
        panel.seekTextSize.setMax(120);
        panel.seekTextSize.setProgress(textSize);
        panel.textSizeValue.setText(textSize + "px");
        panel.seekTextSize.setOnSeekBarChangeListener(new FloatingWindowSeekBarListener(this, panel.textSizeValue, 1));
        // Text swatches get mode 1 and background swatches mode 0, matching
        // ColorSwatchClickListener, where 0 sets the background.
        addSwatches(panel.textColors, TEXT_COLORS, 1);
        addSwatches(panel.backgroundColors, BACKGROUND_COLORS, 0);
        panel.btnCloseSettings.setOnClickListener(new FloatingWindowClickHandler(this, 5));
    }

    private void addSwatches(LinearLayout row, int[] colors, int mode) {
        // The row is cleared first, so binding a panel again does not add a second set of
        // swatches.
        row.removeAllViews();
        // Each swatch is 32 dp with a quarter-size gap. At density 3 that gives 96 px swatches, 24
        // px margins and a 6 px gray ring.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        int margin = size / 4;
        for (int color : colors) {
            View swatch = new View(this);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            shape.setStroke(Math.max(1, margin / 4), Color.GRAY);
            swatch.setBackground(shape);
            // The ARGB hex text gives each swatch a description for accessibility services, for
            // example #FFFFFFFF for white.
            swatch.setContentDescription(String.format("#%08X", color));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMarginEnd(margin);
            row.addView(swatch, lp);
            swatch.setOnClickListener(new ColorSwatchClickListener(this, color, mode));
        }
    }

    public void hideSettingsPanel() {
        // The removal is skipped when the panel is not shown. A failure is only logged, and the
        // fields below are reset either way.
        if (settingsPanel != null && settingsPanelShown) {
            try {
                windowManager.removeView(settingsPanel);
            } catch (Exception e) {
                Log.e(TAG, "Failed to remove settings panel", e);
            }
        }
        settingsPanelShown = false;
        settingsPanel = null;
    }

    public void closeWindow() {
        // The windows are removed before stopSelf. onDestroy then calls removeWindows again and
        // finds nothing left to remove.
        removeWindows();
        stopSelf();
    }

    private void removeWindows() {
        // Flags and both handler queues are cleared before any view is removed, so no queued tick
        // or countdown step runs against removed views.
        scrolling = false;
        countdownStarted = false;
        scrollHandler.removeCallbacksAndMessages(null);
        countdownHandler.removeCallbacksAndMessages(null);
        hideSettingsPanel();
        if (floatingView != null) {
            try {
                windowManager.removeView(floatingView);
            } catch (Exception e) {
                Log.e(TAG, "Failed to remove floating window", e);
            }
            // Cleared even when removal failed, so the next show rebuilds the window.
            floatingView = null;
        }
    }

    @Override
    public void onDestroy() {
        // Also covers stops that do not pass through closeWindow, such as stopService.
        removeWindows();
        super.onDestroy();
    }

    /** Used by tests and the runner: the window currently added, or null. */
    public ViewGroup getWindowRoot() {
        // Null before the first show and after teardown.
        return (ViewGroup) floatingView;
    }
}
