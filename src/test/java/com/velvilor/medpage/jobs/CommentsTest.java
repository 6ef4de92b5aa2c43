package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto.CommentDTO;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.mvp.activity.CommentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Test
    public void postedCommentReachesTheServerAndShows() throws Exception {
        Session.signIn("commenter@example.org");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra("tbid", 5001L).putExtra("title", "Statins lower stroke risk in older adults")
                .putExtra("comment_count", 0).putExtra("add_comment", true);
        Activity comments = Host.launch(intent);
        ((EditText) comments.findViewById(R.id.nickname)).setText("drann");
        ((EditText) comments.findViewById(R.id.comments_edittext)).setText("Useful pooled data.");
        comments.findViewById(R.id.comments_add_button).performClick();
        Host.pump();
        Activity reopened = Host.launch(intent.putExtra("add_comment", false));
        String shown = Session.text(reopened.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Useful pooled data."));
        assertTrue(shown, shown.contains("drann"));
    }

    @Test
    public void replyReachesTheServerUnderItsParent() throws Exception {
        String userId = Session.signIn("replier@example.org");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra("tbid", 5002L).putExtra("title", "Heart failure drug shows benefit")
                .putExtra("comment_count", 0).putExtra("add_comment", true);
        Activity comments = Host.launch(intent);
        ((EditText) comments.findViewById(R.id.nickname)).setText("drbo");
        ((EditText) comments.findViewById(R.id.comments_edittext)).setText("First thoughts.");
        comments.findViewById(R.id.comments_add_button).performClick();
        Host.pump();
        Activity thread = Host.launch(intent.putExtra("add_comment", false));
        RecyclerView list = Session.find(thread.getWindow().getDecorView(), RecyclerView.class);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reply_button).performClick();
        ((EditText) thread.findViewById(R.id.comments_edittext)).setText("A reply.");
        thread.findViewById(R.id.comments_add_button).performClick();
        Host.pump();
        long parent = 0;
        long replyParent = -1;
        for (CommentDTO comment : ServiceLocator.getApi().getNewsItemComments(5002L, userId).blockingGet()) {
            if (comment.getCommentBody().equals("First thoughts.")) parent = comment.getCommentId();
            if (comment.getCommentBody().equals("A reply.")) replyParent = comment.getParentCommentId();
        }
        assertTrue(parent != 0);
        assertEquals(parent, replyParent);
    }
}
