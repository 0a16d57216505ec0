/*
 * Declares the single preferences DataStore named safety_check_in and exposes it as an extension
 * on Context. The static block builds the delegate once per class load. getSafetyDataStore
 * resolves the delegate through the property reference made in that block, so the two must stay in
 * step.
 */
package app.safety.data;

import android.content.Context;

import java.util.List;
import androidx.datastore.core.DataMigration;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.core.Preferences;


import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class SafetyDataStoreKt {
    public static final KProperty[] $$delegatedProperties;
    public static final ReadOnlyProperty<Context, DataStore<Preferences>> safetyDataStore$delegate;

    static {
        PropertyReference1Impl property = new PropertyReference1Impl(CallableReference.NO_RECEIVER, SafetyDataStoreKt.class, "safetyDataStore",
                "getSafetyDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1);
        $$delegatedProperties = new KProperty[]{Reflection.property1(property)};
        // No migrations are supplied, so existing preferences load as they are.
        Function1<Context, List<DataMigration<Preferences>>> migrations = context -> CollectionsKt.emptyList();
        // Store work runs on the IO dispatcher under a SupervisorJob, so a failing child job does
        // not cancel the scope the store keeps using.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
        // The null argument leaves the store without a corruption handler.
        safetyDataStore$delegate = PreferenceDataStoreDelegateKt.preferencesDataStore("safety_check_in", null, migrations, scope);
    }

    public static final DataStore<Preferences> getSafetyDataStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // The delegate keeps the application context only and builds the store once, under its
        // own lock, so every caller gets the same instance for the one file.
        return safetyDataStore$delegate.getValue(context, $$delegatedProperties[0]);
    }
}
