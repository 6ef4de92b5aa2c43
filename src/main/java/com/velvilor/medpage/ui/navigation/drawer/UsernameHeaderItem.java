/*
 * Top drawer row showing the user's name and credential. DrawerAdapter creates it from preferences
 * and updates both fields in setSectionItems. Binding fills the two TextViews and wires the
 * settings button.
 */
package com.velvilor.medpage.ui.navigation.drawer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvilor.medpage.R;

public class UsernameHeaderItem implements DrawerItem {

  /**
   * Mutable because the adapter keeps one instance at key 0 and refreshes it in place rather than
   * replacing it.
   */
  private String username;
  private String credential;

  public UsernameHeaderItem(String username, String credential) {
    this.username = username;
    this.credential = credential;
  }

  public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
    final View itemView = inflater.inflate(R.layout.drawer_username_header, parent, false);
    return new UsernameViewHolder(itemView);
  }

  @Override
  public int getViewType() {
    return DrawerAdapter.USERNAME_HEADER_ITEM_ID;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getUsername() {
    return username;
  }

  public void setCredential(String credential) {
    this.credential = credential;
  }

  public String getCredential() {
    return credential;
  }

  public static class UsernameViewHolder extends RecyclerView.ViewHolder {

    /**
     * Clicking it posts a Marker on the event bus; the listener is set in
     * DrawerAdapter.onBindViewHolder.
     */
    public final ImageButton settingsButton;
    public final TextView usernameView;
    public final TextView credentialView;

    public UsernameViewHolder(View itemView) {
      super(itemView);
      settingsButton = (ImageButton) itemView.findViewById(R.id.settings_button);
      usernameView = (TextView) itemView.findViewById(R.id.user_name_textview);
      credentialView = (TextView) itemView.findViewById(R.id.credential_textview);
    }
  }
}
