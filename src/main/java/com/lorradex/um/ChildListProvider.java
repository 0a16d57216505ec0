package com.lorradex.um;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import com.lorradex.p.ValueSetBuilder;
import com.lorradex.tf.VersionAnnotation;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Abstract base class for providing a list of child remote objects.
 * Defines a method to expose children and constructs a PluginValueSet containing all properties of this interface.
 */
@VersionAnnotation(value = {0, 1, 255, 52})
public abstract class ChildListProvider implements Function {

    public PluginValueSet values;

    /**
     * Returns the list of child remote objects.
     * @return list of RemoteObject instances
     */
    public abstract List<RemoteObject> getChildren();

    /**
     * Builds a PluginValueSet containing all properties of this interface.
     * Currently includes only children property.
     *
     * @return populated PluginValueSet
     */
    private PluginValueSet createValues() {
        ValueSetBuilder b = ValueSetBuilder.create();
        // The supplier calls getChildren only when key 243001 is read. The list reflects state at
        // read time, not at the time the set was built.
        b.put(243001, new Supplier<List<RemoteObject>>() {
            @Override
            public List<RemoteObject> get() {
                return getChildren();
            }
        });

        return b.build();
    }

    /**
     * Retrieves the value set for this ChildListProvider.
     * Initializes default values if not already initialized.
     *
     * @return the PluginValueSet for this ChildListProvider
     */
    public PluginValueSet getValues() {
        // Built once and then cached. Assigning values changes what -99999986 returns.
        return values != null ? values : (values = createValues());
    }

    @Override
    public Object apply(Object o) {
        return dispatch((SparseArray) o);
    }

    /**
     * Dispatches property access requests.
     * Returns the value set for request -99999986.
     *
     * @param request SparseArray containing request data
     * @return the PluginValueSet or null if no property matches
     */
    public Object dispatch(SparseArray<Object> request) {
        if (request == null) return null;
        PluginValueSet set = ValueSetBuilder.from(request).build();
        // Only the request id is read here. The expected-type entry is ignored.
        int action = set.intValue(-99999987);
        switch (action){
            case -99999986: return getValues().sparseArray();
        }

        // Every id other than -99999986 returns null.
        return null;
    }


}
