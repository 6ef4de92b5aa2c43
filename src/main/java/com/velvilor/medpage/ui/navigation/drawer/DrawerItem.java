/*
 * Common type of drawer rows; getViewType picks the adapter's view holder.
 */
package com.velvilor.medpage.ui.navigation.drawer;

interface DrawerItem {

    int getViewType();

}
