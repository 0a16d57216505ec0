package listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that acts on the object it holds. Kind 4: the close button of the AI unlock sheet
 * dismisses its dialog.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 4:
                ((Dialog) this.target).dismiss();
                return;
            default:
                throw new IllegalStateException("ClickHandler: unknown kind " + this.kind);
        }
    }
}
