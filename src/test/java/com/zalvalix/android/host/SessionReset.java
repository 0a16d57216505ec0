package com.zalvalix.android.host;

import android.app.Application;

import java.lang.reflect.Field;

import app.session.LocaleChecker;
import app.session.SessionStore;
import kotlin.LazyKt;
import sun.misc.Unsafe;

/**
 * Test-only: LocaleChecker.sessionStore is a process-wide lazy bound to the first Application it saw;
 * Robolectric gives every test a new Application in the same sandbox, so each test rebinds it.
 */
public final class SessionReset {
    private SessionReset() {
    }

    public static void rebind(Application app) {
        try {
            Field u = Unsafe.class.getDeclaredField("theUnsafe");
            u.setAccessible(true);
            Unsafe unsafe = (Unsafe) u.get(null);
            Field f = LocaleChecker.class.getDeclaredField("sessionStore");
            unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), LazyKt.lazy(() -> new SessionStore(app)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
