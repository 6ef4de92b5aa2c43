/*
 * Base for the article page strategies: the constructor reads the device flags, the starting text
 * size and the side margins from resources and preferences, and subclasses build their views from
 * these values. Helpers bind a comments section and a row of concept tags, and the comment buttons
 * post a PageItem on the event bus. The activity holds one shared MediaPlayerView, and the pause,
 * resume and resumeVideo methods keep it in step with PlaybackManager. pause detaches the view
 * from the manager and records what was playing; resume reattaches it only while the manager still
 * holds this article's media and picture-in-picture is not showing.
 */
package com.velvilor.medpage.ui.reading.pages;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.dto.RelatedArticlesDTO;
import com.velvilor.medpage.logging.Logger;
import com.velvilor.medpage.media.PlaybackManager;
import com.velvilor.medpage.model.PageItem;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.ui.reading.ReadingStrategy;
import com.velvilor.medpage.ui.views.MediaPlayerView;
import com.velvilor.medpage.utils.ViewFactory;
import com.velvilor.medpage.utils.spans.ConceptSpan;

import java.util.ArrayList;

public abstract class BaseStrategy implements ReadingStrategy {
    /**
     * Two separate resource flags: isTablet picks where the starting text size comes from, while
     * isTabletLayout decides whether the sections get a fixed width.
     */
    final boolean isTablet;
    final boolean isTabletLayout;
    final int screenWidth;
    final int contentMargin;

    protected boolean expanded;
    ReadingActivity fragment;
    NewsItem article;
    final int horizontalMargin;
    protected String articleId;
    /**
     * Stays true until setAutoplay(false); ListStrategy checks it before showing its
     * recommendation bar.
     */
    boolean visible = true;
    /**
     * Starting size on tablets comes from a resource integer, otherwise from the user's
     * preference; setTextSize replaces it later.
     */
    int textSize;
    static final Logger LOG = ServiceLocator.getLogger();

    BaseStrategy(ReadingActivity fragment, NewsItem article) {
        this.fragment = fragment;
        this.article = article;

        Resources res = fragment.getResources();
        this.isTablet = res.getBoolean(R.bool.is_tablet);
        this.isTabletLayout = res.getBoolean(R.bool.is_tablet_layout);

        // Tablets ignore the user's saved size here, so a preference change only reaches them
        // through setTextSize.
        this.textSize = isTablet ? res.getInteger(R.integer.relative_text_size)
                : ServiceLocator.getPreferences().getTextSize();
        this.screenWidth = res.getDisplayMetrics().widthPixels;
        int articleWidth = res.getInteger(R.integer.width_percent);
        // Dividing by 100.0 keeps the percentage fractional; with width_percent 80 on a 1000 px
        // screen the article gets 800 px and each side margin is 100 px.
        double allowableSize = articleWidth / 100.0 * screenWidth;
        this.contentMargin = (int)((screenWidth - allowableSize) / 2);
        horizontalMargin = res.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    }

    @Override
    public void show() {

    }

