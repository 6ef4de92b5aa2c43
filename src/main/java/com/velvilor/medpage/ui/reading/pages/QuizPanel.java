/*
 * Builds the reading page for a quiz: title, date and byline, an image or video, sponsor block,
 * case study, answer choices, learnings and comments. Choices take one of two forms. While
 * unanswered they are a selectable radio group with a submit button; once answered they are a
 * read-only list marking the picked and correct answers with vote counts. Submitting while logged
 * in and online sends the response, stores it on the article and rebinds choices and learnings,
 * which switches the page to the answered form. bindQuiz runs at the end of createView and on
 * every text size change, rebuilding the choices each time.
 */
package com.velvilor.medpage.ui.reading.pages;

import android.content.res.Resources;
import android.graphics.Color;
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
import com.velvilor.medpage.app.App;
import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.events.SequenceHolder;
import com.velvilor.medpage.mvp.activity.LoginActivity;
import com.velvilor.medpage.sync.command.QuizResponseCommand;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.utils.DateTimeUtils;
import com.velvilor.medpage.utils.LinkClickMovementMethod;
import com.velvilor.medpage.utils.TextUtil;
import com.velvilor.medpage.utils.ViewFactory;

import java.util.Calendar;

public class QuizPanel extends BaseStrategy {
    /**
     * Set only when the unanswered form is built; submitAnswer reads the selection from it.
     */
    private RadioGroup choiceGroup;
    private TextView titleText;
    private TextView dateText;
    private ViewGroup bodyContainer;
    private TextView topCatText;
    private TextView caseStudyText;
    private TextView learningsText;
    private TextView copyrightText;
    private ViewGroup rootView;

    public QuizPanel(ReadingActivity fragment, NewsItem article) {
        super(fragment, article);
    }

    private void bindQuiz(NewsItem article) {
        if (bodyContainer == null)
            return;

        if (topCatText != null)
            topCatText.setTextSize(textSize - 2);
        if (caseStudyText != null)
            caseStudyText.setTextSize(textSize);

        bindChoices(article);
        bindLearnings(article);

        dateText.setTextSize(textSize - 2);
        copyrightText.setTextSize(textSize);
        titleText.setTextSize(textSize + 10);
    }

    /**
     * Learnings appear only once a response string is stored on the article; isUserSubmitted alone
     * does not show them. They use the full summed margins as padding.
     */
    private void bindLearnings(NewsItem article) {
        if (!TextUtil.isEmptyText(article.getLearnings()) && !TextUtil.isEmptyText(article.getUserResponse())) {
            ViewFactory.setHtmlText(fragment, learningsText, article.getLearnings() + "\n", textSize);
            ViewFactory.setHorizontalPadding(learningsText, contentMargin+horizontalMargin);
            learningsText.setVisibility(View.VISIBLE);
        }
    }

