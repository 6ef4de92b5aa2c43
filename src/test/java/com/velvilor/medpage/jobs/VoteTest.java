/*
 * Robolectric tests that answer a quiz and a survey in the reading screen and check the tally on
 * both the server and the page. The answer() helper opens the channel given as channelToShow,
 * opens the titled item through Session.open, checks the radio button whose text matches and
 * clicks submit. votes() reads a choice's count from the first item of the server's list, and each
 * test opens the item again to see the refreshed tally.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.ui.landing.MainActivity_;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    /** Opens the list's row with the title in the reading screen, picks the answer and submits it. */
    private static Activity answer(int channel, String title, int group, String choice) throws Exception {
        // The channelToShow extra picks the list that the main screen opens on.
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", channel));
        Activity reading = Session.open(main, title);
        RadioGroup choices = reading.findViewById(group);
        for (int i = 0; i < choices.getChildCount(); i++) {
            // Buttons are matched by their visible text; if no text matches, none is checked and
            // submit is clicked with nothing chosen.
            if (((RadioButton) choices.getChildAt(i)).getText().toString().equals(choice)) ((RadioButton) choices.getChildAt(i)).setChecked(true);
        }
        ((android.view.View) choices.getParent()).findViewById(R.id.submit).performClick();
        Host.pump();
        return reading;
    }

    private static int votes(List<NewsItem> items, int choiceId) {
        // Only the first item of the list is read, and -1 means the choice id is absent, so a
        // missing choice fails the assertions as a distinct value rather than as zero.
        for (Choice choice : items.get(0).getChoices()) if (choice.getChoiceId() == choiceId) return choice.getVoteCount();
        return -1;
    }

    @Test
    public void quizAnswerIsTalliedAndTheResultsShow() throws Exception {
        String userId = Session.signIn("quizzer@example.org");
        // The quiz is in channel 70006, and its answers are in quiz_choices_group.
        Activity answered = answer(70006, "Quiz: first-line therapy for hypertension", R.id.quiz_choices_group, "Alpha blockers");
        // The question stays, and no Submit is left once answered.
        String page = Session.text(answered.getWindow().getDecorView());
        assertTrue(page, page.contains("Which class is first-line for most patients?") && !page.contains("Submit"));
        // Choice 2 is "Alpha blockers"; one vote, because this account is the only one that
        // answered.
        assertEquals(1, votes(ServiceLocator.getApi().getQuizList(userId).execute().body(), 2));
        // Opened again, the quiz shows the server's tally, with the answer given.
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 70006));
        String shown = Session.text(Session.open(main, "Quiz: first-line therapy for hypertension").getWindow().getDecorView());
        assertTrue(shown, shown.contains("Alpha blockers (1 vote)"));
    }

    @Test
    public void surveyAnswerIsTallied() throws Exception {
        // The survey is in channel 70005, and its answers are in survey_choices_group.
        String userId = Session.signIn("surveyed@example.org");
        String page = Session.text(answer(70005, "Survey: telehealth in your practice", R.id.survey_choices_group, "Weekly").getWindow().getDecorView());
        // The absence of "null" shows that no empty field was rendered as the word null.
        assertTrue(page, page.contains("Video visits are now covered for most patients.") && !page.contains("null"));
        // Choice 12 is "Weekly", with one vote from this account.
        assertEquals(1, votes(ServiceLocator.getApi().getSurveyList(userId).execute().body(), 12));
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 70005));
        // Opened again, the survey shows the server's refreshed tally.
        String shown = Session.text(Session.open(main, "Survey: telehealth in your practice").getWindow().getDecorView());
        // With one vote out of one, Weekly shows 100%.
        assertTrue(shown, shown.contains("100% - Weekly"));
    }
}
