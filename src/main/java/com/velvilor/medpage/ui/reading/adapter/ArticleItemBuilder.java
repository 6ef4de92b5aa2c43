/*
 * Turns one NewsItem into the ordered list of reading items for an article screen, all inside the
 * constructor. loadContent runs first, choosing the ad slot for the article's top category and
 * keeping its count. addHeader then appends the divider, category, title, byline, body and
 * recommendations in that order. The body HTML is split into pieces: tag pieces go to processSpan
 * for image, table and figure items, and text pieces become text blocks that maybeAddAd may follow
 * with an inline ad.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.velvilor.medpage.R;
import com.velvilor.medpage.ads.AdSlot;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.extensions.SpannableKt;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.ViewFactory;
import com.velvilor.medpage.utils.html.HtmlSpanUtils;
import com.velvilor.medpage.utils.html.HtmlToSpannable;
import com.velvilor.medpage.utils.spans.FigureSpan;
import com.velvilor.medpage.utils.spans.TableSpan;
import com.velvilor.medpage.utils.spans.UrlSpan;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ArticleItemBuilder extends ContentAdapter
{
  /**
   * Inline ads added so far; it is also the position handed to addAd, so ads get 0, 1, 2 in body
   * order.
   */
  private int inlineCount;
  private final int startOffset;

  public void loadContent()
  {
    String topCat = this.getItem().getTopCat();
    // A null top category is treated like an empty one here, and addHeader shows its fallback for
    // both.
    if (topCat == null)
    {
      topCat = "";
    }

    String slug = TextUtil.buildSlugPath(topCat, (String)null);
    // If rrSlot returns null, the throwNpe below stops construction with a NullPointerException.
    this.setRecommendationSource((AdSlot)ServiceLocator.getAdCache().rrSlot(false, slug));
    AdSlot source = this.getRecommendationSource();
    if (source == null)
    {
      Intrinsics.throwNpe();
    }

    // The slot's count becomes the section index, which maybeAddAd reads as the most inline ads
    // the body may get.
    this.setSectionIndex(source.getCount());
  }

  /**
   * An image and a table or figure can all come from one piece: the UrlSpan check runs on its own,
   * while the figure is tried only when there is no table.
   */
  private final void processSpan(Spannable spannable)
  {
    UrlSpan urlSpan = (UrlSpan) HtmlSpanUtils.findSingleSpan(spannable, UrlSpan.class);
    if (urlSpan != null)
    {
      int start = spannable.getSpanStart((Object) urlSpan);
      // The link is the first URLSpan covering the image span's first character; with none there,
      // the image is added without a link.
      URLSpan[] spans = (URLSpan[])spannable.getSpans(start, start + 1, URLSpan.class);
      String imageUrl = urlSpan.getUrl();
      String link = (String)null;
      Intrinsics.checkExpressionValueIsNotNull(spans, "spans");
      if (spans.length != 0)
      {
        link = spans[0].getURL();
      }

      this.addImage(imageUrl, link);
    }
    TableSpan tableSpan = (TableSpan) HtmlSpanUtils.findSingleSpan(spannable, TableSpan.class);
    if (tableSpan != null)
    {
      this.getItems().add(new HtmlTableItem(tableSpan.getTable(), this.getTextScale()));
    }
    else
    {
      FigureSpan figureSpan = (FigureSpan) HtmlSpanUtils.findSingleSpan(spannable, FigureSpan.class);
      if (figureSpan != null)
      {
        // The figure's caption becomes the item's description, and its link is what FigureItem
        // opens on tap.
        this.addTextItem(figureSpan.getImageUrl(), figureSpan.getCaption(), figureSpan.getLink());
      }
    }
  }

  /**
   * A figure whose image URL is null or empty is dropped without adding any item.
   */
  private final void addTextItem(String imageUrl, Spannable desc, String link)
  {
    if (imageUrl == null || imageUrl.length() == 0) {
      return;
    } else {
      this.getItems().add(new FigureItem(imageUrl, link, (Spannable)desc, this.getTextScale()));
    }
  }

  /**
   * Example: startOffset 2, getFontSize() 4, section index 2, 20 pieces; text at index 2 gets ad
   * 0, index 6 gets ad 1, index 10 gets none because the cap is reached, and index 18 never
   * qualifies because it is not below 18. A tag piece at a matching index gets no ad, because only
   * text pieces call this.
   */
  private final void maybeAddAd(int index, int end)
  {
    boolean belowLimit = this.inlineCount < this.getSectionIndex();
    boolean beforeEnd = index < end - 2;
    boolean atInterval = (index - this.startOffset) % this.getFontSize() == 0;
    if (belowLimit && beforeEnd && atInterval)
    {
      this.addAd(this.inlineCount++);
    }
  }

  private final void addHeader()
  {
    this.addDivider();
    String topCat;
    String itemTopCat = this.getItem().getTopCat();
    if (itemTopCat == null || itemTopCat.length() == 0)
    {
      topCat = this.getActivity().getString(R.string.mayo_topcat);
    }
    else
    {
      topCat = this.getItem().getTopCat();
      if (topCat == null)
      {
        Intrinsics.throwNpe();
      }
    }

    Intrinsics.checkExpressionValueIsNotNull(topCat, "topCat");
    this.addTopCat(topCat);
    CharSequence title = ViewFactory.appendAttribution(this.getItem().getTitle(), this.getItem().getSynopsis());
    Intrinsics.checkExpressionValueIsNotNull(title, "TextViewUtils.formatMmlT\u2026tem.title, item.synopsis)");
    this.addTitle(title);
    CharSequence byline;
    String bylineHtml = this.getItem().getByline();
    // A null or blank byline falls back to a fixed staff credit; otherwise the byline HTML becomes
    // a Spannable whose URL spans go through replaceUrlSpans.
    if (bylineHtml == null || StringsKt.isBlank((CharSequence)bylineHtml))
    {
      byline = (CharSequence)"Example Labs Staff";
    }
    else
    {
      String html = this.getItem().getByline();
      if (html == null)
      {
        Intrinsics.throwNpe();
      }

      Spannable spannable = (Spannable)(new HtmlToSpannable(html)).toSpannable();

      SpannableKt.replaceUrlSpans(spannable);
      byline = (CharSequence)spannable;
    }

    this.addByLine(this.getActivity().getString(R.string.mayo_logo_label), byline, R.drawable.mayo_logo);
    this.addBody();
    this.addRecommendations();
  }

  private final void addBody()
  {
    String body = this.getItem().getBody();
    // A null or empty body adds no text blocks and no inline ads.
    if (TextUtils.isEmpty((CharSequence)body)) {
      return;
    } else {
      if (body == null)
      {
        Intrinsics.throwNpe();
      }

      List<Spannable> splitBody = HtmlSpanUtils.splitLines((Spannable)(new HtmlToSpannable(body)).toSpannable());
      Intrinsics.checkExpressionValueIsNotNull(splitBody, "splitBody");
      // Indexes count tag pieces too, so the ad interval is measured in pieces, not only text
      // paragraphs.
      Iterator iterator = CollectionsKt.withIndex((Iterable) splitBody).iterator();

      while(iterator.hasNext())
      {
        IndexedValue indexedValue = (IndexedValue)iterator.next();
        int index = indexedValue.getIndex();
        Spannable spannable = (Spannable)indexedValue.getValue();
        if (HtmlSpanUtils.isTag(spannable))
        {
          Intrinsics.checkExpressionValueIsNotNull(spannable, "spannable");
          this.processSpan(spannable);
        }
        else
        {
          Intrinsics.checkExpressionValueIsNotNull(spannable, "spannable");
          this.addTextBlock((CharSequence)spannable);
          this.maybeAddAd(index, splitBody.size());
        }
      }

    }
  }

  public ArticleItemBuilder(@NotNull Activity context, @NotNull NewsItem item, @Nullable String recommendation)
  {
    super(context, item, recommendation);
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(item, "item");
    this.startOffset = 2;
    this.loadContent();
    this.addHeader();
  }
}