    private void bindChoices(NewsItem article) {
        // Emptied first because this runs on every bindQuiz and after a submit; without it the
        // choice lists would stack.
        bodyContainer.removeAllViews();
        if (article.getChoices() == null)
            return;

        // figure out if we've already answered...
        boolean answered = !TextUtil.isEmptyText(article.getUserResponse()) || article.isUserSubmitted();

        ViewGroup layout;
        LayoutInflater inflater = LayoutInflater.from(fragment);
        if (answered) {
            layout = (ViewGroup)inflater.inflate(R.layout.quiz_choices_answered, bodyContainer, false);
            for (Choice choice : article.getChoices()) {
                RadioButton button =
                        (RadioButton)inflater.inflate(R.layout.quiz_choice_answered, bodyContainer, false);
                button.setTextSize(textSize + 2);
                // if not correct, and this one was chosen, mark it...
                if (String.valueOf(choice.getChoiceId()).equals(article.getUserResponse())) {
                    button.setButtonDrawable(R.drawable.cross);
                    button.setTextColor(Color.RED);
                }
                // Runs after the chosen-answer check, so a correct pick has its cross and red
                // replaced by a check and green. A wrong pick keeps its cross while the correct
                // choice gets the check.
                if (choice.isAnswer()) {
                    button.setButtonDrawable(R.drawable.check);
                    button.setTextColor(Color.GREEN);
                }
                // Each row shows the description followed, in parentheses, by the vote count
                // formatted with the plural resource.
                button.setText(String.format("%s (%s)",
                        choice.getChoiceDescription(), fragment.getResources().getQuantityString(
                                R.plurals.numberOfVotes, choice.getVoteCount(), choice.getVoteCount())));
                layout.addView(button);
            }
        } else {
            layout = (ViewGroup)inflater.inflate(R.layout.quiz_choices, bodyContainer, false);
            choiceGroup = (RadioGroup)layout.findViewById(R.id.quiz_choices_group);
            Button submitButton = (Button)layout.findViewById(R.id.submit);
            for (Choice choice : article.getChoices()) {
                RadioButton button = (RadioButton)LayoutInflater.from(fragment).inflate(R.layout.survey_answer, bodyContainer, false);
                button.setText(choice.getChoiceDescription());
                button.setTextSize(textSize + 2);
                // The choice id travels on the button as its tag; submitAnswer unboxes it as an
                // Integer.
                button.setTag(choice.getChoiceId());
                choiceGroup.addView(button);
            }
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitAnswer();
                }
            });
        }
        bodyContainer.addView(layout);
    }

    private void submitAnswer() {
        // RadioGroup reports -1 when nothing is checked, so a negative id means no selection and
        // only a toast is shown.
        int checked = choiceGroup.getCheckedRadioButtonId();
        if (checked < 0) {
            Toast.makeText(fragment, R.string.error_quiz_select_answer, Toast.LENGTH_SHORT).show();
            return;
        }
        RadioButton button = (RadioButton)choiceGroup.findViewById(checked);
        int choiceId = (Integer)button.getTag();
        App context = ServiceLocator.getApp();

        // When not logged in, a snackbar offers the login screen and nothing is sent or stored.
        // When offline, a toast is shown and the response is likewise not recorded.
        if (!context.isLoggedIn()) {
            Snackbar
                    .make(rootView, R.string.error_quiz_not_logged, Snackbar.LENGTH_LONG)
                    .setAction(R.string.login_already_sign, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginActivity.Companion.start(fragment);
                        }
                    })
                    .show();
            return;
        } else if (context.isOnline()) {
            new QuizResponseCommand(choiceId, article.getQuizId(), article.getTbId()).start();
            // Storing the id as a string makes the next bindChoices take the answered branch and
            // lets bindLearnings show the learnings, without waiting for the command.
            article.setUserResponse(String.valueOf(choiceId));
            bindChoices(article);
            bindLearnings(article);
        } else {
            Toast.makeText(fragment, R.string.error_offline_survey, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public View createView(ViewGroup container) {
        rootView = (ViewGroup) LayoutInflater.from(fragment).inflate(R.layout.quiz_reading_layout, container, false);
        topCatText = (TextView)rootView.findViewById(R.id.quiz_topcat_textview);

        View twoColumns = rootView.findViewById(R.id.two_columns_parent);

        titleText = (TextView)rootView.findViewById(R.id.quiz_title_textview);
        copyrightText = (TextView) rootView.findViewById(R.id.copyright_text);
        ViewGroup sponsorImage = (ViewGroup)rootView.findViewById(R.id.imagetext_container);
        dateText = (TextView)rootView.findViewById(R.id.date_text);
        ViewGroup mediaContainer = (ViewGroup)rootView.findViewById(R.id.image_container);
        bodyContainer = (ViewGroup)rootView.findViewById(R.id.quiz_body);
        learningsText = (TextView)rootView.findViewById(R.id.quiz_learnings);

        ViewGroup commentsContainer = (ViewGroup)rootView.findViewById(R.id.comments_container);

        Resources resources = fragment.getResources();

        // Phones show the fixed quiz heading; on tablets the category view is hidden when the
        // layout has one.
        if (!isTablet) {
            topCatText.setText(R.string.quiz_title);
            ViewFactory.setHorizontalPadding(topCatText, contentMargin+ horizontalMargin);
        } else if (topCatText != null) {
            topCatText.setVisibility(View.GONE);
        }

        titleText.setText(article.getTitle());
        ViewFactory.setHorizontalPadding(titleText, contentMargin+horizontalMargin);

        // Date and byline share one view on two lines; without a byline the second line stays
        // empty.
        String dateText = DateTimeUtils.formatDate(article.getPubDate()) + "\n";
        if (article.getByline() != null)
            dateText += article.getByline();
        this.dateText.setText(dateText);
        ViewFactory.setHorizontalPadding(this.dateText, contentMargin + horizontalMargin);

        // add the image to the top of the reading...
        ViewGroup frame = mediaContainer;
        // Falls back to a new LinearLayout so the media code below always has a ViewGroup to fill.
        if (frame == null)
            frame = new LinearLayout(fragment);
        // On a tablet without the tablet layout, media and sponsor get two thirds of the screen
        // width and shift right by a sixth, which centres them. A 1200 px screen gives 800 px
        // width and a 200 px shift, leaving 200 px on each side.
        if (isTablet && !isTabletLayout) {
            // make sure this uses the left 2/3 of the horizontal space
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams((int)((screenWidth*2)/3.0), LinearLayout.LayoutParams.WRAP_CONTENT);
            frame.setLayoutParams(params);
            sponsorImage.setLayoutParams(params);
            frame.setTranslationX(screenWidth/6);
            sponsorImage.setTranslationX(screenWidth/6);
        }

        frame.removeAllViews();
        View view;
        // A video URL takes precedence and the image is used only without one; with neither the
        // frame stays empty.
        if (TextUtil.isEmptyText(article.getVideoUrl()) && !TextUtil.isEmptyText(article.getImageUrl())) {
            view = ViewFactory.createArticleImage(article.getImageUrl(),  frame, fragment);
            frame.addView(view);
        } else if (!TextUtil.isEmptyText(article.getVideoUrl())) {
            view = ViewFactory.createVideoView(article.getVideoImagePlaceholder(), frame, fragment,
                    new ViewFactory.VideoPlayListener() {
                        @Override
                        public void onVideoPlay() {
                            // announce that this video was watched
                            App mainApp = ServiceLocator.getApp();
                            // Playing the video posts a SequenceHolder with the article id when
                            // online; offline only a toast is shown.
                            if (mainApp.isOnline()) {
                                mainApp.post(new SequenceHolder(article.getTbId()));
                            } else {
                                Toast.makeText(mainApp, R.string.error_cannot_stream_video_offline, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );
            frame.addView(view);
        }
        ViewFactory.createSponsorView(article.getQuizImageText(), article.getSponsorLogo(),
                sponsorImage, textSize - 2, fragment);

        // Outside the tablet layout the sponsor gets only horizontalMargin, while the case study
        // and body below get both margins.
        if (!isTabletLayout) {
            ViewFactory.setHorizontalPadding(sponsorImage, horizontalMargin);
        }

        caseStudyText = (TextView)rootView.findViewById(R.id.quiz_casestudy);
        if (!TextUtil.isEmptyText(article.getSynopsis())) {
            caseStudyText.setText(ViewFactory.toSpannable(article.getSynopsis()));
            caseStudyText.setMovementMethod(new LinkClickMovementMethod(fragment));
        } else {
            caseStudyText.setVisibility(View.GONE);
        }

        if (!isTabletLayout) {
            ViewFactory.setHorizontalPadding(caseStudyText, horizontalMargin + contentMargin);
        }

        if (!isTabletLayout) {
            ViewFactory.setHorizontalPadding(bodyContainer, horizontalMargin + contentMargin);
        }

        if (twoColumns != null)
            ViewFactory.setHorizontalPadding(twoColumns, horizontalMargin+contentMargin);

        bindCommentsSection(
                commentsContainer,
                article.getCommentCount(),
                resources,
                screenWidth,
		        horizontalMargin+contentMargin);

        copyrightText.setText(
                resources.getString(R.string.copyright_string,
                        Calendar.getInstance().get(Calendar.YEAR), article.getTbId())
        );
        ViewFactory.setHorizontalPadding(copyrightText, horizontalMargin + contentMargin);

        // Binding runs last, after every view it sizes has been found.
        bindQuiz(article);
        return rootView;
    }

    @Override
    public void setTextSize(int newSize) {
        // Rebinds the whole quiz so the choice buttons, built at textSize + 2, take the new size.
        super.setTextSize(newSize);
        if (article != null)
            bindQuiz(article);
    }

    @Override
    public boolean isRead() {
        // Quiz pages are never reported as read.
        return false;
    }

    /**
     * Type code for quiz pages; AbstractPanel returns 1.
     */
    @Override
    public int getStrategyType() { return 0; }
}
