/*
 * Dispatches clicks on SafetyCheckInActivity by an integer action code fixed at construction, so
 * one listener class serves several views. Codes 0 to 4 close the screen or open the name or phone
 * dialog. Code 5 starts a check-in after validating the contact, and code 6 confirms or refuses an
 * emergency alert based on the remaining quota. Code 7 and every other code open web pages. Each
 * branch reads activity.state at click time, the field CheckInUiLambda assigns.
 */
package app.safety.handlers;

import api.ServerConfig;

import com.zalvalix.SettingsDialogListener;

import android.view.View;
import android.widget.Toast;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwnerKt;

import app.auth.DialogButtonClickListener;
import app.safety.data.CheckInRepository;
import app.safety.data.SafetyCheckInState;
import app.session.UserManager;
import com.zalvalix.android.R;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.zalvalix.android.ui.pay.VipPurchaseActivity;
import com.zalvalix.android.ui.safety.SafetyCheckInActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class SafetyActionClickListener implements View.OnClickListener {

    public final SafetyCheckInActivity activity;

    /**
     * Chooses the branch in onClick; any code other than 0 to 7 falls to the default branch.
     */
    public final int action;

    public SafetyActionClickListener(SafetyCheckInActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            // Codes 1 and 2 behave the same, as do 3 and 4, so two views can share each dialog.
            case 1:
                this.activity.showNameDialog();
                return;
            case 2:
                this.activity.showNameDialog();
                return;
            case 3:
                this.activity.showPhoneDialog();
                return;
            case 4:
                this.activity.showPhoneDialog();
                return;
            case 5:
                // The toast is chosen from a blank name and a phone length other than 11. Example:
                // blank name with phone 123 gives the contact-missing toast; a set name with phone
                // 123 gives the phone-invalid toast. If isContactValid fails while both of these
                // checks pass, the phone-invalid text is still shown.
                if (!this.activity.state.isContactValid()) {
                    String string;
                    if (StringsKt.isBlank(this.activity.state.userName) && this.activity.state.emergencyPhone.length() != 11) {
                        string = this.activity.getString(R.string.safety_toast_contact_missing);
                    } else if (StringsKt.isBlank(this.activity.state.userName)) {
                        string = this.activity.getString(R.string.safety_toast_name_missing);
                    } else {
                        string = this.activity.getString(R.string.safety_toast_phone_invalid);
                    }
                    Toast.makeText(this.activity, string, 0).show();
                } else {
                    Integer ownerUserId = this.activity.state.ownerUserId;
                    // Launched in the activity's lifecycleScope, so the check-in task is cancelled
                    // if the activity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CheckInTask(this.activity, ownerUserId, null));
                }
                return;
            case 6: {
                // A VIP gets inline messages and other users get string resources. The
                // remaining count is also computed per VIP status for today's day key.
                boolean isVip = UserManager.isVip();
                String dayKey = CheckInRepository.currentDayKey();
                int remaining = this.activity.state.remainingAlerts(dayKey, isVip);
                // A positive count only opens a confirmation dialog; sending is left to its
                // positive button.
                if (remaining > 0) {
                    SafetyCheckInState state = this.activity.state;
                    String message;
                    if (isVip) {
                        // The masked emergency phone and the remaining count are embedded in the
                        // message.
                        message = "\u7cfb\u7edf\u5c06\u7acb\u5373\u5411 " + SafetyCheckInActivity.maskPhone(state.emergencyPhone)
                                + " \u53d1\u9001\u7d27\u6025\u9884\u8b66\u77ed\u4fe1\uff0c\u901a\u77e5\u5bf9\u65b9\u4f60\u53ef\u80fd\u9047\u5230\u7d27\u6025\u60c5\u51b5\u3002\uff08\u4eca\u65e5\u5269\u4f59"
                                + remaining + "\u6b21\uff09";
                    } else {
                        message = this.activity.getString(R.string.safety_emergency_send_hint, SafetyCheckInActivity.maskPhone(state.emergencyPhone), Integer.valueOf(remaining));
                    }
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity);
                    String title = this.activity.getString(R.string.safety_emergency_dialog_title);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setNegativeButton(this.activity.getString(R.string.dialog_cancel), new DialogButtonClickListener(3));
                    builder.setPositiveButton(this.activity.getString(R.string.safety_send_alert), new SettingsDialogListener(this.activity, 5, state));
                    builder.show();
                } else {
                    // A non-VIP user whose total is used up can go on only as a VIP (the
                    // rewarded ad that adds one alert is offered on the safety tab).
                    if (!isVip && this.activity.state.emergencyAlertRemainingTotal <= 0) {
                        new MaterialAlertDialogBuilder(this.activity)
                                .setTitle("次数已用完")
                                .setMessage("您的紧急预警次数已用完，开通会员后每日5次，不限总次数。")
                                .setNegativeButton(this.activity.getString(R.string.dialog_cancel), null)
                                .setPositiveButton("开通会员", (dialog, which) -> this.activity.startActivity(new Intent(this.activity, VipPurchaseActivity.class)))
                                .show();
                        return;
                    }
                    // Reached by a VIP with nothing left today, or by a non-VIP who still has
                    // total left but a zero count for today; both get a short toast (0 is
                    // Toast.LENGTH_SHORT).
                    String message;
                    if (isVip) {
                        message = "\u4eca\u65e5\u6b21\u6570\u5df2\u7528\u5c3d\uff0c\u660e\u5929\u518d\u8bd5";
                    } else {
                        message = this.activity.getString(R.string.safety_quota_used_up);
                    }
                    Toast.makeText(this.activity, message, 0).show();
                }
                return;
            }
            case 7:
                // The page address goes through ServerConfig.url before opening, with the page
                // title as the second argument.
                this.activity.openWebPage(ServerConfig.url("http://203.0.113.10/UserAgreement.html"), "\u7528\u6237\u534f\u8bae");
                return;
            default:
                this.activity.openWebPage(ServerConfig.url("http://203.0.113.10/PrivacyPolicy.html"), "\u9690\u79c1\u653f\u7b56");
                return;
        }
    }
}
