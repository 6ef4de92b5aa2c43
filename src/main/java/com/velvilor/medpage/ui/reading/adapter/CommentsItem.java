/*
 * Shows the comment row under an article: a count label, an add button and a read button.
 * bindViewHolder fills the count label and the read button's label from plural resources. It wires
 * both buttons so that each tap posts a PageItem on the shared event bus, with a flag that tells
 * add from read. What happens next is up to the bus subscribers.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.model.PageItem;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class CommentsItem extends ReadingItem
{
  /**
   * Drives both plural strings and whether the read button is shown; it is also sent in every
   * PageItem.
   */
  private final int commentCount;
  private final long articleId;
  private final String articleTitle;

  @Override
  public void bindViewHolder(@NotNull RecyclerView.ViewHolder holder)
  {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    CommentsItem.CommentsHolder commentsHolder = (CommentsItem.CommentsHolder)holder;
    Resources res;
    String comments;
    // Only a positive count sets the texts and shows the read button; with zero comments both are
    // left as the layout or an earlier bind set them.
    if (this.commentCount > 0) {
      res = ((CommentsItem.CommentsHolder)holder).getCommentsCountView().getResources();
      // The count both picks the plural form and fills its placeholder; for example, 1 selects the
      // singular string with 1 in it.
      comments = res.getQuantityString(R.plurals.numberOfComments, this.commentCount, new Object[]{this.commentCount});
      ((CommentsItem.CommentsHolder)holder).getCommentsCountView().setText((CharSequence)comments);
      String readComments = res.getQuantityString(R.plurals.numberOfCommentsToRead, this.commentCount, new Object[]{this.commentCount});
      commentsHolder.getReadCommentsButton().setText((CharSequence)readComments);
      commentsHolder.getReadCommentsButton().setVisibility(View.VISIBLE);
    }

    commentsHolder.getCommentsCountView().setTextSize(this.getTextSize());
    // Listeners are set on every bind, replacing those of whatever item used this holder before.
    commentsHolder.getAddCommentButton().setOnClickListener((View.OnClickListener) (new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        CommentsItem.this.postCommentEvent(true);
      }
    }));
    commentsHolder.getReadCommentsButton().setOnClickListener((View.OnClickListener) (new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        CommentsItem.this.postCommentEvent(false);
      }
    }));
  }

  /**
   * Posts the article id, title, current count and add flag as one PageItem; true comes from the
   * add button, false from the read button.
   */
  private final void postCommentEvent(boolean add)
  {
    ServiceLocator.getEventBus().post((Object) (new PageItem(this.articleId, this.articleTitle, this.commentCount, add)));
  }

  public CommentsItem(int commentCount, long articleId, @NotNull String title, float textSize)
  {
    // View type 11 identifies this item to the adapter.
    super(11, textSize);
    Intrinsics.checkParameterIsNotNull(title, "title");
    this.commentCount = commentCount;
    this.articleId = articleId;
    this.articleTitle = title;
  }

  public static final class CommentsHolder extends RecyclerView.ViewHolder
  {
    @NotNull
    private final TextView commentsCountView;
    @NotNull
    private final Button addCommentButton;
    @NotNull
    private final Button readCommentsButton;

    @NotNull
    public final Button getReadCommentsButton()
    {
      return this.readCommentsButton;
    }

    @NotNull
    public final TextView getCommentsCountView()
    {
      return this.commentsCountView;
    }

    @NotNull
    public final Button getAddCommentButton()
    {
      return this.addCommentButton;
    }

    public CommentsHolder(@NotNull View itemView)
    {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      View view = itemView.findViewById(R.id.comments_number_text);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.comments_number_text)");
      this.commentsCountView = (TextView)view;
      view = itemView.findViewById(R.id.add_comment_button);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.add_comment_button)");
      this.addCommentButton = (Button)view;
      view = itemView.findViewById(R.id.read_comments_button);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.read_comments_button)");
      this.readCommentsButton = (Button)view;
    }
  }
}
