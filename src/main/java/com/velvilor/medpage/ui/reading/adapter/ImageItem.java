/*
 * Shows a standalone image, loaded with Picasso into an ImageView that is the holder's whole item
 * view, with an optional tap that opens caption as a URL. The text size is unused and defaults to
 * 0.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.utils.IntentHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageItem extends ReadingItem
{
  private final String imageUrl;
  /**
   * Opened as a URL on tap rather than shown as text.
   */
  private final String caption;

  @Override
  public void bindViewHolder(@NotNull RecyclerView.ViewHolder holder)
  {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    final ImageView imageView = ((ImageItem.ImageHolder)holder).getImageView();
    // Any pending load for this recycled view is cancelled before the new URL is loaded into it.
    ServiceLocator.getPicasso().cancelRequest(imageView);
    ServiceLocator.getPicasso().load(this.imageUrl).into(imageView);
    if (this.caption == null || this.caption.length() == 0) {
      imageView.setOnClickListener(null);
      return;
    } else {
      // The tap goes on the image view itself and opens caption as a URL. A null or empty caption
      // clears any earlier listener.
      imageView.setOnClickListener((View.OnClickListener) (new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        IntentHelper intentHelper = IntentHelper.INSTANCE;
        String url = ImageItem.this.caption;
        if (url == null)
        {
          Intrinsics.throwNpe();
        }

        intentHelper.openUrl(url, null);
      }
    }));

    }
  }

  public ImageItem(@NotNull String imageUrl, @Nullable String caption)
  {
    // View type 4 identifies this item to the adapter.
    super(4, 0.0F, 2, (DefaultConstructorMarker)null);
    Intrinsics.checkParameterIsNotNull(imageUrl, "imageUrl");
    this.imageUrl = imageUrl;
    this.caption = caption;
  }

  public static final class ImageHolder extends RecyclerView.ViewHolder
  {
    @NotNull
    private final ImageView imageView;

    @NotNull
    public final ImageView getImageView()
    {
      return this.imageView;
    }

    public ImageHolder(@NotNull View itemView)
    {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      // The item view is cast directly, so the layout for this type must have an ImageView as its
      // root, or construction throws ClassCastException.
      this.imageView = (ImageView)itemView;
    }
  }
}
