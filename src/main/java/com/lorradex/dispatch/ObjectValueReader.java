/*
 * Routes SparseArray requests to string, map and timestamp getters, choosing the getter by the
 * action code in the request and returning its value as an Object. Unlike the other readers, the
 * factory for its value set is public and not final, so a subclass can override newValueSet to
 * change what the self-request returns.
 */
package com.lorradex.dispatch;

import android.util.SparseArray;

import com.lorradex.meta.ClassTag;
import com.lorradex.values.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import j$.util.function.Function$_CC;

import java.util.Map;
import java.util.function.Function;

@ClassTag(ids = {0, 1, 1035, 52})
public abstract class ObjectValueReader implements Function {
   public PluginValueSet values;

   public final Function andThen(Function after) {
      return Function$_CC.$default$andThen(this, after);
   }

   @Override
   public Object apply(Object rw) {
      return this.dispatch((SparseArray)rw);
   }

   public final Function compose(Function before) {
      return Function$_CC.$default$compose(this, before);
   }

   public PluginValueSet newValueSet() {
      return ValueSetBuilder.create().build();
   }

   public abstract String getEventName();

   public abstract String getFolder();

   public abstract String getLabel();

   public abstract String getMessage();

   public abstract Map<String, Object> getObjectMap();

   public abstract long getTimestamp();

   public abstract String getSource();

   public abstract String getTag();

   public abstract Map<String, String> getStringMap();

   public abstract String getTitle();

   public Object dispatch(SparseArray<Object> rw) {
      if (rw == null) {
         return null;
      } else {
         PluginValueSet r = ValueSetBuilder.of(rw).build();
         // key -99999987 carries the requested action; -99999986 asks for this object's own value set
         int k = r.intValue(-99999987);
         r.objectValue(-99999985, Class.class);
         switch (k) {
            case -99999986:
               // The value set is created once, on the first self-request, and kept in values for
               // later ones.
               return this.values != null ? this.values.sparseArray() : (this.values = this.newValueSet()).sparseArray();
            case 271035:
               return this.getTitle();
            case 271036:
               return this.getTag();
            // getTimestamp returns a primitive long, which is boxed to a Long on return.
            case 271037:
               return this.getTimestamp();
            case 271038:
               return this.getFolder();
            case 271039:
               return this.getStringMap();
            case 271040:
               return this.getLabel();
            case 271041:
               return this.getSource();
            case 271042:
               return this.getObjectMap();
            // The codes are not contiguous: 271043 to 271046 and 271048 to 271050 have no case
            // and, like any other unlisted code, return null.
            case 271047:
               return this.getEventName();
            case 271051:
               return this.getMessage();
            default:
               return null;
         }
      }
   }
}
