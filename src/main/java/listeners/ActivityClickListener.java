package listeners;

import android.app.Activity;
import android.view.View;

/**
 * Click listener that acts on the activity it holds. Kind 5: the back button of the AI history
 * screen closes it.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public ActivityClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 5:
                this.activity.finish();
                return;
            default:
                throw new IllegalStateException("ActivityClickListener: unknown kind " + this.kind);
        }
    }
}
