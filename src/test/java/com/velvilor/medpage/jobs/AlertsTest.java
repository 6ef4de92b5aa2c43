/*
 * Checks that the alerts screen, opened as channel 70004, shows the server's alert text and that
 * tapping its first list row marks alert 9001 read on the server for the signed-in user.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.server.MedPageServer;
import com.velvilor.medpage.ui.landing.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    @Test
    public void alertsScreenListsTheServersAlerts() throws Exception {
        String userId = Session.signIn("alerts@example.org");
        MedPageServer server = Host.server();
        Activity main = Host.launch(MainActivity_.builder(RuntimeEnvironment.getApplication()).setChannelToShow(70004).get());
        String shown = Session.text(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Breaking: statins and stroke"));
        ListView list = Session.find(main.getWindow().getDecorView(), ListView.class);
        // The click passes the first child view, position 0 and that row's id, as a real tap
        // would.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Host.pump();
        // The read flag is checked on the server, not on screen.
        assertTrue(server.isAlertRead(userId, 9001));
    }
}
