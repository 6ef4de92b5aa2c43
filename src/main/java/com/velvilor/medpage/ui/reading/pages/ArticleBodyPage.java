/*
 * Builds the scrolling article page for one news item: title, byline, an optional CME header, the
 * body text wrapped around a right rail, key concepts, a post-test button, comments and, for
 * non-CME articles, a web view driven by a DmuLifecycleDelegate. createView inflates the layout
 * and calls the binders in a fixed order. bindBodyText measures the right rail, gives the first
 * paragraphs a leading margin so they sit beside it, and splits later paragraphs into up to two
 * text-ad blocks. Ad containers gathered in adGroups during binding are filled later by show(),
 * which also loads the web view.
 */
package com.velvilor.medpage.ui.reading.pages;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvilor.medpage.R;
import com.velvilor.medpage.ads.BoxAdSlot;
import com.velvilor.medpage.app.App;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.dto.RelatedArticlesDTO;
import com.velvilor.medpage.dmu.DmuLifecycleDelegate;
import com.velvilor.medpage.model.UserFlag;
import com.velvilor.medpage.events.LastSeenHolder;
import com.velvilor.medpage.events.SequenceHolder;
import com.velvilor.medpage.extensions.WebViewKt;
import com.velvilor.medpage.extensions2.ItemExtensionsKt;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.ui.views.ScrollableWebView;
import com.velvilor.medpage.ui.views.SlideShowView;
import com.velvilor.medpage.ui.views.SmartScrollView;
import com.velvilor.medpage.utils.LinkClickMovementMethod;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.ViewFactory;
import com.velvilor.medpage.utils.spans.IndentSpan;

import java.util.ArrayList;
import java.util.List;

public class ArticleBodyPage extends BaseStrategy {
  /**
   * Video root inside the right rail, set only when the article has a video URL and returned as
   * the player container, so it stays null otherwise.
   */
  private ViewGroup videoContainer;
  private SmartScrollView scrollView;
  /**
   * Containers that show() fills with ads, in position order: banner slots first, then text-ad
   * blocks; null when the page was built offline, which makes show() skip ads.
   */
  private ArrayList<ViewGroup> adGroups;
  private ViewGroup relatedContainer;
  /**
   * Box ad builder created only on the online path; show() sets its hidden flag and position for
   * each group before creating a view.
   */
  private BoxAdSlot adPlacer;
  private ScrollableWebView webView;
  private View postTestContainer;
  /**
   * Ad slot name from the article; when empty, show() adds no ads and also skips loading the web
   * view.
   */
  private String articleType;
  /**
   * Exists only for non-CME articles; its presence decides whether the web view is set up, loaded
   * and told about screen visibility.
   */
  private DmuLifecycleDelegate bridge;

  public ArticleBodyPage(ReadingActivity fragment, NewsItem article) {
    super(fragment, article);
    this.articleType = article.getAdSlot();
    if (!article.isCme()) {
      bridge = new DmuLifecycleDelegate(article.getTbId());
    }
  }

