package com.lorradex.um;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import com.lorradex.p.ValueSetBuilder;
import com.lorradex.qg.HandlerWrapper;
import com.lorradex.tf.VersionAnnotation;

import java.util.function.Function;

/**
 * Abstract base class that receives requests as a SparseArray and routes them
 * to binding, message and start/stop callbacks.
 */
@VersionAnnotation(value = {0, 1, 255, 75})
public abstract class CommandHandler implements Function {

    /**
     * Called for request 240105.
     * @return the boolean returned to the caller
     */
    public abstract boolean isReady();

    /**
     * Called for request 240104.
     */
    public abstract void onStop();

    /**
     * Called for request 240101.
     */
    public abstract void onStart();

    /**
     * Binds a HandlerWrapper to this command handler.
     * @param wrapper HandlerWrapper instance to bind
     */
    public abstract void onBind(HandlerWrapper wrapper);

    /**
     * Called for request 240103.
     * @param message string read from index 0
     */
    public abstract void onMessage(String message);

    @Override
    public Object apply(Object o) {
        // A non-SparseArray argument throws ClassCastException. Null reaches dispatch and returns
        // null.
        return dispatch((SparseArray) o);
    }

    /**
     * Dispatches commands based on the action value in the provided value set.
     * If the action is -99999986, returns a new SparseArray.
     * Routes known actions (240101-240105) to the corresponding methods.
     * @param request SparseArray containing command data
     * @return result object or null if no command is matched
     */
    public Object dispatch(SparseArray<Object> request) {
        if (request == null) return null;
        PluginValueSet set = ValueSetBuilder.from(request).build();
        int action = set.intValue(-99999987);
        switch (action){
            // This class keeps no value set, so each -99999986 request gets a new empty
            // SparseArray.
            case -99999986: return new SparseArray<>();
            case 240101: onStart(); break;
            // Id 240102 routes to onBind. A new HandlerWrapper is built around the function at
            // index 0 on every call.
            case 240102: onBind(new HandlerWrapper(set.objectValue(0,Function.class))); break;
            case 240103: onMessage(set.objectValue(0,String.class)); break;
            case 240104: onStop(); break;
            // 240105 is the only command that returns a value, which is the boxed result of
            // isReady.
            case 240105: return Boolean.class.cast(isReady());
        }

        // All other commands and unknown ids return null.
        return null;
    }



}
