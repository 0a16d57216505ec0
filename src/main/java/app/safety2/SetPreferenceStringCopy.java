package app.safety2;

/**
 * Behaves the same as SetPreferenceString but is a separate class, so a change to one does not
 * reach the other.
 */
public final class SetPreferenceStringCopy extends z4.h implements H4.p_2 {
    public Object L$0;
    public final e0.d_2 $key;
    public final String $value;

    public SetPreferenceStringCopy(e0.d_2 key, String value, x4.c_2 completion) {
        super(2, completion);
        this.$key = key;
        this.$value = value;
    }

    @Override
    public final Object f(Object preferences, Object completion) {
        // Always returns the unit value once the copy has written its value.
        SetPreferenceStringCopy setPreferenceStringCopy = (SetPreferenceStringCopy) g((e0.b_2) preferences,
                (x4.c_2) completion);
        t4.k_2 unit = t4.k_2.a;
        setPreferenceStringCopy.k(unit);
        return unit;
    }

    @Override
    public final x4.c_2 g(Object preferences, x4.c_2 completion) {
        // Each run binds its own preferences object into a new copy, so runs do not share L$0.
        SetPreferenceStringCopy setPreferenceStringCopy = new SetPreferenceStringCopy($key, $value, completion);
        setPreferenceStringCopy.L$0 = preferences;
        return setPreferenceStringCopy;
    }

    @Override
    public final Object k(Object result) {
        y4.a_2 coroutineSuspended = y4.a_2.COROUTINE_SUSPENDED;
        h5.d_2.z(result);
        e0.b_2 preferences = (e0.b_2) this.L$0;
        preferences.getClass();
        e0.d_2 key = this.$key;
        I4.i_2.e(key, "key");
        // $value is written without going through I4.i_2.e.
        preferences.b(key, $value);
        return t4.k_2.a;
    }
}
