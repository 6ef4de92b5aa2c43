/*
 * Runs the sign-in screen as a view for a presenter. On a button tap it reads the trimmed email
 * and password and hands them to the presenter. The presenter answers through showState,
 * clearErrors and the navigate methods, which become calls on the host activity's router or errors
 * on the input fields. The presenter must be assigned before the view is created.
 */
package com.velvilor.medpage.mvp.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvilor.medpage.R
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.extensions.getTextTrimmed
import com.velvilor.medpage.extensions.inflateView
import com.velvilor.medpage.extensions.lazyNone
import com.velvilor.medpage.mvp.base.BaseEventMptFragment
import com.velvilor.medpage.mvp.router.LoginRouter
import com.velvilor.medpage.mvp.viewstate.SignInResult
import android.widget.Button
import android.widget.EditText
import android.support.design.widget.TextInputLayout

class SignInFragment : BaseEventMptFragment(), LoginView {
    /**
     * Cast once, on first use, so the host activity must implement LoginRouter by then or the cast
     * throws.
     */
    private val router by lazyNone { activity as LoginRouter }
    override fun getScreenName() = "SignInFragment"

    /**
     * These getters look the widget up again on every access, and view!! throws if they are used
     * before onCreateView has returned a view or after that view is destroyed.
     */
    private val login_sign_in_button get() = view!!.findViewById<Button>(R.id.login_sign_in_button)
    private val login_sign_in_email get() = view!!.findViewById<EditText>(R.id.login_sign_in_email)
    private val login_sign_in_password get() = view!!.findViewById<EditText>(R.id.login_sign_in_password)
    private val login_sign_in_forgot_button get() = view!!.findViewById<Button>(R.id.login_sign_in_forgot_button)
    private val login_sign_in_email_parent get() = view!!.findViewById<TextInputLayout>(R.id.login_sign_in_email_parent)
    private val login_sign_in_password_parent get() = view!!.findViewById<TextInputLayout>(R.id.login_sign_in_password_parent)

    /**
     * If this is still unset when a button is tapped, the lateinit access throws.
     */
    lateinit var presenter: LoginPresenter

    companion object;

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = container?.inflateView(R.layout.login_fragment)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        login_sign_in_button.setOnClickListener {
            val login = login_sign_in_email.getTextTrimmed()
            val pass = login_sign_in_password.getTextTrimmed()
            presenter.login(login, pass)
        }
        // Only the email goes to the presenter here, so no password is needed to start a reset.
        login_sign_in_forgot_button.setOnClickListener {
            val email = login_sign_in_email.getTextTrimmed()
            presenter.onResetPasswordClicked(email)
        }
    }

    override fun showState(viewState: SignInResult) {
        // Each server outcome becomes either a router call or a title and message string pair for
        // onSelectionChanged. For example, Rejected pairs the wrong-login title with the
        // wrong-everything message.
        when (viewState) {
            is SignInResult.Valid -> router.showEmptyState()
            is SignInResult.Pending -> router.onRetry()
            is SignInResult.Unknown -> router.onSelectionChanged(
                    R.string.error_login_wrong_title,
                    R.string.error_login_same_email)
            is SignInResult.Rejected -> router.onSelectionChanged(
                    R.string.error_login_wrong_title,
                    R.string.error_login_wrong_everything)
            is SignInResult.Accepted -> router.onSelectionChanged(
                    R.string.error_connection_title,
                    R.string.error_connection_unknown)
            is SignInResult.ErrorBlank -> {
                // The two checks are independent, so both fields show an error when both are
                // blank. Nothing here clears an old error; clearErrors does that.
                if (viewState.emailBlank) login_sign_in_email_parent.error =
                        getString(R.string.error_login_form_email)
                if (viewState.passBlank) login_sign_in_password_parent.error =
                        getString(R.string.error_empty_password)
            }
        }
    }

    override fun clearErrors() {
        // Clearing the text and turning the error off hides the error line as well as emptying it.
        login_sign_in_email_parent.error = null
        login_sign_in_email_parent.isErrorEnabled = false
        login_sign_in_password_parent.error = null
        login_sign_in_password_parent.isErrorEnabled = false
    }

    override fun navigateToMainActivity() {
        // The app is told about the sign-in before the router is called.
        ServiceLocator.app.onUserSignedIn()
        router.hideLoading()
    }

    override fun navigateToResetPassword(email: String) {
        // The typed email is forwarded unchanged to the router.
        router.showError(email)
    }
}