  /**
   * Without a bridge the web view is hidden and nothing else is wired. Otherwise the layout height
   * is set to the screen height minus two action bar heights (e.g. 1920 - 2 * 56 = 1808 px), and
   * web view scrolling is enabled once the outer scroll view reports its bottom. Needs scrollView
   * and webView assigned first.
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void configureWebView(Resources resources) {
    if (bridge != null) {
      WebViewKt.setupWebView(webView, bridge);
    } else {
      webView.setVisibility(View.GONE);
      return;
    }
    ViewGroup.LayoutParams params = webView.getLayoutParams();
    params.height = resources.getDisplayMetrics().heightPixels -
        2 * resources.getDimensionPixelSize(R.dimen.action_bar_height);
    scrollView.setOnBottomReachedListener(new SmartScrollView.BottomReachedListener() {
      @Override public void onBottomReached() {
        webView.setScrollEnabled(true);
      }
    });
  }

  /**
   * Binds the rail content first because the rail's measured height sets how many body lines get a
   * leading margin wide enough for it. It then appends paragraphs up to the ad cut and hands the
   * rest to bindTextAd. After the ad placer is built, networkConnected is reused to mean that ad
   * slots are available.
   */
  private void bindBodyText(View layout,
      Resources resources,
      boolean networkConnected,
      AppPreferences preferences,
      boolean isCme) {
    ViewGroup bodyParent = (ViewGroup) layout.findViewById(R.id.body_container);
    ViewGroup rightRail = (ViewGroup) bodyParent.findViewById(R.id.right_rail_container);
    TextView bodyText = (TextView) bodyParent.findViewById(R.id.body_text);
    bodyText.setTextSize(textSize);
    ViewFactory.setHorizontalPadding(bodyParent, contentMargin);
    int rightSpace = resources.getDimensionPixelSize(R.dimen.body_layout_right_padding);
    // availableWidth - additional space that is present after all horizontal paddings and rightSpace
    int maxRightRailWidth = (resources.getDisplayMetrics().widthPixels
        - (contentMargin * 2)) - rightSpace;
    int rightRailWidth =
        resources.getDimensionPixelOffset(R.dimen.right_rail_width);
    // Rail width less the right padding, used as the leading margin body paragraphs reserve for
    // the rail, e.g. 300 - 16 = 284 px.
    int rightRailVerticalPadding = rightRailWidth - rightSpace;

    boolean rightRailVisible = false;
    // Short-circuit evaluation means only the first of slideshow, video and image that binds is
    // shown; with a slideshow, video and image are not bound at all.
    if (bindSlideShow(layout, rightSpace) || bindVideo(rightRail) || bindRightRailImage(
        rightRail)) {
      rightRailVisible = true;
    }
    bindActionPoints(rightRail);

    // Writers and the second banner slot both depend on the source info having non-empty first
    // text.
    boolean shouldBindWriters =  (article.getSourceInfo() != null && !TextUtil.isEmptyText(article.getSourceInfo().getFirst()));
    if (shouldBindWriters) {
      bindWriters(rightRail);
    }

    if (networkConnected) {
      // From here networkConnected means the placer reports a slot offset above zero, so a zero
      // offset turns off in-text ads below.
      adPlacer = ServiceLocator.getAdCache().boxSlot(false)
          .setPreferred(false)
          .setPreferred(true)
          .setArticle(article)
          .setMode(shouldBindWriters ? 2 : 1);
      bindAdSlots(rightRail, isCme, shouldBindWriters);
      networkConnected = adPlacer.getSlotOffset() > 0;
    }

    relatedContainer = (ViewGroup) rightRail.findViewById(R.id.related_articles_container);
    bindRelated(article.getRelatedArticles());

    // Exact rail width with unbounded height, so the measured height covers everything bound into
    // the rail, including related articles.
    rightRail.measure(
        View.MeasureSpec.makeMeasureSpec(rightRailWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    final int lineHeight = textSize + resources.getDimensionPixelSize(R.dimen.text_spacing);
    // Integer division, e.g. a 1200 px rail with 16 px text and 8 px spacing gives 1200 / 24 = 50
    // lines, or 55 with visible media.
    int maxLines = rightRail.getMeasuredHeight() / lineHeight;

    // 5 more lines to make space for right rail view
    if (rightRailVisible) {
      maxLines += 5;
    }
    int adParagraphFrequency = preferences.getAdParagraphFrequency();

    SpannableStringBuilder finalText = new SpannableStringBuilder();
    int lines = 0;
    int adIndex = -1;
    int adSlotOffset = 0;
    final String source = this.article.getBody();
    // Paragraphs are split on literal <br> tags after trimming; a null or empty body gives no
    // paragraphs and an empty body view.
    final String[] paragraphsArray = source == null || source.length() <= 0 ? new String[0] : source.trim().split("<br>");
    for (int i = 0; i < paragraphsArray.length; i++) {
      SpannableString paragraph = new SpannableString(ViewFactory.toSpannable(paragraphsArray[i]));
      // Every paragraph costs at least one line, even a blank one; a wrapped one also adds its
      // line count plus one, e.g. three wrapped lines raise lines by 5 in total.
      lines++;

      if (lines < maxLines) {
        if (paragraphsArray[i].trim().length() > 0) {
          List<String> lineBreaks = TextUtil.wrapText(paragraph.toString(),
              maxRightRailWidth - rightRailVerticalPadding - horizontalMargin, bodyText.getPaint());
          // When the paragraph needs more lines than remain beside the rail, an IndentSpan built
          // from the remaining count is used; otherwise LeadingMarginSpan.Standard indents every
          // line by the same margin.
          int itemsCount = maxLines - lines;
          Object span;
          if (itemsCount - lineBreaks.size() < 0) {
            span = new IndentSpan(itemsCount, rightRailVerticalPadding);
          } else {
            span = new LeadingMarginSpan.Standard(
                rightRailVerticalPadding, rightRailVerticalPadding);
          }
          // The span is anchored on the second character, so paragraphs of two characters or fewer
          // get no margin and add only their single line.
          if (paragraph.length() > 2) {
            paragraph.setSpan(span, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lines += lineBreaks.size() + 1;
          }
        }
      } else {
        // The ad cut is chosen once, at the first paragraph past the rail, only when online and
        // when at least four more paragraphs follow; the body then ends three paragraphs later.
        // E.g. 20 paragraphs reaching the limit at i = 10 give adIndex 13.
        if (networkConnected && adIndex < 0 && paragraphsArray.length > (i + 4)) {
          adIndex = i + 3;
          adSlotOffset = adPlacer.getSlotOffset();
          // reduce the slot count until the ads fit into the remaining paragraphs
          if (adSlotOffset > 0) {
            // The loop bound is re-read on each pass: with 20 paragraphs, adIndex 13 and frequency
            // 3 the limit is 5; offset 3 drops to 2 (9 > 5), then 1 (6 > 5), and the loop stops at
            // j = 2.
            for (int j = 0; j < adSlotOffset; j++) {
              if (adSlotOffset * adParagraphFrequency > paragraphsArray.length - adIndex - 2) {
                adSlotOffset--;
              }
            }
          } else {
            adSlotOffset = -1;
          }
        }
      }
      finalText.append(paragraph);
      finalText.append("\n\n");
      // Stopping right after the adIndex paragraph leaves all later paragraphs to the text-ad
      // blocks; when no cut was chosen the whole body goes here.
      if (adIndex == i) {
        break;
      }
    }

    bodyText.setText(finalText);
    bodyText.setMovementMethod(new LinkClickMovementMethod(fragment));

    // set text ads
    if (adIndex > 0) {
      ViewGroup textAdParent = (ViewGroup) bodyParent.findViewById(R.id.text_ad_parent1);
      TextView adTextView = (TextView) bodyParent.findViewById(R.id.body_text1);
      // force puts every remaining paragraph into the first block and skips the second. It holds
      // with at most one slot and fewer than two paragraphs beyond two frequency runs: 20
      // paragraphs, adIndex 13, frequency 3 give 20 - 13 - 6 = 1, so with one slot block one gets
      // paragraphs 14 to 19.
      boolean force = adSlotOffset <= 1 && (paragraphsArray.length - adIndex - (2 * adParagraphFrequency)) < 2;
      bindTextAd(true, maxRightRailWidth, textAdParent, adTextView, adIndex + 1, paragraphsArray,
          lineHeight, adParagraphFrequency, force);

      // Otherwise block one took adIndex+1 through adIndex+1+frequency, and block two starts after
      // that and takes the rest, e.g. 14 to 17, then 18 onward.
      if (!force) {
        ViewGroup textAdParent2 = (ViewGroup) bodyParent.findViewById(R.id.text_ad_parent2);
        TextView adTextView2 = (TextView) bodyParent.findViewById(R.id.body_text2);
        textAdParent2.setVisibility(View.VISIBLE);
        bindTextAd(false, maxRightRailWidth, textAdParent2, adTextView2,
            adIndex + 1 + adParagraphFrequency + 1, paragraphsArray, lineHeight,
            adParagraphFrequency, true);
      }
    }
  }

  /**
   * The first right-rail banner is always shown and the second only with a source, so adGroups
   * starts with one or two banners. Titles are hidden for upcoming CME. Text-ad blocks are
   * appended later, so a capacity of 4 covers two banners plus two blocks.
   */
  private void bindAdSlots(ViewGroup rightRail, boolean isCme, boolean hasSource) {
    adGroups = new ArrayList<>(4);
    rightRail.findViewById(R.id.banner_ad1_right_rail).setVisibility(View.VISIBLE);
    rightRail.findViewById(R.id.banner_ad1_title).setVisibility(isCme ? View.GONE : View.VISIBLE);
    adGroups.add((ViewGroup) rightRail.findViewById(R.id.banner_ad1_container));

    if (hasSource) {
      rightRail.findViewById(R.id.banner_ad2_right_rail).setVisibility(View.VISIBLE);
      rightRail.findViewById(R.id.banner_ad2_title).setVisibility(isCme ? View.GONE : View.VISIBLE);
      adGroups.add((ViewGroup) rightRail.findViewById(R.id.banner_ad2_container));
    }
  }

  /**
   * Hides the container when there is no DTO or its list is empty; otherwise adds one generated
   * view. relatedContainer must already be looked up, as bindBodyText does.
   */
  private void bindRelated(RelatedArticlesDTO relatedArticles) {
    if (relatedArticles == null || relatedArticles.getArticles().size() == 0) {
      relatedContainer.setVisibility(View.GONE);
    } else {
      View relatedView = ViewFactory.createRelatedArticles(relatedArticles.getArticles(), relatedContainer,
          textSize, article.getTbId());
      relatedContainer.setVisibility(View.VISIBLE);
      relatedContainer.addView(relatedView);
    }
  }

  /**
   * Fills one text-ad block with paragraphs from linesOffset on, giving its first lines a leading
   * margin of the ad view width plus horizontalMargin. The container is tagged and queued in
   * adGroups, and show() asks the placer for a hidden view for tagged groups. When
   * bindOnlyFirstOne is false it stops after frequency + 1 paragraphs; when true it runs to the
   * end of the array.
   */
  private void bindTextAd(boolean even, int bodyTextWidth, ViewGroup container,
      TextView textView, int linesOffset, String[] paragraphsArray, int heightOfLine,
      int frequency, boolean bindOnlyFirstOne) {
    container.setVisibility(View.VISIBLE);
    container.setTag(true);
    textView.setVisibility(View.VISIBLE);
    textView.setTextSize(textSize);
    adGroups.add(container);
    // The first block anchors its span on character 0, the second on character 1.
    int headIndex = even ? 0 : 1;
    SpannableStringBuilder finalText = new SpannableStringBuilder();
    int lines = 0;
    int height =
        fragment.getResources().getDimensionPixelSize(R.dimen.text_ad_view_height);
    int borderWidth = horizontalMargin
        + fragment.getResources().getDimensionPixelSize(R.dimen.text_ad_view_width);
    // Rounded up, e.g. a 250 px ad over 24 px lines gives 11 lines.
    int adMaxLines = (int) Math.ceil((double) height / heightOfLine);

    // When linesOffset is at or past the end, the loop does not run and the visible block gets
    // empty text.
    final int array_length = paragraphsArray.length - linesOffset;
    for (int i = 0; i < array_length; i++) {
      SpannableString paragraph = new SpannableString(ViewFactory.toSpannable(paragraphsArray[i + linesOffset]));
      // Once adMaxLines is reached, later paragraphs are appended with no margin.
      if (lines < adMaxLines && paragraphsArray[i + linesOffset].trim().length() > 0) {
          // A paragraph whose formatted text is empty ends the block without being appended.
          if (paragraph.length() > 0) {
              List<String> textByLines =
                      TextUtil.wrapText(paragraph.toString(), bodyTextWidth - borderWidth, textView.getPaint());

              Object span;
              // Same choice as in the body: an IndentSpan limited to the remaining lines if this
              // paragraph runs past the ad height, otherwise a margin on every line.
              if (adMaxLines - lines - textByLines.size() < 0) {
                  span = new IndentSpan(adMaxLines - lines, borderWidth);
              } else {
                  span = new LeadingMarginSpan.Standard(borderWidth, borderWidth);
              }
              if (paragraph.length() > headIndex) {
                  paragraph.setSpan(span, headIndex, headIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              }

              lines += textByLines.size() + 1;
          } else {
              break;
          }
      }
      finalText.append(paragraph);
      finalText.append("\n\n");
      if (!bindOnlyFirstOne && i == frequency) {
        break;
      }
    }
    textView.setText(finalText);
    textView.setMovementMethod(new LinkClickMovementMethod(fragment));
  }

  /**
   * Replaces any earlier slideshow view and pads its right side by the rail space plus the content
   * margin, so the rail area stays clear.
   */
  private boolean bindSlideShow(View layout, int slideWidth) {
    if (article.getSlideShow() == null) return false;
    ViewGroup slideShowParent = (ViewGroup) layout.findViewById(R.id.slideshow_container);
    slideShowParent.removeAllViews();
    slideShowParent.addView(new SlideShowView(fragment, article.getSlideShow()));
    slideShowParent.setPadding(contentMargin, 0, contentMargin + slideWidth, 0);
    slideShowParent.setVisibility(View.VISIBLE);
    return true;
  }

  private void bindWriters(ViewGroup rightRail) {
    final ViewGroup layout = (ViewGroup) rightRail.findViewById(R.id.writer_container);
    layout.setVisibility(View.VISIBLE);
    ViewFactory.bindWriter(article.getSourceInfo(), article.getWriterByline(), layout);
  }

  private void bindActionPoints(ViewGroup rightRail) {
    if (!TextUtil.isEmptyText(article.getActionPoints())) {
      final ViewGroup layout = (ViewGroup) rightRail.findViewById(R.id.action_points_parent_right_rail);
      layout.setVisibility(View.VISIBLE);
      ViewFactory.setActionPoints(article.getActionPoints(), layout, textSize);
    }
  }

  /**
   * Shows the placeholder image. Tapping play posts a SequenceHolder event with the article id
   * when online, and shows a toast when offline.
   */
  private boolean bindVideo(ViewGroup rightRail) {
    if (TextUtil.isEmptyText(article.getVideoUrl())) return false;
    videoContainer = (ViewGroup) rightRail.findViewById(R.id.video_container_root);
    ImageView videoImage = (ImageView) videoContainer.findViewById(R.id.video_image);
    videoContainer.setVisibility(View.VISIBLE);
    ViewFactory.loadImage(ServiceLocator.getPicasso().load(article.getVideoImagePlaceholder()),
        videoImage, null);
    videoContainer.findViewById(R.id.video_play_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        App app = ServiceLocator.getApp();
        if (app.isOnline()) {
          app.post(new SequenceHolder(article.getTbId()));
        } else {
          Toast.makeText(app, R.string.error_cannot_stream_video_offline, Toast.LENGTH_LONG).show();
        }
      }
    });
    return true;
  }

  private boolean bindRightRailImage(ViewGroup rightRail) {
    if (TextUtil.isEmptyText(article.getImageUrl())) return false;
    ImageView rightRailImage = (ImageView) rightRail.findViewById(R.id.image_right_rail);
    rightRailImage.setVisibility(View.VISIBLE);
    ViewFactory.loadImage(ServiceLocator.getPicasso().load(article.getImageUrl()),
        rightRailImage, null);
    return true;
  }

  /**
   * Inflates a fresh layout on each call and stores its scroll view. contentMargin * 2 +
   * maxRailWidth equals the screen width minus the right padding; concepts, the post-test block
   * and comments all use that width.
   */
  @Override public View createView(ViewGroup container) {
    LayoutInflater inflater = LayoutInflater.from(this.fragment);
    scrollView = (SmartScrollView) inflater.inflate(R.layout.article_reading_layout, container, false);
    Resources resources = fragment.getResources();
    AppPreferences preferences = ServiceLocator.getPreferences();

    int rightSpace = resources.getDimensionPixelSize(R.dimen.body_layout_right_padding);
    int maxRailWidth = (resources.getDisplayMetrics().widthPixels - (contentMargin * 2)) - rightSpace;

    TextView articleTitle = (TextView) scrollView.findViewById(R.id.article_title_textview);
    articleTitle.setText(article.getTitle());

    ViewFactory.setHorizontalPadding(articleTitle, contentMargin);

    ViewGroup bylineLayout = (ViewGroup) scrollView.findViewById(R.id.byline_container);
    ViewFactory.setHorizontalPadding(bylineLayout, contentMargin);
    bylineLayout.removeAllViews();
    bylineLayout.addView(
        ViewFactory.createByline(article.getReviewerAffiliation(),
                article.getRevDate(),
                article.getPubDate(),
                article.getByline(),
                article.getThumbnail(),
            fragment,
            bylineLayout));
    // This uses upcoming-CME status, not the article.isCme() check used for bridge. Header sizes
    // are getTextSize() minus 2 and minus 4.
    boolean isCme = ItemExtensionsKt.isUpcomingCme(article);
    // The CME block is configured only for upcoming CME; otherwise it is hidden if the layout
    // contains it.
    ViewGroup cmeContainer = (ViewGroup) scrollView.findViewById(R.id.cme_container);
    if (isCme) {
      TextView cmeHeader = (TextView) cmeContainer.findViewById(R.id.cme_info_title);
      cmeHeader.setTextSize(getTextSize() - 2);
      TextView cmeTitle = (TextView) cmeContainer.findViewById(R.id.cme_info_subtitle);
      cmeTitle.setTextSize(getTextSize() - 4);
      cmeContainer.findViewById(R.id.cme_read_now).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          App app = ServiceLocator.getApp();
          app.post(new LastSeenHolder(article.getTbId()));
        }
      });
      ViewFactory.setHorizontalPadding(cmeContainer, contentMargin);
    } else if (cmeContainer != null) {
      cmeContainer.setVisibility(View.GONE);
    }

