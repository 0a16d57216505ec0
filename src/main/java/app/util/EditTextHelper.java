package app.util;

import android.widget.EditText;

/**
 * The app's text-field helper for the login screens: the field's text, trimmed.
 */
public final class EditTextHelper {
    private EditTextHelper() {
    }

    public static String readText(EditText editText) {
        return String.valueOf(editText.getText()).trim();
    }
}