    @Override
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * On tablet layouts the section is fixed to layoutWidth; padding is applied in every case. The
     * count text and the read button are filled in only when there is at least one comment,
     * otherwise the button keeps the visibility the layout gave it.
     */
    void bindCommentsSection(ViewGroup view, int commentsCount, Resources res, int layoutWidth, int horizontalMargin) {
        if (this.isTabletLayout)
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    layoutWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewFactory.setHorizontalPadding(view, horizontalMargin);

        if (commentsCount > 0) {
            String numComms = res.getQuantityString(R.plurals.numberOfComments,
                    commentsCount, commentsCount);
            TextView numberOfCommentsTv = (TextView) view.findViewById(R.id.comments_number_text);
            numberOfCommentsTv.setText(numComms);

            String readComms = res.getQuantityString(R.plurals.
                            numberOfCommentsToRead, commentsCount, commentsCount);
            Button readCommentsButton = (Button) view.findViewById(R.id.read_comments_button);
            readCommentsButton.setText(readComms);
            // Reading comments posts the page event with addComment false; the add button below
            // posts it with true.
            readCommentsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCommentsVisible(false);
                }
            });
            readCommentsButton.setVisibility(View.VISIBLE);
        }
        View button = view.findViewById(R.id.add_comment_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCommentsVisible(true);
            }
        });
    }

    /**
     * Hides the section when there are no related articles or no concepts, and returns early so
     * the section is never filled.
     */
    void bindConcepts(ViewGroup view, RelatedArticlesDTO relatedArticles, int layoutWidth, int horizontalMargin) {
        if (relatedArticles == null || relatedArticles.getConcepts().size() == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (isTabletLayout) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    layoutWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
        }
        ViewFactory.setHorizontalPadding(view, horizontalMargin);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (RelatedArticlesDTO.Concept concept : relatedArticles.getConcepts()) {
            // Each concept becomes "#name" plus four spaces, with the ConceptSpan covering only
            // "#name". For example "flu" gives "#flu    ", length 8, span 0 to 4, so the spacing
            // between tags takes no taps.
            SpannableString span = new SpannableString("#" +
                    concept.getConcept() + "    ");
            span.setSpan(new ConceptSpan(concept), 0, span.length() - 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);

        }

        TextView conceptsView = (TextView) view.findViewById(R.id.concepts);
        conceptsView.setText(builder);
        conceptsView.setTextSize(textSize);
        // LinkMovementMethod routes touches on the TextView to its clickable spans; without it the
        // tags would not react to taps.
        conceptsView.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    public void setChannelTitle(String channelTitle) {
        // The channel title is kept in articleId, which ListStrategy hands to its
        // ArticleItemBuilder; it must be set before createView runs.
        articleId = channelTitle;
    }

    @Override
    public void setRelatedItems(ArrayList<NewsItem> relatedItems) {
        if (article == null)
            return;
        article.setRelatedItems(relatedItems);
    }

    @Override
    public void setCommentsVisible(boolean addComment) {
        // Posts the article id, title and comment count together with the flag, so whoever handles
        // the PageItem decides whether to list comments or open a new one.
        ServiceLocator.getEventBus().post(new PageItem(article.getTbId(), article.title,
                article.getCommentCount(), addComment));
    }

    @Override
    public int getTextSize() {

        return textSize;
    }

    @Override
    public void setPostTestStatus(int status) {

    }

    @Override
    public void dismissRecommendation(boolean busEvent) {

    }

    /**
     * Order of checks: no player means nothing to do. Picture-in-picture owns playback, so the
     * inline view is detached from its parent and dropped from the activity. Media that belongs to
     * another article leaves the view alone. Otherwise the view is handed back to the manager and
     * added to the container only if it has no parent yet.
     */
    @Override
    public void resume() {
        MediaPlayerView playerView = fragment.getPlayerView();
        if ( playerView == null) {
            return;
        }
        PlaybackManager playbackManager = PlaybackManager.getInstance();

        if ( playbackManager.isPipShowing() ) {
            ViewParent parent = playerView.getParent();
            if ( parent != null ) {
                ((ViewGroup) parent).removeView(playerView);
            }
            fragment.setPlayerView(null);
            return;
        }

        if ( playbackManager.getMediaId() != article.getTbId() ) {
            return;
        }

        playbackManager.setView(playerView, false);
        if ( playerView.getParent() != null ) {
            return;
        }

        ViewGroup container = getPlayerContainer();
        container.addView(playerView);
    }

    /**
     * Turning autoplay off dismisses any recommendation at once, without animation, because
     * busEvent is false.
     */
    @Override
    public void setAutoplay(boolean visible) {
        this.visible = visible;
        if ( !visible ) {
            dismissRecommendation(false);
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
        // Records the playing item's id on the activity before detaching, so the selection
        // survives the pause.
        MediaPlayerView playerView = fragment.getPlayerView();
        if ( playerView != null ) {
            if (playerView.isPlaying()) {
                fragment.setSelectedId(playerView.getTbid());
            }

            PlaybackManager pm = PlaybackManager.getInstance();
            pm.removeView(playerView);
        }
    }

    @Override
    public void showPopupRecommendation() {
    }

    @Override
    public boolean isSaved() {
        return expanded;
    }

    /**
     * setMedia reports whether the manager switched to this article. The player view is created
     * minimized when missing, and is moved into this page's container when it is new, when the
     * media switched, or when it has no parent.
     */
    @Override
    public void resumeVideo() {
        PlaybackManager pm = PlaybackManager.getInstance();
        boolean switchArticle = pm.setMedia(article);
        MediaPlayerView playerView = fragment.getPlayerView();

        if ( playerView == null || switchArticle || playerView.getParent() == null ) {
            ViewGroup container;
            if ( playerView == null ) {
                playerView = new MediaPlayerView(fragment);
                playerView.setMinimized(true);
                fragment.setPlayerView(playerView);
            } else if ( playerView.getParent() != null ) {
                container = (ViewGroup) playerView.getParent();
                if ( container != null ) {
                    container.removeView(playerView);
                }
            }
            container = getPlayerContainer();
            container.addView(playerView);
        }

        // The true flag differs from the false that resume passes for the same call.
        pm.setView(playerView, true);

        if ( switchArticle ) {
            // After a switch, play() runs 500 ms later through the player view's message queue,
            // not at once.
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LOG.logError("!!!", "strategy play()");
                    PlaybackManager.getInstance().play();
                }
            }, 500);
        }
    }

    /**
     * resume and resumeVideo add the player view to whatever this returns; the base version
     * returns null.
     */
    public ViewGroup getPlayerContainer() {
        return null;
    }
}
