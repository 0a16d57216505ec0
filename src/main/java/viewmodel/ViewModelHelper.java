/*
 * Builds a c_2 for an owner. The owner must also be a Y_2, because the cast used to get its
 * view-model store throws ClassCastException otherwise.
 */
package viewmodel;

import androidx.lifecycle.Y_2;
import androidx.lifecycle.v_2;

import p0.c_2;

public abstract class ViewModelHelper {
    public static c_2 create(v_2 owner) {
        return new c_2(owner, ((Y_2) owner).getViewModelStore());
    }
}
