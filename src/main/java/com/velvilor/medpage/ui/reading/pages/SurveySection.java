/*
 * Shows a survey item. In voting mode it lists the choices as radio buttons with a submit button;
 * otherwise it shows the publication date and a pie chart of vote counts with a legend. The mode
 * is decided once in createView from the end date and whether the user already submitted.
 * submitVote checks, in order, for a checked answer, a logged-in user and a network connection,
 * then sends the response, switches to results mode and raises the displayed total by one.
 * updateTextSizes does nothing until createView has stored the views.
 */
package com.velvilor.medpage.ui.reading.pages;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.mvp.activity.LoginActivity;
import com.velvilor.medpage.sync.command.SurveyResponseCommand;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.ui.views.PieChartView;
import com.velvilor.medpage.ui.views.ValueLabel;
import com.velvilor.medpage.utils.DateTimeUtils;
import com.velvilor.medpage.utils.ViewFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SurveySection extends BaseStrategy {

    private ViewGroup surveyContainer;
    private TextView questionText;
    private RadioGroup choicesGroup;
    private Button submitButton;
    private TextView votesText;
    private TextView topcatText;
    private TextView titleText;
    private TextView copyrightText;
    private TextView dateText;
    private PieChartView pieChart;
    private LinearLayout legendLayout;
    private TextView disclaimerText;

    public SurveySection(ReadingActivity fragment, NewsItem article) {
        super(fragment, article);
    }

    /**
     * The two groups are exact complements: choices and submit for voting, and date, legend and
     * pie for results.
     */
    private void setVotingMode(boolean voteMode) {
        choicesGroup.setVisibility(voteMode ? View.VISIBLE : View.GONE);
        dateText.setVisibility(voteMode ? View.GONE : View.VISIBLE);
        legendLayout.setVisibility(voteMode ? View.GONE : View.VISIBLE);
        pieChart.setVisibility(voteMode ? View.GONE : View.VISIBLE);
        submitButton.setVisibility(voteMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getStrategyType() {
        return 0;
    }

    @Override
    public boolean isRead() {
        // Always false.
        return false;
    }

    @Override
    public View createView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(fragment);
        ViewGroup surveyView = (ViewGroup) inflater.inflate(R.layout.survey_reading_layout, container, false);

        surveyContainer = surveyView.findViewById(R.id.survey_reading_child);
        topcatText = surveyContainer.findViewById(R.id.survey_topcat_textview);
        titleText = surveyContainer.findViewById(R.id.survey_title_textview);
        copyrightText = surveyContainer.findViewById(R.id.copyright_text);
        dateText = surveyContainer.findViewById(R.id.date_text);
        questionText = surveyContainer.findViewById(R.id.survey_question_and_synopsis);
        votesText = surveyContainer.findViewById(R.id.survey_total_votes);
        disclaimerText = surveyContainer.findViewById(R.id.survey_disclaimer);
        choicesGroup = surveyContainer.findViewById(R.id.survey_choices_group);
        pieChart = surveyContainer.findViewById(R.id.pie);
        legendLayout = surveyContainer.findViewById(R.id.survey_pie_chart_legend);
        submitButton = surveyContainer.findViewById(R.id.submit);
        Resources resources = fragment.getResources();

        Date endDate = article.getEndDate();
        Date now = new Date();
        // Voting stays open while the end date is in the future or equals new Date(0), unless the
        // user already submitted. For example, an end date of yesterday gives results mode.
        boolean voteMode = (endDate.after(now) || endDate.equals(new Date(0)))
                && !article.isUserSubmitted();
        ViewFactory.setHorizontalPadding(surveyContainer, contentMargin + horizontalMargin);

        // Phones show the survey heading; tablets hide it, and the null check covers layouts that
        // lack the view.
        if (!isTablet) {
            topcatText.setText(R.string.survey_title);
            ViewFactory.setHorizontalPadding(topcatText, contentMargin);
        } else {
            if (topcatText != null)
                topcatText.setVisibility(View.GONE);
        }
        titleText.setText(article.getTitle());
        dateText.setText(DateTimeUtils.formatDate(article.getPubDate()));
        String question = article.getSynopsis() + "\n" + article.getQuestion();
        ViewFactory.setHtmlText(fragment, questionText, question, textSize);
        votesText.setText(fragment.getString(R.string.survey_total_votes, article.getSubtype()));

        List<Choice> choices = article.getChoices();
        // Radio buttons are rebuilt only in voting mode; each tag holds the choice id that
        // submitVote reads back.
        if (voteMode && choices != null) {
            choicesGroup.removeAllViews();
            for (Choice choice : choices) {
                RadioButton button = (RadioButton) LayoutInflater.from(fragment).inflate(R.layout.survey_answer, choicesGroup, false);
                String text = choice.getChoiceDescription();
                button.setText(text);
                button.setTag(choice.getChoiceId());
                choicesGroup.addView(button);
            }

        }
        copyrightText.setText(resources.getString(R.string.copyright_string,
                Calendar.getInstance().get(Calendar.YEAR), article.getTbId()));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVote();
            }
        });

        // Pie sectors are built from every choice's vote count regardless of mode, so the results
        // view is ready when voting ends.
        List<ValueLabel> sectors = new ArrayList<>();
        if (choices != null) {
            for (Choice choice : choices) {
                ValueLabel sector = new ValueLabel();
                sector.setValue((float) choice.getVoteCount());
                sector.setLabel(choice.getChoiceDescription());
                sectors.add(sector);
            }
        }
        TypedArray typedArray = resources.obtainTypedArray(R.array.pieChartColors);
        int[] colors = new int[typedArray.length()];
        for (int i = 0; i < colors.length; i++)
            colors[i] = typedArray.getColor(i, 0);
        typedArray.recycle();
        // Sectors are ordered by ValueLabel's natural ordering before colouring, so each colour
        // follows sorted position. With five colours, the sixth sector takes colours[0] again.
        Collections.sort(sectors);
        for (int i = 0; i < sectors.size(); i++) {
            ValueLabel sector = sectors.get(i);
            sector.setColor(colors[i % colors.length]);
        }
        pieChart.setSlices(new ArrayList<>(sectors));
        pieChart.populateLegend(legendLayout);

        // Runs after all fields are stored; otherwise updateTextSizes would return at once.
        updateTextSizes();
        setVotingMode(voteMode);
        return surveyView;
    }

    @Override
    public void setTextSize(int size) {
        super.setTextSize(size);
        updateTextSizes();
    }

    private void updateTextSizes() {
        if (surveyContainer == null)
            return;
        questionText.setTextSize(textSize);
        copyrightText.setTextSize(textSize);
        if (topcatText != null)
            topcatText.setTextSize(textSize - 2);
        titleText.setTextSize(textSize + 10);
        votesText.setTextSize(textSize - 2);
        disclaimerText.setTextSize(textSize - 2);
    }

    private void submitVote() {
        int checkedId = choicesGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is checked, so the user gets a toast and
        // nothing is sent.
        if (checkedId < 0) {
            Toast.makeText(fragment, R.string.error_survey_select_answer, Toast.LENGTH_LONG).show();
            return;
        }
        RadioButton selectedAnswer = choicesGroup.findViewById(checkedId);
        int choiceId = (Integer) selectedAnswer.getTag();
        // not logged in: offer sign-in through a snackbar action
        if (!ServiceLocator.getApp().isLoggedIn()) {
            Snackbar
                    .make(surveyContainer, R.string.error_survey_not_logged, Snackbar.LENGTH_LONG)
                    .setAction(R.string.login_already_sign, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginActivity.Companion.start(fragment);
                        }
                    })
                    .show();
            return;
        }
        // Offline, the toast appears and the page stays in voting mode so the user can retry.
        // Online, the shown total becomes getSubtype() + 1 locally, while the pie chart keeps the
        // counts drawn in createView.
        if (ServiceLocator.getApp().isOnline()) {
            new SurveyResponseCommand(choiceId, article.getSurveyId(), article.getTbId()).start();
            setVotingMode(false);
            votesText.setText(fragment.getString(R.string.survey_total_votes, article.getSubtype() + 1));
            LOG.logVerbose("selected answer: " + choiceId);
        } else {
            Toast.makeText(fragment, R.string.error_offline_survey, Toast.LENGTH_LONG).show();
        }

    }

}
