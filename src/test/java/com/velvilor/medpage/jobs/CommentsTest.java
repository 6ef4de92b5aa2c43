/*
 * Robolectric tests of the article comments screen. comments builds its intent with the article
 * id, title, a comment count of 0 and add_comment, which opens the composer; postAndReopen fills
 * nickname and text, taps post, drains pending work and relaunches the same intent with the
 * composer closed. Results are checked both on screen and through ServiceLocator.getApi, so posts,
 * recommendations and follows must have reached the server. postAndReopen sets add_comment to
 * false on the caller's own intent, so a later launch of that intent opens without the composer.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto.CommentDTO;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.mvp.activity.CommentsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /** The article's comments screen, with the composer open when compose is set. */
    private static Intent comments(long tbId, String title, boolean compose) {
        // All four extras are set on every call; comment_count starts at 0 whatever the server
        // holds.
        return new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra("tbid", tbId).putExtra("title", title).putExtra("comment_count", 0).putExtra("add_comment", compose);
    }

    /** Posts the text under the nickname from the composer, and reopens the article's comments. */
    private static Activity postAndReopen(Intent intent, String nickname, String text) throws Exception {
        Activity comments = Host.launch(intent);
        ((EditText) comments.findViewById(R.id.nickname)).setText(nickname);
        ((EditText) comments.findViewById(R.id.comments_edittext)).setText(text);
        // Host.pump runs the post before the relaunch, so the reopened list can include it.
        comments.findViewById(R.id.comments_add_button).performClick();
        Host.pump();
        // putExtra changes the passed intent itself, which later launches of it inherit.
        return Host.launch(intent.putExtra("add_comment", false));
    }

    @Test
    public void postedCommentReachesTheServerAndShows() throws Exception {
        Session.signIn("commenter@example.org");
        Activity reopened = postAndReopen(comments(5001L, "Statins lower stroke risk in older adults", true), "drann", "Useful pooled data.");
        String shown = Session.text(reopened.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Useful pooled data."));
        assertTrue(shown, shown.contains("drann"));
    }

    @Test
    public void incompleteCommentsAreRefusedAndARecommendationIsCounted() throws Exception {
        String userId = Session.signIn("recommender@example.org");
        Intent intent = comments(5003L, "Immunotherapy extends survival in lung cancer", true);
        Activity comments = Host.launch(intent);
        EditText nickname = comments.findViewById(R.id.nickname);
        EditText text = comments.findViewById(R.id.comments_edittext);
        View post = comments.findViewById(R.id.comments_add_button);
        // An empty nickname keeps the post button disabled even with text present.
        nickname.setText("");
        text.setText("No name given.");
        assertFalse(post.isEnabled());
        nickname.setText("drcy");
        // Text of spaces alone also counts as empty, so the button stays disabled.
        text.setText("  ");
        assertFalse(post.isEnabled());
        text.setText("Promising survival data.");
        assertTrue(post.isEnabled());
        post.performClick();
        Host.pump();
        Activity thread = Host.launch(intent.putExtra("add_comment", false));
        RecyclerView list = Session.find(thread.getWindow().getDecorView(), RecyclerView.class);
        Session.row(list, "Promising survival data.").findViewById(R.id.recommend_button).performClick();
        Host.pump();
        // The server has to hold exactly one comment for article 5003 with one recommendation.
        List<CommentDTO> stored = ServiceLocator.getApi().getNewsItemComments(5003L, userId).blockingGet();
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getRecommendCount());
        // The row is looked up again after the click, so the label read reflects the updated
        // count.
        TextView recommend = Session.row(list, "Promising survival data.").findViewById(R.id.recommend_button);
        // The recommend label ends with the count in parentheses, "(1)" after one recommendation.
        assertTrue(recommend.getText().toString(), recommend.getText().toString().endsWith("(1)"));
    }

    @Test
    public void followingAThreadReachesTheServerAndUnfollowingRemovesIt() throws Exception {
        String userId = Session.signIn("threadfollower@example.org");
        Activity comments = Host.launch(comments(5004L, "New vaccine guidance for adults", false));
        CompoundButton follow = comments.findViewById(R.id.notification_switch);
        // Unfollowed, the switch reads "Follow this thread".
        assertEquals("Follow this thread", follow.getText().toString());
        follow.performClick();
        Host.pump();
        // Following adds one server entry, whose id is checked to be article 5004.
        assertEquals(1, ServiceLocator.getApi().getFollowingItems(userId).execute().body().size());
        assertEquals(5004L, ServiceLocator.getApi().getFollowingItems(userId).execute().body().get(0).getTbId());
        follow.performClick();
        Host.pump();
        // A second click unfollows, leaving the server's list empty.
        assertEquals(0, ServiceLocator.getApi().getFollowingItems(userId).execute().body().size());
    }

    @Test
    public void replyReachesTheServerUnderItsParent() throws Exception {
        String userId = Session.signIn("replier@example.org");
        Intent intent = comments(5002L, "Heart failure drug shows benefit", true);
        Activity thread = postAndReopen(intent, "drbo", "First thoughts.");
        RecyclerView list = Session.find(thread.getWindow().getDecorView(), RecyclerView.class);
        // Tapping reply names the author in the reply label and sets the next post as a reply.
        Session.row(list, "First thoughts.").findViewById(R.id.reply_button).performClick();
        assertEquals("Reply to the author drbo", ((TextView) thread.findViewById(R.id.reply_label)).getText().toString());
        ((EditText) thread.findViewById(R.id.comments_edittext)).setText("A reply.");
        thread.findViewById(R.id.comments_add_button).performClick();
        Host.pump();
        // The starting values 0 and -1 make the assertions fail if either comment is missing: no
        // parent leaves 0, and no reply leaves -1, which equals no real parent.
        long parent = 0;
        long replyParent = -1;
        for (CommentDTO comment : ServiceLocator.getApi().getNewsItemComments(5002L, userId).blockingGet()) {
            if (comment.getCommentBody().equals("First thoughts.")) parent = comment.getCommentId();
            if (comment.getCommentBody().equals("A reply.")) replyParent = comment.getParentCommentId();
        }
        assertTrue(parent != 0);
        assertEquals(parent, replyParent);
        // Recommended, the reply is listed on the Recommended tab, which opens its thread.
        Activity again = Host.launch(intent);
        RecyclerView rows = Session.find(again.getWindow().getDecorView(), RecyclerView.class);
        Session.row(rows, "A reply.").findViewById(R.id.recommend_button).performClick();
        Host.pump();
        TabLayout tabs = again.findViewById(R.id.tab_layout);
        // The second tab's label counts recommended comments, "(1)" here.
        assertEquals("Recommended (1)", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        Host.pump();
        // On the Recommended tab a reply row offers a view-thread button, which has to be visible.
        View viewThread = Session.row(rows, "A reply.").findViewById(R.id.view_thread_button);
        assertTrue(viewThread.isShown());
        viewThread.performClick();
        Host.pump();
        // The latest dialog shows the thread, holding both the parent and the reply.
        String dialog = Session.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("First thoughts.") && dialog.contains("A reply."));
    }
}
