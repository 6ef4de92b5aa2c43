/*
 * RecyclerView adapter over an ordered list of ReadingItems that the add methods append to. Each
 * item's viewType picks the layout and holder in onCreateViewHolder, and binding is then handed
 * back to the item. Items get the current textScale when they are created, and applyTextScale
 * pushes a new scale to all of them. A recommendations PairItem, once added, is filled with the
 * article's related items each time it binds.
 */
package com.velvilor.medpage.ui.reading.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.velvilor.medpage.R
import com.velvilor.medpage.ads.AdSlot
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.content.NewsItem
import com.velvilor.medpage.extensions.inflateView
import com.velvilor.medpage.model.OffsetHolder
import com.velvilor.medpage.utils.DateTimeUtils
import java.util.LinkedList

abstract class ContentAdapter(
        val activity: Activity,
        val item: NewsItem,
        analyticsScreenName : String?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * List order is display order, and adapter positions index straight into it. Every element's
     * viewType must be one of the cases handled in onCreateViewHolder.
     */
    val items = LinkedList<ReadingItem>()
    /**
     * Must be set before addAd is called, because addAd dereferences it with !!.
     */
    var recommendationSource : AdSlot? = null
    /**
     * Set only by addRecommendations; it makes onBindViewHolder treat the last position as the
     * PairItem.
     */
    private var hasRecommendations = false
    val fontSize = ServiceLocator.preferences.adParagraphFrequency
    protected val isTablet : Boolean = activity.resources.getBoolean(R.bool.is_tablet)
    private val label: String?
    var sectionIndex = 0
    /**
     * Starts from the saved preference and changes only through applyTextScale; items added later
     * take whatever value it holds at that moment.
     */
    protected var textScale = ServiceLocator.preferences.textSize.toFloat()
        private set

    init {
        label = analyticsScreenName
    }

    open fun loadItem() {}

    /**
     * The defaults come from the article. A null or empty byline falls back to a fixed staff
     * credit.
     */
    fun addByLine(author: String? = item.reviewerAffiliation, byline: CharSequence? = item.byline, imageResId: Int = -1) {
        val text = if (byline.isNullOrEmpty()) "VelviLor staff" else byline!!
        // The revision date shows as "Last updated" only when the author is non-empty and revDate
        // exists. Otherwise pubDate is used, and it must be non-null or !! throws.
        val dateLine = if (!author.isNullOrEmpty() && item.revDate != null) {
            "Last updated: " + DateTimeUtils.formatArticleDate(item.revDate!!)
        } else {
            DateTimeUtils.formatArticleDate(item.pubDate!!)
        }
        items.add(AuthorItem(author, dateLine, imageResId, text, item.thumbnail, textScale))
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    /**
     * Both ad types (-103 and -104) use PublisherAdHolder with different layouts. Any type not
     * listed here, such as 12 or 22, throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            -1 -> {
                val view = parent.inflateView(R.layout.content_service_item)
                return SpacerItem.SpacerHolder(view)
            }
            1 -> {
                val view = parent.inflateView(R.layout.content_title_item)
                return TitleItem.TitleHolder(view)
            }
            2 -> {
                val view = parent.inflateView(R.layout.content_byline_item)
                return AuthorItem.AuthorHolder(view)
            }
            3 -> {
                val view = parent.inflateView(R.layout.content_cme_item)
                return CmeInfoItem.CmeInfoHolder(view)
            }
            4 -> {
                val view = parent.inflateView(R.layout.content_image_item)
                return ImageItem.ImageHolder(view)
            }
            5 -> {
                val view = parent.inflateView(R.layout.content_video_item)
                return VideoItem.VideoHolder(view)
            }
            6 -> {
                val view = parent.inflateView(R.layout.content_action_point_item)
                return ActionPointsItem.ActionPointsViewHolder(view)
            }
            7 -> {
                val view = parent.inflateView(R.layout.content_slideshow_item)
                return SlideshowItem.SlideshowHolder(view)
            }
            8 -> {
                val view = parent.inflateView(R.layout.content_posttest_item)
                return PostTestItem.PostTestHolder(view)
            }
            9 -> {
                val view = parent.inflateView(R.layout.content_writer_item)
                return WriterItem.WriterHolder(view)
            }
            10 -> {
                val view = parent.inflateView(R.layout.content_body_text_item)
                return TextBlockItem.TextBlockHolder(view)
            }
            11 -> {
                val view = parent.inflateView(R.layout.content_comments_item)
                return CommentsItem.CommentsHolder(view)
            }
            13 -> {
                val view = parent.inflateView(R.layout.content_topcat_item)
                return TopCategoryItem.TopCategoryHolder(view)
            }
            16 -> {
                val view = parent.inflateView(R.layout.content_recommended_item)
                return PairItem.PairHolder(view)
            }
            -104 -> {
                val view = parent.inflateView(R.layout.ad_view_textlink)
                return PublisherAdItem.PublisherAdHolder(view)
            }
            -103 -> {
                val view = parent.inflateView(R.layout.ad_view_box)
                return PublisherAdItem.PublisherAdHolder(view)
            }
            18 -> {
                val view = parent.inflateView(R.layout.content_table_item)
                return HtmlTableItem.HtmlTableHolder(view)
            }
            19 -> {
                val view = parent.inflateView(R.layout.content_figure_item)
                return FigureItem.FigureHolder(view)
            }
            20 -> {
                val view = parent.inflateView(R.layout.content_related_article_title_item)
                return RelatedTitleItem.RelatedTitleHolder(view)
            }
            21 -> {
                val view = parent.inflateView(R.layout.content_related_article_item)
                return RelatedArticleItem.RelatedArticleHolder(view)
            }
            24 -> {
                val view = parent.inflateView(R.layout.content_key_concepts_item)
                return ConceptsItem.ConceptsHolder(view)
            }
            else -> throw IllegalStateException("Unknown viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // the last item holds the related articles once recommendations were added
        if (position == itemCount - 1 && hasRecommendations) {
            // Runs on every bind of the last row. Each time the related list is non-empty, it
            // resets the PairItem's items and posts an OffsetHolder for the article's tbId.
            // Anything added after addRecommendations breaks the cast below.
            item.relatedItems?.let {
                if (it.isNotEmpty()) {
                    (items[position] as PairItem).setItems(it)
                    ServiceLocator.app.post(OffsetHolder(item.tbId))
                }
            }
        }
        // The holder was created from this item's own viewType, so the item's cast in
        // bindViewHolder matches.
        items[position].bindViewHolder(holder)
    }

    /**
     * The stored scale affects items added later, and every existing item is updated now. With
     * notify false, the caller must trigger the redraw itself.
     */
    fun applyTextScale(textScale: Float, notify: Boolean) {
        this.textScale = textScale
        items.forEach {
            item -> item.setTextSize(textScale)
        }
        if (notify) {
            notifyDataSetChanged()
        }
    }

    fun addTitle(title: CharSequence) = items.add(TitleItem(title, textScale))

    fun addTopCat(topCat: String) = items.add(TopCategoryItem(topCat, textScale))

    fun addImage(imageUrl: String, caption: String?) = items.add(ImageItem(imageUrl, caption))

    fun addTextBlock(textBlock: CharSequence) {
        // Empty blocks are dropped so that they do not become blank rows.
        if (textBlock.isNotEmpty()) {
            items.add(TextBlockItem(textBlock, textScale))
        }
    }

    fun addAd(position: Int) {
        // -103 shows the box ad layout, -104 the text link layout
        val viewType = if (recommendationSource!!.isVisible(position)) -103 else -104
        // The same position is passed to the ad item; it is also the value that isVisible used
        // above to choose the layout.
        items.add(PublisherAdItem(recommendationSource!!, position, viewType))
    }

    fun removeFirstOfType(viewType: Int) {
        // Returning right after the removal stops the iteration before the changed list is touched
        // again, which would otherwise fail. If nothing matches, the list is left unchanged.
        items.forEachIndexed { index, readingItem ->
            if (readingItem.viewType == viewType) {
                items.removeAt(index)
                notifyItemRemoved(index)
                return
            }
        }
    }

    fun addDivider() = items.add(SpacerItem(textScale))

    fun addRecommendations() {
        // The PairItem starts empty and gets its content in onBindViewHolder. It must be the final
        // item added.
        items.add(PairItem())
        hasRecommendations = true
    }
}
