/*
 * Exposes an abstract view-bound object to callers that speak only in SparseArray requests:
 * dispatch reads an action code, pulls positional arguments from keys 0 to 5 and calls the
 * matching abstract method. Getters return their value, while action methods such as bindViews and
 * setCallback return null, and caller-supplied Function objects are wrapped in InteractionCallback
 * or ActivityCallback first. Its value set is built once and publishes a supplier for the reader,
 * so the reader can be fetched through it rather than through a separate request.
 */
package com.lorradex.dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.activity.ActivityCallback;
import com.lorradex.callback.InteractionCallback;
import com.lorradex.meta.ClassTag;
import com.lorradex.model.MetaInfo;
import com.lorradex.model.ShowResult;
import com.lorradex.values.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import j$.util.function.Function$_CC;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

@ClassTag(ids = {0, 1, 1035, 25})
public abstract class ViewActionDispatcher implements Function {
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
      ValueSetBuilder builder = ValueSetBuilder.create();
      // the reader is handed out lazily under key 268101
      builder.put(268101, (Supplier<ObjectValueReader>) this::getReader);
      return builder.build();
   }

   public PluginValueSet getValueSet() {
      // The first call builds and caches the set; because of the supplier, the reader is still not
      // created at that point.
      return this.values != null ? this.values : (this.values = this.createValueSet());
   }

   public abstract EventDispatcher createListener(Activity activity);

   public abstract EventDispatcher createListenerWith(Activity activity, Map<String, Object> options);

   public abstract void bindViews(
      Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> extraViews, InteractionCallback callback
   );

   public abstract String getAdType();

   public abstract String getSlotId();

   public abstract String getSlotGroup();

   public abstract String getSlotKey();

   public abstract String getSlotType();

   public abstract String getSlotName();

   public abstract double getRatio();

   public abstract int getLayout();

   public abstract int getPosition();

   public abstract ObjectValueReader getReader();

   public abstract List<String> getKeys();

   public abstract boolean isEnabled();

   public abstract void setCallback(Activity activity, ActivityCallback callback);

   public abstract void setDialogIds(Dialog dialog, Integer[] ids);

   public abstract ShowResult showDialog(Dialog dialog, Integer[] ids);

   public abstract ShowResult showFullscreen(Activity activity);

   public abstract MetaInfo getMeta();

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
            case 268001:
               return this.getAdType();
            case 268002:
               return this.getSlotType();
            case 268003:
               return this.getSlotKey();
            case 268004:
               return this.getSlotGroup();
            case 268005:
               return this.getSlotId();
            case 268006:
               // getRatio and isEnabled return primitives, which are boxed to Double and Boolean
               // on return.
               return this.getRatio();
            case 268007:
               return this.getKeys();
            case 268008:
               return this.getSlotName();
            case 268009:
               return this.getPosition();
            case 268010:
               return this.getLayout();
            case 268011:
               // Arguments are read by position: key 0 is the Activity, 1 the container, 2 to 4
               // the three view lists and 5 the callback Function, which is wrapped before the
               // subclass sees it.
               this.bindViews(
                  r.objectValue(0, Activity.class),
                  r.objectValue(1, ViewGroup.class),
                  r.objectValue(2, List.class),
                  r.objectValue(3, List.class),
                  r.objectValue(4, List.class),
                  new InteractionCallback(r.objectValue(5, Function.class))
               );
               return null;
            case 268012:
               return this.isEnabled();
            case 268016:
               this.setCallback(r.objectValue(0, Activity.class), new ActivityCallback(r.objectValue(1, Function.class)));
               return null;
            case 268017:
               // arrayValue at key 1 supplies the Integer[] ids; showDialog at 268019 reads its
               // arguments the same way but returns the ShowResult.
               this.setDialogIds(r.objectValue(0, Dialog.class), r.arrayValue(1, Integer.class));
               return null;
            case 268018:
               return this.showFullscreen(r.objectValue(0, Activity.class));
            case 268019:
               return this.showDialog(r.objectValue(0, Dialog.class), r.arrayValue(1, Integer.class));
            case 268020:
               return this.getMeta();
            default:
               // Codes above 268020 land in this nested switch: 268102 and 268103 both produce an
               // EventDispatcher, the second also receiving an options Map from key 1, and
               // anything else returns null.
               switch (k) {
                  case 268102:
                     return this.createListener(r.objectValue(0, Activity.class));
                  case 268103:
                     return this.createListenerWith(r.objectValue(0, Activity.class), r.objectValue(1, Map.class));
                  default:
                     return null;
               }
         }
      }
   }
}
