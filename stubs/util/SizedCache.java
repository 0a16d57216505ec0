package util;

import java.util.LinkedHashMap;

/** Stand-in for Glide's LruCache, a library internal that app.reward.RewardCallbackHolder names; only what that class names, so it compiles. The app never calls it. */
public class SizedCache {
    private final long maxSize;
    private final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>(16, 0.75f, true);

    public SizedCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public Object get(Object key) {
        return entries.get(key);
    }

    public Object put(Object key, Object value) {
        Object old = entries.put(key, value);
        while (entries.size() > maxSize) {
            entries.remove(entries.keySet().iterator().next());
        }
        return old;
    }
}
