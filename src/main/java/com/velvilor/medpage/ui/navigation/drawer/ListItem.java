/*
 * Selectable drawer row for a channel, reading room or MML topic. It holds a title, an id that
 * DrawerAdapter uses as the click tag and for the selected state, and an indent flag that doubles
 * the row's left padding.
 */
package com.velvilor.medpage.ui.navigation.drawer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.R;

public class ListItem implements DrawerItem {

  private String title;
  private boolean indented;
  /**
   * Mutable so DrawerAdapter can point the primary-category row, a CountableItem, at a different
   * channel without replacing it.
   */
  private int id;

  public ListItem(boolean indented, String title, int itemId) {
    this.indented = indented;
    this.title = title;
    this.id = itemId;
  }

  public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
    final View itemView = inflater.inflate(R.layout.drawer_list_item, parent, false);
    return new ListViewHolder(itemView);
  }

  @Override
  public int getViewType() {
    return DrawerAdapter.LIST_ITEM_ID;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public boolean isIndented() {
    return indented;
  }

  public int getId() {
    return id;
  }

  public static class ListViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public ListViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.drawer_channel_name);
    }
  }
}
