package app.safety.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The one safety preferences store of the process (see [SafetyDataStoreKt]). */
val Context.safetyDataStore: DataStore<Preferences>
    get() = SafetyDataStoreKt.getSafetyDataStore(this)
