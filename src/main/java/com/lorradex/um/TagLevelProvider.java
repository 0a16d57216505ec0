package com.lorradex.um;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;

import com.lorradex.p.ValueSetBuilder;
import com.lorradex.tf.VersionAnnotation;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Abstract base class for providing tag and level information.
 * Defines methods to expose the current tag and level, and constructs a PluginValueSet containing these properties.
 */
@VersionAnnotation(value = {0, 1, 255, 25})
public abstract class TagLevelProvider implements Function {

    public PluginValueSet values;

    /**
     * Returns the current level.
     * @return integer representing the level
     */
    public abstract int getLevel();

    /**
     * Returns the current tag.
     * @return string representing the tag
     */
    public abstract String getTag();

    /**
     * Builds a PluginValueSet containing all properties from this interface.
     * @return populated PluginValueSet
     */
    private PluginValueSet createValues() {
        ValueSetBuilder b = ValueSetBuilder.create();
        // getLevel's int is boxed to Integer each time the supplier runs, and getLevel is called
        // again on every read.
        b.put(263001, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return getLevel();
            }
        });
        // The tag is read through getTag at request time, so a changed tag shows up without
        // rebuilding the set.
        b.put(263002, new Supplier<String>() {
            @Override
            public String get() {
                return getTag();
            }
        });
        return b.build();
    }

    /**
     * Returns the PluginValueSet for this TagLevelProvider.
     * Initializes default values if not already initialized.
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
     * Dispatches property access requests on the provided SparseArray.
     * @param request SparseArray containing request data
     * @return the PluginValueSet or null if no matching property is found
     */
    public Object dispatch(SparseArray<Object> request) {
        if (request == null) return null;
        PluginValueSet set = ValueSetBuilder.from(request).build();
        // Only the request id is read. The expected-type entry is ignored.
        int action = set.intValue(-99999987);
        switch (action){
            case -99999986: return getValues().sparseArray();
        }

        // Every id other than -99999986 returns null.
        return null;
    }

}
