/*
 * Lets a view holder report the adapter view type it was built for.
 */
package com.velvilor.medpage.ui.landing.adapter;

public interface ViewTypeProvider {
    int getViewType();
}
