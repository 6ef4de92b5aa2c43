/*
 * Adapts a list of MediaBrowserCompat items to RecyclerView rows. Each row inflates
 * view_playlist_item and hands its item and the activity to PlaylistViewHolder.bind. The list is
 * kept as given rather than copied, and it is null, counting as zero rows, until setItems runs.
 */
package com.velvilor.medpage.ui.playlist;

import android.app.Activity;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velvilor.medpage.R;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private final Activity activity;
    private List<MediaBrowserCompat.MediaItem> items;

    public PlaylistAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * The cast holds because createItemHolder is this adapter's only holder factory and always
     * returns a PlaylistViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((PlaylistViewHolder) viewHolder, position);
    }

    public void bindItem(PlaylistViewHolder holder, int position) {
        holder.bind(items.get(position), activity);
    }

    /**
     * Replaces the list without notifying the RecyclerView, so callers must trigger a refresh
     * afterwards, as refreshPlaylist does.
     */
    void setItems(List<MediaBrowserCompat.MediaItem> items) {
        this.items = items;
    }

    public PlaylistViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new PlaylistViewHolder(inflater.inflate(R.layout.view_playlist_item, parent, false));
    }

    public List<MediaBrowserCompat.MediaItem> getItems() {
        return items;
    }
}
