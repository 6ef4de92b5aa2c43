/*
 * Shows an article as a RecyclerView driven by ReadingAdapter and manages two overlays in the
 * parent of the supplied container. The first is the shared media player, kept lined up with the
 * adapter's video placeholder row; the second is a bottom recommendation banner that slides in and
 * out. The placeholder row is found when the adapter reports it attached and dropped when
 * detached, and scroll and text-size changes copy its Y position to the player. The banner exists
 * only between showPopupRecommendation and removeBanner, and related-item updates rebuild it in
 * place.
 */
package com.velvilor.medpage.ui.reading.pages;

import android.animation.Animator;
import android.os.Build;
import android.support.v7.widget.ContentFrameLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.dmu.DmuLifecycleDelegate;
import com.velvilor.medpage.extensions.ResourcesKt;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.ui.reading.adapter.ReadingAdapter;
import com.velvilor.medpage.ui.views.MediaPlayerView;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.ViewFactory;

import java.util.ArrayList;

public class ReadingListPage extends BaseStrategy {
  private ReadingAdapter adapter;
  /**
   * Video placeholder row, set only while the adapter reports it attached; null means the player
   * is not tracked.
   */
  private View videoParentView;
  /**
   * Parent of the view passed to createView; the banner and the placeholder lookup both live here.
   */
  private ViewGroup container;
  /**
   * Exists only for non-CME articles; it is passed to the adapter and told about screen
   * visibility.
   */
  private DmuLifecycleDelegate tracker;
  /**
   * Non-null exactly while a recommendation banner sits in the container.
   */
  private View bannerView;

  public ReadingListPage(ReadingActivity fragment, NewsItem article) {
    super(fragment, article);
    if (!article.isCme()) {
      tracker = new DmuLifecycleDelegate(article.getTbId());
    }
  }

  @Override public ViewGroup getPlayerContainer() {
    return container;
  }

  /**
   * Moves the shared player vertically; does nothing when the activity has no player view.
   */
  private void setVideoTranslation(float y) {
    View videoView = fragment.getPlayerView();
    if (videoView == null) {
      return;
    }
    videoView.setTranslationY(y);
  }

  private void removeBanner() {
    if (container != null) {
      container.removeView(bannerView);
    }
    bannerView = null;
  }

  /**
   * Empties the article's related list and drops the first adapter item of type 16.
   */
  private void clearItems() {
    article.setRelatedItems(new ArrayList<NewsItem>(0));
    if (adapter != null) {
      adapter.removeFirstOfType(16);
    }
  }

  private void animateBannerIn() {
    if (bannerView == null) return;

    // measure(0, 0) passes unspecified specs, so the height is the banner's natural height; the
    // banner starts that far down and slides up over 700 ms.
    bannerView.measure(0, 0);
    int height = bannerView.getMeasuredHeight();
    bannerView.setTranslationY(height);
    bannerView.animate().setDuration(700).translationY(0);
  }

  /**
   * Built from the current related items and pinned to the parent's bottom with RelativeLayout
   * params. Elevation is set only on API 21 and up, where View.setElevation exists.
   */
  private void showBanner() {
    bannerView = ViewFactory.createRecommendedView(fragment, article.getTbId(), article.getRelatedItems());
    bannerView.setBackgroundColor(ResourcesKt.getColor(fragment, R.color.light_light_grey));
    RelativeLayout.LayoutParams bannerLayoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    bannerView.setLayoutParams(bannerLayoutParams);
    container.addView(bannerView);
    if (Build.VERSION.SDK_INT >= 21) {
      bannerView.setElevation(16);
    }
  }

