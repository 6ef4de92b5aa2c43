package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;

import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.sync.command.SurveyResponseCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void surveyAnswerReachesTheSurveyEndpointWithItsChoice() throws Exception {
        String userId = Session.signIn("voter@example.org");
        new SurveyResponseCommand(401, 12, System.currentTimeMillis()).start();
        Host.pump();
        NewsItem survey = ServiceLocator.getApi().getSurveyList(userId).execute().body().get(0);
        for (Choice choice : survey.getChoices()) {
            assertEquals(choice.getChoiceDescription(), choice.getChoiceId() == 12 ? 1 : 0, choice.getVoteCount());
        }
    }
}
