package safetydata

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.safety.data.SafetyDataStoreKt

/** The same single safety preferences store as `Context.safetyDataStore`. */
fun Context.getSafetyDataStore(): DataStore<Preferences> = SafetyDataStoreKt.getSafetyDataStore(this)