  @Override public View createView(ViewGroup container) {
    // The player and banner are placed in this parent, not in the container that was passed in.
    this.container = (ViewGroup) container.getParent();
    adapter = new ReadingAdapter(fragment, article, articleId, tracker);
    adapter.applyTextScale(textSize, false);
    RecyclerView recyclerView = new RecyclerView(fragment);
    recyclerView.setId(R.id.recycler_view);
    recyclerView.setHasFixedSize(false);
    recyclerView.setLayoutManager(new LinearLayoutManager(fragment));
    recyclerView.setAdapter(adapter);
    DefaultItemAnimator animator = new DefaultItemAnimator();
    recyclerView.setItemAnimator(animator);
    // Player tracking is wired only for articles with a video URL; other articles never set
    // videoParentView.
    if (!TextUtil.isEmptyText(article.getVideoUrl())) {
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          if (videoParentView != null) {
            setVideoTranslation(videoParentView.getY());
          }
        }
      });
      adapter.setListener(new ContentFrameLayout.OnAttachListener() {
        @Override public void onAttachedFromWindow() {
          videoParentView = ReadingListPage.this.container.findViewById(R.id.video_parent);
        }

        @Override public void onDetachedFromWindow() {
          MediaPlayerView playerView = fragment.getPlayerView();
          if (playerView != null) {
            // move the player out of sight
            playerView.setTranslationY(-10000);
          }
          videoParentView = null;
        }
      });
    }

    return recyclerView;
  }

  @Override public void setTextSize(int textSize) {
    super.setTextSize(textSize);
    if (adapter != null) {
      adapter.applyTextScale(textSize, true);
    }
    if (videoParentView != null) {
      // Re-aligns the player after 200 ms, once rows have laid out at the new size; the second
      // null check covers a detach during the delay.
      videoParentView.postDelayed(new Runnable() {
        @Override public void run() {
          if (videoParentView != null) setVideoTranslation(videoParentView.getY());
        }
      }, 200);
    }
  }

  @Override public void setRelatedItems(ArrayList<NewsItem> items) {
    super.setRelatedItems(items);
    if (adapter != null) {
      // Refreshes the last adapter row; an open banner is rebuilt with the new items without
      // sliding in again.
      adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }

    if (bannerView != null) {
      removeBanner();
      showBanner();
    }
  }

  /**
   * Relies on createView having built the adapter.
   */
  @Override public void setPostTestStatus(int status) {
    adapter.updatePostTest(status);
  }

  /**
   * Without animation, the items are cleared and the banner removed at once. With animation, the
   * banner slides down by its height over 700 ms; items are cleared when it starts and the banner
   * is removed when it ends, so a cancelled animation leaves the banner in place.
   */
  @Override public void dismissRecommendation(boolean animate) {
    super.dismissRecommendation(animate);
    if (bannerView == null) {
      return;
    }

    if (!animate) {
      clearItems();
      removeBanner();
    } else {
      bannerView.animate()
          .setInterpolator(new AccelerateDecelerateInterpolator())
          .setDuration(700)
          .translationY(bannerView.getMeasuredHeight())
          .setListener(new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animator) {
          clearItems();
        }

        @Override public void onAnimationEnd(Animator animator) {
          removeBanner();
        }

        @Override public void onAnimationCancel(Animator animator) {
        }

        @Override public void onAnimationRepeat(Animator animator) {
        }
      });
    }
  }

  @Override public void setAutoplay(boolean autoplay) {
    super.setAutoplay(autoplay);
    if (tracker != null) {
      tracker.setScreenVisible(autoplay);
    }
  }

  /**
   * At most one banner at a time, and only while the page is visible.
   */
  @Override public void showPopupRecommendation() {
    if (bannerView != null) return;
    if (visible) {
      showBanner();
      animateBannerIn();
    }
  }

  /**
   * 1 identifies the list strategy.
   */
  @Override public int getStrategyType() {
    return 1;
  }

  /**
   * Reports read only when the article is not saved, and marks the page expanded on every call.
   */
  @Override public boolean isRead() {
    boolean ret = !isSaved();
    expanded = true;
    return ret;
  }

  /**
   * Sizes the player to the placeholder row's height, adds horizontalMargin + contentMargin on
   * both sides on tablets, and moves it to the row's Y. Does nothing when no placeholder is
   * attached. The cast requires the player's layout params to be RelativeLayout params.
   */
  @Override public void resumeVideo() {
    super.resumeVideo();
    if (videoParentView == null) {
      return;
    }
    View video = fragment.getPlayerView();
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video.getLayoutParams();
    params.height = videoParentView.getHeight();
    if (isTablet) {
      int margin = horizontalMargin + contentMargin;
      params.setMargins(margin, 0, margin, 0);
    }
    video.setLayoutParams(params);
    video.setTranslationY(videoParentView.getY());
  }
}
