package text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Stand-in for EmojiCompat's EmojiTextWatcher, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
public class InputTextWatcher implements TextWatcher {
    public final EditText editText;

    public InputTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
