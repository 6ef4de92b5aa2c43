/*
 * Shows comments in a RecyclerView and turns button taps in a row into calls of one listener,
 * passing an action code and the Comment under that row. The comment list lives in an observable
 * Kotlin property. setComments stores a new list, and afterChange then runs a DiffUtil comparison
 * against the previous list through DiffSupport, so the RecyclerView gets insert, remove, move and
 * change events instead of a full reload. Each bind pairs a comment with the adapter-wide
 * selectedPosition, which decides whether the reply spacer and the view-thread button appear.
 */
package com.velvilor.medpage.mvp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.db.entity.Comment;
import com.velvilor.medpage.extensions.ViewGroupKt;
import com.velvilor.medpage.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> implements DiffSupport {
    /**
     * Property metadata for "comments"; element 0 is passed to the delegate on every get and set,
     * as the observable property's API requires.
     */
    static final KProperty[] delegatedProperties;
    public static final Companion Companion;
    /**
     * Backing store of the comment list; every read and write goes through it so that each write
     * triggers a diff.
     */
    private final ReadWriteProperty<Object, List<Comment>> commentsDelegate;
    /**
     * Receives an action code (1, 2 or 3, from the holder) and the comment at the tapped position.
     */
    private final Function2<Integer, Comment, Unit> clickListener;
    /**
     * Defaults to 0 and is passed unchanged to every bind; setting it does not itself redraw rows
     * that are already bound.
     */
    private int selectedPosition;

    static {
        // Builds the single property reference once, when the class loads.
        delegatedProperties = new KProperty[] {(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(CommentsAdapter.class), "comments", "getComments()Ljava/util/List;"))};
        Companion = new Companion(null);
    }

    public CommentsAdapter(final Function2<? super Integer, ? super Comment, Unit> clickListener) {
        super();
        Intrinsics.checkParameterIsNotNull(clickListener,
                "clickListener");
        this.clickListener = (Function2<Integer, Comment, Unit>) clickListener;
        final Delegates instance = Delegates.INSTANCE;
        // The initial value is an empty list, so the adapter reports zero items until the first
        // setComments.
        final List<Comment> comments = new ArrayList<>();
        // Every assignment of a new list dispatches the diff against the previous one.
        this.commentsDelegate = new ObservableProperty<List<Comment>>(comments) {
            @Override
            protected void afterChange(final KProperty<?> property, final List<Comment> list, final List<Comment> list2) {
                Intrinsics.checkParameterIsNotNull(property,
                        "property");
                // afterChange runs after the new value is stored; list is the old value and list2
                // the new one. So when DiffUtil dispatches notify calls, getItemCount and bindItem
                // already see the new list.
                CommentsAdapter.this.calculateDiff(CommentsAdapter.this, list, list2, CommentsComparator.INSTANCE);
            }
        };
    }

    @Override
    public int getItemCount() {
        return this.getComments().size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    /**
     * Forwards to the shared helper; receiver is the adapter that gets the updates, here always
     * this adapter.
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
    public void onBindViewHolder(CommentViewHolder commentViewHolder, int position) {
        this.bindItem(commentViewHolder, position);
    }

    /**
     * Passes selectedPosition along with the comment so the holder can choose button visibility
     * for each row.
     */
    public void bindItem(CommentViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder,
                "holder");
        holder.bind(this.getComments().get(position), this.selectedPosition);
    }

    /**
     * Assigning any list, even one with equal contents, runs the diff on the calling thread before
     * this returns.
     */
    public final void setComments(List<Comment> value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.commentsDelegate.setValue(this, delegatedProperties[0], value);
    }

    public CommentViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // The holder reports only an action code and a position. This wrapper turns the position
        // into the Comment at that index at click time, so the listener gets the item on screen
        // rather than an index that may have gone stale.
        return new CommentViewHolder(ViewGroupKt.inflateView(parent, R.layout.comments_list_item, false), new Function2<Integer, Integer, Unit>() {
            @Override
            public Unit invoke(final Integer action, final Integer position) {
                // getAdapterPosition gives NO_POSITION while a row is being removed or before
                // layout catches up with a change; such taps are dropped instead of indexing the
                // list with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return Unit.INSTANCE;
                }
                clickListener.invoke(action, CommentsAdapter.this.getComments().get(position));
                return Unit.INSTANCE;
            }
        });
    }

    public final List<Comment> getComments() {
        return (List<Comment>)this.commentsDelegate.getValue(this, delegatedProperties[0]);
    }

    public final void setSelectedPosition(final int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Views of one comment row; they are looked up once, when the holder is created, and reused on
     * every rebind.
     */
    public static final class CommentViewHolder extends RecyclerView.ViewHolder {
        private final Button viewThreadButton;
        private final Button recommendButton;
        private final View replyButton;
        private final View replySpace;
        private final TextView bodyView;
        private final TextView pubDateView;
        private final TextView authorNameView;

        public CommentViewHolder(final View view, final Function2<? super Integer, ? super Integer, Unit> clickListener) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
            final View viewById = view.findViewById(R.id.view_thread_button);
            Intrinsics.checkExpressionValueIsNotNull(viewById, "itemView.findViewById(R.id.view_thread_button)");
            this.viewThreadButton = (Button)viewById;
            final View viewById2 = view.findViewById(R.id.recommend_button);
            Intrinsics.checkExpressionValueIsNotNull(viewById2, "itemView.findViewById(R.id.recommend_button)");
            this.recommendButton = (Button)viewById2;
            final View viewById3 = view.findViewById(R.id.reply_button);
            Intrinsics.checkExpressionValueIsNotNull(viewById3, "itemView.findViewById(R.id.reply_button)");
            this.replyButton = viewById3;
            final View viewById4 = view.findViewById(R.id.reply_space);
            Intrinsics.checkExpressionValueIsNotNull(viewById4, "itemView.findViewById(R.id.reply_space)");
            this.replySpace = viewById4;
            final View viewById5 = view.findViewById(R.id.comments_body);
            Intrinsics.checkExpressionValueIsNotNull(viewById5, "itemView.findViewById(R.id.comments_body)");
            this.bodyView = (TextView)viewById5;
            final View viewById6 = view.findViewById(R.id.comments_pub_date);
            Intrinsics.checkExpressionValueIsNotNull(viewById6, "itemView.findViewById(R.id.comments_pub_date)");
            this.pubDateView = (TextView)viewById6;
            final View viewById7 = view.findViewById(R.id.comments_author_name);
            Intrinsics.checkExpressionValueIsNotNull(viewById7, "itemView.findViewById(R.id.comments_author_name)");
            this.authorNameView = (TextView)viewById7;
            // Action codes passed to the click listener: 1 recommend, 2 reply, 3 view thread.
            this.recommendButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    clickListener.invoke(1, CommentViewHolder.this.getAdapterPosition());
                }
            });
            this.replyButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    clickListener.invoke(2, CommentViewHolder.this.getAdapterPosition());
                }
            });
            this.viewThreadButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    clickListener.invoke(3, CommentViewHolder.this.getAdapterPosition());
                }
            });
        }

        /**
         * Fills the text fields first, then sets the recommend label and the visibility of the
         * reply-related controls from the comment and the selection value.
         */
        public final void bind(final Comment comment, final int selectedPosition) {
            Intrinsics.checkParameterIsNotNull(comment, "comment");
            this.authorNameView.setText((CharSequence)comment.getCommentAuthor());
            this.bodyView.setText((CharSequence)comment.getCommentBody());
            this.pubDateView.setText((CharSequence)DateTimeUtils.formatDate(comment.getCommentDate()));
            final Long parentId = comment.getParentCommentID();
            // A null parent id makes this throw a NullPointerException, so every Comment bound
            // here must carry a parent id; a value of 0 or less marks a top-level comment.
            if (parentId == null) {
                Intrinsics.throwNpe();
            }
            // A positive parent id marks the comment as a reply.
            final boolean isReply = parentId > 0L;
            // The label depends on whether the comment is already recommended; the count is
            // appended after it.
            final int textRes = comment.isRecommended() ? R.string.comment_list_item_recommended
                    : R.string.comment_list_item_recommend;
            final View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            this.recommendButton.setText((CharSequence)itemView.getContext().getString(textRes));
            // The count is appended only when positive: 4 gives the label followed by " (4)",
            // while 0 leaves the label bare. setText resets the text first, so a recycled row
            // never shows two counts.
            if (comment.getRecommendedNum() > 0) {
                this.recommendButton.append((CharSequence)(" (" + comment.getRecommendedNum() + ")"));
            }
            // 0 is View.VISIBLE and 8 is View.GONE. The spacer shows only for a reply when
            // selectedPosition is 0, and a reply never gets a reply button. The view-thread button
            // shows only for a reply when selectedPosition is 1. For example, a reply with
            // selectedPosition 1 shows just the view-thread button, and a top-level comment shows
            // only the reply button whatever the selection.
            this.replySpace.setVisibility(isReply && selectedPosition == 0 ? 0 : 8);
            this.replyButton.setVisibility(isReply ? 8 : 0);
            this.viewThreadButton.setVisibility(selectedPosition != 1 || !isReply ? 8 : 0);
        }
    }

    /**
     * Holds no members; the constructor taking DefaultConstructorMarker only delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
