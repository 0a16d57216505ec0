/*
 * Answers numeric queries from a SparseArray request: the action code read from the request picks
 * one of the abstract getters, and its result is returned boxed as an Object. Subclasses supply
 * the values and this class only routes, so adding a getter needs both an abstract method and a
 * new case in dispatch. A lazily built empty value set, kept in the public values field, answers
 * the self-request.
 */
package com.lorradex.dispatch;

import android.util.SparseArray;

import com.lorradex.meta.ClassTag;
import com.lorradex.values.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import j$.util.function.Function$_CC;

import java.util.Map;
import java.util.function.Function;

@ClassTag(ids = {0, 1, 1035, 18})
public abstract class IntValueReader implements Function {
   public PluginValueSet values;

   public final Function andThen(Function after) {
      return Function$_CC.$default$andThen(this, after);
   }

   @Override
   public Object apply(Object rw) {
      // An argument that is not a SparseArray throws ClassCastException here; a null one reaches
      // dispatch and yields null.
      return this.dispatch((SparseArray)rw);
   }

   public final Function compose(Function before) {
      return Function$_CC.$default$compose(this, before);
   }

   private PluginValueSet createValueSet() {
      return ValueSetBuilder.create().build();
   }

   public abstract int getCode();

   public abstract int getCount();

   public abstract int getDelay();

   public abstract int getFlags();

   public abstract int getIndex();

   public abstract Map<String, Integer> getIntMap();

   public abstract int getLevel();

   public abstract int getLimit();

   public abstract int getMode();

   public abstract int getOrientation();

   public abstract int getPriority();

   public abstract int getTimeout();

   public abstract int getType();

   public abstract int getWidth();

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
               // The first self-request builds an empty value set and stores it in values; later
               // requests reuse that same object.
               return this.values != null ? this.values.sparseArray() : (this.values = this.createValueSet()).sparseArray();
            case 271021:
               return this.getCode();
            case 271022:
               return this.getType();
            case 271023:
               return this.getTimeout();
            case 271024:
               return this.getWidth();
            case 271025:
               return this.getCount();
            case 271026:
               return this.getPriority();
            case 271027:
               return this.getFlags();
            case 271028:
               return this.getLevel();
            case 271029:
               return this.getIndex();
            case 271030:
               return this.getLimit();
            case 271031:
               return this.getMode();
            case 271032:
               return this.getDelay();
            case 271033:
               return this.getOrientation();
            // Codes run 271021 to 271034 without gaps; getIntMap is the only result that is not an
            // int, and any code outside this range returns null.
            case 271034:
               return this.getIntMap();
            default:
               return null;
         }
      }
   }
}
