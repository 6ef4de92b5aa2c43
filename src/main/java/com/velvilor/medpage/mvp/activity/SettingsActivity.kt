/*
 * Puts one settings screen in the container at a time and serves as the router those screens call.
 * Screens opened through show replace the current one and join the back stack under their tag, so
 * back and the up arrow return to the previous screen. The first screen is not on the back stack,
 * so back from it leaves the activity. Text size and about open as dialogs over the current
 * screen; the other actions start activities or system screens.
 */
package com.velvilor.medpage.mvp.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import com.velvilor.medpage.R
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.db.entity.CommentsNotification
import com.velvilor.medpage.mvp.adsettings.AdSettingsFragment
import com.velvilor.medpage.mvp.alerts.NotificationSettingsFragment
import com.velvilor.medpage.mvp.base.TitledActivity
import com.velvilor.medpage.mvp.channels.ChannelListFragment
import com.velvilor.medpage.mvp.commentsnotification.CommentsNotificationFragment
import com.velvilor.medpage.mvp.dialog.AboutDialogFragment
import com.velvilor.medpage.mvp.dialog.LoadingDialog
import com.velvilor.medpage.mvp.menu.SettingsMainFragment
import com.velvilor.medpage.mvp.profile.ProfileEditFragment
import com.velvilor.medpage.mvp.router.SettingsRouter
import com.velvilor.medpage.mvp.textsize.TextSizeDialogFragment
import com.velvilor.medpage.profiler.JobProfilerActivity
import com.velvilor.medpage.utils.IntentHelper

/**
 * Hosts the settings screens; startPoint 1 opens the ad settings directly.
 */
class SettingsActivity : TitledActivity(), SettingsRouter {

    override fun getScreenTitle() = "SettingsActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        // After recreation the fragment manager restores the screens and back stack itself, so
        // nothing is added here.
        if (savedInstanceState != null) return
        // Any startPoint other than 1, including a missing extra read as 0, opens the main menu;
        // startPoint 1 opens AdSettingsFragment.
        val first = if (intent.getIntExtra("startPoint", 0) == 1) AdSettingsFragment() else SettingsMainFragment()
        // The tag is the class's simple name, for example "SettingsMainFragment".
        supportFragmentManager.beginTransaction().replace(R.id.container, first, first.javaClass.simpleName).commit()
    }

    private fun show(fragment: Fragment, tag: String) {
        // The same tag names the back stack entry.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, tag).addToBackStack(tag).commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up acts exactly like back: it pops one screen, or leaves the activity when the back
        // stack is empty.
        onBackPressed()
        return true
    }

    override fun onEditProfile() = show(ProfileEditFragment(), "ProfileEditFragment")

    override fun onDefaultChannel() = show(ChannelListFragment(), "ChannelListFragment")

    override fun onNotifications() = show(NotificationSettingsFragment(), "NotificationsFragment")

    override fun onCommentsNotification() = show(CommentsNotificationFragment(), "CommentsNotificationFragment")

    override fun onTextSize() = TextSizeDialogFragment().show(supportFragmentManager, "TextSizeFragment")

    override fun onAbout() = AboutDialogFragment().show(supportFragmentManager, "AboutDialog")

    override fun onGoToPlayStore() = IntentHelper.rateApp(this)

    override fun onEmailUs() {
        // The mailto uri carries no address, and the subject is the app name.
        val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        startActivity(Intent.createChooser(email, getString(R.string.settings_feedback_email_us_title)))
    }

    override fun onJobProfilerSettings() = JobProfilerActivity.start(this)

    override fun onObjectBrowserSettings() {
        ServiceLocator.logger.logVerbose("The object browser is not part of this build")
    }

    override fun onOpenURI(uri: Uri) = IntentHelper.openUri(uri, this)

    /** The profile's "change user": the sign-in screen, where another account signs in. */
    override fun navigateToLogin() = LoginActivity.startForChangeUser(this)

    override fun onSaveComplete() {
        (supportFragmentManager.findFragmentByTag("ProgressDialog") as? LoadingDialog)?.dismissAllowingStateLoss()
        supportFragmentManager.popBackStack()
    }

    override fun onCommentsClick(notification: CommentsNotification) =
            CommentsActivity.start(this, notification.tbID, notification.title, 0, false)

    /**
     * This opens the system's main settings screen, not a page for ads alone.
     */
    override fun openSystemAdSettings() = startActivity(Intent(Settings.ACTION_SETTINGS))
}
