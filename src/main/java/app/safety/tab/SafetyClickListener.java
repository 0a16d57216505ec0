/*
 * Routes taps on the safety tab's views to fragment actions, chosen by clickId. Ids 0 to 3 open
 * the name or phone dialog, id 4 starts a check-in coroutine once the contact is valid, and id 5
 * decides whether an emergency alert may be sent. Id 6 and any other id open the agreement or
 * privacy page. The emergency branch reads the fragment's profile and today's date, then opens the
 * emergency dialog, toasts that today's quota is spent, or offers ad and VIP options through
 * VipDialogClickListener.
 */
package app.safety.tab;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import app.safety.data.CheckInRepository;
import app.safety.data.CheckInState;
import app.safety.data.SafetyCheckInState;

import api.ServerConfig;

import com.zalvalix.android.R;
import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.text.StringsKt;

import app.session.UserManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class SafetyClickListener implements View.OnClickListener {
    public final int clickId;
    public final SafetyCheckInFragment fragment;

    public SafetyClickListener(SafetyCheckInFragment safetyCheckInFragment, int i) {
        this.clickId = i;
        this.fragment = safetyCheckInFragment;
    }

    @Override
    public final void onClick(View view) {
        SafetyCheckInFragment fragment = this.fragment;
        switch (this.clickId) {
            case 0:
                fragment.showNameDialog();
                return;
            case 1:
                fragment.showNameDialog();
                return;
            case 2:
                fragment.showPhoneDialog();
                return;
            case 3:
                fragment.showPhoneDialog();
                return;
            case 4:
                // Check-in needs a valid contact; if it is not valid, the toast below says which
                // part is missing.
                if (fragment.profile.isContactValid()) {
                    Integer ownerUserId = fragment.profile.ownerUserId;
                    LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                    // ownerUserId is passed to CheckInTask as is, and the task runs on the view
                    // lifecycle scope, so it stops with the fragment's view.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CheckInTask(fragment, ownerUserId, null));
                    return;
                }
                // A blank name together with a phone that is not 11 characters gives
                // contact_missing, a blank name alone gives name_missing, and anything else blames
                // the phone. Example: a name that is set and a 10-digit phone give phone_invalid.
                String string = (StringsKt.isBlank(fragment.profile.userName) && fragment.profile.emergencyPhone.length() != 11) ? fragment.getString(R.string.safety_toast_contact_missing) : StringsKt.isBlank(fragment.profile.userName) ? fragment.getString(R.string.safety_toast_name_missing) : fragment.getString(R.string.safety_toast_phone_invalid);
                Intrinsics.checkNotNull(string);
                Toast.makeText(fragment.requireContext(), string, 0).show();
                return;
            case 5:
                // Both checks throw UninitializedPropertyAccessException if repository was never
                // assigned, so this branch needs the fragment set up first.
                if (fragment.repository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                boolean isVip = UserManager.isVip();
                if (fragment.repository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                // The date string is passed to remainingAlerts for VIP users and compared with
                // lastNonVipAlertDate for everyone else.
                String today = CheckInRepository.todayIsoDate();
                if (isVip) {
                    // VIP users skip the non-VIP quota: any positive count from remainingAlerts
                    // opens the dialog with that count, and 0 or less toasts that today is used
                    // up.
                    int remainingAlerts = fragment.profile.remainingAlerts(today, isVip);
                    if (remainingAlerts > 0) {
                        fragment.showEmergencyDialog(remainingAlerts, isVip);
                        return;
                    } else {
                        Toast.makeText(fragment.requireContext(), "今日次数已用完，请明日再使用", 0).show();
                        return;
                    }
                }
                SafetyCheckInState safetyCheckInState = fragment.profile;
                safetyCheckInState.getClass();
                // Non-VIP users get 5 alerts per day, counted from the last alert date
                int leftToday = Intrinsics.areEqual(safetyCheckInState.lastNonVipAlertDate, today) ? 5 - safetyCheckInState.nonVipUsedToday : 5;
                // Example: today's date with nonVipUsedToday 2 and a total of 0 gives leftToday = 3
                // and remainingTotal = 0, so NEED_AD_OR_VIP. Both counts positive gives CAN_USE. A
                // daily count of 0 or less gives TODAY_EXHAUSTED.
                int remainingTotal = safetyCheckInState.emergencyAlertRemainingTotal;
                // The branches below treat ordinal 0 as able to use, 1 as used up for today and 2
                // as needing an ad or VIP, so they depend on CheckInState's declaration order.
                int ordinal = (remainingTotal > 0 && leftToday > 0 ? CheckInState.CAN_USE : leftToday <= 0 ? CheckInState.TODAY_EXHAUSTED : remainingTotal <= 0 && leftToday > 0 ? CheckInState.NEED_AD_OR_VIP : CheckInState.TODAY_EXHAUSTED).ordinal();
                if (ordinal == 0) {
                    // The dialog is given the total remaining count, not leftToday.
                    fragment.showEmergencyDialog(fragment.profile.emergencyAlertRemainingTotal, isVip);
                    return;
                }
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        // Any other ordinal throws NoWhenBranchMatchedException.
                        throw new NoWhenBranchMatchedException();
                    }
                    // The dialog has three buttons: the negative one only closes it, the neutral
                    // one opens VIP purchase (id 0) and the positive one loads a rewarded ad (id
                    // 1).
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(fragment.requireContext());
                    alertDialogBuilder.setTitle("次数已用完");
                    alertDialogBuilder.setMessage("您的紧急预警次数已用完，可以通过以下方式获取：\n\n• 观看广告：解锁1次使用机会\n• 开通会员：每日5次，不限总次数");
                    alertDialogBuilder.setNegativeButton("取消", null);
                    VipDialogClickListener vipDialogClickListener = new VipDialogClickListener(fragment, 0);
                    alertDialogBuilder.setNeutralButton("开通会员", vipDialogClickListener);
                    alertDialogBuilder.setPositiveButton("观看广告", new VipDialogClickListener(fragment, 1));
                    alertDialogBuilder.show();
                    return;
                }
                Toast.makeText(fragment.requireContext(), "今日次数已用完，请明日再使用", 0).show();
                return;
            case 6:
                // The page address goes through ServerConfig.url before openWebPage, together with
                // the title for the page.
                fragment.openWebPage(ServerConfig.url("http://203.0.113.10/UserAgreement.html"), "用户协议");
                return;
            default:
                fragment.openWebPage(ServerConfig.url("http://203.0.113.10/PrivacyPolicy.html"), "隐私政策");
                return;
        }
    }
}
