/*
 * Builds a full article page from a layout: the title with its attribution, then the byline and
 * date, then the body, with text ads placed between paragraphs. The HTML body is split into
 * paragraphs. Text paragraphs are merged into shared TextViews, while tag paragraphs become their
 * own image, table or figure views. When the layout has a right rail, it gets two banner ads and
 * recommended items that post IdHolder events when tapped. One ad slot is set up in the
 * constructor, and every ad view comes from it after a position is chosen.
 */
package com.velvilor.medpage.ui.reading.pages;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.ads.TextAdSlot;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.extensions.ResourcesKt;
import com.velvilor.medpage.model.IdHolder;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.ui.views.AspectRatioImageView;
import com.velvilor.medpage.utils.DateTimeUtils;
import com.velvilor.medpage.utils.IntentHelper;
import com.velvilor.medpage.utils.LinkClickMovementMethod;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.ViewFactory;
import com.velvilor.medpage.utils.html.HtmlSpanUtils;
import com.velvilor.medpage.utils.html.HtmlTable;
import com.velvilor.medpage.utils.html.HtmlTableView;
import com.velvilor.medpage.utils.html.HtmlToSpannable;
import com.velvilor.medpage.utils.spans.FigureSpan;
import com.velvilor.medpage.utils.spans.TableSpan;
import com.velvilor.medpage.utils.spans.UrlSpan;

import java.util.List;

public class MmlStrategy extends BaseStrategy {
    private final TextAdSlot adProvider;

    public MmlStrategy(ReadingActivity fragment, NewsItem article) {
        super(fragment, article);

        String channel = fragment.getSourceTitle();
        // With no source title, the ad topic falls back to a slug path built from the article's
        // top category.
        if (TextUtil.isEmptyText(channel))
            channel = TextUtil.buildSlugPath(article.getTopCat(), null);

        adProvider = ServiceLocator.getAdCache().textSlot(false)
                .setPreferred(true)
                .setTopic(channel);
    }

    /**
     * Body text views share one movement method so links in every paragraph block respond to taps;
     * the inflated padding is zeroed.
     */
    private TextView createBodyTextView(ViewGroup parent, LayoutInflater inflater,
                                        LinkClickMovementMethod linkClickMovementMethod) {

        TextView textView = (TextView) inflater.inflate(R.layout.article_body, parent, false);
        textView.setTextSize(textSize);
        textView.setPadding(0, 0, 0, 0);
        textView.setMovementMethod(linkClickMovementMethod);
        return textView;
    }

    private int addBodyParagraphs(ViewGroup parent, int adInterval, LayoutInflater inflater,
                                  LinkClickMovementMethod linkClickMovementMethod) {
        // The slot's offset is read as the number of in-body ads allowed, then cut down for short
        // articles and written back to the slot.
        int adsAllowed = adProvider.getOffset();
        HtmlToSpannable body = new HtmlToSpannable(article.getBody());
        Spannable content = body.toSpannable();
        List<Spannable> paragraphs = HtmlSpanUtils.splitLines(content);
        int paragraphCount = paragraphs.size();
        // With offset 3: 5 paragraphs is under 7, so no ads; 10 paragraphs is at least 7 but under
        // 14, so one ad; 14 or more keeps all 3. The drop to one applies only when more than one
        // ad was allowed.
        if (paragraphCount < adsAllowed + 4) {
            adsAllowed = 0;
        } else if (paragraphCount < 2 * (adsAllowed + 4) && adsAllowed > 1) {
            adsAllowed = 1;
        }
        adProvider.setOffset(adsAllowed);
        int adCountdown = adInterval;
        boolean adLevel = false;

        TextView tvBody = null;

        for (int i = 0; i < paragraphCount; i++) {
            Spannable contentSpan = paragraphs.get(i);

            // The first ad goes before paragraph adInterval and each later one 2 * adInterval
            // after the previous, so an interval of 2 places ads before paragraphs 2, 6 and 10. An
            // interval of 0 never matches any i above 0, so no ads are placed.
            if (i > 0 && adsAllowed > 0 && adCountdown == i) {
                // The pending text view is added before the ad so the page keeps paragraph order.
                if ( tvBody != null ) {
                    parent.addView(tvBody);
                    tvBody = null;
                }
                adCountdown = adCountdown + adInterval * 2;
                adsAllowed--;
                addAd(parent, adLevel);
                // Only the first ad uses position 1; later ones use position 3.
                adLevel = true;
            }

            // A tag paragraph breaks the current text block: the pending text is added first, then
            // the tag content gets its own view.
            if (HtmlSpanUtils.isTag(contentSpan)) {
                if (tvBody != null) {
                    parent.addView(tvBody);
                    tvBody = null;
                }
                addSpanContent(contentSpan, parent, inflater);
            } else {
                if ( tvBody == null ) {
                    tvBody = createBodyTextView(parent, inflater, linkClickMovementMethod);
                } else {
                    // Plain paragraphs after the first in a block are separated by a blank line
                    // inside the same TextView.
                    tvBody.append("\r\n\r\n");
                }

                tvBody.append(contentSpan);
            }
        }
        if ( tvBody != null ) {
            parent.addView(tvBody);
        }
        // Returns the number of allowed ads that were not placed; createView ignores it.
        return adsAllowed;
    }

