/*
 * Shows channels in a RecyclerView, one row per channel, and reports row taps and favorite-box
 * taps to two callbacks supplied by the caller. createItemViewHolder inflates a row and gives its
 * holder wrappers that forward the tapped adapter position to the stored callbacks. bind then
 * copies one Channel's title, default flag and favorite flags into that row. The list starts empty
 * and is replaced as a whole through setChannels, which only swaps the stored reference, so the
 * caller decides when rows are redrawn.
 */
package com.velvilor.medpage.mvp.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.extensions.ViewGroupKt;
import com.velvilor.medpage.mvp.channels.Channel;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder> {
    /**
     * Receives the adapter position of a tapped row exactly as getAdapterPosition returns it, so
     * it can be RecyclerView.NO_POSITION (-1) while a row is being removed or the layout is
     * catching up with a change.
     */
    private final Function1<Integer, Unit> itemClick;
    /**
     * Receives the position of the row whose favorite box was tapped; by then the box has already
     * flipped its own checked state.
     */
    private final Function1<Integer, Unit> favoriteClick;
    /**
     * Current rows; getItemCount and bindChannel read it by index, so positions handed to the
     * callbacks index into this list.
     */
    private List<Channel> channels;

    public ChannelListAdapter(final Function1<? super Integer, Unit> itemClick, final Function1<? super Integer, Unit> favoriteClick) {
        super();
        Intrinsics.checkParameterIsNotNull(itemClick, "itemClick");
        Intrinsics.checkParameterIsNotNull(favoriteClick, "favoriteClick");
        this.itemClick = (Function1<Integer, Unit>) itemClick;
        this.favoriteClick = (Function1<Integer, Unit>) favoriteClick;
        // Starts as an empty immutable list, so getItemCount is 0 and no rows are bound until
        // setChannels supplies data.
        channels = CollectionsKt.emptyList();
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public ChannelListAdapter.ChannelViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ChannelListAdapter.ChannelViewHolder channelViewHolder, int position) {
        bindChannel(channelViewHolder, position);
    }

    /**
     * Reads the channel at position from the current list; position must lie in 0..size-1, which
     * holds as long as the list is not swapped without the RecyclerView being told.
     */
    public void bindChannel(ChannelListAdapter.ChannelViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder,
                "holder");
        holder.bind(channels.get(position));
    }

    /**
     * Stores the reference as given; nothing here re-renders, so rows already on screen keep their
     * old data until a notify call is made elsewhere.
     */
    public final void setChannels(List<Channel> channels) {
        Intrinsics.checkParameterIsNotNull(channels,
                "<set-?>");
        this.channels = channels;
    }

    /**
     * Inflates the row without attaching it to parent, since RecyclerView attaches it itself. Both
     * wrappers read the adapter's callback fields at click time.
     */
    public ChannelListAdapter.ChannelViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return new ChannelViewHolder(ViewGroupKt.inflateView(parent, R.layout.view_channel_list_item, false),
                new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer position) {
                        itemClick.invoke(position);
                        return Unit.INSTANCE;
                    }
                },
                new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer position) {
                        favoriteClick.invoke(position);
                        return Unit.INSTANCE;
                    }
                });
    }

    /**
     * Holds the title, favorite check box and default-channel label of one row, and sets up its
     * click listeners once, when the holder is created.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final CheckedTextView favoriteView;
        private final TextView defaultChannelView;

        public ChannelViewHolder(final View view, final Function1<? super Integer, Unit> itemClick, final Function1<? super Integer, Unit> favClick) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            Intrinsics.checkParameterIsNotNull(itemClick, "itemClick");
            Intrinsics.checkParameterIsNotNull(favClick, "favClick");
            final View viewById = view.findViewById(R.id.channel_title);
            Intrinsics.checkExpressionValueIsNotNull(viewById, "itemView.findViewById(R.id.channel_title)");
            this.titleView = (TextView)viewById;
            final View viewById2 = view.findViewById(R.id.favorite);
            Intrinsics.checkExpressionValueIsNotNull(viewById2, "itemView.findViewById(R.id.favorite)");
            this.favoriteView = (CheckedTextView)viewById2;
            final View viewById3 = view.findViewById(R.id.default_channel);
            Intrinsics.checkExpressionValueIsNotNull(viewById3, "itemView.findViewById(R.id.default_channel)");
            this.defaultChannelView = (TextView)viewById3;
            // Any tap on the whole row goes to itemClick. The position is read at click time, so a
            // recycled holder reports the position of the channel it currently shows.
            view.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    itemClick.invoke(ChannelViewHolder.this.getAdapterPosition());
                }
            });
            this.favoriteView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // Flips the check mark at once so the row reflects the tap before any rebind;
                    // the next bind resets it from channel.isFavorite().
                    favoriteView.toggle();
                    favClick.invoke(ChannelViewHolder.this.getAdapterPosition());
                }
            });
        }

        /**
         * Every attribute is set in both branches, so a recycled row carries nothing over from the
         * channel it showed before.
         */
        public final void bind(final Channel channel) {
            Intrinsics.checkParameterIsNotNull(channel, "item");
            this.titleView.setText((CharSequence)channel.getChannelDesc());
            // The default channel gets a bold title. Other channels get the normal typeface
            // explicitly, which clears bold left over from a recycled default row.
            if (channel.isDefault()) {
                this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            else {
                this.titleView.setTypeface(Typeface.DEFAULT);
            }
            // The title is enabled only for favorites, so non-favorite titles draw in their
            // disabled state.
            this.titleView.setEnabled(channel.isFavorite());
            this.favoriteView.setChecked(channel.isFavorite());
            int visibility;
            // 0 is View.VISIBLE and 8 is View.GONE: the favorite box is hidden, and takes no
            // space, when the channel's favorite flag cannot change.
            if (channel.getFavoriteCanChange()) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            this.favoriteView.setVisibility(visibility);
            int visibility2;
            // The default-channel label appears only on the default channel, using the same
            // VISIBLE and GONE values.
            if (channel.isDefault()) {
                visibility2 = 0;
            }
            else {
                visibility2 = 8;
            }
            this.defaultChannelView.setVisibility(visibility2);
        }
    }
}
