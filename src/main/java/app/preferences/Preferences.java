/*
 * Holds a map of preference values keyed by PreferencesKey, together with a frozen flag.
 * setPreference writes to the map until the flag is set and throws after that, while getPreference
 * never checks the flag. Equality and hash come from the map alone, so two instances with the same
 * entries are equal even if only one of them is frozen.
 */
package app.preferences;

import kotlin.jvm.internal.Intrinsics;

import j$.util.DesugarCollections;

import collections.CollectionUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Preferences {

    public final Map preferences;
    // When set, any further mutation is rejected.
    public final AtomicBoolean frozen;

    public Preferences(boolean frozen) {
        this(new LinkedHashMap(), frozen);
    }

    public Preferences(Map preferencesMap, boolean frozen) {
        this.preferences = preferencesMap;
        this.frozen = new AtomicBoolean(frozen);
    }

    public final Object getPreference(PreferencesKey preferencesKey) {
        return preferences.get(preferencesKey);
    }

    public final void setPreference(PreferencesKey preferencesKey, Object obj) {
        if (frozen.get()) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        } else if (obj == null) {
            if (frozen.get()) {
                throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
            } else {
                preferences.remove(preferencesKey);
            }
        } else if (obj instanceof Set) {
            Set immutableSet = DesugarCollections.unmodifiableSet(CollectionUtils.toSet((Iterable) obj));
            preferences.put(preferencesKey, immutableSet);
        } else {
            preferences.put(preferencesKey, obj);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Preferences) {
            return Intrinsics.areEqual(this.preferences, ((Preferences) obj).preferences);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.preferences.hashCode();
    }

    @Override
    public final String toString() {
        // Prints one entry per line between braces, each formatted by PreferencesEntryFormatter
        // and separated by a comma and a newline.
        return CollectionUtils.joinToString(preferences.entrySet(), ",\n", "{\n", "\n}", PreferencesEntryFormatter.FORMATTER, 24);
    }
}
