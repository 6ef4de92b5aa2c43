/*
 * Provides a blank list row. The item binds nothing, and Companion.createViewHolder wraps a plain
 * View made with the parent's context, so the row has no content of its own.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyItem extends ReadingItem
{
  @NotNull
  public static final EmptyItem.Companion Companion = new EmptyItem.Companion((DefaultConstructorMarker)null);

  @Override
  public void bindViewHolder(@NotNull RecyclerView.ViewHolder holder)
  {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
  }

  public EmptyItem()
  {
    // View type 23; the mask 2 makes the text size default to 0.
    super(23, 0.0F, 2, (DefaultConstructorMarker)null);
  }

  public static final class EmptyHolder extends RecyclerView.ViewHolder
  {
    public EmptyHolder(@NotNull View view)
    {
      super(view);
      Intrinsics.checkParameterIsNotNull(view, "view");
    }
  }

  public static final class Companion
  {
    @NotNull
    public final EmptyItem.EmptyHolder createViewHolder(@NotNull ViewGroup parent)
    {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // The view is built in code rather than inflated, and it is not added to parent here.
      View view = new View(parent.getContext());
      return new EmptyItem.EmptyHolder(view);
    }

    private Companion()
    {
    }

    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
  }
}
