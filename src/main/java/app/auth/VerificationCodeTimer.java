/*
 * Counts down sixty seconds on the login screen's send-code button. Each tick shows the whole
 * seconds left and keeps the button disabled. When time runs out, the send-code label comes back
 * and the button is enabled again.
 */
package app.auth;

import android.os.CountDownTimer;

import com.google.android.material.button.MaterialButton;
import com.zalvalix.android.ui.auth.LoginActivity;

public final class VerificationCodeTimer extends CountDownTimer {
    public final LoginActivity activity;

    public VerificationCodeTimer(LoginActivity loginActivity) {
        super(60000L, 1000L);
        this.activity = loginActivity;
    }

    @Override
    public final void onFinish() {
        ((MaterialButton) this.activity.binding.sendCodeButton).setText("获取验证码");
        ((MaterialButton) this.activity.binding.sendCodeButton).setEnabled(true);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        MaterialButton materialButton = (MaterialButton) this.activity.binding.sendCodeButton;
        StringBuilder sb = new StringBuilder();
        // Integer division truncates, so 59400 ms left shows as "59s".
        sb.append(millisUntilFinished / 1000);
        sb.append("s");
        materialButton.setText(sb.toString());
        ((MaterialButton) this.activity.binding.sendCodeButton).setEnabled(false);
    }
}
