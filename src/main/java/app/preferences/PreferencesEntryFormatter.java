/*
 * Formats one preference map entry for Preferences.toString as a two-space indent, the key's name,
 * " = " and the value, for example "  theme = dark".
 */
package app.preferences;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class PreferencesEntryFormatter extends Lambda implements Function1 {
    public static final PreferencesEntryFormatter FORMATTER = new PreferencesEntryFormatter(1);

    @Override
    public final Object invoke(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        return "  " + ((PreferencesKey) entry.getKey()).name + " = " + entry.getValue();
    }

    public PreferencesEntryFormatter(int arity) {
        super(arity);
    }
}
