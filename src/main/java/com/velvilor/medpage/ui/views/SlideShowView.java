/*
 * Shows slides as a ViewPager of images with an ExpandablePanelView drawn over it that carries the
 * title, the HTML caption and the previous/next buttons. The pager ignores touch, so the page
 * changes only when the panel's buttons call SlideChangeListener, which sets the pager's current
 * item. The panel lays itself out on its first draw, once its size is known. A ValueAnimator then
 * slides the panel between collapsed and expanded positions, and onDraw places everything from the
 * current panelTop.
 */
package com.velvilor.medpage.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.SlideDefinition;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.utils.LinkClickMovementMethod;
import com.velvilor.medpage.utils.html.HtmlToSpannable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SlideShowView extends FrameLayout {
    private SlidePager pager;

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideShowView(Context context, List<SlideDefinition> slides) {
        super(context);
        setSlides(slides);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    /**
     * urls is index-aligned with slides, so panel slide i maps to pager page i. Calling this again
     * replaces the previous pager and panel.
     */
    public void setSlides(List<SlideDefinition> slides) {
        ArrayList<String> urls = new ArrayList<>();
        for (SlideDefinition s : slides) {
            urls.add(s.getMediaURL());
        }
        pager = new SlidePager(getContext(), urls);
        ExpandablePanelView panelView = new ExpandablePanelView(getContext(), slides, new SlideChangeListener() {
            @Override
            public void selectSlide(int slideIdx) {
                pager.setCurrentItem(slideIdx);
            }
        });

        removeAllViews();
        // The panel is added after the pager, so it draws on top and receives touches first.
        addView(pager);
        addView(panelView);
    }

    /**
     * Returning false from both touch methods means swipes never change the page; only
     * setCurrentItem does.
     */
    public static class SlidePager extends ViewPager {

        public SlidePager(Context context, ArrayList<String> urls) {
            super(context);
            setAdapter(new SlideImageAdapter(urls, context));
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return false;
        }
    }

    public static class SlideImageAdapter extends PagerAdapter {
        private final ArrayList<String> imageUrls;
        private final Context context;

        public SlideImageAdapter(ArrayList<String> imageUrls, Context context) {
            this.imageUrls = imageUrls;
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ServiceLocator.getPicasso().load(imageUrls.get(position)).into(iv);
            container.addView(iv, 0);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }
    }

    /**
     * Draws the whole panel directly on a Canvas rather than through child views. Its size,
     * rectangles, gesture detector and animator are all created lazily on the first onDraw.
     */
    public static class ExpandablePanelView extends View implements ValueAnimator.AnimatorUpdateListener {
        private final int barHeight;
        private final int textSize;
        private final boolean isTablet;
        private final TextPaint textPaint;
        private final LinkClickMovementMethod touchHandler;
        private final Paint panelPaint;
        private final Paint buttonPaint;
        private final Paint disabledButtonPaint;
        private final Paint bitmapPaint;
        private final Bitmap moreIcon;
        private final Bitmap prevIcon;
        private final Bitmap lessIcon;
        private final Bitmap nextIcon;
        private final SlideChangeListener listener;
        private final List<SlideDefinition> slides;
        private GestureDetector gestureDetector;
        /**
         * -1 means the panel has not been laid out yet; onDraw uses this to run layoutPanel once.
         */
        private int panelTop = -1;
        private int width;
        private int height;
        private RectF textBounds;
        private RectF prevRect;
        private RectF nextRect;
        private ValueAnimator animator;
        private boolean expanded;
        private String title;
        private Spannable bodyText;
        private TextView bodyView;
        private int currentIndex;

        public ExpandablePanelView(Context context, List<SlideDefinition> slides, SlideChangeListener listener) {
            super(context);
            this.listener = listener;
            this.slides = slides;
            Resources resources = getResources();
            barHeight = resources.getDimensionPixelSize(R.dimen.action_bar_height);
            textSize = resources.getDimensionPixelSize(R.dimen.slideshow_text_size);
            // panel layout is different on tablets
            isTablet = resources.getBoolean(R.bool.is_tablet);
            // Setup panel text
            textPaint = new TextPaint();
            textPaint.setColor(resources.getColor(R.color.slideshow_title_color));
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
            textPaint.setAntiAlias(true);
            // init clickable links
            touchHandler = new LinkClickMovementMethod(context);
            // setup painters.
            panelPaint = new Paint();
            panelPaint.setColor(resources.getColor(R.color.slideshow_panel_color));
            panelPaint.setAntiAlias(true);

            buttonPaint = new Paint();
            buttonPaint.setColor(resources.getColor(R.color.slideshow_btn_color));
            buttonPaint.setAntiAlias(true);

            disabledButtonPaint = new Paint();
            disabledButtonPaint.setColor(resources.getColor(R.color.slideshow_btn_disabled_color));
            disabledButtonPaint.setAntiAlias(true);

            bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Setup panel icons
            moreIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_more);
            lessIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_less);
            // create rotated arrows for next/prev buttons
            Matrix matrix = new Matrix();
            matrix.postRotate(90, lessIcon.getWidth() / 2, lessIcon.getHeight() / 2);
            prevIcon = Bitmap.createBitmap(lessIcon, 0, 0, lessIcon.getWidth(), lessIcon.getHeight(), matrix, true);
            matrix.postRotate(180, lessIcon.getWidth() / 2, lessIcon.getHeight() / 2);
            nextIcon = Bitmap.createBitmap(lessIcon, 0, 0, lessIcon.getWidth(), lessIcon.getHeight(), matrix, true);
        }

        /**
         * Needs width and height already set. For example, with textSize 20 and barHeight 56,
         * prevRect spans x 20 to 76 and nextRect spans x 96 to 152, each barHeight tall and ending
         * textSize above panelTop.
         */
        private void layoutPanel() {
            panelTop = expanded ? getStartPosition() : getEndPosition();
            textBounds = new RectF(textSize, panelTop + textSize, width - textSize, height - textSize);

            prevRect = new RectF(textSize, panelTop - barHeight - textSize, barHeight + textSize, panelTop - textSize);

            nextRect = new RectF(barHeight + 2 * textSize, panelTop - barHeight - textSize,
                    2 * barHeight + 2 * textSize, panelTop - textSize);

            gestureDetector = new GestureDetector(getContext(), new PanelGestureListener());

            bindSlide();

            // The animator's range comes from height, so it is created only after the size is
            // known.
            setupAnimator();
        }

        private void forwardTouch(MotionEvent ev) {
            // find clickable links in html text
            touchHandler.onTouchEvent(bodyView, bodyText, ev);
        }

        /**
         * The bounds check uses the current index. For example, with 5 slides at index 4, a next
         * tap returns without any change.
         */
        private void goToSlide(boolean next) {
            int newIndex = currentIndex + (next ? 1 : -1);
            if ((next && currentIndex == slides.size() - 1) || (!next && currentIndex == 0)) {
                return;
            }
            currentIndex = newIndex;
            bindSlide();
            listener.selectSlide(newIndex);
            postInvalidate();
        }

        /**
         * Builds an off-screen TextView that is never added to the hierarchy. It is measured
         * exactly width minus two margins wide and at most height minus two margins tall, then
         * laid out by hand, so onDraw can draw it and forwardTouch can hit-test its links.
         */
        private void bindSlide() {
            SlideDefinition slide = slides.get(currentIndex);

            title = getTitle();

            bodyText = new HtmlToSpannable(slide.getCaption()).toSpannable();
            
            bodyView = new TextView(getContext());
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 2);
            bodyView.setLinksClickable(true);
            bodyView.setAutoLinkMask(Linkify.WEB_URLS);
            bodyView.setTextColor(Color.WHITE);
            bodyView.setText(bodyText);
            bodyView.measure(MeasureSpec.makeMeasureSpec(width - 2 * textSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - 2 * textSize, MeasureSpec.AT_MOST));
            bodyView.layout(0, 0, bodyView.getMeasuredWidth(), bodyView.getMeasuredHeight());
        }

        /**
         * The animator runs from the expanded top to the collapsed top, so start() lowers the
         * panel and reverse() raises it.
         */
        private void setupAnimator() {
            animator = ValueAnimator.ofInt(getStartPosition(), getEndPosition());
            animator.setDuration(700);
            animator.addUpdateListener(this);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        /**
         * Taps while the animation is running are ignored. When expanded, start() collapses the
         * panel; otherwise reverse() expands it.
         */
        private void togglePanel() {
            if (animator.isRunning()) {
                return;
            }
            if (expanded) {
                animator.start();
            } else {
                animator.reverse();
            }
            expanded = !expanded;
        }

        /**
         * Collapsed, only the title bar shows at the bottom. For example, height 1000 and
         * barHeight 56 give 944.
         */
        private int getEndPosition() {
            return height - barHeight;
        }

        /**
         * Expanded, the panel covers the whole view on phones (top 0) and the bottom three bars on
         * tablets (832 in the same example).
         */
        private int getStartPosition() {
            return isTablet ? height - 3 * barHeight : 0;
        }

        /**
         * Uses the slide's sort order rather than its list index, for example "2 of 7   " followed
         * by the slide title.
         */
        private String getTitle() {
            return String.format(Locale.US, "%d of %d   %s",
                    slides.get(currentIndex).getSortOrder(),
                    slides.size(),
                    slides.get(currentIndex).getTitle());
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each animation frame moves the panel top, and the redraw repositions everything from
            // it.
            panelTop = (int) animation.getAnimatedValue();
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (panelTop == -1) {
                width = getWidth();
                height = getHeight();
                layoutPanel();
            }

            // Draw panel
            canvas.drawRect(0, panelTop, width, height, panelPaint);
            // Add text
            textBounds.top = panelTop + textSize;
            canvas.drawText(title, textBounds.left, textBounds.top + textSize, textPaint);
            // Add more/less icon
            canvas.drawBitmap(expanded ? lessIcon : moreIcon, width - barHeight,
                    panelTop + (barHeight - moreIcon.getHeight()) / 2, bitmapPaint);
            // Add next/prev icons if they are visible
            if (panelTop > 2 * barHeight) {
                prevRect.top = nextRect.top = panelTop - barHeight - textSize;
                prevRect.bottom = nextRect.bottom = panelTop - textSize;
                // draw prev button
                canvas.drawRoundRect(prevRect, 8, 8, slides.get(currentIndex).getSortOrder() == 1 ? disabledButtonPaint : buttonPaint);
                canvas.drawBitmap(prevIcon, prevRect.left + (prevRect.width() - prevIcon.getWidth()) / 2,
                        prevRect.top + (prevRect.height() - prevIcon.getHeight()) / 2, bitmapPaint);
                // draw next button
                canvas.drawRoundRect(nextRect, 8, 8, slides.get(currentIndex).getSortOrder() == slides.size() ? disabledButtonPaint : buttonPaint);
                canvas.drawBitmap(nextIcon, nextRect.left + (nextRect.width() - nextIcon.getWidth()) / 2,
                        nextRect.top + (nextRect.height() - nextIcon.getHeight()) / 2, bitmapPaint);
            }
            // Add slide body
            canvas.save();
            // On phones the body appears only once the panel nears the top, for example below 76
            // when barHeight is 56 and textSize is 20, at a fixed offset under the title bar. On
            // tablets it appears while the panel is above two bars from the bottom, one bar below
            // panelTop. Otherwise the body is not drawn.
            if (panelTop < barHeight + textSize) {
                canvas.translate(textBounds.left, barHeight + textSize);
                bodyView.draw(canvas);
            } else if (panelTop < height - 2 * barHeight && isTablet) {
                canvas.translate(textBounds.left, panelTop + barHeight);
                bodyView.draw(canvas);
            }
            canvas.restore();
        }

        @Override
        protected Parcelable onSaveInstanceState() {
            animator.removeAllUpdateListeners();
            return super.onSaveInstanceState();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
        }

        // gesture handler for the panel
        class PanelGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float y = e.getY();
                float x = e.getX();
                // Checks run in order: the title band toggles the panel, then the button row is
                // tested only while the buttons sit below the first bar, and any remaining tap
                // inside an expanded panel goes to the body links.
                if (y > panelTop && y < panelTop + barHeight) {
                    // Click on title line toggles panel
                    togglePanel();
                    return true;
                } else if (prevRect.top > barHeight && prevRect.top <= y && prevRect.bottom >= y) {
                    if (prevRect.left < x && prevRect.right > x) {
                        goToSlide(false);
                        return true;
                    } else if (nextRect.left < x && nextRect.right > x) {
                        goToSlide(true);
                        return true;
                    }
                } else if (expanded && y > panelTop) {
                    // touch event is forwarded to the body text to find clickable links
                    MotionEvent evt = MotionEvent.obtain(
                            e.getDownTime(),
                            e.getEventTime(),
                            e.getAction(),
                            x - textBounds.left,
                            y - (panelTop < barHeight + textSize ? barHeight + textSize : panelTop + barHeight),
                            e.getMetaState());
                    // Coordinates are shifted into bodyView's own frame: x minus the left margin,
                    // and y minus the top at which onDraw places the body.
                    forwardTouch(evt);
                }
                // Every tap is consumed, even one that matched no region.
                return true;
            }
        }
    }

    public interface SlideChangeListener {
        void selectSlide(int slideIdx);
    }
}
