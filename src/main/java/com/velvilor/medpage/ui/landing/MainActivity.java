package com.velvilor.medpage.ui.landing;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import com.velvilor.medpage.R;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.model.ArticleModel;
import com.velvilor.medpage.model.ProfileModel;
import com.velvilor.medpage.events.CountHolder;
import com.velvilor.medpage.events.PositionHolder;
import com.velvilor.medpage.mvp.activity.LoginActivity;
import com.velvilor.medpage.mvp.dialog.LoadingDialog;
import com.velvilor.medpage.mvp.dialog.RateDialog;
import com.velvilor.medpage.sync.command.AlertsCommand;
import com.velvilor.medpage.sync.command.GcmRegistrationCommand;
import com.velvilor.medpage.sync.command.MmlChannelCommand;
import com.velvilor.medpage.sync.command.UpdateChannelCommand;
import com.velvilor.medpage.ui.MedPageActivity;
import com.velvilor.medpage.ui.cmetracker.CmeTrackerFragment;
import com.velvilor.medpage.ui.navigation.NavigationFragmentBase;
import com.velvilor.medpage.ui.playlist.PlaylistFragment;
import com.velvilor.medpage.ui.readingroom.ReadingRoomFragment;
import com.velvilor.medpage.utils.GcmHelper;
import com.velvilor.medpage.utils.TextUtil;
import com.squareup.otto.Subscribe;

import java.util.Date;

/**
 * Hosts the drawer and shows one content fragment per channel id. 70008, 70001 and 70004 open
 * fixed screens, other ids below 80000 open a channel list, 80000–89999 open MmlFragment, and
 * 90000 and above open ReadingRoomFragment.
 */
public class MainActivity extends MedPageActivity {

    /**
     * Launches {@link MainActivity} showing the given channel.
     *
     * @param channelId the unique ID of the channel
     * @param context   Context to start Activity from.
     */
    public static void launch(
            int channelId,
            Context context) {

        MainActivity_.builder(context)

                // start in a new task
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // configure start parameters
                .setChannelToShow(channelId)

                .start();
    }

    int defaultChannel;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    public String getScreenTitle() {
        return "MainActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to apply to the window.
        setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);

        // Setup below is skipped here, so drawerLayout and drawerToggle stay null. The null checks
        // in onDestroy, onPostCreate, onConfigurationChanged and onOptionsItemSelected depend on
        // that.
        if (!ServiceLocator.getApp().isLoggedIn()) {
            redirectToLogin();
            return;
        }

        setContentView(R.layout.activity_main);

        // setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_widget);
        setSupportActionBar(toolbar);

