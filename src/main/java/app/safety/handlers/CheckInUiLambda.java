/*
 * Renders a SafetyCheckInState onto SafetyCheckInActivity's views as a two-argument Kotlin suspend
 * lambda. invoke builds a fresh instance through create, which stores the incoming state in info,
 * then runs invokeSuspend with Unit. invokeSuspend saves the state on the activity and decides
 * whether the contact is complete. From that and isCheckedIn it picks the visible panel, the
 * status header, the pulse animation, the hide runnable and the manual check-in button. It ends by
 * calling activity.refreshStatus().
 */
package app.safety.handlers;

import androidx.core.content.ContextCompat;

import com.zalvalix.android.R;
import kotlin.jvm.functions.Function2;

import tasks.HideRunnable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.safety.data.CheckInRepository;
import app.safety.data.SafetyCheckInState;
import kotlin.text.StringsKt;

import com.zalvalix.android.ui.safety.SafetyCheckInActivity;

import kotlin.coroutines.Continuation;

import com.zalvalix.android.databinding.ActivitySafetyCheckInBinding;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

public final class CheckInUiLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * State handed to create; invokeSuspend casts it to SafetyCheckInState, so any other type
     * fails there with a ClassCastException.
     */
    public Object info;

    public final SafetyCheckInActivity this$0;

    public CheckInUiLambda(SafetyCheckInActivity activity, Continuation continuation) {
        super(2, continuation);
        this.this$0 = activity;
    }

    @Override
    public final Object invoke(Object state, Object continuation) {
        // Each call runs on a new instance, so the info of this one is never overwritten; the body
        // never suspends, so the UI is fully updated by the time Unit is returned.
        CheckInUiLambda lambda = (CheckInUiLambda) create(state, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object info, Continuation continuation) {
        CheckInUiLambda lambda = new CheckInUiLambda(this.this$0, continuation);
        lambda.info = info;
        return lambda;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resume value carries a failure; invoke always passes Unit, so on that
        // path this does nothing.
        ResultKt.throwOnFailure(result);
        SafetyCheckInState state = (SafetyCheckInState) this.info;
        SafetyCheckInActivity activity = this.this$0;
        // Assigned before any view changes, so click handlers that read activity.state see the
        // same state that is being shown.
        activity.state = state;
        ActivitySafetyCheckInBinding binding = activity.binding;
        String userName = state.userName;
        boolean nameBlank = StringsKt.isBlank(userName);
        String emergencyPhone = state.emergencyPhone;
        // Phone validity here is length 11 only, and the digits are not checked again. contactComplete
        // means a non-blank name and such a phone.
        boolean phoneValid = emergencyPhone.length() == 11;
        boolean contactComplete = !nameBlank && phoneValid;
        CheckInRepository.currentDayKey();
        View checkedPanel = binding.checkedPanel;
        View formPanel = binding.formPanel;
        // Complete contact: the editable form is removed (8 is View.GONE, 0 is View.VISIBLE) and
        // the checked panel shows masked values with edit buttons.
        if (contactComplete) {
            formPanel.setVisibility(8);
            checkedPanel.setVisibility(0);
            String maskedName = SafetyCheckInActivity.maskName(userName);
            binding.checkedName.setText(maskedName);
            String maskedPhone = SafetyCheckInActivity.maskPhone(emergencyPhone);
            binding.checkedPhone.setText(maskedPhone);
            binding.btnEditName.setVisibility(0);
            binding.btnEditPhone.setVisibility(0);
        } else {
            // Incomplete contact: each field gets its own status, a gray masked value if present
            // or a red missing prompt otherwise. Example: a name with a 10-character phone shows
            // the masked name in gray and the phone-missing text in red.
            formPanel.setVisibility(0);
            checkedPanel.setVisibility(8);
            TextView nameStatus = binding.nameStatus;
            if (!nameBlank) {
                nameStatus.setText(SafetyCheckInActivity.maskName(userName));
                nameStatus.setTextColor(ContextCompat.getColor(activity, android.R.color.darker_gray));
            } else {
                nameStatus.setText(activity.getString(R.string.safety_name_missing));
                nameStatus.setTextColor(ContextCompat.getColor(activity, android.R.color.holo_red_light));
            }
            TextView phoneStatus = binding.phoneStatus;
            if (phoneValid) {
                phoneStatus.setText(SafetyCheckInActivity.maskPhone(emergencyPhone));
                phoneStatus.setTextColor(ContextCompat.getColor(activity, android.R.color.darker_gray));
            } else {
                phoneStatus.setText(activity.getString(R.string.safety_phone_missing));
                phoneStatus.setTextColor(ContextCompat.getColor(activity, android.R.color.holo_red_light));
            }
        }
        ActivitySafetyCheckInBinding binding2 = activity.binding;
        ImageView statusIcon = binding2.statusIcon;
        View root = binding2.root;
        TextView statusLabel = binding2.statusLabel;
        // The header has three exclusive states: checked in wins over everything, then incomplete
        // contact, then ready. Being checked in does not depend on contactComplete.
        boolean checked = state.isCheckedIn;
        if (checked) {
            root.setBackground(activity.getDrawable(R.drawable.safety_bg_checked));
            statusIcon.setImageResource(R.drawable.ic_safety_checked);
            statusLabel.setText("\u4eca\u65e5\u5df2\u7b7e\u5230 \u00b7 \u70b9\u6309\u540c\u6b65");
            statusLabel.setTextColor(ContextCompat.getColor(activity, android.R.color.darker_gray));
            statusLabel.setAlpha(1.0f);
            // Both non-ready branches stop the pulse, so it runs only in the ready state.
            activity.stopPulseAnimation();
        } else if (!contactComplete) {
            root.setBackground(activity.getDrawable(R.drawable.safety_bg_incomplete));
            statusIcon.setImageResource(R.drawable.ic_safety_unchecked);
            statusLabel.setText(activity.getString(R.string.safety_tap_to_check_in));
            statusLabel.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
            // Alpha 0.7 dims the label to show that check-in cannot go ahead yet.
            statusLabel.setAlpha(0.7f);
            activity.stopPulseAnimation();
        } else {
            root.setBackground(activity.getDrawable(R.drawable.safety_bg_ready));
            statusIcon.setImageResource(R.drawable.ic_safety_unchecked);
            statusLabel.setText(activity.getString(R.string.safety_tap_to_check_in));
            statusLabel.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
            statusLabel.setAlpha(1.0f);
            Animator currentAnimator = activity.pulseAnimator;
            // Start the pulse only when it is not already running.
            if (currentAnimator == null || !currentAnimator.isRunning()) {
                ActivitySafetyCheckInBinding binding3 = activity.binding;
                binding3.pulseRing.setVisibility(0);
                // The ring grows from scale 1.0 to 1.2 while fading from alpha 0.4 to fully
                // transparent, over 1200 ms per cycle.
                PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.2f);
                PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.2f);
                PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0.4f, 0.0f);
                ActivitySafetyCheckInBinding binding4 = activity.binding;
                ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(binding4.pulseRing, scaleXHolder, scaleYHolder, alphaHolder);
                pulseAnimator.setDuration(1200L);
                // -1 is ValueAnimator.INFINITE and 1 is RESTART, so each cycle jumps back to the
                // small, faint ring and the animation runs until stopPulseAnimation is called.
                pulseAnimator.setRepeatCount(-1);
                pulseAnimator.setRepeatMode(1);
                pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                pulseAnimator.start();
                // Kept on the activity so the isRunning check above and stopPulseAnimation can
                // reach it.
                activity.pulseAnimator = pulseAnimator;
            }
        }
        // statusAlt is shown only while checked in.
        binding.statusAlt.setVisibility(checked ? 0 : 8);
        Handler handler = activity.handler;
        // Any earlier hide runnable is removed before a new one is posted, so at most one stays
        // queued; when not checked in, the pending one is cancelled and the field cleared.
        if (checked) {
            HideRunnable runnable = activity.hideRunnable;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            HideRunnable hideRunnable = new HideRunnable(19, activity);
            activity.hideRunnable = hideRunnable;
            handler.post(hideRunnable);
        } else {
            HideRunnable runnable = activity.hideRunnable;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            activity.hideRunnable = null;
        }
        // Manual check-in is offered only with a complete contact, whether or not the user has
        // already checked in.
        binding.manualCheckIn.setVisibility(contactComplete ? 0 : 8);
        activity.refreshStatus();
        return Unit.INSTANCE;
    }
}
