/*
 * Keeps a HashMap beside the f_2 base class so that c can look up an entry by key and f removes
 * the key from both.
 */
package cache;

import java.util.HashMap;

import p.c_2;
import p.f_2;

public final class MapCache extends f_2 {
    public final HashMap<Object, c_2> entries = new HashMap<>();

    @Override
    public final c_2 c(Object obj) {
        return (c_2) this.entries.get(obj);
    }

    @Override
    public final Object f(Object obj) {
        Object removed = super.f(obj);
        this.entries.remove(obj);
        return removed;
    }
}
