package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velvilor.medpage.R;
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
}
