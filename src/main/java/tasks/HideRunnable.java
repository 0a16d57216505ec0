package tasks;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.safety.tab.SafetyCheckInFragment;

import com.zalvalix.android.ui.safety.SafetyCheckInActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Locale;

/**
 * Countdown shown while today's safety check-in is done: every second it shows the time left until
 * the next day's check-in opens, and at midnight it hides the countdown. Kind 19 runs on a
 * SafetyCheckInActivity, kind 15 on a SafetyCheckInFragment. It stops as soon as the owner no
 * longer holds it as its hideRunnable.
 */
public final class HideRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public HideRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        Handler handler;
        View countdown;
        TextView text;
        if (kind == 19) {
            SafetyCheckInActivity activity = (SafetyCheckInActivity) owner;
            if (activity.hideRunnable != this || activity.isFinishing()) {
                return;
            }
            handler = activity.handler;
            countdown = activity.binding.statusAlt;
            text = activity.binding.statusAlt;
        } else {
            SafetyCheckInFragment fragment = (SafetyCheckInFragment) owner;
            if (fragment.hideRunnable != this || fragment.getView() == null) {
                return;
            }
            handler = fragment.mainHandler;
            countdown = fragment.llCountdown;
            text = fragment.tvCountdown;
        }
        long seconds = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).getSeconds();
        if (seconds <= 0) {
            countdown.setVisibility(View.GONE);
            return;
        }
        text.setText(String.format(Locale.ROOT, "距下次签到 %02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        handler.postDelayed(this, 1000L);
    }
}
