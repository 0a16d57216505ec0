/*
 * Coroutine block that takes each new SafetyCheckInState and redraws the safety tab from it.
 * invoke builds a fresh instance through create, stores the state in userInfo and runs
 * invokeSuspend once; that body never suspends. The body first writes the state into the
 * fragment's profile. It then sets the contact display or input hints, the check-in button with
 * its pulse animation, and the countdown and emergency rows, and ends by calling
 * updateEmergencyRemaining. Each view field is checked before use, so running this before the
 * fragment's views are assigned throws UninitializedPropertyAccessException.
 */
package app.safety.tab;

import com.zalvalix.android.R;
import tasks.HideRunnable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.safety.data.SafetyCheckInState;

import kotlin.jvm.functions.Function2;

import androidx.core.content.ContextCompat;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class UserInfoUiUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object userInfo;
    public final SafetyCheckInFragment $outer;

    public UserInfoUiUpdate(SafetyCheckInFragment safetyCheckInFragment, Continuation continuation) {
        super(2, continuation);
        this.$outer = safetyCheckInFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call gets its own instance, so userInfo is not shared between two states;
        // invokeSuspend's result is dropped and Unit is returned.
        UserInfoUiUpdate userInfoUiUpdate = (UserInfoUiUpdate) create((SafetyCheckInState) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        userInfoUiUpdate.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UserInfoUiUpdate userInfoUiUpdate = new UserInfoUiUpdate(this.$outer, continuation);
        userInfoUiUpdate.userInfo = obj;
        return userInfoUiUpdate;
    }

    // Renders the user info, check-in button and emergency area for the new state
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        SafetyCheckInState safetyCheckInState = (SafetyCheckInState) this.userInfo;
        SafetyCheckInFragment safetyCheckInFragment = this.$outer;
        // profile is replaced before any view work, so handlers such as SafetyClickListener see
        // this state even if a later step throws.
        safetyCheckInFragment.profile = safetyCheckInState;
        boolean hasName = !StringsKt.isBlank(safetyCheckInState.userName);
        boolean isCheckedIn = safetyCheckInState.isCheckedIn;
        // The contact is complete only with a non-blank name and a phone of exactly 11 characters;
        // only the length is checked here, not the digits. Example: a name that is set and a
        // 10-character phone give false, so the input area is shown.
        boolean contactComplete = hasName && safetyCheckInState.emergencyPhone.length() == 11;
        String userName = safetyCheckInState.userName;
        // With a complete contact, the input area is hidden and the masked name and phone appear
        // with both edit icons.
        if (contactComplete) {
            View view = safetyCheckInFragment.llInputArea;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llInputArea");
                throw null;
            }
            // 8 is View.GONE and 0 is View.VISIBLE, and these values are used the same way in the
            // rest of this method.
            view.setVisibility(8);
            View view2 = safetyCheckInFragment.llUserInfo;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llUserInfo");
                throw null;
            }
            view2.setVisibility(0);
            TextView textView = safetyCheckInFragment.tvNameDisplay;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvNameDisplay");
                throw null;
            }
            textView.setText(SafetyCheckInFragment.maskName(userName));
            TextView textView2 = safetyCheckInFragment.tvPhoneDisplay;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvPhoneDisplay");
                throw null;
            }
            textView2.setText(SafetyCheckInFragment.maskPhone(safetyCheckInState.emergencyPhone));
            ImageView imageView = safetyCheckInFragment.ivEditName;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivEditName");
                throw null;
            }
            imageView.setVisibility(0);
            ImageView imageView2 = safetyCheckInFragment.ivEditPhone;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivEditPhone");
                throw null;
            }
            imageView2.setVisibility(0);
        } else {
            View view3 = safetyCheckInFragment.llInputArea;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llInputArea");
                throw null;
            }
            view3.setVisibility(0);
            View view4 = safetyCheckInFragment.llUserInfo;
            if (view4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llUserInfo");
                throw null;
            }
            view4.setVisibility(8);
            // With an incomplete contact, the name hint and the phone hint are each chosen
            // separately: the masked value in gray, or a missing-value message in red. Example: a
            // name that is set and an empty phone give a gray masked name and a red phone hint.
            if (!StringsKt.isBlank(userName)) {
                TextView textView3 = safetyCheckInFragment.tvNameHint;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvNameHint");
                    throw null;
                }
                textView3.setText(SafetyCheckInFragment.maskName(userName));
                TextView textView4 = safetyCheckInFragment.tvNameHint;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvNameHint");
                    throw null;
                }
                textView4.setTextColor(ContextCompat.getColor(safetyCheckInFragment.requireContext(), android.R.color.darker_gray));
            } else {
                TextView textView5 = safetyCheckInFragment.tvNameHint;
                if (textView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvNameHint");
                    throw null;
                }
                textView5.setText(safetyCheckInFragment.getString(R.string.safety_name_missing));
                TextView textView6 = safetyCheckInFragment.tvNameHint;
                if (textView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvNameHint");
                    throw null;
                }
                textView6.setTextColor(ContextCompat.getColor(safetyCheckInFragment.requireContext(), android.R.color.holo_red_light));
            }
            // This uses the same 11-character rule as contactComplete, so a phone that is only
            // partly typed counts as missing.
            if (safetyCheckInState.emergencyPhone.length() == 11) {
                TextView textView7 = safetyCheckInFragment.tvPhoneHint;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPhoneHint");
                    throw null;
                }
                textView7.setText(SafetyCheckInFragment.maskPhone(safetyCheckInState.emergencyPhone));
                TextView textView8 = safetyCheckInFragment.tvPhoneHint;
                if (textView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPhoneHint");
                    throw null;
                }
                textView8.setTextColor(ContextCompat.getColor(safetyCheckInFragment.requireContext(), android.R.color.darker_gray));
            } else {
                TextView textView9 = safetyCheckInFragment.tvPhoneHint;
                if (textView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPhoneHint");
                    throw null;
                }
                textView9.setText(safetyCheckInFragment.getString(R.string.safety_phone_missing));
                TextView textView10 = safetyCheckInFragment.tvPhoneHint;
                if (textView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPhoneHint");
                    throw null;
                }
                textView10.setTextColor(ContextCompat.getColor(safetyCheckInFragment.requireContext(), android.R.color.holo_red_light));
            }
        }
        // The button has three states in priority order. Checked in wins even when the contact is
        // incomplete, a complete contact shows the ready style, and anything else gets the
        // incomplete style with dimmed text.
        if (isCheckedIn) {
            View view5 = safetyCheckInFragment.btnCheckIn;
            if (view5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                throw null;
            }
            view5.setBackground(ContextCompat.getDrawable(safetyCheckInFragment.requireContext(), R.drawable.safety_bg_checked));
            ImageView imageView3 = safetyCheckInFragment.ivCheckInIcon;
            if (imageView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivCheckInIcon");
                throw null;
            }
            imageView3.setImageResource(R.drawable.ic_safety_checked);
            TextView textView11 = safetyCheckInFragment.tvCheckInText;
            if (textView11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCheckInText");
                throw null;
            }
            textView11.setText("今日已签到 · 点按同步");
            TextView textView12 = safetyCheckInFragment.tvCheckInText;
            if (textView12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCheckInText");
                throw null;
            }
            textView12.setTextColor(ContextCompat.getColor(safetyCheckInFragment.requireContext(), android.R.color.darker_gray));
            // Resetting alpha to 1.0 undoes the 0.7 that the incomplete branch may have set on an
            // earlier render.
            textView12.setAlpha(1.0f);
            // The pulse runs only in the ready state, so it is stopped once the user has checked
            // in.
            safetyCheckInFragment.stopPulse();
        } else if (contactComplete) {
            View view6 = safetyCheckInFragment.btnCheckIn;
            if (view6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                throw null;
            }
            view6.setBackground(ContextCompat.getDrawable(safetyCheckInFragment.requireContext(), R.drawable.safety_bg_ready));
            ImageView imageView4 = safetyCheckInFragment.ivCheckInIcon;
            if (imageView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivCheckInIcon");
                throw null;
            }
            imageView4.setImageResource(R.drawable.ic_safety_unchecked);
            TextView textView13 = safetyCheckInFragment.tvCheckInText;
            if (textView13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCheckInText");
                throw null;
            }
            textView13.setText(safetyCheckInFragment.getString(R.string.safety_tap_to_check_in));
            TextView textView14 = safetyCheckInFragment.tvCheckInText;
            if (textView14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCheckInText");
                throw null;
            }
            textView14.setTextColor(ContextCompat.getColor(safetyCheckInFragment.requireContext(), android.R.color.white));
            TextView textView15 = safetyCheckInFragment.tvCheckInText;
            if (textView15 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCheckInText");
                throw null;
            }
            textView15.setAlpha(1.0f);
            // Start the pulse animation unless it is already running
            Animator animator = safetyCheckInFragment.pulseAnimator;
            // Without this check, each state update in the ready state would start another
            // animator on viewPulse. An animator that was never made or has stopped is replaced.
            if (animator == null || !animator.isRunning()) {
                View view7 = safetyCheckInFragment.viewPulse;
                if (view7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPulse");
                    throw null;
                }
                view7.setVisibility(0);
                // Each cycle scales viewPulse from 1.0 to 1.2 on both axes while fading its alpha
                // from 0.4 to 0.
                PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.2f);
                PropertyValuesHolder ofFloat2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.2f);
                PropertyValuesHolder ofFloat3 = PropertyValuesHolder.ofFloat(View.ALPHA, 0.4f, 0.0f);
                View view8 = safetyCheckInFragment.viewPulse;
                if (view8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPulse");
                    throw null;
                }
                ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view8, ofFloat, ofFloat2, ofFloat3);
                ofPropertyValuesHolder.setDuration(1200L);
                // A repeat count of -1 is ValueAnimator.INFINITE and mode 1 is RESTART, so each
                // 1200 ms cycle starts again from scale 1.0 and alpha 0.4 until the animator is
                // stopped.
                ofPropertyValuesHolder.setRepeatCount(-1);
                ofPropertyValuesHolder.setRepeatMode(1);
                ofPropertyValuesHolder.setInterpolator(new AccelerateDecelerateInterpolator());
                ofPropertyValuesHolder.start();
                // Stored so that the isRunning check above sees this animator on the next render.
                safetyCheckInFragment.pulseAnimator = ofPropertyValuesHolder;
            }
        } else {
            View view9 = safetyCheckInFragment.btnCheckIn;
            if (view9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCheckIn");
                throw null;
            }
            view9.setBackground(ContextCompat.getDrawable(safetyCheckInFragment.requireContext(), R.drawable.safety_bg_incomplete));
            ImageView imageView5 = safetyCheckInFragment.ivCheckInIcon;
            if (imageView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivCheckInIcon");
                throw null;
            }
            imageView5.setImageResource(R.drawable.ic_safety_unchecked);
            TextView textView16 = safetyCheckInFragment.tvCheckInText;
            if (textView16 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCheckInText");
                throw null;
            }
            textView16.setText(safetyCheckInFragment.getString(R.string.safety_tap_to_check_in));
            TextView textView17 = safetyCheckInFragment.tvCheckInText;
            if (textView17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCheckInText");
                throw null;
            }
            textView17.setTextColor(ContextCompat.getColor(safetyCheckInFragment.requireContext(), android.R.color.white));
            TextView textView18 = safetyCheckInFragment.tvCheckInText;
            if (textView18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCheckInText");
                throw null;
            }
            // A 0.7 alpha dims the text while contact details are missing; both other branches set
            // it back to 1.0.
            textView18.setAlpha(0.7f);
            safetyCheckInFragment.stopPulse();
        }
        View view10 = safetyCheckInFragment.llCountdown;
        if (view10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llCountdown");
            throw null;
        }
        // The countdown row is shown only after check-in.
        view10.setVisibility(isCheckedIn ? 0 : 8);
        Handler handler = safetyCheckInFragment.mainHandler;
        if (isCheckedIn) {
            // Any earlier HideRunnable is removed before a new one is posted, so repeated renders
            // leave one queued on mainHandler rather than several.
            HideRunnable hideRunnable = safetyCheckInFragment.hideRunnable;
            if (hideRunnable != null) {
                handler.removeCallbacks(hideRunnable);
            }
            HideRunnable hideRunnable2 = new HideRunnable(15, safetyCheckInFragment);
            safetyCheckInFragment.hideRunnable = hideRunnable2;
            handler.post(hideRunnable2);
        } else {
            // When the user is not checked in, the pending runnable is removed and the field
            // cleared, so one queued by an earlier checked-in render no longer runs.
            HideRunnable hideRunnable3 = safetyCheckInFragment.hideRunnable;
            if (hideRunnable3 != null) {
                handler.removeCallbacks(hideRunnable3);
            }
            safetyCheckInFragment.hideRunnable = null;
        }
        View view11 = safetyCheckInFragment.llEmergency;
        if (view11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llEmergency");
            throw null;
        }
        // true ^ contactComplete is !contactComplete, so the emergency row appears only when the
        // contact is complete.
        view11.setVisibility(true ^ contactComplete ? 8 : 0);
        // This is called last, so the remaining-alert text is built from the profile stored above.
        safetyCheckInFragment.updateEmergencyRemaining();
        return Unit.INSTANCE;
    }
}
