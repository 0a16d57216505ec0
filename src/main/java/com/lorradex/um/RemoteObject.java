package com.lorradex.um;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import com.lorradex.ay.ValueConverter;
import com.lorradex.p.ValueSetBuilder;
import com.lorradex.tf.VersionAnnotation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Represents a remote object that can be inspected and manipulated through a SparseArray-based protocol.
 * Each accessor sends a request with its id to the handler function and returns the result.
 */
@VersionAnnotation(value = {0, 1, 255, 74})
public class RemoteObject  implements Function  {


    // The constructor always overwrites this value and never leaves it null.
    public Function<SparseArray<Object>,Object> handler = ValueSetBuilder.defaultFunction;

    /**
     * Constructs a RemoteObject with the given handler.
     * @param handler function to handle property access, or null for the default function
     */
    public RemoteObject(Function<SparseArray<Object>,Object> handler) {
        super();
        // A null handler is replaced by the default function, so the accessors call handler
        // without a null check.
        this.handler = handler == null ? ValueSetBuilder.defaultFunction :handler;
    }

    @Override
    public Object apply(Object o) {
        return dispatch((SparseArray) o);
    }

    /**
     * Requests property 241107 from the handler.
     */
    public boolean isVisible(){
        // Each request carries the property id under -99999987 and the expected type under
        // -99999985. The capacity of 2 matches these two entries.
        SparseArray array = new SparseArray(2);
        array.put(-99999987,241107);
        array.put(-99999985,boolean.class);
        // Boolean.class.cast passes null through, and unboxing null to boolean throws
        // NullPointerException. A non-Boolean reply throws ClassCastException.
        return Boolean.class.cast(handler.apply(array));
    };

    /**
     * Requests property 241105 from the handler.
     */
    public boolean isActive(){
        SparseArray array = new SparseArray(2);
        array.put(-99999987,241105);
        array.put(-99999985,boolean.class);
        return Boolean.class.cast(handler.apply(array));
    };

    /**
     * Requests property 241104 from the handler.
     */
    public String  getTitle(){
        SparseArray array = new SparseArray(2);
        array.put(-99999987,241104);
        array.put(-99999985,String.class);
        return (String) handler.apply(array);
    };

    /**
     * Requests property 241103 from the handler.
     */
    public String  getName(){
        SparseArray array = new SparseArray(2);
        array.put(-99999987,241103);
        array.put(-99999985,String.class);
        return (String) handler.apply(array);
    };

    /**
     * Requests property 241106 from the handler.
     */
    public boolean  isReady(){
        SparseArray array = new SparseArray(2);
        array.put(-99999987,241106);
        array.put(-99999985,boolean.class);
        return Boolean.class.cast(handler.apply(array));
    };

    /**
     * Returns the list of child objects.
     * @return list of RemoteObject, empty if the handler returns null
     */
    public List<RemoteObject>  getChildren(){
        SparseArray array = new SparseArray(2);
        array.put(-99999987,241108);
        array.put(-99999985,List.class);
        List list = (List) handler.apply(array);
        // A null reply is treated as no children, so callers get an empty list and never null.
        List<Object> cs = list == null ? new ArrayList<Object>(0) : list;
        List<RemoteObject> rs = new ArrayList<>();
        for(Object c : cs){
            // Each raw entry is converted and wrapped in its own RemoteObject. If convert yields
            // null, the constructor still substitutes the default function.
            RemoteObject r = new RemoteObject(ValueConverter.convert(c));
            rs.add(r);
        }
        return rs;
    };

    /**
     * Adds a child to the object.
     * @param r RemoteObject to add
     */
    public void addChild(RemoteObject r){
        // The capacity of 3 covers the argument at index 0 plus the two header entries.
        SparseArray array = new SparseArray(3);
        array.put(0,r);
        array.put(-99999987,241101);
        array.put(-99999985,Void.class);
        handler.apply(array);
    };

    /**
     * Sets the enabled state of the object.
     * @param enabled true to enable, false to disable
     */
    public void setEnabled(boolean enabled){
        SparseArray array = new SparseArray(3);
        array.put(0,enabled);
        array.put(-99999987,241102);
        array.put(-99999985,Void.class);
        handler.apply(array);
    };

    /**
     * Dispatches a property access request and performs the corresponding operation.
     * Supports retrieval of name, title, state, children, and setting enabled state/adding children.
     *
     * @param request SparseArray containing request data
     * @return property value or null if no operation is matched
     */
    public Object dispatch(SparseArray<Object> request){
        if (request == null) return null;
        PluginValueSet set = ValueSetBuilder.from(request).build();
        // -99999987 holds the request id, -99999985 the expected result type
        int action = set.intValue(-99999987);
        set.objectValue(-99999985,Class.class);
        switch (action){
            // Each request gets a new empty SparseArray, because this class builds no value set.
            case -99999986: return new SparseArray<>();
            // Getter ids are answered through this object's own accessors, which relay the request
            // to handler.
            case 241103: return getName();
            case 241104: return getTitle();
            case 241105: return Boolean.class.cast(isActive());
            case 241106: return Boolean.class.cast(isReady());
            case 241107: return Boolean.class.cast(isVisible());
            case 241108: return getChildren();
            // The function at index 0 is wrapped before addChild, which then sends that wrapper on
            // to handler.
            case 241101: addChild(new RemoteObject(set.objectValue(0,Function.class)));break;
            case 241102: setEnabled(set.booleanValue(0));break;
        }

        return null;
    }


}
