/*
 * Shows one answer option of a post-test question as an inflated row holding a title and an
 * image-switcher indicator. bind must run before reveal: bind stores the answer data and then
 * inflates the layout whose views reveal later changes. reveal swaps the indicator to a check or
 * cross and tints the row on its first call only. For the correct answer, it also shows the
 * explanation below the answer text.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.velvilor.medpage.R;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.ViewFactory;

import java.util.Locale;

public class PostTestAnswerView extends LinearLayout {
    private ImageSwitcher indicator;
    private ViewGroup container;
    private TextView titleView;
    private boolean correct = false;
    private boolean answered = false;
    private Spannable explanation;
    private String answerId;
    private String answerText;

    public PostTestAnswerView(Context context) {
        super(context);
    }

    /**
     * Because attachToRoot is true, inflate returns this view itself, so container is this same
     * LinearLayout and the layout's children become its children.
     */
    private void inflateLayout() {
        container = (ViewGroup) ((LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE)).inflate(R.layout.post_test_answer, this, true);
        titleView = container.findViewById(R.id.answer_title);
        titleView.setText(answerText);
        indicator = container.findViewById(R.id.indicator_image);
        // The factory has to be set before the first setImageResource, because the switcher builds
        // the ImageViews it switches between from it.
        indicator.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView iv = new ImageView(getContext());

                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                return iv;
            }
        });

        indicator.setImageResource(R.drawable.btn_radio_off);
    }

    /**
     * An empty explanation is skipped, so the explanation field stays null and reveal then shows
     * only the answer text.
     */
    public void bind(String id, String answer, boolean correct, String explanation) {
        this.answerId = id;
        this.answerText = answer;
        if (!TextUtil.isEmptyText(explanation)) {
            this.explanation = ViewFactory.toSpannable(explanation);
        }
        this.correct = correct;

        inflateLayout();
    }

    public boolean isAnswered() {
        return answered;
    }

    /**
     * Returns true only for the correct answer, on every call. The image and background change
     * once, guarded by answered, but the title text is rewritten on each call.
     */
    public boolean reveal() {
        if (!answered) {
            // Image is changed here
            indicator.setImageResource(correct ? R.drawable.check : R.drawable.cross);
            // Panel color is changed here
            container.setBackgroundResource(correct ? R.color.question_right_answer : R.color.question_wrong_answer);
            answered = true;
        }
        if (correct) {
            // setText replaces the title before append, so repeated reveals show the explanation
            // once instead of stacking copies.
            titleView.setText(String.format(Locale.US, "%s\n\n", answerText));
            if (explanation != null) {
                titleView.append(explanation);
            }
            return true;
        }
        return false;
    }

    public String getAnswerId() {
        return answerId;
    }
}