    /**
     * Checks in a fixed order: image, then table, then figure. The first match wins, and a
     * paragraph with none of the three adds nothing.
     */
    private void addSpanContent(Spannable contentSpan, ViewGroup parent, LayoutInflater inflater) {
        UrlSpan urlSpan;
        TableSpan tableSpan;
        FigureSpan figureSpan;

        urlSpan = HtmlSpanUtils.findSingleSpan(contentSpan, UrlSpan.class);
        if (urlSpan != null) {
            int start = contentSpan.getSpanStart(urlSpan);
            String link = null;
            // The link for an image is the first android URLSpan touching the image span's first
            // character, so an image inside an anchor opens that anchor's URL.
            URLSpan[] spans = contentSpan.getSpans(start, start + 1, URLSpan.class);
            if (spans.length > 0) {
                link = spans[0].getURL();
            }
            addImage(parent, urlSpan.getUrl(), link);
            return;
        }

        tableSpan = HtmlSpanUtils.findSingleSpan(contentSpan, TableSpan.class);
        if (tableSpan != null) {
            addTable(parent, tableSpan.getTable());
            return;
        }

        figureSpan = HtmlSpanUtils.findSingleSpan(contentSpan, FigureSpan.class);
        if (figureSpan != null) {
            addFigure(parent, inflater, figureSpan.getImageUrl(), figureSpan.getCaption(), figureSpan.getLink());
        }
    }

