/*
 * A ListItem that also carries count text for a badge. Its view type makes DrawerAdapter inflate
 * the countable layout through createViewHolder2 and bind both the title and the count into
 * CountableViewHolder.
 */
package com.velvilor.medpage.ui.navigation.drawer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.R;

public class CountableItem extends ListItem {

  /**
   * Kept as text. DrawerAdapter parses it as a float only to decide whether the badge is shown, so
   * non-integer text such as "2.5" also works.
   */
  private String count;

  public CountableItem(String title, String count, int itemId) {
    // Count rows are never indented.
    super(false, title, itemId);
    this.count = count;
  }

  public static RecyclerView.ViewHolder createViewHolder2(LayoutInflater inflater, ViewGroup parent) {
    final View itemView = inflater.inflate(R.layout.drawer_countable_item, parent, false);
    return new CountableViewHolder(itemView);
  }

  @Override
  public int getViewType() {
    return DrawerAdapter.COUNTABLE_ITEM_ID;
  }

  public void setCount(String count) {
    this.count = count;
  }

  public String getCount() {
    return count;
  }

  public static class CountableViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView countView;

    public CountableViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.drawer_list_item_title);
      countView = (TextView) itemView.findViewById(R.id.drawer_list_item_count);
    }
  }
}
