/*
 * Robolectric tests of the navigation drawer. The first checks the signed-in user's name, expands
 * Other to open a channel, confirms Quizzes appears once by scrolling every drawer position, and
 * walks a table of drawer entries, checking each screen's content and title. The second opens one
 * MML category and checks its articles alone are shown; the third opens a reading room, checks its
 * abstracts, critiques and next-page fetch, and opens an abstract and a critique in full.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.ui.landing.MainActivity_;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void drawerShowsTheUserAndChannelsAndOpensOne() throws Exception {
        Session.signIn("drawer@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        // Session.drawer opens the drawer so its rows are laid out before they are read.
        Session.drawer(main);
        View drawer = main.findViewById(R.id.drawer_fragment);
        assertTrue(Session.text(drawer).contains("Ann Lee"));
        RecyclerView list = Session.find(drawer, RecyclerView.class);
        Session.row(list, "Alerts");
        // Oncology is reached only after Other is expanded, so the two clicks keep this order.
        Session.row(list, "Other").performClick();
        Host.pump();
        Session.row(list, "Oncology").performClick();
        Host.pump();
        String shown = Session.text(main.findViewById(R.id.main_activity_parent_layout));
        assertTrue(shown, shown.contains("Immunotherapy extends survival in lung cancer"));
        assertEquals("Oncology", main.getTitle().toString());
        // The app's own lists stand in the drawer once, Other holding only the profile's channels.
        Session.drawer(main);
        int quizzes = 0;
        // Each position is scrolled to and pumped, because a holder exists only for a bound row;
        // unbound ones are null and skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Host.pump();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // The row's text is split into lines and matched whole, so only a line exactly
            // "Quizzes" is counted.
            if (row != null && Arrays.asList(Session.text(row.itemView).split("\n")).contains("Quizzes")) quizzes++;
        }
        assertEquals(1, quizzes);

        // Each row holds the drawer label, text expected in the content and the expected title;
        // the empty string for Alerts and CME credits is contained in any text, so for those only
        // the title is checked.
        String[][] screens = {{"Quizzes", "Quiz: first-line therapy for hypertension", "Quizzes"},
                {"Featured CME", "CME: managing atrial fibrillation", "Featured CME"},
                {"Surveys", "Survey: telehealth in your practice", "Surveys"},
                {"Alerts", "", "Alerts"}, {"CME credits", "", "CME credits"}};
        for (String[] screen : screens) {
            // The drawer is reopened on each pass, since the previous click left it for a screen.
            Session.drawer(main);
            Session.row(list, screen[0]).performClick();
            Host.pump();
            String items = Session.text(main.findViewById(R.id.main_activity_parent_layout));
            assertTrue(screen[0] + ": " + items, items.contains(screen[1]));
            assertEquals(screen[2], main.getTitle().toString());
        }
        // Saved has its drawer row once it holds items; its screen has its own title.
        assertEquals("Saved", Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class)
                .putExtra("channelToShow", 70003)).getTitle().toString());
    }


    @Test
    public void mmlSectionListsTheServersCategoriesAndOneOpensItsArticles() throws Exception {
        Session.signIn("mml@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        Session.drawer(main);
        RecyclerView list = Session.find(main.findViewById(R.id.drawer_fragment), RecyclerView.class);
        Session.row(list, main.getString(R.string.drawer_mml)).performClick();
        Host.pump();
        // Heart Rhythm only has to be listed; Lung Cancer is the category opened.
        Session.row(list, "Heart Rhythm");
        Session.row(list, "Lung Cancer").performClick();
        Host.pump();
        String shown = Session.text(main.findViewById(R.id.main_activity_parent_layout));
        assertTrue(shown, shown.contains("Expert view: targeted therapy in lung cancer"));
        // The other category's article must be absent, showing the list is filtered by category.
        assertTrue(shown, !shown.contains("Expert view: managing atrial fibrillation"));
        assertEquals("Lung Cancer", main.getTitle().toString());
    }
    @Test
    public void readingRoomListsItsAbstractsCritiquesAndTheNextPage() throws Exception {
        Session.signIn("rooms@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        Session.drawer(main);
        RecyclerView list = Session.find(main.findViewById(R.id.drawer_fragment), RecyclerView.class);
        Session.row(list, main.getString(R.string.drawer_reading_rooms)).performClick();
        Host.pump();
        Session.row(list, "Lung Cancer Reading Room").performClick();
        Host.pump();
        RecyclerView room = main.findViewById(R.id.main_activity_parent_layout).findViewById(R.id.recycler_view);
        Session.row(room, "Osimertinib after resection of EGFR-mutated NSCLC");
        Session.row(room, "Critique: adjuvant targeted therapy");
        // The room's sync pages on through the abstracts past the first page.
        Session.row(room, "Immunotherapy before surgery in stage III disease");
        // The server's request count confirms the further-page endpoint was called.
        assertTrue(Host.server().requestCount("/ReadingRoom/GetMoreAbstractArticles") > 0);
        // An abstract and a critique open in full.
        Session.row(room, "Osimertinib after resection of EGFR-mutated NSCLC").performClick();
        Host.pump();
        // The screen the click started is read for the abstract's full text.
        String shown = Session.text(Host.follow(main).getWindow().getDecorView());
        assertTrue(shown, shown.contains("Adjuvant osimertinib doubled disease-free survival after complete resection."));
        Session.row(room, "Critique: adjuvant targeted therapy").performClick();
        Host.pump();
        Activity critique = Host.follow(main);
        // The critique shows its full text only after this button is pressed.
        critique.findViewById(R.id.full_critique_button).performClick();
        shown = Session.text(critique.getWindow().getDecorView());
        assertTrue(shown, shown.contains("The trial was well designed, but follow-up is too short to judge overall survival."));
        // The byline must show the author and never the text "by null".
        assertTrue(shown, shown.contains("by Staff Writer") && !shown.contains("by null"));
    }
}
