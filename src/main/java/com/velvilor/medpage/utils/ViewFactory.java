/*
 * Builds and binds the article screen's views: inflated layouts are filled from content objects,
 * converted HTML and image data. Clicks become event-bus posts (IdHolder, CreatedAtHolder)
 * obtained through ServiceLocator, analytics calls, activity starts or IntentHelper actions.
 * Remote images go through Picasso via loadImage, which loads asynchronously on the main thread
 * and blocks on other threads. Views inflated against a parent with attachToRoot false are
 * returned unattached; createSponsorView is the one builder that adds its view to parentView
 * itself.
 */
package com.velvilor.medpage.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.content.WriterInfo;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto.RelatedArticlesDTO;
import com.velvilor.medpage.model.IdHolder;
import com.velvilor.medpage.events.CreatedAtHolder;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.ui.views.AspectRatioImageView;
import com.velvilor.medpage.utils.html.HtmlToSpannable;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class ViewFactory {
    /**
     * Blank or null HTML yields an empty SpannableString without running the converter.
     */
    public static Spannable toSpannable(String htmlText) {
        if (TextUtil.isBlankText(htmlText)) return new SpannableString("");
        return new HtmlToSpannable(htmlText).toSpannable();
    }

    /**
     * newsItems must hold at least one item; a second one fills the second slot, otherwise that
     * slot and the divider are hidden. Inflating with a null parent means the root's layout params
     * from XML are not applied.
     */
    public static View createRecommendedView(Context context, final long createdAt, List<NewsItem> newsItems) {
        @SuppressLint("InflateParams")
        View recommendedItemView = LayoutInflater.from(context)
                .inflate(R.layout.content_recommended_item, null);

        View firstItemView = recommendedItemView.findViewById(R.id.first_item);
        TextView titleView = (TextView) recommendedItemView.findViewById(R.id.first_title);
        NewsItem newsItem = newsItems.get(0);
        bindArticleItem(firstItemView, titleView, newsItem);

        View secondItemView = recommendedItemView.findViewById(R.id.second_item);
        if (newsItems.size() > 1) {
            newsItem = newsItems.get(1);
            titleView = (TextView) recommendedItemView.findViewById(R.id.second_title);
            bindArticleItem(secondItemView, titleView, newsItem);
        } else {
            recommendedItemView.findViewById(R.id.items_divider).setVisibility(View.GONE);
            secondItemView.setVisibility(View.GONE);
        }

        View closeButton = recommendedItemView.findViewById(R.id.close_button);
        closeButton.setVisibility(View.VISIBLE);
        // Closing posts the createdAt value captured when the view was built, wrapped in
        // CreatedAtHolder.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceLocator.getEventBus().post(new CreatedAtHolder(createdAt));
            }
        });
        return recommendedItemView;
    }

    /**
     * The thumbnail is center-cropped and loaded only for a non-empty URL; a press on the play
     * button is forwarded to playListener.
     */
    public static View createVideoView(String imageUrl, ViewGroup parentView, Context context, final VideoPlayListener playListener) {
        @SuppressLint("InflateParams")
        ViewGroup videoPlayerView = (ViewGroup)
                LayoutInflater.from(context).inflate(R.layout.article_videoplayer, parentView, false);

        ImageView videoImage = (ImageView) videoPlayerView.findViewById(R.id.video_image);
        ImageView playButton = (ImageView) videoPlayerView.findViewById(R.id.video_play_button);

        if (imageUrl != null && imageUrl.length() > 0) {
            RequestCreator picassoCreator = ServiceLocator.getPicasso().load(imageUrl).centerCrop();
            loadImage(picassoCreator, videoImage, null);
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playListener.onVideoPlay();
            }
        });

        return videoPlayerView;
    }

    public static View createByline(String reviewedBy,
                                    Date lastUpdated,
                                    Date createdAt,
                                    String authorImageUrl,
                                    byte[] logoData,
                                    Context context,
                                    ViewGroup parentView) {
        @SuppressLint("InflateParams")
        ViewGroup articleBylineView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.article_reading_byline, parentView, false);
        TextView authorNameView = (TextView) articleBylineView.findViewById(R.id.author_name);
        authorNameView.setText(String.format("By %s", authorImageUrl));
        TextView reviewedView = (TextView) articleBylineView.findViewById(R.id.reviewed_text);
        TextView dateView = (TextView) articleBylineView.findViewById(R.id.date_text);

        // A non-null reviewer switches the date line to the last-updated date with a prefix and
        // shows the reviewer; otherwise the plain creation date is shown and the reviewer line is
        // hidden.
        if (reviewedBy != null) {
            dateView.setText(String.format("Last updated: %s", DateTimeUtils.formatDate(lastUpdated)));
            reviewedView.setText(reviewedBy);
            reviewedView.setVisibility(View.VISIBLE);
        } else {
            dateView.setText(DateTimeUtils.formatDate(createdAt));
            reviewedView.setVisibility(View.GONE);
        }

        ImageView partnerLogoView = (ImageView) articleBylineView.findViewById(R.id.partner_logo);
        // Logo bytes are decoded to a bitmap here; without them the logo view is hidden.
        if (logoData != null) {
            InputStream logoStream = new ByteArrayInputStream(logoData);
            partnerLogoView.setImageBitmap(BitmapFactory.decodeStream(logoStream));
        } else {
            partnerLogoView.setVisibility(View.GONE);
        }

        return articleBylineView;
    }

    /**
     * Returns the title layout with one row per article: the first binds into the layout's own
     * row, later ones each inflate and append a row. For 3 articles, rows 1 and 2 are appended and
     * only the last row's divider is hidden. An empty list returns the layout with its row
     * unbound.
     */
    public static View createRelatedArticles(List<RelatedArticlesDTO.RelatedArticle> relatedArticles,
                                          ViewGroup parentView, int fontSize, long articleId) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        @SuppressLint("InflateParams")
        ViewGroup titleItemView = (ViewGroup) inflater
                .inflate(R.layout.content_related_article_title_item, parentView, false);

        int titlesCount = relatedArticles.size();
        for (int i = 0; i < titlesCount; i++) {
            RelatedArticlesDTO.RelatedArticle relatedArticle = relatedArticles.get(i);
            if (i != 0) {
                @SuppressLint("InflateParams")
                View itemView = inflater
                        .inflate(R.layout.content_related_article_item, titleItemView, false);
                TextView titleView = (TextView) itemView.findViewById(R.id.related_article_title_1);
                bindRelatedTitle(titleView, itemView, fontSize, relatedArticle, articleId);

                View dividerView = itemView.findViewById(R.id.horizontal_divider);
                dividerView.setVisibility((i == (titlesCount - 1)) ? View.GONE : View.VISIBLE);
                titleItemView.addView(itemView);

            } else {
                // The first article reuses the row built into the title layout, so its padding and
                // click are set on title_parent_1.
                TextView titleView = (TextView) titleItemView.findViewById(R.id.related_article_title_1);
                View titleParent = titleItemView.findViewById(R.id.title_parent_1);
                bindRelatedTitle(titleView, titleParent, fontSize, relatedArticle, articleId);
            }
        }
        return titleItemView;
    }

    /**
     * The image is loaded center-cropped with no callback; the returned view is not yet attached
     * to parentView.
     */
    public static AspectRatioImageView createArticleImage(String imageUrl, ViewGroup parentView, Context context) {
        @SuppressLint("InflateParams")
        AspectRatioImageView imageView = (AspectRatioImageView) LayoutInflater.from(context)
                .inflate(R.layout.article_image, parentView, false);
        RequestCreator picassoCreator = ServiceLocator.getPicasso().load(imageUrl).centerCrop();
        loadImage(picassoCreator, imageView, null);
        return imageView;
    }

    /**
     * Appends a newline, an em dash and the attribution converted from HTML at 80% size;
     * attrBodyStart is taken after the dash, so the dash keeps normal size. Empty or null
     * attribution returns text unchanged.
     */
    public static CharSequence appendAttribution(String text, String attribution) {
        if (TextUtil.isEmptyText(attribution)) return text;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.append("\n \u2014 ");
        final int attrBodyStart = builder.length();
        HtmlToSpannable spannable = new HtmlToSpannable(attribution);
        builder.append(spannable.toSpannable());
        builder.setSpan(new RelativeSizeSpan(0.8f), attrBodyStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The movement method is set so links inside the converted HTML can react to touches;
     * setTextSize takes fontSize in scaled pixels.
     */
    public static void setHtmlText(Context context, TextView view, String htmlText, int fontSize) {
        view.setMovementMethod(new LinkClickMovementMethod(context));
        view.setText(ViewFactory.toSpannable(htmlText));
        view.setTextSize(fontSize);
    }

    /**
     * Sets left and right padding to value while keeping top and bottom.
     */
    public static void setHorizontalPadding(View view, int value) {
        view.setPadding(value, view.getPaddingTop(), value, view.getPaddingBottom());
    }

    /**
     * The item id is kept in the view tag and read back on click, so the posted IdHolder carries
     * the id of the last bound item.
     */
    public static void bindArticleItem(View block, TextView titleView, NewsItem newsItem) {
        block.setTag(newsItem.getTbId());
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // The tag is unboxed to long, so it must be the Long set by this method.
                long tbid = (long) _view.getTag();
                ServiceLocator.getEventBus().post(new IdHolder(tbid));
            }
        });
        titleView.setText(newsItem.getTitle());
    }

    private static void bindRelatedTitle(TextView titleView,
                                         View titleParent,
                                         int baseFontSize,
                                         RelatedArticlesDTO.RelatedArticle relatedArticle,
                                         long parentId) {
        ViewFactory.setHorizontalPadding(titleParent, 0);
        // Titles are two size units above the base font.
        titleView.setTextSize(baseFontSize + 2);
        titleView.setText(TextUtil.htmlToText(relatedArticle.getTitle()));

        // tbid arrives as a string and must parse as a long, else binding throws
        // NumberFormatException.
        final long itemId = Long.parseLong(relatedArticle.getTbid());
        // The tag holds (parent article id, related article id): the click reports both to
        // analytics, then opens the related article by its id.
        titleParent.setTag(new Pair<>(parentId, itemId));
        titleParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                @SuppressWarnings("unchecked")
                Pair<Long, Long> pair = (Pair<Long, Long>) view.getTag();
                ServiceLocator.getAnalytics().trackRelatedArticleOpened(pair.first, pair.second);
                ReadingActivity.start(view.getContext(), pair.second);
            }
        });
    }

    /**
     * Fills an existing writer layout inside parentView: photo bytes are decoded or the photo area
     * hidden, the name is "first last", and the bio goes through toSpannable.
     */
    public static void bindWriter(WriterInfo writerInfo, String writerType, ViewGroup parentView) {
        ImageView writerImageView = (ImageView) parentView.findViewById(R.id.writers_photo);
        if (writerInfo.getPhotoImageData() != null) {
            writerImageView.setImageBitmap(BitmapFactory
                    .decodeStream(new ByteArrayInputStream(writerInfo.getPhotoImageData())));
        } else {
            parentView.findViewById(R.id.writers_photo_layout).setVisibility(View.GONE);
        }
        TextView writerNameView = (TextView) parentView.findViewById(R.id.writers_name);
        writerNameView.setText(String.format("%s %s", writerInfo.getFirst(), writerInfo.getLast()));
        TextView writerStatusView = (TextView) parentView.findViewById(R.id.writers_byline);
        writerStatusView.setText(writerType);
        TextView twitterHandleView = (TextView) parentView.findViewById(R.id.writers_twitter);
        // The Twitter handle is shown only when non-empty; the click reads it back from the view's
        // text.
        if (!TextUtils.isEmpty(writerInfo.getTwitterHandle())) {
            twitterHandleView.setText(writerInfo.getTwitterHandle());
            twitterHandleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String handle = ((TextView) view).getText().toString();
                    IntentHelper.INSTANCE.openTwitterHandle(handle);
                }
            });
        } else {
            twitterHandleView.setVisibility(View.GONE);
        }
        TextView writerDescView = (TextView) parentView.findViewById(R.id.writers_bio);
        writerDescView.setText(toSpannable(writerInfo.getBio()));
    }

    /**
     * On the main thread Picasso's into() loads asynchronously and calls callback itself; on any
     * other thread get() blocks and returns the bitmap, which is set directly and reported to the
     * optional callback, with IOException passed to onError.
     */
    public static void loadImage(RequestCreator creator, ImageView view, Callback callback) {
        boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
        if (isMainThread) {
            creator.into(view, callback);
        } else {
            try {
                view.setImageBitmap(creator.get());
                if (callback != null) callback.onSuccess();
            } catch (IOException e) {
                if (callback != null) callback.onError(e);
            }
        }
    }

    /**
     * Splits on '*' and skips the part before the first one, numbering the rest from 1: "*Take
     * A*Check B" gives "1.\tTake A" and "2.\tCheck B" on separate lines. The title is two units
     * above baseFontSize.
     */
    public static void setActionPoints(String actionPoints, ViewGroup parentView, int baseFontSize) {
        TextView actionPointsTitle = (TextView) parentView.findViewById(R.id.action_points_title);
        actionPointsTitle.setTextSize(baseFontSize + 2);
        String[] actionPointsArray = actionPoints.split("\\*");
        TextView actionPointsContent = (TextView) parentView.findViewById(R.id.action_points_text);
        actionPointsContent.setTextSize(baseFontSize);
        StringBuilder builder = new StringBuilder();
        // A newline follows every point except the last.
        for (int index = 1; index < actionPointsArray.length; index++) {
            builder.append(String.format("%s.\t%s",
                    String.valueOf(index),
                    TextUtil.htmlToText(actionPointsArray[index])));
            if (index < actionPointsArray.length - 1) {
                builder.append("\n");
            }
        }
        actionPointsContent.setText(builder.toString());
    }

    /**
     * Clears parentView, then builds a sponsor block from a logo URL and sponsor HTML. A null logo
     * URL hides both the logo and its title; a null htmlText returns before the block is added,
     * leaving parentView empty.
     */
    public static void createSponsorView(String htmlText, String logoImageUrl, ViewGroup parentView, int baseFontSize, Context context) {
        parentView.removeAllViews();

        @SuppressLint("InflateParams")
        View logoView = LayoutInflater.from(context).inflate(R.layout.quiz_image_text, parentView, false);
        ImageView logoImageView = (ImageView) logoView.findViewById(R.id.sponsor_logo_imageview);
        TextView logoTitleView = (TextView) logoView.findViewById(R.id.sponsor_logo_title);
        if (logoImageUrl != null) {
            RequestCreator logoImage = ServiceLocator.getPicasso().load(logoImageUrl);
            loadImage(logoImage, logoImageView, null);
        } else {
            logoImageView.setVisibility(View.GONE);
            logoTitleView.setVisibility(View.GONE);
        }

        if (htmlText == null) return;

        ImageView imageView = (ImageView) logoView.findViewById(R.id.imagetext_image);
        TextView contentView = (TextView) logoView.findViewById(R.id.imagetext_text);

        // The first link that wraps an image gives the sponsor image and its target
        String imageUrl = null;
        String targetUrl = null;
        // select("a") yields links in document order; within the chosen link only the first img is
        // read.
        Document document = Jsoup.parse(htmlText);
        Elements linkElements = document.select("a");
        for (Element e : linkElements) {
            Elements imageElements = e.select("img");
            if (imageElements.size() > 0) {
                imageUrl = imageElements.get(0).attr("src");
                targetUrl = e.attr("href");
                break;
            }
        }

        // The image shows only when both src and href were found; the target URL rides in the view
        // tag and opens through IntentHelper on click.
        if (imageUrl != null && targetUrl != null) {
            imageView.setTag(targetUrl);
            RequestCreator imageCreator = ServiceLocator.getPicasso().load(imageUrl);
            loadImage(imageCreator, imageView, null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = (String) view.getTag();
                    IntentHelper.INSTANCE.openUrl(url, null);
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The complete sponsor HTML is rendered into the text view with the base font size.
        setHtmlText(context, contentView, htmlText, baseFontSize);
        parentView.addView(logoView);
    }

    /**
     * Callback fired when the play button of a view from createVideoView is pressed.
     */
    public interface VideoPlayListener {
        void onVideoPlay();
    }
}
