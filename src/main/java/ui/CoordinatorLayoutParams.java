/*
 * Layout parameters for a CoordinatorLayout child: the XML constructor reads gravity, anchor,
 * keyline, inset and dodge settings and builds a behavior object from a class name in the
 * attributes, caching its constructor per thread. The copy constructors keep only the base margin
 * values, so each coordinator-specific field, behavior included, returns to its default.
 * blocksInteraction reports one of two blocking flags by event type.
 */
package ui;

import styles.CoordinatorStyleables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/** @noinspection ALL*/
public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {
  public ViewBehavior behavior;
  public boolean behaviorResolved = false;
  public int gravity = 0;
  public int anchorGravity = 0;
  /**
   * -1 in keyline and anchorId is also the XML default when the attribute is absent.
   */
  public int keyline = -1;
  public int anchorId = -1;
  public int insetEdge = 0;
  public int dodgeInsetEdges = 0;
  public int insetTop;
  public int insetBottom;
  public View anchorView;
  public boolean dodgeOnTop;
  public boolean blocksInteractionBelow;
  public boolean blocksInteractionAbove;
  public final Rect insetsRect = new Rect();
  public View dodgeView;

  public CoordinatorLayoutParams(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, CoordinatorStyleables.layoutAttrs);
    this.gravity = a.getInteger(0, 0);
    this.anchorId = a.getResourceId(1, -1);
    this.anchorGravity = a.getInteger(2, 0);
    this.keyline = a.getInteger(6, -1);
    this.insetEdge = a.getInt(5, 0);
    this.dodgeInsetEdges = a.getInt(4, 0);
    // True whenever the attribute is present, even if its value is empty and no behavior gets
    // created.
    this.behaviorResolved = a.hasValue(3);
    if (this.behaviorResolved) {
      String value = a.getString(3);
      String DEFAULT_ATTR_FOLLOW_NICK = CoordinatorLayout.s;
      if (TextUtils.isEmpty(value)) {
        this.behavior = null;
      } else {
        // relative names get the app package, bare names the default widget package
        String name;
        // With package p.q, ".MyBehavior" becomes p.q.MyBehavior, "a.b.MyBehavior" is used as is,
        // and "MyBehavior" gets the prefix in CoordinatorLayout.s when that prefix is not empty.
        if (value.startsWith(".")) {
          name = context.getPackageName() + value;
        } else {
          if (value.indexOf('.') >= 0) {
            name = value;
          } else {
            if (TextUtils.isEmpty(DEFAULT_ATTR_FOLLOW_NICK)) {
              name = value;
            } else {
              name = DEFAULT_ATTR_FOLLOW_NICK + '.' + value;
            }
          }
        }

        try {
          ThreadLocal<Map<String, Constructor<ViewBehavior>>> constructorCache = CoordinatorLayout.u;
          Map<String, Constructor<ViewBehavior>> constructors = constructorCache.get();
          if (constructors == null) {
            constructors = new HashMap<>();
            constructorCache.set(constructors);
          }

          Constructor<ViewBehavior> c = constructors.get(name);
          if (c == null) {
            // The class is loaded without being initialized yet; its constructor, found by the
            // parameter types in CoordinatorLayout.t, is cached under the full name for the
            // current thread only.
            Class<?> clazz = Class.forName(name, false, context.getClassLoader());
            c = (Constructor<ViewBehavior>) clazz.getConstructor(CoordinatorLayout.t);
            c.setAccessible(true);
            constructors.put(name, c);
          }

          this.behavior = c.newInstance(context, attrs);
        } catch (Exception e) {
          // Any failure, including a missing class or constructor, aborts with the resolved name
          // in the message.
          throw new RuntimeException("Could not inflate Behavior subclass " + name, e);
        }
      }
    }

    // The attributes are recycled before the behavior is told about these params.
    a.recycle();
    if (this.behavior != null) {
      this.behavior.onAttachedToLayoutParams(this);
    }
  }

  public CoordinatorLayoutParams() {
    // Both width and height are WRAP_CONTENT.
    super(-2, -2);
  }

  public CoordinatorLayoutParams(ViewGroup.LayoutParams p) {
    super(p);
  }

  public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams p) {
    super(p);
  }

  public CoordinatorLayoutParams(CoordinatorLayoutParams p) {
    super(p);
  }

  public final boolean blocksInteraction(int type) {
    boolean blocksForPointerEvents;
    switch (type) {
      case 0:
        blocksForPointerEvents = this.blocksInteractionBelow;
        break;
      case 1:
        blocksForPointerEvents = this.blocksInteractionAbove;
        break;
      default:
        blocksForPointerEvents = false;
    }
    return blocksForPointerEvents;
  }
}
