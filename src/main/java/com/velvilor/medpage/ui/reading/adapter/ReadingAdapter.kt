/*
 * Builds the row list for one news article and ties view holder lifecycle to the article's video
 * and footer. Construction first loads an ad slot, then appends rows in reading order: header,
 * optional CME info, media, body text with inline ads, concepts, post-test, comments, writer bio,
 * related articles, and then either a web view footer or recommendations. View types 22 and 23 get
 * their holders here, and the rest go to ContentAdapter. Attach and detach callbacks toggle DMU
 * visibility and the web view's scrolling, and updatePostTest edits the post-test row later.
 */
package com.velvilor.medpage.ui.reading.adapter

import android.app.Activity
import android.support.v7.widget.ContentFrameLayout
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.velvilor.medpage.ads.AdSlot
import com.velvilor.medpage.content.NewsItem
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.dto.RelatedArticlesDTO
import com.velvilor.medpage.extensions2.ItemExtensionsKt.isUpcomingCme
import com.velvilor.medpage.dmu.DmuLifecycleDelegate
import com.velvilor.medpage.ui.views.ScrollableWebView
import com.velvilor.medpage.utils.html.HtmlSpanUtils
import com.velvilor.medpage.utils.html.HtmlToSpannable

class ReadingAdapter(context: Activity, item: NewsItem, headline: String?,
                     private val readerCallback: DmuLifecycleDelegate?)
    : ContentAdapter(context, item, headline) {

    /**
     * Computed once at construction, it gates the CME info row, the post-test row and whether the
     * DMU footer may be added.
     */
    private val cmeEnabled: Boolean = isUpcomingCme(item)
    private var listener: ContentFrameLayout.OnAttachListener? = null
    private var webView: ScrollableWebView? = null

    init {
        // loadItem must run before buildContent because it sets sectionIndex, which caps how many
        // inline ads addBodyParagraphs inserts.
        loadItem()
        buildContent()
    }

    private fun addQuestionList(related: RelatedArticlesDTO) {
        items += ConceptsItem(related.concepts, textScale)
    }

    private fun addOptions(related: RelatedArticlesDTO) {
        val size = related.articles.size
        for (i in 0 until size) {
            val relatedArticle = related.articles[i]
            // The first related article becomes a title row and later ones become article rows.
            // The boolean is true only for the last one, so with 3 articles only i = 2 passes
            // true.
            if (i == 0) {
                items += RelatedTitleItem(relatedArticle.title, relatedArticle.tbid.toLong(), item.tbId,
                    textScale)
            } else {
                items += RelatedArticleItem(size == i + 1, relatedArticle.title, relatedArticle.tbid.toLong(),
                    item.tbId, textScale)
            }
        }
    }

    private fun buildContent() {
        addDivider()
        if (!isTablet) {
            addTopCat(item.topCat ?: "")
        }
        addTitle(item.title)
        addByLine()
        if (cmeEnabled) {
            items += CmeInfoItem(item.tbId, textScale)
        }
        // Only one media row is added: a slideshow wins over a video, and an image is used only
        // when the video URL is null or empty.
        if (item.slideShow != null) {
            items += SlideshowItem(item.slideShow!!)
        } else {
            val video = item.videoUrl
            if (video.isNullOrEmpty()) {
                if (!item.imageUrl.isNullOrEmpty()) {
                    addImage(item.imageUrl!!, null)
                }
            } else {
                items += VideoItem(item)
            }
        }
        addBodyParagraphs()
        val hasRelated = item.relatedArticles?.concepts?.isNotEmpty() == true
        if (hasRelated) {
            addQuestionList(item.relatedArticles!!)
        }
        if (item.preTest != null && cmeEnabled && item.itemCount != 2) {
            items += PostTestItem(item.tbId, item.itemCount, textScale)
        }
        items += CommentsItem(item.commentCount, item.tbId, item.title, textScale)
        val writer = item.sourceInfo
        if (writer != null) {
            val bio = writer.bio
            if (!bio.isNullOrEmpty()) {
                items += WriterItem(item.writerByline, writer, textScale)
            }
        }
        val hasOptions = item.relatedArticles?.articles?.isNotEmpty() == true
        if (hasOptions) {
            addOptions(item.relatedArticles!!)
        }
        // The footer is added only when readerCallback is non-null, which the !! uses in
        // onCreateViewHolder and the attach callbacks depend on. Recommendations appear only when
        // there is no footer and no related articles.
        if (!cmeEnabled && ServiceLocator.features.isDmuEnabled && readerCallback != null) {
            addFooter()
        } else if (!hasOptions) {
            addRecommendations()
        }
    }

    private fun addFooter() {
        items += WebViewItem()
        items += EmptyItem()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // view types of the web view and empty footer items
            22 -> WebViewItem.Companion!!.createViewHolder(parent, item.tbId, readerCallback!!)
            23 -> EmptyItem.Companion!!.createViewHolder(parent)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    fun setListener(listener: ContentFrameLayout.OnAttachListener?) {
        this.listener = listener
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is VideoItem.VideoHolder -> listener?.onAttachedFromWindow()
            is WebViewItem.WebViewHolder -> {
                webView = holder.webView
                readerCallback!!.setDmuVisible(true)
            }
            is EmptyItem.EmptyHolder -> webView?.setScrollEnabled(true)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (holder) {
            is VideoItem.VideoHolder -> listener?.onDetachedFromWindow()
            is WebViewItem.WebViewHolder -> {
                readerCallback!!.setDmuVisible(false)
                webView = null
            }
            is EmptyItem.EmptyHolder -> webView?.setScrollEnabled(false)
        }
    }

    /**
     * Only the first post-test row is touched. State 2 removes it, and any other state is stored
     * on the row, which is then rebound.
     */
    fun updatePostTest(state: Int) {
        for ((index, item) in items.withIndex()) {
            // 8 is the post-test item's view type
            if (item.viewType == 8) {
                if (state == 2) {
                    notifyItemRemoved(index)
                    items.removeAt(index)
                    return
                } else {
                    (item as PostTestItem).state = state
                    notifyItemChanged(index)
                }
                break
            }
        }
    }

    override fun loadItem() {
        recommendationSource =
                ServiceLocator.adCache.boxSlot(false).setArticle(item).setHidden(isTablet) as AdSlot
        sectionIndex = recommendationSource!!.count
    }

    private fun addBodyParagraphs() {
        val body = item.body ?: return
        // Blank-line breaks become <br> because HTML parsing would otherwise collapse the newlines
        // into plain whitespace.
        val formatted =
                body.replace("\n\n", "<br>")
        val text = HtmlSpanUtils.splitLines(HtmlToSpannable(formatted).toSpannable())
        val count = text.size
        val inlineAds = ServiceLocator.app.isInlineAdsEnabled
        var adIndex = 0
        for (index in 0 until count) {
            addTextBlock(text[index])
            // Action points follow the second text block and come before any ad placed after that
            // same block.
            if (index == 1) {
                if (!item.actionPoints.isNullOrEmpty()) {
                    items += ActionPointsItem(item.actionPoints!!, textScale)
                }
            }
            // Ads follow blocks where index - 1 is a multiple of fontSize, never in the last two
            // blocks and at most sectionIndex of them. For example, count 8, fontSize 3 and
            // sectionIndex 2 put ads after blocks 1 and 4, while 7 fails index < 6.
            if (inlineAds && adIndex < sectionIndex && index < count - 2 && ((index - 1) % fontSize) == 0) {
                addAd(adIndex++)
            }
        }
    }
}