    /**
     * A figure without an image URL is skipped entirely, caption included. Without a link the
     * figure is added with no click handler.
     */
    private void addFigure(ViewGroup parent, LayoutInflater inflater, String imageUrl, Spannable text, String link) {
        if (TextUtil.isEmptyText(imageUrl)) {
            return;
        }

        View view = inflater.inflate(R.layout.content_figure_item, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.fig_img);
        TextView textView = (TextView) view.findViewById(R.id.fig_desc);

        textView.setTextSize(textSize);

        ServiceLocator.getPicasso().load(imageUrl).into(imageView);

        textView.setText(text);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = linearParams.bottomMargin = ResourcesKt.dpToPx(16);
        view.setLayoutParams(linearParams);

        if ( TextUtil.isEmptyText(link)) {
            parent.addView(view);
            return;
        }

        // The link travels in the view's tag and is read back on click, where a missing tag is
        // ignored.
        imageView.setTag(link);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if ( o == null ) {
                    return;
                }
                String link = (String) o;
                IntentHelper.INSTANCE.openUrl(link, fragment);
            }
        });
        parent.addView(view);
    }

    private void addTable(ViewGroup parent, HtmlTable table) {
        HtmlTableView tableView = new HtmlTableView(fragment);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = linearParams.bottomMargin = ResourcesKt.dpToPx(16);
        tableView.setLayoutParams(linearParams);

        tableView.setTextSize(textSize);
        tableView.setHtmlTable(table);

        parent.addView(tableView);
    }

    private void addImage(ViewGroup parent, String imageLink, String referenceLink) {
        if (TextUtil.isEmptyText(imageLink)) {
            return;
        }
        AspectRatioImageView imageView = new AspectRatioImageView(fragment);

        // getDimension returns pixels as a float, and the cast drops any fraction; this fixed
        // width replaces the WRAP_CONTENT width set just above.
        int defWidth = (int)fragment.getResources().getDimension(R.dimen.figure_width);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = linearParams.bottomMargin = ResourcesKt.dpToPx(16);
        linearParams.width = defWidth;
        imageView.setLayoutParams(linearParams);

        ServiceLocator.getPicasso().load(imageLink).into(imageView);

        // The image is added before the link check, so it shows even when it has no reference
        // link.
        parent.addView(imageView);

        if ( TextUtil.isEmptyText(referenceLink)) {
            return;
        }

        imageView.setTag(referenceLink);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if ( o == null ) {
                    return;
                }
                String link = (String) o;
                IntentHelper.INSTANCE.openUrl(link, fragment);
            }
        });
    }

    /**
     * setPosition returns the slot, so the view is created for the position just set: 1 for the
     * first body ad and 3 for any later one. The rail banners use 0 and 2.
     */
    private void addAd(ViewGroup parent, boolean cont) {
        View view = adProvider.setPosition(cont ? 3 : 1)
                .createView();
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.topMargin = ResourcesKt.dpToPx(16);
        llParams.bottomMargin = ResourcesKt.dpToPx(16);
        view.setLayoutParams(llParams);
        parent.addView(view);
    }



    private void addRecommendedItems(List<NewsItem> recommendedItems, ViewGroup parent,
                                     LayoutInflater inflater) {
        for (NewsItem item : recommendedItems) {
            View view = inflater.inflate(R.layout.view_recommended_mml, parent, false);
            // The item's id rides in the tag and is posted as an IdHolder on the event bus when
            // the row is tapped.
            view.setTag(item.getTbId());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long selectedId = (Long) v.getTag();

                    ServiceLocator.getEventBus().post(new IdHolder(selectedId));
                }
            });
            parent.addView(view);
            TextView tvTitle = (TextView) view.findViewById(R.id.title_textview);
            tvTitle.setText(item.getTitle());
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        Resources res = fragment.getResources();
        int adInterval = ServiceLocator.getPreferences().getAdFrequency();
        LayoutInflater inflater = LayoutInflater.from(fragment);
        View view = inflater.inflate(R.layout.mml_reading_layout, parent, false);
        LinkClickMovementMethod linkClickMovementMethod = new LinkClickMovementMethod(fragment);

        TextView tv = (TextView) view.findViewById(R.id.title_textview);
        tv.setText(ViewFactory.appendAttribution(article.getTitle(), article.getSynopsis()));

        String byLine = article.getByline();
        tv = (TextView) view.findViewById(R.id.byline_textview);
        // A blank byline falls back to "MML Staff". A non-blank one is parsed as HTML so any links
        // in it stay as spans.
        CharSequence text = !TextUtil.isBlankText(byLine)? new HtmlToSpannable(byLine).toSpannable() : "MML Staff";
        // The U+FFFC placeholder is formatted into the prefix and then replaced with the spanned
        // byline, which keeps its spans; if the template has no placeholder, only the prefix is
        // shown.
        String template = res.getString(R.string.by_line_prefix, "\uFFFC");
        int at = template.indexOf('\uFFFC');
        SpannableStringBuilder byLineText = new SpannableStringBuilder(template);
        if (at >= 0) byLineText.replace(at, at + 1, text);
        tv.setText(byLineText);
        tv.append("\n");
        tv.append(DateTimeUtils.formatDate(article.getPubDate()));
        tv.setMovementMethod(linkClickMovementMethod);

        ViewGroup bodyContainer = (ViewGroup) view.findViewById(R.id.body_container);
        addBodyParagraphs(bodyContainer, adInterval, inflater, linkClickMovementMethod);

        ViewGroup recommendedItemsParent = (ViewGroup) view.findViewById(R.id.right_rail_items_parent);
        // Only layouts with a right rail have this parent. There the first banner is always added.
        if (recommendedItemsParent != null) {
            List<NewsItem> list = fragment.getItems(article.getTbId(), 3);
            ViewGroup ad1Container = (ViewGroup) view.findViewById(R.id.banner_ad1_container);
            ad1Container.addView(adProvider.setPosition(0).createView());
            // With nothing to recommend, the rail list, the second banner and both titles are
            // hidden.
            if (list.size() == 0) {
                recommendedItemsParent.setVisibility(View.GONE);
                view.findViewById(R.id.banner_ad2_container).setVisibility(View.GONE);
                view.findViewById(R.id.banner_ad2_title).setVisibility(View.GONE);
                view.findViewById(R.id.right_rail_title).setVisibility(View.GONE);
            } else {
                addRecommendedItems(list, recommendedItemsParent, inflater);
                ViewGroup ad2Container = (ViewGroup) view.findViewById(R.id.banner_ad2_container);
                ad2Container.addView(adProvider.setPosition(2).createView());
            }
        }
        return view;
    }

    @Override
    public void setTextSize(int textSize) {
        super.setTextSize(textSize);
    }

    @Override
    public int getStrategyType() {
        // Identifies this strategy as type 4.
        return 4;
    }

    @Override
    public boolean isRead() {
        return false;
    }

}
