package androidx.datastore.preferences.protobuf;

import android.widget.EditText;

/**
 * The app's text-field helper under the name the login screens call it by (R8 placed it in this
 * package; it is not part of DataStore): the field's text, trimmed.
 */
public final class EditTextHelper {
    private EditTextHelper() {
    }

    public static String readText(EditText editText) {
        return String.valueOf(editText.getText()).trim();
    }
}
