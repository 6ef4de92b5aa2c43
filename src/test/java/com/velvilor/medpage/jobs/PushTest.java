/*
 * Drives push messaging end to end under Robolectric. Each test signs a user in through Session,
 * has the server from Host build alert payloads, and delivers them with Host.push. It then
 * inspects the notifications posted to the shadow NotificationManager. A tap is simulated by
 * sending a notification's PendingIntent and launching the activity intent the shadow application
 * recorded. Results are checked both in screen text and in server state, such as registered tokens
 * and followed items.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.gcm.InstanceIDService;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.server.MedPageServer;
import com.velvilor.medpage.ui.landing.MainActivity_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Asks the shadow manager for all posted notifications on each call, so every assertion sees
     * the current set. The tests index the list in the order the alerts were pushed.
     */
    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Taps the notification or its action as the system does: its pending intent is sent. */
    private static Activity tap(PendingIntent intent) throws Exception {
        intent.send();
        // Host.pump() runs before looking for a started activity, so work queued by the send gets
        // a chance to run first.
        Host.pump();
        // getNextStartedActivity hands out a recorded start, or null when none is left. A tap that
        // starts nothing then returns null instead of an activity, as for the action taps whose
        // result is ignored.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started == null ? null : Host.launch(started);
    }

    @Test
    public void theTokenReachesTheServerOnStartAndOnRefresh() throws Exception {
        Session.signIn("token@example.org");
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        // The token is read again with the same sender id and "GCM" scope, so the comparison uses
        // the value the app would have registered when MainActivity_ launched.
        String token = InstanceID.getInstance(RuntimeEnvironment.getApplication()).getToken(
                RuntimeEnvironment.getApplication().getString(R.string.gcm_sender_id), "GCM", null);
        assertTrue(Host.server().getGcmTokens().contains(token));
        // Deleting the instance id and then starting InstanceIDService directly exercises the
        // refresh path. The token read afterwards must also be on the server.
        InstanceID.getInstance(RuntimeEnvironment.getApplication()).deleteInstanceID();
        Robolectric.buildService(InstanceIDService.class).create().startCommand(0, 1);
        Host.pump();
        String refreshed = InstanceID.getInstance(RuntimeEnvironment.getApplication()).getToken(
                RuntimeEnvironment.getApplication().getString(R.string.gcm_sender_id), "GCM", null);
        assertTrue(Host.server().getGcmTokens().contains(refreshed));
    }

    @Test
    public void articleAlertNotifiesOpensSavesAndJoinsTheAlertsList() throws Exception {
        String userId = Session.signIn("alerted@example.org");
        Host.push(Host.server().pushAlert(userId, "Article", "5003", "Immunotherapy extends survival"));
        // Exactly one notification is expected, so a payload that posted twice fails here.
        assertEquals(1, notifications().size());
        Notification alert = notifications().get(0);
        assertEquals("Immunotherapy extends survival", alert.extras.getString(Notification.EXTRA_TEXT));
        // The alert text is the short headline, while the opened article must show the full title,
        // which is longer.
        Activity reading = tap(alert.contentIntent);
        assertTrue(Session.text(reading.getWindow().getDecorView()).contains("Immunotherapy extends survival in lung cancer"));
        // The action's started activity is ignored. What follows requires that the tap cleared the
        // notification and that the article appears in the list for channelToShow 70003.
        tap(alert.actions[0].actionIntent);
        assertEquals(0, notifications().size());
        Activity saved = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 70003));
        // Only a lookup of this row by title is made; its return value is unused.
        Session.row(saved.findViewById(R.id.recycler_view), "Immunotherapy extends survival in lung cancer");
        Activity alerts = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 70004));
        String listed = Session.text(alerts.findViewById(R.id.main_activity_parent_layout));
        // The whole listed text is the failure message, so a miss shows what the alert list held.
        assertTrue(listed, listed.contains("Immunotherapy extends survival"));
    }

    @Test
    public void commentsAlertActionUnfollowsTheThread() throws Exception {
        String userId = Session.signIn("commentalert@example.org");
        // Sets up a followed item for the comment alert's action to act on. After the tap, the
        // user's following list must be empty.
        ServiceLocator.getApi().recommendComment(5004L, true, userId).execute();
        Host.push(Host.server().pushAlert(userId, "Article", "5003", "Immunotherapy extends survival"));
        Host.push(Host.server().pushAlert(userId, "Comment", "5004", "A new reply on vaccine guidance"));
        // Index 1 is the comment alert because it was pushed second, after the article alert at
        // index 0.
        Notification alert = notifications().get(1);
        assertEquals("A new reply on vaccine guidance", alert.extras.getString(Notification.EXTRA_TEXT));
        tap(alert.actions[0].actionIntent);
        assertEquals(0, ServiceLocator.getApi().getFollowingItems(userId).execute().body().size());
        // The article alert shown before it still opens its article.
        Activity reading = tap(notifications().get(0).contentIntent);
        assertTrue(Session.text(reading.getWindow().getDecorView()).contains("Immunotherapy extends survival in lung cancer"));
    }

    @Test
    public void infoAlertOpensItsPageAndMessagesTheCodeRefusesPostNothing() throws Exception {
        String userId = Session.signIn("info@example.org");
        MedPageServer server = Host.server();
        // Copied into a HashMap so the test can change a key without writing into the map
        // pushAlert returned.
        Map<String, String> unknown = new HashMap<>(server.pushAlert(userId, "Sales", "", "Spring offer"));
        // The unknown alertType here, and the payload without alertValue below, are both pushed
        // before the count check. The count of zero proves neither produced a notification.
        unknown.put("alertType", "Bogus");
        Host.push(unknown);
        Map<String, String> noValue = new HashMap<>(server.pushAlert(userId, "Article", "5001", "Statins"));
        noValue.remove("alertValue");
        Host.push(noValue);
        assertEquals(0, notifications().size());
        // Only this well-formed Sales alert is expected to post, which makes it index 0.
        Host.push(server.pushAlert(userId, "Sales", "", "Spring offer"));
        Notification alert = notifications().get(0);
        assertEquals("Spring offer", alert.extras.getString(Notification.EXTRA_TEXT));
        // Sent directly rather than through tap, which would read and launch just one recorded
        // start. Here every recorded start is drained into opened.
        alert.contentIntent.send();
        Host.pump();
        List<String> opened = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) opened.add(String.valueOf(next.getComponent()) + " " + next.getData());
        // Component and data of each start are joined into one string. The check passes if any
        // start carried the alert-center address with isAlert=1.
        assertTrue(opened.toString(), opened.toString().contains("alertCenter.cfm?id=") && opened.toString().contains("isAlert=1"));
    }
}
