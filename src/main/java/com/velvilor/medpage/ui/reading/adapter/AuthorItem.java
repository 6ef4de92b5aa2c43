/*
 * Shows the byline row of an article: "By " plus the byline with tappable links, a date line, a
 * reviewer line and a partner logo. The constructor decodes any logo bytes into a bitmap once.
 * bindViewHolder then copies the stored values into an AuthorHolder, whose four views are looked
 * up by id when the holder is built. All three texts are drawn two units smaller than the item's
 * text size.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class AuthorItem extends ReadingItem
{
  private final String author;
  private final String dateLine;
  private final int imageResId;
  private final CharSequence byline;
  /**
   * Decoded from logoBytes in the constructor; stays null when no bytes are given or BitmapFactory
   * cannot decode them, and then imageResId is used instead.
   */
  private Bitmap logo;

  @Override
  public void bindViewHolder(@NotNull RecyclerView.ViewHolder holder)
  {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    AuthorItem.AuthorHolder authorHolder = (AuthorItem.AuthorHolder)holder;
    TextView textView = authorHolder.getAuthorView();
    // setText resets the text before append, so rebinding a recycled holder does not stack
    // bylines; LinkMovementMethod makes link spans in the byline respond to taps.
    textView.setText((CharSequence)"By ");
    textView.append(this.byline);
    textView.setMovementMethod((MovementMethod) new LinkMovementMethod());
    authorHolder.getDateView().setText((CharSequence)this.dateLine);
    authorHolder.getDateView().setVisibility(this.dateLine.length() == 0 ? View.GONE : View.VISIBLE);

    authorHolder.getReviewedView().setText((CharSequence)this.author);
    textView = authorHolder.getReviewedView();
    // The author field fills the reviewed view and hides it when null or empty, just as an empty
    // dateLine hides the date view.
    textView.setVisibility(this.author == null || this.author.length() == 0 ? View.GONE : View.VISIBLE);

    // A decoded logo wins over the resource id; an imageResId of -1 means no drawable is set.
    if (this.logo != null) {
      authorHolder.getLogoView().setImageBitmap(this.logo);
    } else if (this.imageResId != -1) {
      authorHolder.getLogoView().setImageResource(this.imageResId);
    }

    // Example: a text size of 18 gives 16 for all three lines.
    authorHolder.getAuthorView().setTextSize(this.getTextSize() - 2.0F);
    authorHolder.getDateView().setTextSize(this.getTextSize() - 2.0F);
    authorHolder.getReviewedView().setTextSize(this.getTextSize() - 2.0F);
  }

  public AuthorItem(@Nullable String author, @NotNull String dateLine, int imageResId, @NotNull CharSequence byline, @Nullable byte[] logoBytes, float textSize)
  {
    // View type 2 identifies this item to the adapter.
    super(2, textSize);
    Intrinsics.checkParameterIsNotNull(dateLine, "dateLine");
    Intrinsics.checkParameterIsNotNull(byline, "byline");
    this.author = author;
    this.dateLine = dateLine;
    this.imageResId = imageResId;
    this.byline = byline;
    if (logoBytes != null)
    {
      InputStream is = (InputStream)(new ByteArrayInputStream(logoBytes));
      this.logo = BitmapFactory.decodeStream(is);
    }

  }

  public static final class AuthorHolder extends RecyclerView.ViewHolder
  {
    @NotNull
    private final TextView authorView;
    @NotNull
    private final TextView dateView;
    @NotNull
    private final TextView reviewedView;
    @NotNull
    private final ImageView logoView;

    @NotNull
    public final TextView getReviewedView()
    {
      return this.reviewedView;
    }

    @NotNull
    public final ImageView getLogoView()
    {
      return this.logoView;
    }

    @NotNull
    public final TextView getAuthorView()
    {
      return this.authorView;
    }

    @NotNull
    public final TextView getDateView()
    {
      return this.dateView;
    }

    public AuthorHolder(@NotNull View itemView)
    {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      View view = itemView.findViewById(R.id.author_name);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.author_name)");
      this.authorView = (TextView)view;
      view = itemView.findViewById(R.id.date_text);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.date_text)");
      this.dateView = (TextView)view;
      view = itemView.findViewById(R.id.reviewed_text);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.reviewed_text)");
      this.reviewedView = (TextView)view;
      view = itemView.findViewById(R.id.partner_logo);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.partner_logo)");
      this.logoView = (ImageView)view;
    }
  }
}
