/*
 * Shows a body figure: an image loaded with Picasso, a description below it, and an optional tap
 * that opens a URL. ArticleItemBuilder passes the figure link as the caption argument, so caption
 * holds the URL opened on tap, not caption text.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.utils.IntentHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class FigureItem extends ReadingItem
{
  private final String imageUrl;
  /**
   * URL opened when the row is tapped; when it is null or empty, the row is not tappable.
   */
  private final String caption;
  private final Spannable description;

  @Override
  public void bindViewHolder(@NotNull RecyclerView.ViewHolder holder)
  {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    FigureItem.FigureHolder figureHolder = (FigureItem.FigureHolder)holder;
    // Any load still pending for this recycled ImageView is cancelled before the new one starts,
    // so an earlier item's load is stopped first.
    ServiceLocator.getPicasso().cancelRequest(figureHolder.getImageView());
    ServiceLocator.getPicasso().load(this.imageUrl).into(figureHolder.getImageView());
    // A null description shows as empty text.
    figureHolder.getDescView().setText((CharSequence)this.description);
    figureHolder.getDescView().setTextSize(this.getTextSize());
    // The listener is cleared or set on every bind, so a recycled row never keeps the previous
    // figure's tap; the whole row takes the tap, not only the image.
    if (this.caption == null || this.caption.length() == 0) {
      holder.itemView.setOnClickListener(null);
      return;
    } else {
      holder.itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        IntentHelper intentHelper = IntentHelper.INSTANCE;
        String url = FigureItem.this.caption;
        if (url == null)
        {
          Intrinsics.throwNpe();
        }

        intentHelper.openUrl(url, null);
      }
    }));

    }
  }

  public FigureItem(@NotNull String imageUrl, @Nullable String caption, @Nullable Spannable description, float textSize)
  {
    // View type 19 identifies this item to the adapter.
    super(19, textSize);
    Intrinsics.checkParameterIsNotNull(imageUrl, "imageUrl");
    this.imageUrl = imageUrl;
    this.caption = caption;
    this.description = description;
  }

  public static final class FigureHolder extends RecyclerView.ViewHolder
  {
    @NotNull
    private final ImageView imageView;
    @NotNull
    private final TextView descView;

    @NotNull
    public final ImageView getImageView()
    {
      return this.imageView;
    }

    @NotNull
    public final TextView getDescView()
    {
      return this.descView;
    }

    public FigureHolder(@NotNull View itemView)
    {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      View view = itemView.findViewById(R.id.fig_img);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.fig_img)");
      this.imageView = (ImageView)view;
      view = itemView.findViewById(R.id.fig_desc);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.fig_desc)");
      this.descView = (TextView)view;
    }
  }
}
