package app.ui.tags;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Per-view tag state; the listener list starts empty and nothing shown adds to it.
 */
final class ViewTagHolder {
   private final ArrayList listeners = new ArrayList();

   public ViewTagHolder() {
   }

   /**
    * With an empty list lastIndex is below zero, so dispose does nothing.
    */
   public final void dispose() {
      int lastIndex = CollectionsKt.getLastIndex(this.listeners);

      // the list is never filled here, so this branch is not reached
      if (-1 < lastIndex) {
         throw null;
      }

   }
}
