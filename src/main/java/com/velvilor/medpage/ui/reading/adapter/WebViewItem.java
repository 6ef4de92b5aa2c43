/*
 * Adds a row holding a web view whose content is loaded once, when the holder is created, not when
 * the item is bound. Companion.createViewHolder inflates the row layout and builds a
 * WebViewHolder. That holder takes the next DMU data from storage, sets the web view up with the
 * lifecycle delegate and loads that data for the article id. bindViewHolder does nothing, so a
 * recycled holder keeps its page.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.dmu.DmuLifecycleDelegate;
import com.velvilor.medpage.dto2.DmuDTO.DmuDataDTO;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.extensions.ViewGroupKt;
import com.velvilor.medpage.extensions.WebViewKt;
import com.velvilor.medpage.ui.views.ScrollableWebView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WebViewItem extends ReadingItem
{
  @NotNull
  public static final WebViewItem.Companion Companion = new WebViewItem.Companion((DefaultConstructorMarker)null);

  @Override
  public void bindViewHolder(@NotNull RecyclerView.ViewHolder holder)
  {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
  }

  public WebViewItem()
  {
    // View type 22; the mask 2 makes the text size default to 0.
    super(22, 0.0F, 2, (DefaultConstructorMarker)null);
  }

  @SuppressLint({"SetJavaScriptEnabled"})
  public static final class WebViewHolder extends RecyclerView.ViewHolder
  {
    @NotNull
    private final ScrollableWebView webView;
    private final DmuDataDTO dmuData;

    public WebViewHolder(@NotNull View root, long articleId, @NotNull DmuLifecycleDelegate dmuDelegate)
    {
      super(root);
      Intrinsics.checkParameterIsNotNull(root, "root");
      Intrinsics.checkParameterIsNotNull(dmuDelegate, "dmuDelegate");
      // The inflated root is cast directly, so the layout's root view must be a ScrollableWebView.
      this.webView = (ScrollableWebView)root;
      // peekNext is called once per holder, when the holder is created, not on each bind.
      this.dmuData = ServiceLocator.getDmuStorage().peekNext();
      WebViewKt.setupWebView(this.webView, dmuDelegate);
      WebViewKt.loadContent(this.webView, this.dmuData, articleId, dmuDelegate);
    }

    @NotNull
    public final ScrollableWebView getWebView()
    {
      return this.webView;
    }
  }

  public static final class Companion
  {
    @NotNull
    public final WebViewHolder createViewHolder(@NotNull ViewGroup parent, long articleId, @NotNull DmuLifecycleDelegate delegate)
    {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      Intrinsics.checkParameterIsNotNull(delegate, "dmuDelegate");
      View view = ViewGroupKt.inflateView$default(parent, R.layout.content_webview_item, false, 2, (Object)null);
      return new WebViewItem.WebViewHolder(view, articleId, delegate);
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
