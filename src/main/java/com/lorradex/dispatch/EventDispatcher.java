/*
 * Takes a SparseArray request through Function.apply, reads an action code from it and runs the
 * matching abstract hook, so a subclass only implements onTrigger and onTriggerWith. The value set
 * returned for the self-request is built once on first use and reused through the public values
 * field.
 */
package com.lorradex.dispatch;

import android.util.SparseArray;

import com.lorradex.callback.TriggerCallback;
import com.lorradex.meta.ClassTag;
import com.lorradex.values.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import j$.util.function.Function$_CC;

import java.util.function.Function;

@ClassTag(ids = {0, 1, 1035, 27})
public abstract class EventDispatcher implements Function {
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

   private PluginValueSet createValueSet() {
      return ValueSetBuilder.create().build();
   }

   public abstract void onTrigger();

   public abstract void onTriggerWith(TriggerCallback callback);

   public PluginValueSet getValueSet() {
      // Lazily creates and caches the value set; if values was assigned beforehand, that object is
      // returned instead and nothing is built.
      return this.values != null ? this.values : (this.values = this.createValueSet());
   }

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
               return this.getValueSet().sparseArray();
            case 270032:
               this.onTrigger();
               return null;
            case 270033:
               // The caller's Function at key 0 is wrapped in a TriggerCallback before the
               // subclass sees it; both trigger codes return null, as does any unknown code.
               this.onTriggerWith(new TriggerCallback(r.objectValue(0, Function.class)));
               return null;
            default:
               return null;
         }
      }
   }
}
