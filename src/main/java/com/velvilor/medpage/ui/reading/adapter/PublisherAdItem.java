/*
 * Places an ad from an AdSlot into a list row at a given position. The view type comes from the
 * caller, so different ad layouts can share this class. At bind, the slot is advanced to the
 * item's position, and the view it creates goes into the holder's container.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.ads.AdSlot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PublisherAdItem extends ReadingItem
{
  private final AdSlot builder;
  private final int position;

  @Override
  public void bindViewHolder(@NotNull RecyclerView.ViewHolder holder)
  {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    PublisherAdItem.PublisherAdHolder adHolder = (PublisherAdItem.PublisherAdHolder)holder;
    // The slot supplies the ad view on every bind, and the container is emptied first, so a
    // recycled row never holds two ads.
    View view = this.builder.advance(this.position).createView();
    ((PublisherAdItem.PublisherAdHolder)holder).getContainer().removeAllViews();
    ((PublisherAdItem.PublisherAdHolder)holder).getContainer().addView(view);
    // The title view is optional: findViewById returns null when the layout has no ad_title view,
    // and then this step is skipped.
    if (adHolder.getAdTitleView() != null) {
      adHolder.getAdTitleView().setVisibility(View.VISIBLE);
    }

  }

  public PublisherAdItem(@NotNull AdSlot builder, int position, int viewType)
  {
    super(viewType, 0.0F, 2, (DefaultConstructorMarker)null);
    Intrinsics.checkParameterIsNotNull(builder, "builder");
    this.builder = builder;
    this.position = position;
  }

  public static final class PublisherAdHolder extends RecyclerView.ViewHolder
  {
    @NotNull
    private final ViewGroup container;
    @Nullable
    private final View adTitleView;

    @NotNull
    public final ViewGroup getContainer()
    {
      return this.container;
    }

    @Nullable
    public final View getAdTitleView()
    {
      return this.adTitleView;
    }

    public PublisherAdHolder(@NotNull View itemView)
    {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      View view = itemView.findViewById(R.id.publisher_view_parent);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.publisher_view_parent)");
      this.container = (ViewGroup)view;
      this.adTitleView = itemView.findViewById(R.id.ad_title);
    }
  }
}
