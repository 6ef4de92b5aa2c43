/*
 * Builds a multiple-choice question view from a PostTestQuestionDefinition, adding one
 * PostTestAnswerView per answer with a divider after each. setPostTestQuestion stores the question
 * and builds the rows, and it must come before any tap or restore. A tap reveals that answer and
 * reports it to the AnswerListener; a wrong answer shows a toast and a right one marks the
 * question answered. getSelectedIndex and setSelectedAnswers save and restore which rows were
 * revealed, by their position in answerViews.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.PostTestQuestionDefinition;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.ViewFactory;

import java.util.ArrayList;
import java.util.Locale;

public class PostTestQuestionView extends LinearLayout implements View.OnClickListener {
    private PostTestQuestionDefinition question;
    private ArrayList<PostTestAnswerView> answerViews = new ArrayList<>();
    private boolean answered;
    private AnswerListener listener;

    public PostTestQuestionView(Context context) {
        super(context);
    }

    private void buildAnswers() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup question_view = (ViewGroup) inflater.inflate(R.layout.post_test_question, this, true);
        // set post test ordinal number
        String ordinalNumberFormat = "%1$s.";
        // For a row number of 3 this yields the label "3.".
        String ordinalNumber = String.format(Locale.US, ordinalNumberFormat,
                String.valueOf(question.getRowNumber()));
        ((TextView) question_view.findViewById(R.id.posttest_question_ordinal_number)).setText(ordinalNumber);
        Spannable questionText = ViewFactory.toSpannable(question.getQuestionText());
        ((TextView) question_view.findViewById(R.id.posttest_question_text)).setText(questionText);
        ViewGroup layout = (ViewGroup) question_view.findViewById(R.id.posttest_answers_layout);

        // idx is pre-incremented, so answers are numbered from 1. The answer whose number equals
        // correctIdx is the correct one, and that same 1-based number is turned back into a letter
        // to form the answer id.
        int correctIdx = TextUtil.letterToIndex(question.getQuestionKey());
        int idx = 0;
        for (String answerText : question.getAnswers()) {
            PostTestAnswerView answer = new PostTestAnswerView(getContext());
            boolean correct = (correctIdx == ++idx);
            // Only the correct answer receives the explanation; the others get null and show just
            // their text.
            answer.bind(TextUtil.indexToLetter(idx), answerText, correct, correct ? question.getQuestionExplanation() : null);
            answer.setOnClickListener(this);
            layout.addView(answer);
            answerViews.add(answer);
            // A divider follows every answer, including the last one.
            layout.addView(inflater.inflate(R.layout.divider_horizontal, layout, false));
        }
    }

    /**
     * This runs on every correct reveal, so the listener can receive onCorrectAnswer more than
     * once for the same question.
     */
    private void markAnswered() {
        answered = true;
        if (listener != null) {
            listener.onCorrectAnswer();
        }
    }

    public boolean isAnswered() {
        return answered;
    }

    public PostTestQuestionDefinition getPosttestQuestionDefinition() {
        return question;
    }

    /**
     * Returns 0-based positions in answerViews, not the 1-based letters used as answer ids, so the
     * result suits setSelectedAnswers.
     */
    public ArrayList<Integer> getSelectedIndex() {
        ArrayList<Integer> selected = new ArrayList<>();
        for (int i = 0; i < answerViews.size(); i++) {
            if (answerViews.get(i).isAnswered()) {
                selected.add(i);
            }
        }
        return selected;
    }

    @Override
    public void onClick(View v) {
        // onAnswerSelected fires for every tap, repeats included, and before the correctness
        // handling.
        if (v instanceof PostTestAnswerView) {
            PostTestAnswerView avs = (PostTestAnswerView) v;
            boolean correct = avs.reveal();
            if (listener != null) {
                listener.onAnswerSelected(question.getQuestionID(), avs.getAnswerId());
            }
            if (!correct) {
                Toast.makeText(getContext(), R.string.error_wrong_post_test, Toast.LENGTH_SHORT).show();
            } else {
                markAnswered();
            }
        }
    }

    public void setListener(AnswerListener listener) {
        this.listener = listener;
    }

    public void setPostTestQuestion(PostTestQuestionDefinition question) {
        this.question = question;
        buildAnswers();
    }

    /**
     * Each index must be a valid position in answerViews. Restoring reveals rows without calling
     * onAnswerSelected and without showing the wrong-answer toast.
     */
    public void setSelectedAnswers(ArrayList<Integer> selected) {
        for (Integer i : selected) {
            if (answerViews.get(i).reveal()) {
                markAnswered();
            }
        }
    }

    public interface AnswerListener {
        void onAnswerSelected(String questionId, String answerId);

        void onCorrectAnswer();
    }
}
