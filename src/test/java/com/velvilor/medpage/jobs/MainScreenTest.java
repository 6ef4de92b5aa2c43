package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.ui.landing.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainScreenListsTheDefaultChannelsArticles() throws Exception {
        Session.signIn("main@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        String shown = Session.text(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Cardiology"));
        assertTrue(shown, shown.contains("Statins lower stroke risk in older adults"));
    }
}
