/*
 * Base for every row in the reading list. Each item holds a fixed view type, which the adapter
 * uses to pick a holder, and a text size that its bind code reads. Subclasses fill a holder of
 * their own type in bindViewHolder.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ReadingItem
{
  public static final ReadingItem.Companion Companion = new ReadingItem.Companion((DefaultConstructorMarker)null);
  /**
   * Not final: setTextSize can change the size after construction, and the change takes effect at
   * the next bind.
   */
  private float textSize;
  private final int viewType;

  public abstract void bindViewHolder(@NotNull RecyclerView.ViewHolder holder);

  public final int getViewType()
  {
    return this.viewType;
  }

  public final float getTextSize()
  {
    return this.textSize;
  }

  public final void setTextSize(float textSize)
  {
    this.textSize = textSize;
  }

  public ReadingItem(int viewType, float textSize)
  {
    this.viewType = viewType;
    this.textSize = textSize;
  }

  // Default-argument constructor: bit 2 of the mask means textSize was omitted and falls back to 0.
  public ReadingItem(int viewType, float textSize, int mask, DefaultConstructorMarker marker)
  {
    this(viewType, (mask & 2) != 0 ? 0.0F : textSize);
  }

  public static final class Companion
  {
    private Companion()
    {
    }

    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
  }
}
