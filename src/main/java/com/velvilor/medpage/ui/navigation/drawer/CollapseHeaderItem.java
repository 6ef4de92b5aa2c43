/*
 * Drawer row for a section heading that opens and closes. It holds a title and an expanded flag.
 * Its view type makes DrawerAdapter build a CollapseViewHolder, and binding reads isExpanded to
 * pick the minus or plus icon.
 */
package com.velvilor.medpage.ui.navigation.drawer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;

public class CollapseHeaderItem implements DrawerItem {

  private final String title;
  /**
   * DrawerAdapter.setSectionExpanded sets this, and it only drives the icon. The adapter keeps its
   * own per-section flags to decide whether a click hides or inserts the section.
   */
  private boolean expanded;

  public CollapseHeaderItem(String title) {
    this.title = title;
  }

  public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
    final View itemView = inflater.inflate(R.layout.drawer_collapse_item, parent, false);
    return new CollapseViewHolder(itemView);
  }

  @Override
  public int getViewType() {
    return DrawerAdapter.COLLAPSE_HEADER_ITEM_ID;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  public String getTitle() {
    return title;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public static class CollapseViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final ImageView toggleButton;

    public CollapseViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.category_header);
      toggleButton = (ImageView) itemView.findViewById(R.id.darwer_collapse_button);
    }
  }
}
