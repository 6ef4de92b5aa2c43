/*
 * Ad placement contract: slot count, per-position visibility, repositioning and view creation.
 */
package com.velvilor.medpage.ads;

import android.view.View;

public interface AdSlot {
   int getCount();

   boolean isVisible(int position);

   AdSlot advance(int position);

   View createView();
}