        // show drawer toggle button.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setSubtitle(null);
        }

        // setup drawer panel
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_parent_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.description_drawer_open, R.string.description_drawer_close);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(drawerToggle);

        updateAlertBadge();

        if (savedInstanceState == null) {
            // Only runs on fresh creation. A defaultChannel of 0 resolves to the preference
            // default, and the drawer is notified only for a positive id.
            showChannel(defaultChannel, true, (defaultChannel > 0));
        }

        final AppPreferences appPrefs = ServiceLocator.getPreferences();
        if (GcmHelper.INSTANCE.checkPlayServices(this) && !appPrefs.isGcmSessionValid()) {
            // register the application for notifications
            GcmRegistrationCommand command = new GcmRegistrationCommand();
            command.start();
        }

        // channel list not built yet: show progress until the profile is updated.
        if (appPrefs.getChannelListLastBuildDate().equals(new Date(0))) {
            // Returning here means the rate dialog is only considered once the channel list has
            // been built.
            LoadingDialog.Companion.newInstance(R.string.updating_profile).show(getSupportFragmentManager(), "ProgressDialog");
            return;
        }

        // display rate dialog.
        RateDialog appRater = RateDialog.Companion.createIfNeeded();
        if (appRater != null) {
            appRater.show(getSupportFragmentManager(), "AppRaterDialog");
        }
    }

    @Override
    protected void onDestroy() {
        if (drawerLayout != null && drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }

        super.onDestroy();
    }

    private void redirectToLogin() {
        LoginActivity.Companion.start(this);
        finishAffinity();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (drawerToggle != null)
            drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Dispatch onResume() to fragments.  Note that for better inter-operation
     * with older versions of the platform, at the point of this call the
     * fragments attached to the activity are <em>not</em> resumed.  This means
     * that in some cases the previous state may still be saved, not allowing
     * fragment transactions that modify the state.  To correctly interact
     * with fragments in their proper state, you should instead override
     * {@link #onResumeFragments()}.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // With force false the content is rebuilt only if the resolved channel differs from
        // currentChannel; otherwise only the title refreshes.
        showChannel(currentChannel, false, false);
    }

    int currentChannel;

    /**
     * Displays the given channel.
     * If given channel is 0, the default channel will be displayed.
     *
     * @param channel    the channel to show
     * @param force      show the channel even if it is the current one
     * @param fromDrawer whether to notify the navigation drawer of the selection
     */
    public void showChannel(int channel, boolean force, boolean fromDrawer) {
        // if default channel requested.
        if (channel == 0) {
            // After this, a channel of 0 is never stored as currentChannel.
            channel = ServiceLocator.getPreferences().getDefaultChannelId();
        }

        // if the new channel, init views.
        if (currentChannel != channel || force) {
            currentChannel = channel;

            switch (channel) {
                case 70008:

                    // open the page
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_activity_parent_layout,
                            PlaylistFragment.getPlaybackDelegate())
                            .commit();
                    break;

                case 70001:

                    // open the page
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_activity_parent_layout, new CmeTrackerFragment())
                        .commit();
                    break;

                case 70004:

                    // open the page
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_activity_parent_layout, AlertsFragment.newInstance())
                            .commit();

                    break;

                default:
                    showChannelFragment();
                    break;
            }

            refreshTitle();

            // notify the selection to navigation drawer
            if (fromDrawer) {
                // The drawer fragment must be a NavigationFragmentBase, or the cast below throws.
                Fragment frag = getSupportFragmentManager().findFragmentById(R.id.drawer_fragment);
                ((NavigationFragmentBase) frag).onInAppNavigation(new PositionHolder(channel));
            }
        }

        // restore the visible page
        else {
            refreshTitle();
        }
    }

    @Subscribe
    public void onInAppNavigation(PositionHolder position) {
        int channel = position.getPosition();
        showChannel(channel, true, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        if (extras == null)
            return;

        // A missing channelToShow falls back to defaultChannel. Both force and drawer notification
        // are on.
        final int channelToShow = extras.getInt("channelToShow", defaultChannel);
        showChannel(channelToShow, true, true);
    }

    private void showChannelFragment() {
        String tag = "ARTICLE_LIST_TAG";
        Fragment fragment;

        // decide the fragment type
        boolean useArticleList = (currentChannel != 70003)
                && (currentChannel != 70005)
                && (currentChannel != 70006)
                && (currentChannel != 70002);

        // The sync starts before the fragment is built. startSync ignores 70000–79999 here except
        // 70004.
        if (currentChannel < 80000) {
            startSync(currentChannel, 0, false);
            fragment = useArticleList
                    ? LandingPageFragment.newInstance(currentChannel)
                    : NewsItemsFragment.newInstance(currentChannel);
        } else if (currentChannel < 90000) {
            startSync(currentChannel, 0, false);
            fragment = MmlFragment.newInstance(currentChannel);
            tag = "MmlFragment";
        } else {
            // The reading room id is the channel minus 90000, so 90012 opens reading room 12.
            fragment = ReadingRoomFragment.newInstance(currentChannel - 90000);
            tag = "ReadingRoomFragment";
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_activity_parent_layout, fragment, tag);

        // apply transactions
        transaction.commit();
    }

    /**
     * Routing rules: 70004 syncs alerts and ignores offset and refresh, 80000–89999 syncs MML, and
     * below 70000 updates the channel. All other ids start nothing.
     */
    public void startSync(int channelId, int offset, boolean refresh) {
        // alerts channel
        if (channelId == 70004) {
            AlertsCommand command = new AlertsCommand();
            command.start();
        } else if (channelId >= 80000 && channelId < 90000) {
            MmlChannelCommand command = new MmlChannelCommand(channelId, offset, refresh);
            command.start();
        } else if (channelId < 70000) {
            UpdateChannelCommand command = new UpdateChannelCommand(channelId, offset, refresh);
            command.start();
        }
    }

    void setTitleText(String title) {
        if (!TextUtil.isEmptyText(title)) {
            setTitle(title);
        }
    }

    public void syncProfile() {
        drawerLayout.closeDrawers();
    }

    @Subscribe
    public void onProfileUpdated(ProfileModel message) {
        dismissProgress();
        refreshTitle();
    }

    /**
     * Called when the number of unread alerts changes.
     *
     * @param articleModel ArticleModel
     */
    @Subscribe
    public void onAlertsCountChanged(ArticleModel articleModel) {
        updateAlertBadge();
    }

    /**
     * Raised when the channel has no content so redirect to default channel
     *
     * @param count CountHolder
     */
    @Subscribe
    public void onChannelEmptyEvent(CountHolder count) {
        // go to default channel
        int defaultChanel = ServiceLocator.getPreferences().getDefaultChannelId();
        // force is true, so the default channel is rebuilt even if it is already showing.
        showChannel(defaultChanel, true, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (drawerToggle != null
                && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void dismissProgress() {
        // Looks up the dialog by the tag that onCreate shows it under.
        LoadingDialog dialog = (LoadingDialog) getSupportFragmentManager().findFragmentByTag("ProgressDialog");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    void updateAlertBadge() {
        final AppPreferences appPrefs = ServiceLocator.getPreferences();
        String alertCount = appPrefs.getUnreadAlertsCount();
        // The stored count must be a decimal integer string. "3" gives "3 new alerts" and "1"
        // gives "1 new alert".
        int count = Integer.parseInt(alertCount);

        // get toolbar
        ActionBar ab = getSupportActionBar();
        if (ab == null) return;

        if (count > 0) {
            String title = alertCount + " new alert" + (count > 1 ? "s" : "");
            SpannableString subtitle = new SpannableString(title);
            subtitle.setSpan(new ForegroundColorSpan(Color.RED), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ab.setSubtitle(subtitle);
        } else {
            ab.setSubtitle(null);
        }
    }

    void refreshTitle() {
        // Channel 180 takes its title from a string resource; every other channel gets its title
        // from the user profile.
        String title = (currentChannel == 180)
                ? getString(R.string.drawer_all_news)
            : ServiceLocator
                .getApp().getChannelName(currentChannel);
        setTitleText(title);

        if (!TextUtil.isEmptyText(title)) {
            // Only non-empty titles are tracked. Ids 80000 and above get a "Mayo " prefix.
            if (currentChannel >= 80000) {
                title = "Mayo " + title;
            }

            ServiceLocator.getAnalytics().setScreen(this, title, null);
        }
    }
}
