/*
 * Requests a password reset for an email address. The presenter is built from the email argument,
 * and the button sends the trimmed field text to resetPassword. The presenter reports back only
 * through showState, whose AuthState cases each map to one action: changing the field's error,
 * filling the field, or calling a router method. The view lookups are lazy and go through view!!,
 * so they must only be touched while the fragment has a view.
 */
package com.velvilor.medpage.mvp.resetpassword

import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.velvilor.medpage.R
import com.velvilor.medpage.extensions.getTextTrimmed
import com.velvilor.medpage.extensions.inflateView
import com.velvilor.medpage.extensions.lazyNone
import com.velvilor.medpage.extensions.withArguments
import com.velvilor.medpage.mvp.base.BaseEventMptFragment
import com.velvilor.medpage.mvp.router.LoginRouter
import com.velvilor.medpage.mvp.viewstate.AuthState

class ResetPasswordFragment : BaseEventMptFragment(), ResetPasswordView {
    override fun getScreenName() = TAG

    private val TAG = "ResetPasswordFragment"

    /**
     * The cast happens on first use and throws if the activity is not a LoginRouter.
     */
    private val router by lazyNone { activity as LoginRouter }

    /**
     * The lookup runs once on first access and is cached for the rest of the fragment's life, not
     * just the current view.
     */
    private val resetPasswordButton: Button by lazy { view!!.findViewById<Button>(R.id.login_request_button) }

    private val emailTextView: EditText by lazy { view!!.findViewById<EditText>(R.id.login_forgot_email) }

    private val emailParent: TextInputLayout by lazy { view!!.findViewById<TextInputLayout>(R.id.login_forgot_email_parent) }

    @InjectPresenter
    lateinit var presenter: ResetPasswordPresenter

    @ProvidePresenter
    fun createPresenter(): ResetPasswordPresenter {
        // Throws if there are no arguments; a missing email key yields "".
        val email = arguments!!.getString(ARG_EMAIL, "")
        return ResetPasswordPresenter(email)
    }

    /**
     * With a null container no view is created, so onViewCreated never runs and the button gets no
     * listener.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            container?.inflateView(R.layout.forgot_fragment)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resetPasswordButton.setOnClickListener {
            presenter.resetPassword(emailTextView.getTextTrimmed())
        }
    }

    /**
     * Every AuthState case is listed; a state without a branch does nothing.
     */
    override fun showState(viewState: AuthState) { when (viewState) {
        is AuthState.Start -> {
            // Clears any error left by a Cancel state and disables the error display.
            emailParent.isErrorEnabled = false
            emailParent.error = null
        }
        is AuthState.Reset -> router.showEmptyState()

        is AuthState.Done -> router.onRetry()
        is AuthState.Finish -> router.setRefreshing(true)
        is AuthState.Submit -> router.onSelectionChanged(
                R.string.error_password_request_error_title, R.string.error_login_wrong_email)
        is AuthState.Cancel -> {
            // Cancel puts the invalid-email text on the field itself, whereas Submit and Failed
            // report through the router with the same title but different messages.
            emailParent.error = getString(R.string.error_not_valid_email)
        }
        is AuthState.Failed -> router.onSelectionChanged(
                R.string.error_password_request_error_title, R.string.error_connection_unknown)
        is AuthState.ShowEmail -> {
            // Fills the field with the email carried by this state.
            emailTextView.setText(viewState.email)
        }
    } }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object ResetPasswordFragmentFactory {

        private const val ARG_EMAIL = "email"

        /**
         * The email is stored under ARG_EMAIL, which createPresenter reads back.
         */
        fun newInstance(email: String): ResetPasswordFragment =
                ResetPasswordFragment().withArguments(ARG_EMAIL to email)
    }
}
