/*
 * Lists comment notifications in a RecyclerView and reports two kinds of tap, on the remove button
 * and on the row itself, each with the CommentsNotification under the tapped row. The list sits in
 * an observable property whose afterChange hook diffs the old list against the new one through
 * DiffSupport. NotificationsComparator matches items by id, and equals detects content changes.
 * Holders report only positions; the adapter turns them into list entries at click time and
 * ignores taps that arrive without a valid position.
 */
package com.velvilor.medpage.mvp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.db.entity.CommentsNotification;
import com.velvilor.medpage.extensions.ViewGroupKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class CommentsNotificationAdapter extends RecyclerView.Adapter<CommentsNotificationAdapter.NotificationViewHolder> implements DiffSupport {
    /**
     * Metadata for the "commentNotifications" property, passed as element 0 on each read and write
     * of the delegate.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(CommentsNotificationAdapter.class), "commentNotifications",
            "getCommentNotifications()Ljava/util/List;"))};
    /**
     * Backing store whose writes trigger the diff; it starts as an empty list, so the count is 0
     * before the first assignment.
     */
    private final ReadWriteProperty<Object, List<CommentsNotification>> notificationsDelegate;
    /**
     * Called with the notification whose remove button was tapped. This adapter does not drop it
     * from its own list, so the row disappears only after a new list is assigned.
     */
    private final Function1<CommentsNotification, Unit> removeListener;
    /**
     * Called with the notification whose row body was tapped.
     */
    private final Function1<CommentsNotification, Unit> itemClickListener;

    public CommentsNotificationAdapter(final Function1<? super CommentsNotification, Unit> removeListener, final Function1<? super CommentsNotification, Unit> itemClickListener) {
        super();
        Intrinsics.checkParameterIsNotNull(removeListener,
                "removeListener");
        Intrinsics.checkParameterIsNotNull(itemClickListener,
                "itemClick");
        this.removeListener = (Function1<CommentsNotification, Unit>) removeListener;
        this.itemClickListener = (Function1<CommentsNotification, Unit>) itemClickListener;
        final Delegates instance = Delegates.INSTANCE;
        final List<CommentsNotification> notifications = new ArrayList<>();
        // Every assignment of a new list dispatches the diff against the previous one.
        this.notificationsDelegate = new ObservableProperty<List<CommentsNotification>>(notifications) {
            @Override
            protected void afterChange(final KProperty<?> property, final List<CommentsNotification> list, final List<CommentsNotification> list2) {
                Intrinsics.checkParameterIsNotNull(property,
                        "property");
                // Runs after the new list is stored; list is the previous value and list2 the new
                // one. The dispatched update events therefore match what getItemCount and bindItem
                // now return.
                CommentsNotificationAdapter.this.calculateDiff(CommentsNotificationAdapter.this, list, list2, NotificationsComparator.INSTANCE);
            }
        };
    }

    @Override
    public int getItemCount() {
        return this.getCommentNotifications().size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    /**
     * Forwards to the shared helper, with this adapter as the receiver of the updates.
     */
    public <T> void calculateDiff(final RecyclerView.Adapter<?> receiver, final List<? extends T> list, final List<? extends T> list2, final Function2<? super T, ? super T, Boolean> compare) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(list, "old");
        Intrinsics.checkParameterIsNotNull(list2, "new");
        Intrinsics.checkParameterIsNotNull(compare,
                "compare");
        DiffSupport.DiffSupportHelper.calculateDiff(this, receiver, list, list2, compare);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder notificationViewHolder, int position) {
        this.bindItem(notificationViewHolder, position);
    }

    public void bindItem(NotificationViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder,
                "holder");
        holder.bind(this.getCommentNotifications().get(position));
    }

    /**
     * Each assignment runs the diff on the calling thread before returning, even when the new list
     * equals the old one.
     */
    public final void setCommentNotifications(List<CommentsNotification> value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.notificationsDelegate.setValue(this, delegatedProperties[0], value);
    }

    public NotificationViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflates the row without attaching it to parent and gives the holder two position
        // callbacks. Both look up the notification at click time, so a reused holder reports the
        // item it currently shows.
        return new NotificationViewHolder(ViewGroupKt.inflateView(parent, R.layout.comments_notifications_list_item, false),
                new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer position) {
                        // A tap on a row that is being removed or not yet laid out yields
                        // NO_POSITION; it is dropped instead of indexing the list with -1.
                        if (position == RecyclerView.NO_POSITION) return Unit.INSTANCE;
                        removeListener.invoke(CommentsNotificationAdapter.this.getCommentNotifications().get(position));
                        return Unit.INSTANCE;
                    }
                },
                new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer position) {
                        if (position == RecyclerView.NO_POSITION) return Unit.INSTANCE;
                        itemClickListener.invoke(CommentsNotificationAdapter.this.getCommentNotifications().get(position));
                        return Unit.INSTANCE;
                    }
                });
    }

    public final List<CommentsNotification> getCommentNotifications() {
        return (List<CommentsNotification>)this.notificationsDelegate.getValue(this, delegatedProperties[0]);
    }

    /**
     * Views of one notification row, found once at creation. The click listeners are also set once
     * and stay valid after recycling, because they read the position when tapped.
     */
    public static final class NotificationViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final View removeButton;

        public NotificationViewHolder(final View view, final Function1<? super Integer, Unit> removeClickListener, final Function1<? super Integer, Unit> itemClickListener) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            Intrinsics.checkParameterIsNotNull(removeClickListener, "removeClickListener");
            Intrinsics.checkParameterIsNotNull(itemClickListener, "itemClickListener");
            final View viewById = view.findViewById(R.id.title);
            Intrinsics.checkExpressionValueIsNotNull(viewById, "itemView.findViewById(R.id.title)");
            this.titleView = (TextView)viewById;
            final View viewById2 = view.findViewById(R.id.remove_button);
            Intrinsics.checkExpressionValueIsNotNull(viewById2, "itemView.findViewById(R.id.remove_button)");
            this.removeButton = viewById2;
            this.removeButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    removeClickListener.invoke(NotificationViewHolder.this.getAdapterPosition());
                }
            });
            // The remove button has its own listener, so a tap on it reaches only the remove
            // callback and not this row-level one.
            view.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    itemClickListener.invoke(NotificationViewHolder.this.getAdapterPosition());
                }
            });
        }

        public final void bind(final CommentsNotification notification) {
            Intrinsics.checkParameterIsNotNull(notification, "notification");
            // Only the title varies from row to row, so nothing else needs resetting when a row is
            // recycled.
            this.titleView.setText((CharSequence)notification.getTitle());
        }
    }
}
