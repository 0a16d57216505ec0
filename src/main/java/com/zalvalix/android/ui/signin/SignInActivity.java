/*
 * Shows check-in progress and lets the user check in. onCreate draws the layout under the system
 * bars, binds every view field, makes the progress card, button and rules section transparent,
 * fills the five rule rows and wires both buttons. It then marks the button loading and launches
 * two main-thread coroutines that animate the cards and fetch sign-in status. updateCheckInState
 * redraws the counter, progress bar, hint, button, badge and cycle line from a day total, today's
 * flag and a cycle count. setLoading and updateCheckInState both write the check-in button, so the
 * later call decides its text and enabled state.
 */
package com.zalvalix.android.ui.signin;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.view.WindowInsetsControllerCompat;


import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.coroutines.EmptyCoroutineContext;


import androidx.core.view.WindowCompat;


import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.zalvalix.android.R;

import java.util.List;


import app.animation.AnimateCardsCoroutineKt;
import app.animation.FetchSignInStatusCoroutineKt;
import app.animation.SignInAnimationListener;

import kotlin.collections.CollectionsKt;

/**
 * Sign-in screen showing days checked in toward a 30-day cycle, the check-in button and the rules
 * list. View fields are assigned only in onCreate. Every method here throws through
 * Intrinsics.throwUninitializedPropertyAccessException when one of them is still null, rather than skipping
 * the update.
 */
public final class SignInActivity extends AppCompatActivity {
    public ImageButton btnBack;
    public ConstraintLayout cardProgress;
    public TextView tvDaysLabel;
    public TextView tvProgressHint;
    public MaterialButton btnCheckIn;
    public LinearLayout statusBadgeContainer;
    public LinearLayout cycleCountContainer;
    public TextView tvCycleCount;
    public LinearLayout rulesSection;
    public TextView tvTotalDays;
    public ProgressBar progressBar;
    public ImageView ivStatusIcon;
    public View cardHeader;
    public TextView tvProgressPercent;
    public View iconContainer;
    /**
     * Holds the last state passed to setLoading.
     */
    public boolean loading;

    /**
     * Animates an integer from 0 up to percentage over 800 ms with ease-in-out timing, handing
     * each frame to a SignInAnimationListener built with this activity and second argument 0. It
     * always starts from 0 rather than the current bar position, so each call replays the fill
     * from empty, and it does no clamping: a value above 100 is passed on as is.
     */
    public final void animateProgress(int percentage) {
        ValueAnimator animator = ValueAnimator.ofInt(0, percentage);
        animator.setDuration(800L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new SignInAnimationListener(this, 0));
        animator.start();
    }

