/*
 * Shows the article as a RecyclerView fed by ArticleItemBuilder, plus a recommendation bar laid
 * over the list's surroundings. createView must run first: it captures the grandparent that holds
 * the bar and the adapter that text-size changes and removals use. showPopupRecommendation builds
 * the bar once and slides it in, but only while the base visible flag is set.
 * dismissRecommendation clears the article's related items, drops the adapter's last row and
 * removes the bar, either at once or behind a slide-out animation.
 */
package com.velvilor.medpage.ui.reading.pages;

import android.animation.Animator;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.ui.reading.adapter.ArticleItemBuilder;
import com.velvilor.medpage.utils.ViewFactory;

import java.util.ArrayList;

public class ListStrategy extends BaseStrategy {

    private ArticleItemBuilder adapter;
    private ViewGroup bottomParent;
    private View bottomBar;

    public ListStrategy(ReadingActivity fragment, NewsItem article) {
        super(fragment, article);
    }

    /**
     * measure(0, 0) asks for the bar's natural height before layout. The bar starts that many
     * pixels below its spot and slides up over 700 ms; a 200 px bar starts 200 px down.
     */
    private void showBottomBar() {
        if (bottomBar == null)
            return;

        bottomBar.measure(0, 0);
        int height = bottomBar.getMeasuredHeight();

        bottomBar.setTranslationY(height);
        bottomBar.animate()
                .setDuration(700)
                .translationY(0);
    }

    private void removeBottomBar() {
        if (bottomParent != null)
            bottomParent.removeView(bottomBar);
        // Clearing the reference lets showPopupRecommendation build a new bar later.
        bottomBar = null;
    }

    private void createBottomBar() {
        bottomBar = ViewFactory.createRecommendedView(fragment, article.getTbId(),
                article.getRelatedItems());
        bottomBar.setBackgroundColor(fragment.getResources()
                .getColor(R.color.light_light_grey));
        // The bar is pinned to the bottom with RelativeLayout rules, so it sits over the list in
        // bottomParent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(lp);
        bottomParent.addView(bottomBar);
        // setElevation exists only from API 21 onward, so older devices get the bar without a
        // shadow.
        if (Build.VERSION.SDK_INT >= 21)
            bottomBar.setElevation(16.0F);
    }

    @Override
    public View createView(ViewGroup parent) {
        // The bar goes into the container's parent rather than the container, so it overlays the
        // list instead of becoming part of it.
        bottomParent = (ViewGroup) parent.getParent();
        adapter = new ArticleItemBuilder(fragment, this.article, articleId);
        // Passes false when the adapter is first built; later changes pass true through
        // setTextSize.
        adapter.applyTextScale(this.textSize, false);

        RecyclerView recyclerView = new RecyclerView(fragment);
        recyclerView.setId(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);

        LinearLayoutManager llManager = new LinearLayoutManager(fragment);
        recyclerView.setLayoutManager(llManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return recyclerView;
    }

    @Override
    public void setTextSize(int textSize) {
        super.setTextSize(textSize);
        if (adapter != null)
            adapter.applyTextScale(textSize, true);
    }

    /**
     * Empties the article's related list and removes the adapter's last row, notifying the removal
     * so the RecyclerView can animate it.
     */
    private void clearRelatedItems() {
        ArrayList<NewsItem> items = new ArrayList<>(0);
        article.setRelatedItems(items);
        if (adapter != null) {
            int last = adapter.getItemCount() - 1;
            adapter.getItems().remove(last);
            adapter.notifyItemRemoved(last);
        }
    }

    @Override
    public void dismissRecommendation(boolean busEvent) {
        super.dismissRecommendation(busEvent);
        if (bottomBar == null) return;
        // Without a bus event the bar disappears at once. With one, it slides down by its measured
        // height over 700 ms; the related items are cleared when the animation starts and the bar
        // is removed when it ends.
        if (!busEvent) {
            clearRelatedItems();
            removeBottomBar();
        } else {
            bottomBar.animate()
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(700)
                    .translationY(bottomBar.getMeasuredHeight())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            clearRelatedItems();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            removeBottomBar();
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

    @Override
    public void showPopupRecommendation() {
        // The bar is built only once per showing, and never after setAutoplay(false).
        if (bottomBar == null) {
            if (!visible)
                return;
            createBottomBar();
            showBottomBar();
        }
    }

    @Override
    public int getStrategyType() {
        // Identifies this strategy as type 1.
        return 1;
    }

    @Override
    public boolean isRead() {
        return false;
    }

}
