/*
 * Exposes five values from an implementing subclass (two ints, a string, a double and a boolean)
 * under fixed integer keys in a PluginValueSet that callers reach through the Function interface.
 * A caller passes a SparseArray to apply, and dispatch reads its request id; for id -99999986 it
 * returns the lazily cached set converted to a SparseArray. Each key holds a Supplier that calls
 * the matching abstract getter only when invoked, so values are read from the subclass at that
 * moment rather than when the set is built.
 */
package com.lorradex.um;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import com.lorradex.p.ValueSetBuilder;
import com.lorradex.tf.VersionAnnotation;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Abstract base class exposing several values through a PluginValueSet.
 */
@VersionAnnotation(value = {0, 1, 255, 134})
public abstract class MetricsProvider implements Function{


    public abstract boolean isRunning();
    public abstract double getScore();
    public abstract String getLabel();
    public abstract int  getCount();
    public abstract int  getCode();

    // Filled by the first getValues call; if a non-null set is assigned here directly, getValues
    // returns it and never calls createValues.
    public PluginValueSet values;

    /**
     * Builds a PluginValueSet containing all properties.
     * @return populated PluginValueSet
     */
    private PluginValueSet createValues() {
        ValueSetBuilder b = ValueSetBuilder.create();
        // Keys 230001 to 230005 map to count, code, label, score and running in that order; the
        // puts here are not in key order.
        b.put(230002, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return getCode();
            }
        });

        b.put(230001, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return getCount();
            }
        });

        b.put(230003, new Supplier<String>() {
            @Override
            public String get() {
                return getLabel();
            }
        });

        b.put(230004, new Supplier<Double>() {
            @Override
            public Double get() {
                return getScore();
            }
        });

        b.put(230005, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return isRunning();
            }
        });


        return b.build();
    }

    public PluginValueSet getValues() {
        return values != null ? values : (values = createValues());
    }

    @Override
    public Object apply(Object o) {
        // An argument that is not a SparseArray throws ClassCastException here; null passes the
        // cast, and dispatch returns null.
        return dispatch((SparseArray) o);
    }

    /**
     * Returns the value set for request -99999986.
     * @param request SparseArray containing request data
     * @return the PluginValueSet or null if no property matches
     */
    public Object dispatch(SparseArray<Object> request) {
        if (request == null) return null;
        PluginValueSet set = ValueSetBuilder.from(request).build();
        int action = set.intValue(-99999987);
        switch (action){
            // Any other id falls through and yields null.
            case -99999986: return getValues().sparseArray();
        }

        return null;
    }
}
