package app.safety2;

/**
 * Writes one string value under one key into whatever preferences object the run is given.
 */
public final class SetPreferenceString extends z4.h implements H4.p_2 {
    public Object L$0;
    public final e0.d_2 $key;
    public final String $value;

    public SetPreferenceString(e0.d_2 key, String value, x4.c_2 completion) {
        super(2, completion);
        this.$key = key;
        this.$value = value;
    }

    @Override
    public final Object f(Object preferences, Object completion) {
        // The return value is always the unit value; the write itself is the call to
        // preferences.b.
        SetPreferenceString setPreferenceString = (SetPreferenceString) g((e0.b_2) preferences, (x4.c_2) completion);
        t4.k_2 unit = t4.k_2.a;
        setPreferenceString.k(unit);
        return unit;
    }

    @Override
    public final x4.c_2 g(Object preferences, x4.c_2 completion) {
        // Each run gets a new copy whose L$0 is its own preferences object.
        SetPreferenceString setPreferenceString = new SetPreferenceString($key, $value, completion);
        setPreferenceString.L$0 = preferences;
        return setPreferenceString;
    }

    @Override
    public final Object k(Object result) {
        y4.a_2 coroutineSuspended = y4.a_2.COROUTINE_SUSPENDED;
        h5.d_2.z(result);
        e0.b_2 preferences = (e0.b_2) this.L$0;
        preferences.getClass();
        e0.d_2 key = this.$key;
        I4.i_2.e(key, "key");
        // Only the key goes through I4.i_2.e; $value is passed on as it is.
        preferences.b(key, $value);
        return t4.k_2.a;
    }
}
