/*
 * Preferences edit step that writes one string under one key. invoke builds a new instance through
 * create, which binds the MutablePreferences to L$0 next to the captured key and value, and then
 * runs invokeSuspend at once. Nothing suspends, and the result is always Unit. invokeSuspend must
 * run on an instance made by create, since only create sets L$0.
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

public final class SetPreferenceString extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final Preferences.Key $key;
    public final String $value;

    public SetPreferenceString(Preferences.Key key, String value, Continuation completion) {
        super(2, completion);
        this.$key = key;
        this.$value = value;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        SetPreferenceString setPreferenceString = (SetPreferenceString) create((MutablePreferences) preferences, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        setPreferenceString.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        // A fresh instance per call keeps the captured key and value but gets its own completion
        // and preferences.
        SetPreferenceString setPreferenceString = new SetPreferenceString($key, $value, completion);
        setPreferenceString.L$0 = preferences;
        return setPreferenceString;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        MutablePreferences preferences = (MutablePreferences) this.L$0;
        // getClass() throws if no preferences were bound.
        preferences.getClass();
        Preferences.Key key = this.$key;
        Intrinsics.checkNotNullParameter(key, "key");
        // Only the key is null-checked; $value is passed on as it is.
        preferences.set(key, $value);
        return Unit.INSTANCE;
    }
}