    // A check-in cycle is 30 days; progress is shown as a percentage of it.
    public static final void updateCheckInState(SignInActivity activity, int totalDays, boolean checkedInToday, int cycleCount) {
        // Reads views straight off the given activity, so it must run after onCreate has bound
        // them; called earlier, the first unbound view throws.
        TextView totalDaysView = activity.tvTotalDays;
        if (totalDaysView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalDays");
            throw null;
        }
        // The count animates from the whole number the label shows now, so successive updates
        // count on from the previous total; if the text is not a whole number, toIntOrNull gives
        // null and the count starts at 0.
        Integer num = StringsKt.toIntOrNull(totalDaysView.getText().toString());
        ValueAnimator animator = ValueAnimator.ofInt(num != null ? num.intValue() : 0, totalDays);
        animator.setDuration(600L);
        // Tension 1.5 lets the animated count run briefly past totalDays before settling on it.
        animator.setInterpolator(new OvershootInterpolator(1.5f));
        animator.addUpdateListener(new SignInAnimationListener(activity, 1));
        animator.start();
        // Integer division truncates: 12 days gives 1200 / 30 = 40, 7 days gives 700 / 30 = 23,
        // and a total above 30, such as 33, gives 110 with no clamp here.
        activity.animateProgress((totalDays * 100) / 30);
        // Zero or negative once the total reaches 30, which selects the completion message below;
        // for 18 days this is 12 and the hint names 12 remaining days.
        int daysRemaining = 30 - totalDays;
        TextView textView = activity.tvProgressHint;
        // Everything that follows sits inside this check, so with the hint view unbound the
        // button, badge and cycle line are left untouched, and the exception is raised after both
        // animations have already started.
        if (textView != null) {
            textView.setText(daysRemaining > 0 ? "再签到 " + daysRemaining + " 天即可获得 1 个月 VIP 会员" : "恭喜完成签到目标！");
            // Checked in today: the button is disabled and switched to the checked text,
            // background and icon, and the status badge fades in with a check icon.
            if (checkedInToday) {
                MaterialButton materialButton = activity.btnCheckIn;
                if (materialButton != null) {
                    materialButton.setEnabled(false);
                    TextView textView2 = activity.btnCheckIn;
                    if (textView2 != null) {
                        textView2.setText("今日已签到");
                        MaterialButton materialButton2 = activity.btnCheckIn;
                        if (materialButton2 != null) {
                            materialButton2.setBackgroundResource(R.drawable.bg_button_checked);
                            MaterialButton materialButton3 = activity.btnCheckIn;
                            if (materialButton3 != null) {
                                materialButton3.setIconResource(R.drawable.ic_check);
                                LinearLayout linearLayout = activity.statusBadgeContainer;
                                if (linearLayout != null) {
                                    linearLayout.setVisibility(View.VISIBLE);
                                    LinearLayout linearLayout2 = activity.statusBadgeContainer;
                                    if (linearLayout2 != null) {
                                        // Alpha is reset to 0 before fading to 1 over 300 ms, so
                                        // every call on this path replays the fade even when the
                                        // badge was already showing.
                                        linearLayout2.setAlpha(0.0f);
                                        LinearLayout linearLayout3 = activity.statusBadgeContainer;
                                        if (linearLayout3 != null) {
                                            linearLayout3.animate().alpha(1.0f).setDuration(300L).start();
                                            ImageView imageView = activity.ivStatusIcon;
                                            if (imageView != null) {
                                                imageView.setImageResource(R.drawable.ic_check);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("ivStatusIcon");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("statusBadgeContainer");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("statusBadgeContainer");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("statusBadgeContainer");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                    throw null;
                }
            } else {
                // Not yet checked in: the button is re-enabled with the primary background and its
                // call-to-action text, the badge is hidden and the status icon shows a calendar.
                MaterialButton materialButton4 = activity.btnCheckIn;
                if (materialButton4 != null) {
                    materialButton4.setEnabled(true);
                    TextView textView3 = activity.btnCheckIn;
                    if (textView3 != null) {
                        textView3.setText("立即签到");
                        MaterialButton materialButton5 = activity.btnCheckIn;
                        if (materialButton5 != null) {
                            materialButton5.setBackgroundResource(R.drawable.bg_button_primary);
                            LinearLayout linearLayout4 = activity.statusBadgeContainer;
                            if (linearLayout4 != null) {
                                // Gone, not invisible, so the badge takes no layout space.
                                linearLayout4.setVisibility(View.GONE);
                                ImageView imageView2 = activity.ivStatusIcon;
                                if (imageView2 != null) {
                                    imageView2.setImageResource(R.drawable.ic_calendar);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("ivStatusIcon");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("statusBadgeContainer");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                    throw null;
                }
            }
            // The cycle line shows only once at least one 30-day cycle is complete; a count of
            // zero or less hides it.
            if (cycleCount > 0) {
                LinearLayout linearLayout5 = activity.cycleCountContainer;
                if (linearLayout5 != null) {
                    linearLayout5.setVisibility(View.VISIBLE);
                    TextView textView4 = activity.tvCycleCount;
                    if (textView4 != null) {
                        // The same count fills both numbers, one month of VIP per cycle: a count
                        // of 2 reads as 2 cycles done and 2 months earned.
                        textView4.setText("已完成 " + cycleCount + " 个周期，累计获得 " + cycleCount + " 个月 VIP");
                        LinearLayout linearLayout6 = activity.cycleCountContainer;
                        if (linearLayout6 != null) {
                            // Reset to transparent first, so the line fades in again on every call
                            // with a positive count.
                            linearLayout6.setAlpha(0.0f);
                            LinearLayout linearLayout7 = activity.cycleCountContainer;
                            if (linearLayout7 != null) {
                                linearLayout7.animate().alpha(1.0f).setDuration(300L).start();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("cycleCountContainer");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("cycleCountContainer");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("tvCycleCount");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("cycleCountContainer");
                    throw null;
                }
            } else {
                LinearLayout linearLayout8 = activity.cycleCountContainer;
                if (linearLayout8 != null) {
                    linearLayout8.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("cycleCountContainer");
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvProgressHint");
            throw null;
        }
    }

    /**
     * Marks the screen busy or idle and disables the check-in button while busy. Only the busy
     * state rewrites the button, to loading text with no icon; passing false just re-enables it
     * and leaves its text and icon for updateCheckInState to replace.
     */
    public final void setLoading(boolean isLoading) {
        loading = isLoading;
        MaterialButton materialButton = btnCheckIn;
        if (materialButton != null) {
            materialButton.setEnabled(!isLoading);
            if (isLoading) {
                TextView textView = btnCheckIn;
                if (textView != null) {
                    textView.setText("加载中...");
                    MaterialButton materialButton2 = btnCheckIn;
                    if (materialButton2 != null) {
                        materialButton2.setIcon(null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
            throw null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        WindowInsetsControllerCompat controller;
        super.onCreate(savedInstanceState);
        // Turns off system-window fitting so the layout extends under the status and navigation
        // bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();

        // The insets controller for the API level, wrapping the decor view.
        controller = WindowCompat.getInsetsController(window, decorView);

        // Bars get the light appearance, with dark icons, everywhere except night mode.
        controller.setAppearanceLightStatusBars(!((this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES));
        controller.setAppearanceLightNavigationBars(!((this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES));
        // The layout has to be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.activity_sign_in);
        
        // Each lookup is cast to the widget type this class uses; a layout element of another type
        // under the same id makes the cast throw a ClassCastException here.
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        cardProgress = (ConstraintLayout) findViewById(R.id.card_progress);
        cardHeader = findViewById(R.id.card_header);
        ivStatusIcon = (ImageView) findViewById(R.id.iv_status_icon);
        tvTotalDays = (TextView) findViewById(R.id.tv_total_days);
        tvDaysLabel = (TextView) findViewById(R.id.tv_days_label);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        tvProgressHint = (TextView) findViewById(R.id.tv_progress_hint);
        btnCheckIn = (MaterialButton) findViewById(R.id.btn_check_in);
        statusBadgeContainer = (LinearLayout) findViewById(R.id.status_badge_container);
        cycleCountContainer = (LinearLayout) findViewById(R.id.cycle_count_container);
        tvCycleCount = (TextView) findViewById(R.id.tv_cycle_count);
        rulesSection = (LinearLayout) findViewById(R.id.rules_section);
        tvProgressPercent = (TextView) findViewById(R.id.tv_progress_percent);
        iconContainer = findViewById(R.id.icon_container);
        
        // The progress card, check-in button and rules section start fully transparent, and
        // nothing in this method raises their alpha again.
        ConstraintLayout constraintLayout = cardProgress;
        if (constraintLayout != null) {
            constraintLayout.setAlpha(0.0f);
            MaterialButton materialButton = btnCheckIn;
            if (materialButton != null) {
                materialButton.setAlpha(0.0f);
                LinearLayout linearLayout = rulesSection;
                if (linearLayout != null) {
                    linearLayout.setAlpha(0.0f);

                    ImageButton imageButton = btnBack;
                    if (imageButton != null) {
                        // Both buttons use SignInClickListener, built with this activity and a
                        // different second argument: 0 for back, 1 for check-in.
                        imageButton.setOnClickListener(new SignInClickListener(this, 0));
                        MaterialButton materialButton2 = btnCheckIn;
                        if (materialButton2 != null) {
                            materialButton2.setOnClickListener(new SignInClickListener(this, 1));

                            // Rule texts are matched to rule rows by position, so reordering
                            // either this list or the id list below changes which text lands in
                            // which row.
                            List<String> rules = CollectionsKt.listOf(new String[]{
                                    "每天可签到1次，累计签到30天即可获得1个月VIP会员",
                                    "签到不需要连续，中断后继续累计",
                                    "完成30天签到后自动发放VIP奖励，之后重新开始新一轮签到",
                                    "VIP奖励可叠加，多次完成签到可延长VIP时长",
                                    "本活动最终解释权归官方所有"});

                            int index = 0;
                            // Each of the five row ids holds its own tv_rule text view; a row or
                            // text view missing from the layout is skipped rather than failing.
                            for (Object id : CollectionsKt.listOf(new Integer[]{
                                    R.id.rule_1, R.id.rule_2, R.id.rule_3,
                                    R.id.rule_4, R.id.rule_5})) {
                                int i = index + 1;
                                // The overflow branch only triggers if index wraps past
                                // Integer.MAX_VALUE, which five ids cannot reach.
                                if (index >= 0) {
                                    int ruleViewId = ((Number) id).intValue();
                                    View ruleView = findViewById(ruleViewId);
                                    if (ruleView != null) {
                                        TextView ruleText = (TextView) ruleView.findViewById(R.id.tv_rule);
                                        if (ruleText != null) {
                                            // getOrNull returns null for an index past the end of
                                            // rules, and the row then gets empty text, so an extra
                                            // row id shows blank instead of throwing.
                                            String text = CollectionsKt.getOrNull(rules, index);
                                            ruleText.setText(text != null ? text : "");
                                        }
                                    }
                                    index = i;
                                } else {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                            }

                            // Dispatchers.Main posts new work rather than running it inline, so
                            // both coroutines launched below start only after onCreate returns, by
                            // which time setLoading(true) has already been applied.
                            CoroutineDispatcher mainDispatcher = Dispatchers.getMain();
                            // Each coroutine gets its own fresh scope over the main dispatcher, so
                            // a failure in one does not cancel the other.
                            BuildersKt.launch(
                                    CoroutineScopeKt.CoroutineScope(mainDispatcher),
                                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AnimateCardsCoroutineKt.animateCards(this, continuation));

                            // Putting the button into its loading state here means it is disabled
                            // with loading text from the first frame, before any status is known.
                            setLoading(true);

                            // Launched after the card animation into the same main-thread queue,
                            // so the animation coroutine starts running first.
                            BuildersKt.launch(
                                    CoroutineScopeKt.CoroutineScope(mainDispatcher),
                                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FetchSignInStatusCoroutineKt.fetchSignInStatus(this, continuation));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnBack");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rulesSection");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cardProgress");
            throw null;
        }
    }
}