    bindBodyText(scrollView, resources,
        ServiceLocator.getApp().isOnline(), preferences, isCme);

    bindConcepts(
        (ViewGroup) scrollView.findViewById(R.id.key_concepts_container),
        article.getRelatedArticles(), contentMargin * 2 + maxRailWidth, contentMargin);

    // The post-test UI appears only with a pre-test, upcoming CME status and an item count other
    // than 2. A count of 0 labels it post-test and any other count complete evaluation; the click
    // handler re-reads the count when tapped.
    if (article.getPreTest() != null && isCme && article.getItemCount() != 2) {
      Button postTestButton = (Button) scrollView.findViewById(R.id.posttest_button);
      postTestButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          boolean isPostTest = article.getItemCount() == 0;
          ServiceLocator.getApp().post(new UserFlag(article.getTbId(), isPostTest));
        }
      });

      postTestContainer = scrollView.findViewById(R.id.post_test_container);
      postTestContainer.setVisibility(View.VISIBLE);
      postTestButton.setText(article.getItemCount() == 0 ? R.string.post_test : R.string.complete_evaluation);
      postTestContainer.setLayoutParams(new LinearLayout.LayoutParams(contentMargin * 2 + maxRailWidth,
          LinearLayout.LayoutParams.WRAP_CONTENT));
      ViewFactory.setHorizontalPadding(postTestContainer, contentMargin);
    }

    bindCommentsSection((ViewGroup) scrollView.findViewById(R.id.comments_container),
        article.getCommentCount(), resources, maxRailWidth + 2 * contentMargin, contentMargin);

    // Web view setup comes last, after scrollView is assigned, because configureWebView attaches a
    // listener to it.
    webView = (ScrollableWebView) scrollView.findViewById(R.id.scrollable_web_view);
    configureWebView(resources);

    return scrollView;
  }

  /**
   * Rebuilds every queued ad on each call: the previous first child is removed and a fresh placer
   * view for the group's index is appended, hidden for tagged text-ad blocks. adPlacer is always
   * set when adGroups is, since bindAdSlots runs only after the placer is built. Web view content
   * from the next DMU storage entry loads only after the ads.
   */
  @Override public void show() {
    if (adGroups == null) {
      return;
    }

    if (TextUtil.isEmptyText(articleType)) {
      return;
    }

    for (int i = 0; i < adGroups.size(); i++) {
      ViewGroup adGroup = adGroups.get(i);
      if (adGroup.getChildCount() > 0) {
        adGroup.removeViewAt(0);
      }
      boolean hidden = adGroup.getTag() != null;
      View v = adPlacer.setHidden(hidden)
          .setPosition(i)
          .createView();
      adGroup.addView(v);
    }

    if (bridge != null) {
      WebViewKt.loadContent(webView, ServiceLocator.getDmuStorage().peekNext(),
          article.getTbId(), bridge);
    }
  }

  /**
   * Status 2 hides the post-test block. Any other status relabels the button to complete
   * evaluation and replaces its listener so taps post a UserFlag with false.
   */
  @Override public void setPostTestStatus(int status) {
    if (status == 2) {
      postTestContainer.setVisibility(View.GONE);
    } else {
      Button postTestButton = (Button) scrollView.findViewById(R.id.posttest_button);
      postTestButton.setText(R.string.complete_evaluation);
      postTestButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ServiceLocator.getApp().post(new UserFlag(article.getTbId(), false));
        }
      });
    }
  }

  /**
   * Passes the autoplay flag to the bridge as screen visibility; CME pages have no bridge.
   */
  @Override public void setAutoplay(boolean autoplay) {
    super.setAutoplay(autoplay);
    if (bridge != null) {
      bridge.setScreenVisible(autoplay);
    }
  }

  /**
   * 0 identifies this body-page strategy; ReadingListPage returns 1.
   */
  @Override public int getStrategyType() {
    return 0;
  }

  /**
   * Reports read only when the article is not saved, and marks the page expanded on every call,
   * whatever the result.
   */
  @Override public boolean isRead() {
    boolean ret = !isSaved();
    expanded = true;
    return ret;
  }

  /**
   * Null unless bindVideo found a video URL.
   */
  @Override public ViewGroup getPlayerContainer() {
    return videoContainer;
  }
}
