package com.lorradex.um;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import com.lorradex.p.ValueSetBuilder;
import com.lorradex.tf.VersionAnnotation;

import java.util.function.Function;

/**
 * Abstract base class that receives requests as a SparseArray and routes them
 * to the start and stop callbacks.
 */
@VersionAnnotation(value = {0, 1, 255, 3})
public abstract class ActionHandler implements Function {

    public PluginValueSet values;

    /**
     * Creates default values for the ActionHandler.
     *
     * @return an empty PluginValueSet
     */
    private PluginValueSet createDefaultValues() {
        ValueSetBuilder b = ValueSetBuilder.create();

        return b.build();
    }

    /**
     * Called for request 222101.
     */
    public abstract void onStart();

    /**
     * Called for request 222102.
     */
    public abstract void onStop();

    /**
     * Retrieves the value set associated with this ActionHandler.
     * Initializes default values if not already initialized.
     *
     * @return the PluginValueSet for this ActionHandler
     */
    public PluginValueSet getValues() {
        // Built on the first call and kept in the public field after that. A set assigned to
        // values beforehand is returned unchanged and is never replaced.
        return values != null ? values : (values = createDefaultValues());
    }

    @Override
    public Object apply(Object o) {
        // An argument that is not a SparseArray throws ClassCastException here. A null argument
        // passes the cast, and dispatch then returns null.
        return dispatch((SparseArray) o);
    }

    /**
     * Dispatches a request based on the provided value set.
     * Routes the request to the matching callback or returns the value set.
     *
     * @param request SparseArray containing request data
     * @return result object or null if no request is matched
     */
    public Object dispatch(SparseArray<Object> request) {
        if (request == null) return null;
        PluginValueSet set = ValueSetBuilder.from(request).build();
        // -99999987 holds the request id, -99999985 the expected result type
        int action = set.intValue(-99999987);
        set.objectValue(-99999985,Class.class);
        switch (action){
            // Returns the SparseArray form of the cached set. createDefaultValues adds no keys, so
            // this form is empty unless values was assigned.
            case -99999986:return  getValues().sparseArray();
            case 222101:onStart(); break;
            case 222102:onStop();break;
        }

        // Start, stop and unknown ids all yield null.
        return null;
    }
}
