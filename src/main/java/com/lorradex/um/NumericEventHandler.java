package com.lorradex.um;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import com.lorradex.p.ValueSetBuilder;
import com.lorradex.tf.VersionAnnotation;
import com.lorradex.ya.CallbackWrapper;

import java.util.function.Function;

/**
 * Abstract base class that receives requests as a SparseArray and routes them
 * to callbacks taking numeric values, strings or a callback wrapper.
 */
@VersionAnnotation(value = {0, 1, 255, 9})
public abstract class NumericEventHandler implements Function {

    /**
     * Called for request 210101.
     * @param currentTime value read from index 0
     */
    public abstract void onPlay(Double currentTime);

    /**
     * Called for request 210102.
     * @param errorCode value read from index 0
     * @param errorType string read from index 1
     * @param message string read from index 2
     */
    public abstract void onError(Double errorCode, String errorType, String message);

    /**
     * Called for request 210103.
     * @param position value read from index 0
     */
    public abstract void onSeek(Double position);

    /**
     * Called for request 210104.
     * @param wrapper CallbackWrapper around the function read from index 0
     */
    public abstract void onCallback(CallbackWrapper wrapper);

    @Override
    public Object apply(Object o) {
        // A non-SparseArray argument throws ClassCastException. Null reaches dispatch and returns
        // null.
        return dispatch((SparseArray) o);
    }

    /**
     * Routes requests to the matching callback.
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
            // This class keeps no value set, so each -99999986 request gets a new empty
            // SparseArray.
            case -99999986: return new SparseArray<>();
            case 210101:onPlay(set.doubleValue(0)); break;
            // Arguments are positional. Index 0 is numeric and indexes 1 and 2 are strings, so the
            // caller must fill the slots in exactly this layout.
            case 210102:onError(set.doubleValue(0),set.objectValue(1,String.class),set.objectValue(2,String.class));break;
            case 210103:onSeek(set.doubleValue(0));break;
            // A new wrapper is built for every 210104 request, so two calls never share a wrapper
            // instance.
            case 210104:onCallback(new CallbackWrapper(set.objectValue(0,Function.class))); break;
        }

        return null;
    }


}
