/*
 * Groups the views of the prompter screen into one object: ten background* views and ten font*
 * views (one per colour name), six control buttons, the scrolling script area and the settings
 * panel. The settings panel holds two sliders, their label texts and the speech sync switch. The
 * caller finds each view and passes it to the public constructor, which only stores it. Nothing
 * here inflates, looks up or null-checks a view. getRoot exposes the top RelativeLayout as a plain
 * View.
 */
package com.zalvalix.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalvalix.android.R;

/**
 * View binding of the prompter screen (layout activity_prompter, R.layout.activity_prompter). The constructor
 * takes the views in the order PrompterActivity looks them up.
 */
public final class ActivityPrompterBinding implements ViewBinding {
    public final RelativeLayout root;
    /**
     * The ten background* fields are typed as plain View. Only View methods, such as click
     * listeners and visibility, are reachable without a cast.
     */
    public final View backgroundBlack;
    public final View backgroundBlue;
    public final View backgroundCyan;
    public final View backgroundGreen;
    public final View backgroundOrange;
    public final View backgroundPurple;
    public final View backgroundRed;
    public final View backgroundTeal;
    public final View backgroundWhite;
    public final View backgroundYellow;
    /**
     * All six control buttons are MaterialButton, so Material button features such as icons and
     * checked state are available directly.
     */
    public final MaterialButton backButton;
    public final MaterialButton landscapeButton;
    public final MaterialButton portraitButton;
    public final MaterialButton resetButton;
    public final MaterialButton settingsButton;
    public final MaterialButton startButton;
    /**
     * Same pattern as the background* fields: ten plain View references named by colour.
     */
    public final View fontBlack;
    public final View fontBlue;
    public final View fontCyan;
    public final View fontGreen;
    public final View fontOrange;
    public final View fontPurple;
    public final View fontRed;
    public final View fontTeal;
    public final View fontWhite;
    public final View fontYellow;
    public final FrameLayout prompterContainer;
    public final ScrollView scrollView;
    /**
     * Each SeekBar sits next to a TextView field (fontSizeText, speedText), but the binding does
     * not link them. Keeping a label in step with its slider's progress is up to the caller.
     */
    public final SeekBar fontSizeSeekBar;
    public final SeekBar speedSeekBar;
    /**
     * settingsContent and settingsPanel are separate LinearLayout references. The binding records
     * no relation between them.
     */
    public final LinearLayout settingsContent;
    public final LinearLayout settingsPanel;
    /**
     * The only switch on the screen. syncStatus is the separate text the caller can use to show
     * its state.
     */
    public final SwitchMaterial speechSyncSwitch;
    public final TextView scriptText;
    public final TextView fontSizeText;
    public final TextView speedText;
    public final TextView syncStatus;

    /**
     * Takes 38 arguments, and 20 of them are plain View. Swapping two neighbouring arguments of
     * the same type still compiles but silently binds the wrong view, so the argument order must
     * follow the field order exactly.
     */
    public ActivityPrompterBinding(RelativeLayout root, View backgroundBlack, View backgroundBlue,
            View backgroundCyan, View backgroundGreen, View backgroundOrange,
            View backgroundPurple, View backgroundRed, View backgroundTeal, View backgroundWhite,
            View backgroundYellow, MaterialButton backButton, MaterialButton landscapeButton,
            MaterialButton portraitButton, MaterialButton resetButton,
            MaterialButton settingsButton, MaterialButton startButton, View fontBlack,
            View fontBlue, View fontCyan, View fontGreen, View fontOrange, View fontPurple,
            View fontRed, View fontTeal, View fontWhite, View fontYellow,
            FrameLayout prompterContainer, ScrollView scrollView, SeekBar fontSizeSeekBar,
            SeekBar speedSeekBar, LinearLayout settingsContent, LinearLayout settingsPanel,
            SwitchMaterial speechSyncSwitch, TextView scriptText, TextView fontSizeText,
            TextView speedText, TextView syncStatus) {
        this.root = root;
        this.backgroundBlack = backgroundBlack;
        this.backgroundBlue = backgroundBlue;
        this.backgroundCyan = backgroundCyan;
        this.backgroundGreen = backgroundGreen;
        this.backgroundOrange = backgroundOrange;
        this.backgroundPurple = backgroundPurple;
        this.backgroundRed = backgroundRed;
        this.backgroundTeal = backgroundTeal;
        this.backgroundWhite = backgroundWhite;
        this.backgroundYellow = backgroundYellow;
        this.backButton = backButton;
        this.landscapeButton = landscapeButton;
        this.portraitButton = portraitButton;
        this.resetButton = resetButton;
        this.settingsButton = settingsButton;
        this.startButton = startButton;
        this.fontBlack = fontBlack;
        this.fontBlue = fontBlue;
        this.fontCyan = fontCyan;
        this.fontGreen = fontGreen;
        this.fontOrange = fontOrange;
        this.fontPurple = fontPurple;
        this.fontRed = fontRed;
        this.fontTeal = fontTeal;
        this.fontWhite = fontWhite;
        this.fontYellow = fontYellow;
        this.prompterContainer = prompterContainer;
        this.scrollView = scrollView;
        this.fontSizeSeekBar = fontSizeSeekBar;
        this.speedSeekBar = speedSeekBar;
        this.settingsContent = settingsContent;
        this.settingsPanel = settingsPanel;
        this.speechSyncSwitch = speechSyncSwitch;
        this.scriptText = scriptText;
        this.fontSizeText = fontSizeText;
        this.speedText = speedText;
        this.syncStatus = syncStatus;
    }

    /**
     * Returns the root as View. Callers that need the RelativeLayout type can read the root field
     * directly.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
