package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.ui.landing.MainActivity_;
import com.velvilor.medpage.ui.reading.ReadingActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Test
    public void openingAListRowShowsTheArticle() throws Exception {
        Session.signIn("reader@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.pump();
        Activity reading = Host.follow(main);
        assertEquals(ReadingActivity_.class, reading.getClass());
        String shown = Session.text(reading.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Statins lower stroke risk in older adults"));
        assertTrue(shown, shown.contains("reduced strokes by 18 percent"));
    }

    @Test
    public void theSecondRowOpensAndSavingItReachesTheServer() throws Exception {
        String userId = Session.signIn("saver@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        Session.row(list, "Heart failure drug shows benefit").performClick();
        Host.pump();
        Activity reading = Host.follow(main);
        String shown = Session.text(reading.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Heart failure drug shows benefit"));
        reading.findViewById(R.id.save_layout).performClick();
        Host.pump();
        assertEquals(1, Host.server().savedItemsOf(userId).size());
        assertEquals(5002, Host.server().savedItemsOf(userId).get(0).get("itemID").getAsLong());
    }
}
