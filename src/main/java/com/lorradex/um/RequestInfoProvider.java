/*
 * Exposes nine request-related values from an implementing subclass (eight strings and one
 * string-to-string map) under keys 250001 to 250009 in a PluginValueSet that callers reach through
 * the Function interface. apply hands a SparseArray to dispatch, which reads the request id at key
 * -99999987. Only for id -99999986 does it return a result: the lazily built set converted to a
 * SparseArray. Each key holds a Supplier that calls its abstract getter on demand, so the subclass
 * is queried when a value is read, not when the set is created. The set is built once per instance
 * and reused afterwards.
 */
package com.lorradex.um;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import com.lorradex.p.ValueSetBuilder;
import com.lorradex.tf.VersionAnnotation;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Abstract base class exposing several string values and a string map through a PluginValueSet.
 */
@VersionAnnotation(value = {0, 1, 255, 27})
public abstract class RequestInfoProvider implements Function{


    public abstract String getName();
    public abstract String getType();
    public abstract String getMethod();
    public abstract String getBody();
    public abstract String getExtra();
    public abstract String getToken();
    public abstract String getKey();
    public abstract Map<String, String> getHeaders();
    public abstract String getUrl();

    // Holds the set after the first getValues call; assigning it directly means createValues is
    // skipped.
    public PluginValueSet values;

    /**
     * Builds a PluginValueSet containing all properties.
     * @return populated PluginValueSet
     */
    private PluginValueSet createValues() {
        ValueSetBuilder b = ValueSetBuilder.create();
        // Keys map as 250001 name, 250002 type, 250003 method, 250004 body, 250005 url, 250006
        // headers, 250007 key, 250008 token and 250009 extra; headers and url are added out of
        // numeric order.
        b.put(250001, new Supplier<String>() {
            @Override
            public String get() {
                return getName();
            }
        });

        b.put(250002, new Supplier<String>() {
            @Override
            public String get() {
                return getType();
            }
        });

        b.put(250003, new Supplier<String>() {
            @Override
            public String get() {
                return getMethod();
            }
        });

        b.put(250004, new Supplier<String>() {
            @Override
            public String get() {
                return getBody();
            }
        });

        // The only value that is not a string; the supplier returns whatever map getHeaders gives,
        // null included.
        b.put(250006, new Supplier<Map<String,String>>() {
            @Override
            public Map<String,String> get() {
                return getHeaders();
            }
        });

        b.put(250005, new Supplier<String>() {
            @Override
            public String get() {
                return getUrl();
            }
        });

        b.put(250007, new Supplier<String>() {
            @Override
            public String get() {
                return getKey();
            }
        });

        b.put(250008, new Supplier<String>() {
            @Override
            public String get() {
                return getToken();
            }
        });

        b.put(250009, new Supplier<String>() {
            @Override
            public String get() {
                return getExtra();
            }
        });


        return b.build();
    }

    public PluginValueSet getValues() {
        // For example, the first call finds values null, builds the nine suppliers and stores the
        // set; a second call returns that same set.
        return values != null ? values : (values = createValues());
    }

    @Override
    public Object apply(Object o) {
        // A non-SparseArray argument throws ClassCastException here; null reaches dispatch and
        // yields null.
        return dispatch((SparseArray) o);
    }

    /**
     * Dispatches property access requests on the provided SparseArray.
     * Returns the value set for request -99999986.
     * @param request SparseArray containing request data
     * @return the PluginValueSet or null if no property matches
     */
    public Object dispatch(SparseArray<Object> request) {
       if (request == null) return null;
        PluginValueSet set = ValueSetBuilder.from(request).build();
        int action = set.intValue(-99999987);
        set.objectValue(-99999985,Class.class);
        switch (action){
            // Every other id falls through to null, so this type answers only the value-set
            // request.
            case -99999986: return getValues().sparseArray();
        }

        return null;
    }
}
