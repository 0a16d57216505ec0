/*
 * A view-model base class holding a j_2 collection in items and a shared static POOL of g_2 built
 * with 5. Its b override works on items' backing array b and count c.
 */
package viewmodel;

import androidx.lifecycle.U_2;

import l1.g_2;

import t.j_2;

public class ClearableViewModel extends U_2 {
    public static final g_2 POOL = new g_2(5);
    public final j_2 items = new j_2();

    @Override // androidx.lifecycle.U_2
    public final void b() {
        j_2 items = this.items;
        int size = items.c;
        if (size > 0) {
            Object first = items.b[0];
            first.getClass();
            throw new ClassCastException();
        }
        Object[] objArr = items.b;
        for (int i = 0; i < size; i++) {
            objArr[i] = null;
        }
        items.c = 0;
    }
}
