/*
 * Builds the reading page for a news item that carries an expert critique. It shows header text, a
 * byline, an optional partner logo, a critique block whose body appears when its button is tapped,
 * and the article body, split in two around a banner ad when the layout has a second text view. It
 * then adds a primary-source citation, comments and, when the layout has one, a right rail of
 * related items and two ads. createView must run first, because show, setTextSize and the
 * recommendation-panel methods all rely on the views it stores. The bottom recommendation panel is
 * added to parentContainer, is rebuilt when related items change, and is removed either at once or
 * after a slide-down animation. A single ad slot, fetched in the constructor, feeds every ad
 * container.
 */
package com.velvilor.medpage.ui.reading.pages;

import android.animation.Animator;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.ads.RrAdSlot;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.extensions.ResourcesKt;
import com.velvilor.medpage.model.IdHolder;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.utils.LinkClickMovementMethod;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.ViewFactory;
import com.velvilor.medpage.utils.html.HtmlToSpannable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CritiqueSection extends BaseStrategy {

    /**
     * Fetched once per section and reused by createView for the rail ads and by show for the
     * in-body banner.
     */
    private final RrAdSlot adProvider;
    /**
     * Parent of the container given to createView; the recommendation panel is added here, not
     * inside the section itself.
     */
    private ViewGroup parentContainer;
    /**
     * Assigned only when the body splits into a second part, so show adds a banner only in that
     * case.
     */
    private ViewGroup bannerAdContainer;
    /**
     * Null whenever no recommendation panel is attached; the panel methods use this null check as
     * their on/off flag.
     */
    private View panelView;
    private ViewGroup sectionView;
    private TextView topcatText;
    private TextView titleText;
    private TextView subtitleText;
    private TextView bylineText;
    private TextView primaryText;
    private TextView secondaryText;
    private TextView sourceText;

    public CritiqueSection(ReadingActivity fragment, NewsItem article) {
        super(fragment, article);
        String sourceTitle = fragment.getSourceTitle();
        if (TextUtil.isEmptyText(sourceTitle))
            sourceTitle = TextUtil.buildSlugPath(article.getTopCat(), null); // fall back to a slug of the top category
        // The source title, or its slug fallback, is passed to rrSlot together with false.
        adProvider = ServiceLocator.getAdCache().rrSlot(false, sourceTitle);
    }

    /**
     * Returns "by <byline>\n", followed by the writer byline in light grey when that is non-empty.
     * For example, byline A and writer B give "by A\nB", with the grey span covering only B.
     */
    private CharSequence buildByline(NewsItem article) {
        Resources resources = fragment.getResources();
        int lightGrey = resources.getColor(R.color.light_grey);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(lightGrey);
        String byline = String.format(Locale.US, "by %s\n", article.getByline());
        SpannableStringBuilder builder = new SpannableStringBuilder(byline);
        if (!TextUtil.isEmptyText(article.getWriterByline())) {
            SpannableString mSpannable = new SpannableString(article.getWriterByline());
            // The span is set on the separate SpannableString before appending, so the "by" line
            // keeps the default colour.
            mSpannable.setSpan(colorSpan, 0, mSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(mSpannable);
        }
        return builder;
    }

    /**
     * Returns null when there is no journal, which makes createView hide the source view.
     * Otherwise it builds "Primary Source" in blue, a newline, the journal in italics, a newline
     * and, when a URL or link text exists, an HTML reference link.
     */
    private CharSequence buildPrimarySource(NewsItem article) {
        if (TextUtil.isEmptyText(article.getPrimarySourceJournal()))
            return null;
        SpannableStringBuilder builder = new SpannableStringBuilder("Primary Source");
        builder.setSpan(new ForegroundColorSpan(ResourcesKt.getColor(fragment, R.color.light_blue_900)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("\n");
        // Records where the journal text starts so that the italic span covers the journal only,
        // not the heading or the newlines.
        int begin = builder.length();
        builder.append(article.getPrimarySourceJournal());
        builder.setSpan(new StyleSpan(Typeface.ITALIC), begin, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("\n");
        if (!TextUtil.isEmptyText(article.getPrimarySourceUrl()) || !TextUtil.isEmptyText(article.getPrimarySourceText())) {
            // The link is built as HTML and converted to spans; it becomes tappable only because
            // createView sets a LinkClickMovementMethod on the source view.
            String refText = String.format(Locale.US, "Source Reference: <a href=\"%s\">%s</a>", article.getPrimarySourceUrl(), article.getPrimarySourceText());
            builder.append(new HtmlToSpannable(refText).toSpannable());
        }
        return builder;
    }

    @Override
    public View createView(ViewGroup container) {
        // Stored so that addPanel can attach the recommendation panel to the parent, above this
        // section.
        parentContainer = (ViewGroup) container.getParent();
        LinkClickMovementMethod movementMethod = new LinkClickMovementMethod(fragment);
        LayoutInflater inflater = LayoutInflater.from(fragment);
        // Inflated without attaching; the caller adds the returned view to the container.
        sectionView = (ViewGroup) inflater.inflate(R.layout.critique_reading_layout, container, false);
        ViewGroup rightRail = sectionView.findViewById(R.id.right_rail_container);
        // Half the sum of the two margins, in integer division. For example, 16 and 8 give 12, and
        // 16 and 9 also give 12.
        int offset = (contentMargin + horizontalMargin) / 2;
        topcatText = sectionView.findViewById(R.id.topcat_textview);
        topcatText.setText(fragment.getString(R.string.rr_topcat, article.getTopCat()));
        ViewFactory.setHorizontalPadding(topcatText, offset);
        titleText = sectionView.findViewById(R.id.title_textview);
        titleText.setText(article.getTitle());
        ViewFactory.setHorizontalPadding(titleText, offset);
        subtitleText = sectionView.findViewById(R.id.subtitle_textview);
        subtitleText.setText(String.format(Locale.US, " — %s", article.getSynopsis()));
        ViewFactory.setHorizontalPadding(subtitleText, offset);
        bylineText = sectionView.findViewById(R.id.byline_textview);
        bylineText.setText(buildByline(article));
        ViewFactory.setHorizontalPadding(bylineText, offset);
        ViewGroup collaborationParent = sectionView.findViewById(R.id.collaboration_parent);
        String logoUrl = article.getImageUrl();
        // The logo is loaded and padded only when a URL exists; otherwise the whole collaboration
        // block is hidden.
        if (!TextUtil.isEmptyText(logoUrl)) {
            ImageView logoView = collaborationParent.findViewById(R.id.collaboration_logo);
            ServiceLocator.getPicasso().load(logoUrl).into(logoView);
            ViewFactory.setHorizontalPadding(collaborationParent, offset);
        } else {
            collaborationParent.setVisibility(View.GONE);
        }
        ViewGroup expertCritiqueContainer = sectionView.findViewById(R.id.expert_critique_container);
        ViewFactory.setHorizontalPadding(expertCritiqueContainer, offset);
        TextView critiqueSubtitle = expertCritiqueContainer.findViewById(R.id.critique_subtitle_textview);
        critiqueSubtitle.setText(String.format(Locale.US, "from the %s reading room", article.getTopCat()));
        TextView reviewerName = expertCritiqueContainer.findViewById(R.id.reviewer_name);
        reviewerName.setText(article.getCritiqueReviewerName());
        TextView reviewerInfo = expertCritiqueContainer.findViewById(R.id.reviewer_info);
        // Joins the reviewer title, company and location with newlines, skipping empty parts. If
        // the title is empty but the company is C, the text becomes "\nC".
        StringBuilder builder = new StringBuilder();
        if (!TextUtil.isEmptyText(article.getCritiqueReviewerTitle())) {
            builder.append(article.getCritiqueReviewerTitle());
        }
        if (!TextUtil.isEmptyText(article.getCritiqueReviewerCompanyName())) {
            builder.append("\n").append(article.getCritiqueReviewerCompanyName());
        }
        if (!TextUtil.isEmptyText(article.getCritiqueReviewerCompanyLocation())) {
            builder.append("\n").append(article.getCritiqueReviewerCompanyLocation());
        }
        reviewerInfo.setText(builder.toString());
        ImageView reviewerPhoto = expertCritiqueContainer.findViewById(R.id.reviewer_photo);
        // Without a URL the photo keeps whatever the layout defines.
        if (!TextUtil.isEmptyText(article.getCritiqueReviewerImageUrl())) {
            ServiceLocator.getPicasso().load(article.getCritiqueReviewerImageUrl()).into(reviewerPhoto);
        }
        TextView criticalBody = expertCritiqueContainer.findViewById(R.id.critique_body_text);
        View fullCritiqueButton = expertCritiqueContainer.findViewById(R.id.full_critique_button);
        criticalBody.setText(new HtmlToSpannable(article.getCritique()).toSpannable());
        // One-way: the tap hides the button and reveals the critique body, and nothing here hides
        // the body again.
        fullCritiqueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullCritiqueButton.setVisibility(View.GONE);
                criticalBody.setVisibility(View.VISIBLE);
            }
        });
        primaryText = sectionView.findViewById(R.id.text1);
        secondaryText = sectionView.findViewById(R.id.text2);
        ViewFactory.setHorizontalPadding(primaryText, offset);
        // secondaryText is null when the inflated layout has no text2 view; the whole body then
        // goes into primaryText, and neither the split nor the in-body banner is used.
        if (secondaryText != null) {
            // Splits the body HTML in two. When the second part is null, only the first is shown
            // and the banner area is left as the layout defines it.
            Pair<String, String> htmlPair = TextUtil.splitAtBreaks(article.getBody(), 2);
            ViewFactory.setHtmlText(fragment, primaryText, htmlPair.first, textSize);
            if (htmlPair.second != null) {
                secondaryText.setVisibility(View.VISIBLE);
                ViewFactory.setHtmlText(fragment, secondaryText, htmlPair.second, textSize);
                ViewFactory.setHorizontalPadding(secondaryText, offset);
                ViewGroup bannerAdParent = sectionView.findViewById(R.id.banner_ad1);
                bannerAdParent.setVisibility(View.VISIBLE);
                bannerAdContainer = bannerAdParent.findViewById(R.id.banner_ad1_container);
            }
        } else {
            ViewFactory.setHtmlText(fragment, primaryText, article.getBody(), textSize);
        }
        CharSequence primarySource = buildPrimarySource(article);
        sourceText = sectionView.findViewById(R.id.primary_source_text);
        if (TextUtil.isEmptyText(primarySource)) {
            sourceText.setVisibility(View.GONE);
        } else {
            sourceText.setVisibility(View.VISIBLE);
            sourceText.setText(primarySource);
            sourceText.setMovementMethod(movementMethod);
            ViewFactory.setHorizontalPadding(sourceText, offset);
        }

        ViewGroup commentsParent = sectionView.findViewById(R.id.comments_container);
        bindCommentsSection(commentsParent, article.getCommentCount(), fragment.getResources(), screenWidth, offset);
        // The right rail exists only in layouts that define it; without it, no related items or
        // rail ads are added.
        if (rightRail != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightRail.getLayoutParams();
            params.setMargins(0, 0, offset, 0);
            ViewGroup items = rightRail.findViewById(R.id.right_rail_items_parent);
            // Cleared before filling so that a repeated createView does not stack duplicate
            // entries.
            items.removeAllViews();
            TextView rightRailTitle = rightRail.findViewById(R.id.right_rail_title);
            List<NewsItem> recommendations = fragment.getRelatedItems(article.getTbId(), false);
            if (recommendations.size() > 0) {
                rightRailTitle.setText(String.format(Locale.US, "Latest In %s Reading Room", article.getTopCat()));
                for (NewsItem related : recommendations) {
                    View item = inflater.inflate(R.layout.view_rr_critique, items, false);
                    TextView title = item.findViewById(R.id.title);
                    title.setText(related.getTitle());
                    TextView subtitle = item.findViewById(R.id.subtitle);
                    subtitle.setText(related.getSynopsis());
                    // The item's tbId is kept in the tag; the click listener reads it back as a
                    // Long and posts it wrapped in an IdHolder through the app object.
                    item.setTag(related.getTbId());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Long id = (Long) v.getTag();
                            ServiceLocator.getApp().post(new IdHolder(id));
                        }
                    });
                    items.addView(item);
                }
            } else {
                rightRailTitle.setVisibility(View.GONE);
            }
            // Both rail containers are emptied first, then filled with views from advance(0) and
            // advance(1) of the same slot.
            ViewGroup rightRailAd1 = rightRail.findViewById(R.id.banner_ad1_container);
            rightRailAd1.removeAllViews();
            rightRailAd1.addView(adProvider.advance(0).createView());
            ViewGroup rightRailAd2 = rightRail.findViewById(R.id.banner_ad2_container);
            rightRailAd2.removeAllViews();
            rightRailAd2.addView(adProvider.advance(1).createView());
        }
        return sectionView;
    }

    /**
     * Adds the in-body banner only when its container exists and is still empty, so repeated show
     * calls never add a second ad.
     */
    @Override
    public void show() {
        super.show();
        if (bannerAdContainer != null) {
            if (bannerAdContainer.getChildCount() <= 0) {
                bannerAdContainer.addView(adProvider.advance(0).createView());
            }
        }
    }

    /**
     * Sizes are offsets from the base size. For example, 16 gives topcat 12, title 26, subtitle
     * 22, byline 14, body 16 and source 14. Before createView the views are null, so the method
     * stops after super.
     */
    @Override
    public void setTextSize(int size) {
        super.setTextSize(size);
        if (sectionView == null)
            return;
        topcatText.setTextSize(size - 4);
        titleText.setTextSize(size + 10);
        subtitleText.setTextSize(size + 6);
        bylineText.setTextSize(size - 2);
        primaryText.setTextSize(size);
        if (secondaryText != null)
            secondaryText.setTextSize(size);
        sourceText.setTextSize(size - 2);
    }

    /**
     * Clearing the field matters even when the parent is null, because the other panel methods use
     * the null check to decide whether a panel is showing.
     */
    private void removePanel() {
        if (parentContainer != null)
            parentContainer.removeView(panelView);
        panelView = null;
    }

    /**
     * Replaces the article's related list with an empty one, so a later addPanel has nothing to
     * recommend.
     */
    private void clearRelatedItems() {
        article.setRelatedItems(new ArrayList<NewsItem>(0));
    }

    /**
     * measure(0, 0) uses unspecified specs to get the panel's natural height. The panel then
     * starts that far below its final spot and slides to 0 over 700 ms.
     */
    private void animatePanelIn() {
        if (panelView == null)
            return;
        panelView.measure(0, 0);
        int popupHeight = panelView.getMeasuredHeight();
        panelView.setTranslationY(popupHeight);
        ViewPropertyAnimator animator = panelView.animate().setDuration(700L);
        animator.translationY(0);
    }

    /**
     * Requires createView to have set parentContainer; the RelativeLayout params with
     * ALIGN_PARENT_BOTTOM pin the full-width panel to the parent's bottom edge.
     */
    private void addPanel() {
        panelView = ViewFactory.createRecommendedView(fragment, article.getTbId(), article.getRelatedItems());
        int bgColor = fragment.getResources().getColor(R.color.light_light_grey);
        panelView.setBackgroundColor(bgColor);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panelView.setLayoutParams(lp);
        parentContainer.addView(panelView);
        // setElevation exists only from API 21, so older devices get the panel without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            panelView.setElevation(16.0F);
        }
    }

    /**
     * Rebuilds the panel only if one is already showing, so it reflects the new items; otherwise
     * the items wait for showPopupRecommendation.
     */
    @Override
    public void setRelatedItems(ArrayList<NewsItem> items) {
        super.setRelatedItems(items);
        if (panelView != null) {
            removePanel();
            addPanel();
        }
    }

    /**
     * A non-full dismiss clears the related items and removes the panel at once. A full dismiss
     * slides the panel down by its measured height over 700 ms, clears the items when the
     * animation starts and removes the panel when it ends.
     */
    @Override
    public void dismissRecommendation(boolean fullDismiss) {
        super.dismissRecommendation(fullDismiss);
        if (panelView == null)
            return;
        if (!fullDismiss) {
            clearRelatedItems();
            removePanel();
        } else {
            panelView.animate()
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(700L)
                    .translationY(panelView.getMeasuredHeight())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            clearRelatedItems();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            removePanel();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }
    }

    /**
     * Adds and animates the panel only when none is attached and the section is visible; otherwise
     * the call does nothing.
     */
    @Override
    public void showPopupRecommendation() {
        if (panelView == null) {
            if (!visible)
                return;
            addPanel();
            animatePanelIn();
        }
    }

    @Override
    public int getStrategyType() {
        // SurveySection returns 0 here.
        return 1;
    }

    /**
     * Returns true only when the item is not saved, and sets expanded to true on every call as a
     * side effect.
     */
    @Override
    public boolean isRead() {
        boolean notify = !isSaved();
        expanded = true;
        return notify;
    }
}
