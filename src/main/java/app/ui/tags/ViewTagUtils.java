/*
 * Attaches a lazily created ViewTagHolder to views under a tag key, and disposes those holders
 * across a view's whole tree or a group's direct children. It also stores a boolean flag under a
 * second key. holderOf is the shared step: it reads the holder tag and, on a miss, creates and
 * stores one, so later calls on that view get the same instance.
 */
package app.ui.tags;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;
import androidx.core.view.ViewKt;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTagUtils {
   /**
    * Copied once at class initialisation, so later changes to the non-final ViewTagIds fields do
    * not reach these keys.
    */
   private static final int HOLDER_TAG_KEY = ViewTagIds.HOLDER_TAG_ID;
   private static final int FLAG_TAG_KEY = ViewTagIds.FLAG_TAG_ID;

   /**
    * Disposes the holder of every view yielded by ViewKt.getAllViews(view); a holder is created first if a
    * view lacks one.
    */
   public static final void disposeTree(View view) {
      Intrinsics.checkNotNullParameter(view, "<this>");
      Iterator iterator = ViewKt.getAllViews(view).iterator();

      while(iterator.hasNext()) {
         View child = (View)iterator.next();
         ViewTagUtils.holderOf(child).dispose();
      }

   }

   /**
    * Same as disposeTree but walks the group's children as yielded by ViewGroupKt.getChildren(group).
    */
   public static final void disposeChildren(ViewGroup group) {
      Intrinsics.checkNotNullParameter(group, "<this>");
      Iterator iterator = ViewGroupKt.getChildren(group).iterator();

      while(iterator.hasNext()) {
         View child = (View)iterator.next();
         ViewTagUtils.holderOf(child).dispose();
      }

   }

   private static final ViewTagHolder holderOf(View view) {
      int key = HOLDER_TAG_KEY;
      // A tag of another type stored under this key makes the cast throw ClassCastException.
      ViewTagHolder holder = (ViewTagHolder)view.getTag(key);
      if (holder == null) {
         holder = new ViewTagHolder();
         view.setTag(key, holder);
      }

      return holder;
   }

   public static final void setFlagTag(View view, boolean flag) {
      Intrinsics.checkNotNullParameter(view, "<this>");
      view.setTag(FLAG_TAG_KEY, flag);
   }
}
