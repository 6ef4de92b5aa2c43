/*
 * Non-clickable section title row holding a string resource id. DrawerAdapter sets that resource
 * on a HeaderViewHolder inflated from the drawer header layout.
 */
package com.velvilor.medpage.ui.navigation.drawer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.R;

public class HeaderItem implements DrawerItem {

  /**
   * Stored as a resource id and passed to TextView.setText at bind time, so the text is resolved
   * then.
   */
  private final int titleResId;

  public HeaderItem(int titleResId) {
    this.titleResId = titleResId;
  }

  public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
    final View itemView = inflater.inflate(R.layout.drawer_header, parent, false);
    return new HeaderViewHolder(itemView);
  }

  @Override
  public int getViewType() {
    return DrawerAdapter.HEADER_ITEM_ID;
  }

  public int getTitleResId() {
    return titleResId;
  }

  public static class HeaderViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.drawer_header_view);
    }
  }
}
