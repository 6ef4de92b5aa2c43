/*
 * Hosts the sign-in and registration screens in one container, swapping fragments in response to
 * LoginRouter callbacks. The CHANGE_USER extra is read in onCreate. It picks the first screen and
 * decides whether the sign-in screen is animated and pushed onto the back stack. Registration ends
 * on FinishRegFragment after profession and specialty are saved to preferences. A password reset
 * runs as its own back-stack entry, which setRefreshing pops. hideLoading leaves the flow by
 * launching MainActivity and finishing the task's activities. showEmptyState and onRetry show and
 * dismiss a single LoadingDialog found by its tag.
 */
package com.velvilor.medpage.mvp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velvilor.medpage.R
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.datamodel.UserRegistration
import com.velvilor.medpage.mvp.base.TitledActivity
import com.velvilor.medpage.mvp.dialog.MessageDialog
import com.velvilor.medpage.mvp.dialog.LoadingDialog
import com.velvilor.medpage.mvp.resetpassword.ResetPasswordFragment
import com.velvilor.medpage.mvp.login.SignInFragment
import com.velvilor.medpage.mvp.registration.FinishRegFragment
import com.velvilor.medpage.mvp.login2.RegistrationStartFragment
import com.velvilor.medpage.mvp.router.LoginRouter
import com.velvilor.medpage.ui.landing.MainActivity

class LoginActivity : TitledActivity(), LoginRouter {

    /**
     * Whether the activity was started to change the current user.
     */
    private var changeUser = false

    override fun getScreenTitle() = "LoginActivity"

    override fun onSelectionChanged(title: Int, msg: Int) {
        // Both arguments are string resource ids for the dialog's title and message.
        MessageDialog.newInstance(title,msg).show(supportFragmentManager,"ErrorDialog");
    }

    override fun showArticle(userRegistration: UserRegistration) {
        val preferences = ServiceLocator.preferences
        // Profession and specialty are persisted before FinishRegFragment appears, so they stay
        // stored even if the user backs out of that screen.
        preferences.edit().setProfessionId(userRegistration.professionId).setSpecialtyId(userRegistration.specialityId).apply()

        supportFragmentManager.beginTransaction()
                         .setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                R.anim.fade_in_reverse, R.anim.fade_out_reverse)
                         .replace(R.id.container, FinishRegFragment.newInstance(userRegistration), "FinishRegFragment")
                         .addToBackStack("FinishRegFragment")
                         .commit()
    }

    /**
     * Adding the reset screen as a back-stack entry lets setRefreshing's popBackStack return to
     * whatever screen was under it.
     */
    override fun showError(email: String) {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                        R.anim.fade_in_reverse, R.anim.fade_out_reverse)
                .replace(R.id.container, ResetPasswordFragment.newInstance(email), "ResetPasswordFragment")
                .addToBackStack("ResetPasswordFragment")
                .commit()
    }

    override fun setRefreshing(refreshing: Boolean) {
        // The top entry is popped whatever the outcome. Only when the flag is true does the
        // success dialog follow.
        supportFragmentManager.popBackStack()
        if(refreshing)
            onSelectionChanged(R.string.error_password_request_success_title,
                    R.string.error_password_request_success)
    }

    /**
     * Shows the start registration screen.
     */
    fun showStartRegistration() {
        val preferences = ServiceLocator.preferences
        // Wipes all stored preferences so values from a previous user do not carry into a new
        // registration.
        preferences.clear()

        // Show the register screen.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, RegistrationStartFragment(), "StartRegFragment")
                .commit()
    }

    override fun showLoading() {
        val transaction = supportFragmentManager.beginTransaction()

        // In change-user mode sign-in is the first screen, so it is neither animated nor stacked.
        // Otherwise it sits over the registration start screen and back returns there.
        if (!changeUser) {
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out,
                    R.anim.fade_in_reverse, R.anim.fade_out_reverse)
        }

        transaction.replace(R.id.container, SignInFragment(), "SignInFragment")
        if (!changeUser) {
            transaction.addToBackStack("SignInFragment")
        }

        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)

        val intent = intent
        val extras = intent.extras
        // A missing extras bundle and a missing key both give false.
        changeUser = extras?.getBoolean("CHANGE_USER") ?: false

        // After recreation the fragment manager restores the existing fragments, so adding another
        // would duplicate the screen. changeUser is still reread above so showLoading behaves the
        // same.
        if (savedInstanceState != null) {
            return
        }

        if (changeUser) {
            showLoading()
        } else {
            showStartRegistration()
        }
    }

    override fun hideLoading() {
        // finishAffinity closes this activity and those below it with the same affinity, so back
        // from MainActivity does not return to login.
        MainActivity.launch(ServiceLocator.preferences.defaultChannelId, this)
        finishAffinity()
    }

    override fun showEmptyState() {
        // Prevents a second LoadingDialog when one with this tag is already attached.
        val fragment = supportFragmentManager.findFragmentByTag("ProgressDialog")
        if (fragment != null) {
            return
        }
        LoadingDialog().show(supportFragmentManager, "ProgressDialog")
    }

    override fun onRetry() {
        // A dialog whose show() commit is still queued cannot be found by tag yet. Running pending
        // transactions first makes it findable so it can be dismissed.
        supportFragmentManager.executePendingTransactions()
        val fragment = supportFragmentManager.findFragmentByTag("ProgressDialog")
        if (fragment != null) {
            (fragment as LoadingDialog).dismiss()
        }
    }

    companion object {

        /**
         * Starts the activity for a change of user.
         */
        fun startForChangeUser(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // onCreate reads this flag to go straight to sign-in instead of registration.
            intent.putExtra("CHANGE_USER", true)
            context.startActivity(intent)
        }

        /**
         * Starts the activity where a user must choose whether to login or register.
         */
        fun start(context: Context) {
            // Without the extra, changeUser stays false and the registration start screen is
            // shown.
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }
}
