/*
 * Names a preference by a string. Two keys are equal, and hash alike, exactly when their names are
 * equal, so a newly built key with the same name finds an existing map entry.
 */
package app.preferences;

import kotlin.jvm.internal.Intrinsics;

public final class PreferencesKey {
    public final String name;

    public PreferencesKey(String str) {
        this.name = str;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof PreferencesKey) && Intrinsics.areEqual(this.name, ((PreferencesKey) obj).name);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
