/*
 * Builds the reading page for an abstract-style article. The page has header texts and an optional
 * collaboration logo, then a body that may be split around an inline banner, and a primary-source
 * block with a PDF button and comments. Layouts that have a right rail also get related
 * publications and two ads there. createView must run first: it records the container's parent,
 * where the bottom recommendation popup is added, and fills the view fields that show and
 * setTextSize use. The popup lives in popupView: showPopupRecommendation slides it in,
 * setRelatedItems rebuilds it in place, and dismissRecommendation removes it and clears the
 * article's related items.
 */
package com.velvilor.medpage.ui.reading.pages;

import android.animation.Animator;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.ads.RrAdSlot;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.model.IdHolder;
import com.velvilor.medpage.extensions.ResourcesKt;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.utils.IntentHelper;
import com.velvilor.medpage.utils.LinkClickMovementMethod;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.ViewFactory;
import com.velvilor.medpage.utils.html.HtmlToSpannable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AbstractPanel extends BaseStrategy {
    private TextView topCatText;
    private TextView titleText;
    private TextView contributorsText;
    private TextView journalText;
    private TextView standardLineText;
    private TextView text1View;
    private TextView text2View;
    private TextView primarySourceText;
    private ViewGroup abstractRoot;
    private ViewGroup parentContainer;
    private ViewGroup bannerContainer;
    /**
     * Ad slot chosen in the constructor from the page's category; the two right-rail banners and
     * the inline banner are all drawn from it.
     */
    private final RrAdSlot adLoader;

    /**
     * The bottom recommendation view while it is on screen; null means no popup, and every popup
     * method checks this to decide what to do.
     */
    private View popupView;

    public AbstractPanel(ReadingActivity fragment, NewsItem article) {
        super(fragment, article);

        // The activity's source title is preferred as the ad category; only when it is empty is a
        // slug path built from the article's own top category.
        String topCat = fragment.getSourceTitle();
        if (TextUtil.isEmptyText(topCat))
            topCat = TextUtil.buildSlugPath(article.getTopCat(), null);

        adLoader = ServiceLocator.getAdCache().rrSlot(false, topCat);
    }

    /**
     * Returns null when there is no primary source journal, and createView then hides the text
     * view. Otherwise it yields three lines: a blue "Primary Source" label, the journal name in
     * italics, and a "Source Reference:" line whose HTML link is turned into a span.
     */
    private CharSequence buildPrimarySource(NewsItem article) {
        if (TextUtil.isEmptyText(article.getPrimarySourceJournal()))
            return null;

        SpannableStringBuilder ssb = new SpannableStringBuilder("Primary Source");
        ssb.setSpan(new ForegroundColorSpan(
                ResourcesKt.getColor(fragment, R.color.light_blue_900)), 0, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("\n");
        int ix = ssb.length();
        ssb.append(article.getPrimarySourceJournal());
        ssb.setSpan(new StyleSpan(Typeface.ITALIC), ix, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("\n");
        String badHtml = String.format(Locale.US,
                "Source Reference: <a href=\"%s\">%s</a>", article.getPrimarySourceUrl(), article.getPrimarySourceText());
        HtmlToSpannable hts = new HtmlToSpannable(badHtml);
        ssb.append(hts.toSpannable());
        return ssb;
    }

    /**
     * Wraps the first "click here" in a link to the article's primary source URL. Empty input
     * gives an empty string, and if the phrase is absent or its first match is at index 0 the text
     * comes back unchanged. For "For details click here." the result is "For details " + link +
     * ".".
     */
    private CharSequence linkifyClickHere(String text) {
        if (TextUtil.isEmptyText(text))
            return "";

        int ix = text.indexOf("click here");
        if (ix > 0) {
             return  ViewFactory.toSpannable(String.format(Locale.US, "%s<a href=\"%s\">%s</a>%s",
                    text.substring(0, ix),
                    article.getPrimarySourceUrl(),
                    "click here",
                    text.substring(ix + "click here".length())
            ));
        }
        return text;
    }

    /**
     * Detaches the popup from the parent captured in createView and clears the field, so later
     * calls see no popup.
     */
    private void hidePopup() {
        if (parentContainer != null)
            parentContainer.removeView(popupView);
        popupView = null;
    }

    /**
     * Sets an empty list, not null, as the article's related items.
     */
    private void clearRelated() {
        article.setRelatedItems(new ArrayList<NewsItem>(0));
    }

    /**
     * The popup is measured with no size limits and pushed down by its own height, just out of
     * sight below the bottom edge. It then animates up to rest over 700 ms: a popup 300 px tall
     * starts at translationY 300 and ends at 0.
     */
    private void slideInPopup() {
        if (popupView == null)
            return;

        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = popupView.getMeasuredHeight();
        popupView.setTranslationY(height);
        popupView.animate().setDuration(700).translationY(0);
    }

    /**
     * Needs parentContainer from createView; the view is pinned to the bottom of that parent at
     * full width and wrapped height. Elevation is only set on Lollipop and later, where
     * View.setElevation exists.
     */
    private void showPopup() {
        popupView = ViewFactory.createRecommendedView(fragment, article.getTbId(), article.getRelatedItems());
        popupView.setBackgroundColor(fragment.getResources().getColor(R.color.light_light_grey));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        popupView.setLayoutParams(params);
        parentContainer.addView(popupView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	popupView.setElevation(16.0f);
        }
    }

    @Override
    public View createView(ViewGroup container) {
        parentContainer = (ViewGroup)container.getParent();

        LinkClickMovementMethod clickMethod = new LinkClickMovementMethod(fragment);
        LayoutInflater inflater = LayoutInflater.from(fragment);
        abstractRoot = (ViewGroup)inflater.inflate(R.layout.abstract_reading_layout, container, false);
        ViewGroup rightRail = (ViewGroup)abstractRoot.findViewById(R.id.right_rail_container);

        topCatText = (TextView)abstractRoot.findViewById(R.id.topcat_textview);
        topCatText.setText(fragment.getString(R.string.rr_topcat, article.getTopCat()));
        // Header and body views share half the summed margins, with integer division:
        // contentMargin 15 and horizontalMargin 16 give 31 / 2 = 15.
        int actualMargin = (contentMargin+horizontalMargin)/2;
        ViewFactory.setHorizontalPadding(topCatText, actualMargin);

        titleText = (TextView)abstractRoot.findViewById(R.id.title_textview);
        titleText.setText(article.getTitle());
        ViewFactory.setHorizontalPadding(titleText, actualMargin);

        contributorsText = (TextView)abstractRoot.findViewById(R.id.contributors_textview);
        contributorsText.setText(article.getAbstractContributors());
        ViewFactory.setHorizontalPadding(contributorsText, actualMargin);

        journalText = (TextView)abstractRoot.findViewById(R.id.journal_name_textview);
        journalText.setText(article.getJournalName());
        ViewFactory.setHorizontalPadding(journalText, actualMargin);

        ViewGroup collabParent = (ViewGroup)abstractRoot.findViewById(R.id.collaboration_parent);
        String imageUrl = article.getImageUrl();
        // Without an image URL the whole collaboration block is hidden and gets no padding.
        if (!TextUtil.isEmptyText(imageUrl)) {
            ImageView logo = (ImageView)collabParent.findViewById(R.id.collaboration_logo);
            ServiceLocator.getPicasso()
                    .load(imageUrl)
                    .into(logo);
            ViewFactory.setHorizontalPadding(collabParent, actualMargin);
        } else {
            collabParent.setVisibility(View.GONE);
        }

        standardLineText = (TextView)abstractRoot.findViewById(R.id.standard_line_textview);
        standardLineText.setText(linkifyClickHere(article.getStandardLine()));
        standardLineText.setMovementMethod(clickMethod);
        ViewFactory.setHorizontalPadding(standardLineText, actualMargin);

        text1View = (TextView)abstractRoot.findViewById(R.id.text1);
        text2View = (TextView)abstractRoot.findViewById(R.id.text2);
        ViewFactory.setHorizontalPadding(text1View, actualMargin);
        // Only layouts with a second body view split the text; the rest put the whole body in
        // text1.
        if (text2View != null) {
            // When a second part comes back, the body spans two views with an inline banner slot
            // between them. bannerContainer is recorded here for show to fill, and stays null when
            // there is no split.
            Pair<String,String> split = TextUtil.splitAtBreaks(article.getBody(), 2);
            ViewFactory.setHtmlText(fragment, text1View, split.first, textSize);
            if (split.second != null) {
                text2View.setVisibility(View.VISIBLE);
                ViewFactory.setHtmlText(fragment, text2View, split.second, textSize);
                ViewFactory.setHorizontalPadding(text2View, actualMargin);

                // this means there is an inline ad as well..
                ViewGroup adParent = (ViewGroup)abstractRoot.findViewById(R.id.banner_ad1);
                adParent.setVisibility(View.VISIBLE);
                bannerContainer = (ViewGroup)adParent.findViewById(R.id.banner_ad1_container);
            }
        } else {
            ViewFactory.setHtmlText(fragment, text1View, article.getBody(), textSize);
        }

        ViewGroup pdfContainer = (ViewGroup)abstractRoot.findViewById(R.id.read_full_container);
        // set click for the pdf..
        View pdfButton = pdfContainer.findViewById(R.id.download_pdf_button);
        pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pdfUrl = article.getPdfUrl();
                // With no PDF URL the button does nothing.
                if (pdfUrl != null) {
                    IntentHelper.INSTANCE.openUrl(pdfUrl, fragment);
                }
            }
        });
        primarySourceText = (TextView)pdfContainer.findViewById(R.id.primary_source_text);
        CharSequence primarySource = buildPrimarySource(article);
        if (TextUtil.isEmptyText(primarySource)) {
            primarySourceText.setVisibility(View.GONE);
        } else {
            primarySourceText.setText(primarySource);
            primarySourceText.setMovementMethod(clickMethod);
        }

        ViewFactory.setHorizontalPadding(pdfContainer, actualMargin);
        // setup the comments button...
        bindCommentsSection((ViewGroup)abstractRoot.findViewById(R.id.comments_container),
                article.getCommentCount(), fragment.getResources(), screenWidth, actualMargin);

        // now go see if there's anything in the right rail...
        if (rightRail != null) {
            // The rail sits against the right edge, inset by the same margin as the page content.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)rightRail.getLayoutParams();
            params.setMargins(0, 0, actualMargin, 0);
            ViewGroup relatedParent = (ViewGroup)rightRail.findViewById(R.id.right_rail_items_parent);
            // Emptied first so building the view again does not add a second set of rail items.
            relatedParent.removeAllViews();
            TextView titleText = (TextView)rightRail.findViewById(R.id.right_rail_title);

            List<NewsItem> related = fragment.getRelatedItems(article.getTbId(), true);
            // With no related items only the heading is hidden; the rail and its ads remain.
            if (related.size() > 0) {
                titleText.setText(String.format(Locale.US,
                        "%s Publications Corner", article.getTopCat()));

                for (NewsItem item : related) {
                    View railItem = inflater.inflate(R.layout.view_rr_abstract, relatedParent, false);
                    TextView rITitle = (TextView)railItem.findViewById(R.id.title);
                    rITitle.setText(item.getTitle());
                    rITitle = (TextView)railItem.findViewById(R.id.subtitle);
                    rITitle.setText(item.getPrimarySourceJournal());
                    // The item's id rides on the row as its tag, and a click posts that id through
                    // the app as an IdHolder.
                    railItem.setTag(item.getTbId());
                    railItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long id = (Long)v.getTag();
                            ServiceLocator.getApp().post(new IdHolder(id));
                        }
                    });
                    relatedParent.addView(railItem);
                }
            } else {
                titleText.setVisibility(View.GONE);
            }

            // figure out if we have any ads.
            ViewGroup adParent = (ViewGroup)rightRail.findViewById(R.id.banner_ad1_container);
            // Each ad container is emptied before its banner is added, for the same reason as the
            // rail items; the two banners come from slot positions 0 and 1.
            adParent.removeAllViews();
            View bannerLayout = adLoader.advance(0).createView();
            adParent.addView(bannerLayout);

            adParent = (ViewGroup)rightRail.findViewById(R.id.banner_ad2_container);
            adParent.removeAllViews();
            bannerLayout = adLoader.advance(1).createView();
            adParent.addView(bannerLayout);
        }
        return abstractRoot;
    }

    @Override
    public void show() {
        // The inline banner is added on first show rather than while building the view, and the
        // child count check stops repeated show calls from adding another.
        super.show();
        if (bannerContainer != null) {
            if (bannerContainer.getChildCount() > 0)
                return;
            bannerContainer.addView(adLoader.advance(0).createView());
        }
    }

    @Override
    public void setTextSize(int textSize) {
        super.setTextSize(textSize);
        // Before createView the view fields are still null, so only the stored size changes. Sizes
        // follow the body size: with 16 the title is 26, the category 12, and contributors,
        // journal and primary source 14.
        if (abstractRoot == null)
            return;
        topCatText.setTextSize(textSize - 4);
        titleText.setTextSize(textSize + 10);
        contributorsText.setTextSize(textSize - 2);
        journalText.setTextSize(textSize - 2);
        standardLineText.setTextSize(textSize);
        text1View.setTextSize(textSize);
        if (text2View != null)
            text2View.setTextSize(textSize);
        primarySourceText.setTextSize(textSize - 2);
    }

    @Override
    public void setRelatedItems(ArrayList<NewsItem> relatedItems) {
        super.setRelatedItems(relatedItems);
        // A popup already on screen is replaced by one built from the new items, without the
        // slide-in.
        if (popupView != null) {
            hidePopup();
            showPopup();
        }
    }

    @Override
    public void dismissRecommendation(boolean dismiss) {
        super.dismissRecommendation(dismiss);

        if (popupView == null) {
            return;
        }
        // When animated, the related items are cleared as the slide starts and the view is removed
        // once it has moved down by its measured height. Otherwise both happen at once.
        if (dismiss) {
            popupView.animate().setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(700)
                    .translationY(popupView.getMeasuredHeight())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            clearRelated();
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            hidePopup();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
        } else {
            clearRelated();
            hidePopup();
        }
    }

    @Override
    public void showPopupRecommendation() {
        // Does nothing when a popup already shows or the page is not visible; otherwise builds and
        // slides it in.
        if (popupView == null) {
            if (!visible) {
                return;
            }
            showPopup();
            slideInPopup();
        }
    }

    @Override
    public boolean isRead() {
        // Marks the page as expanded each time it is asked; it counts as read only when it is not
        // saved.
        boolean show = !isSaved();
        expanded = true;
        return show;
    }

    @Override
    public int getStrategyType() {
        // Type code for this page kind; QuizPanel returns 0.
        return 1;
    }
}
