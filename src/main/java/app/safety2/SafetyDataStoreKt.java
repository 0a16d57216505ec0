package app.safety2;

import Q4.m0_2;

import android.content.Context;

import java.util.List;

/**
 * Holds one preferences store for safety data for the whole process. It is created lazily on first
 * access.
 */
public abstract class SafetyDataStoreKt {
    public static final M4.c_2[] $$delegatedProperties;
    public static final d0.b_2 safetyDataStore$delegate;

    static {
        I4.l_2 property = new I4.l_2(I4.b_2.a, SafetyDataStoreKt.class, "safetyDataStore",
                "getSafetyDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1);
        I4.q.a.getClass();
        $$delegatedProperties = new M4.c_2[]{property};
        d0.a_2 migrations = d0.a_2.b;
        X4.e_2 ioDispatcher = Q4.F_2.a;
        X4.d_2 dispatcher = X4.d_2.c;
        m0_2 job = new m0_2(null);
        dispatcher.getClass();
        V4.c_2 scope = Q4.y_2.a(W0.f_2.s(dispatcher, job));
        safetyDataStore$delegate = new d0.b_2(migrations, scope);
    }

    public static final b1.w_2 getSafetyDataStore(Context context) {
        I4.i_2.e(context, "<this>");
        d0.b_2 delegate = safetyDataStore$delegate;
        M4.c_2 property = $$delegatedProperties[0];
        delegate.getClass();
        I4.i_2.e(property, "property");
        b1.w_2 instance = delegate.d;
        // The unlocked read is the fast path. The second check under the lock keeps two threads
        // from each building a store over the same file.
        if (instance == null) {
            synchronized (delegate.c) {
                if (delegate.d == null) {
                    // Only the application context is kept, so the store never holds the caller's
                    // Activity or Service alive.
                    Context applicationContext = context.getApplicationContext();
                    H4.l_2 migrationsProducer = delegate.a;
                    I4.i_2.d(applicationContext, "applicationContext");
                    List list = (List) migrationsProducer.invoke(applicationContext);
                    Q4.w_2 scope = delegate.b;
                    T0.b_2 fileProducer = new T0.b_2(applicationContext, 1, delegate);
                    I4.i_2.e(list, "migrations");
                    S0.g_2 storage = new S0.g_2(5, fileProducer);
                    androidx.lifecycle.M handler = new androidx.lifecycle.M(7);
                    List initTasks = Z2.p_2.v(new b0.c_2(list, null));
                    b0.E_2 store = new b0.E_2(storage, initTasks, handler, scope);
                    delegate.d = new b1.w_2(15, store);
                }
                instance = delegate.d;
                I4.i_2.b(instance);
            }
        }
        return instance;
    }
}
