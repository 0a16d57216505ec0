/*
 * Writes one string under one key in a MutablePreferences, taking the same steps as
 * SetPreferenceString. create makes a new instance carrying the captured key and value and binds
 * the preferences to L$0. invoke runs invokeSuspend on that instance straight away and returns
 * Unit without suspending. An instance that create did not produce would find L$0 unset when
 * invokeSuspend runs.
 */
package app.safety.data;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SetPreferenceStringCopy extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final Preferences.Key $key;
    public final String $value;

    public SetPreferenceStringCopy(Preferences.Key key, String value, Continuation completion) {
        super(2, completion);
        this.$key = key;
        this.$value = value;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        SetPreferenceStringCopy setPreferenceStringCopy = (SetPreferenceStringCopy) create((MutablePreferences) preferences,
                (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        setPreferenceStringCopy.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        // Each call gets its own instance, so the preferences bound to L$0 belong to that call
        // only.
        SetPreferenceStringCopy setPreferenceStringCopy = new SetPreferenceStringCopy($key, $value, completion);
        setPreferenceStringCopy.L$0 = preferences;
        return setPreferenceStringCopy;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        MutablePreferences preferences = (MutablePreferences) this.L$0;
        // getClass() throws if L$0 is null, before the key check runs.
        preferences.getClass();
        Preferences.Key key = this.$key;
        Intrinsics.checkNotNullParameter(key, "key");
        // $value is written without a null check.
        preferences.set(key, $value);
        return Unit.INSTANCE;
    }
}
