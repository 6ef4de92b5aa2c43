/*
 * A registration screen that collects name, credential, zip code, email, password and a newsletter
 * switch, plus degree, occupation and country chosen from list dialogs. Clicks on the picker
 * fields and the submit button go to a RegistrationPresenter. The presenter calls back through the
 * RegistrationView methods to show values, toggle fields, set errors, or route progress and error
 * screens through the host activity as a LoginRouter. Picked list items return through
 * onItemChosen, and form contents survive recreation through onSaveInstanceState and
 * onActivityCreated. presenter is lateinit, so it must be assigned, for example from
 * createPresenter, before any listener below fires.
 */
package com.velvilor.medpage.mvp.registration

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.Switch
import android.widget.TextView
import com.velvilor.medpage.R.id as ViewIds
import com.velvilor.medpage.R
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.datamodel.UserRegistration
import com.velvilor.medpage.extensions.getTextTrimmed
import com.velvilor.medpage.extensions.getVisibleTextOrNull
import com.velvilor.medpage.extensions.inflateView
import com.velvilor.medpage.extensions.lazyNone
import com.velvilor.medpage.extensions.replaceUrlSpans
import com.velvilor.medpage.extensions.shake
import com.velvilor.medpage.extensions.showToast
import com.velvilor.medpage.extensions.withArguments
import com.velvilor.medpage.mvp.base.BaseEventMptFragment
import com.velvilor.medpage.mvp.dialog.listselector.ListSelectorDialog
import com.velvilor.medpage.mvp.router.LoginRouter
import com.velvilor.medpage.ui.views.TextInputEditTextNoFill
import com.velvilor.medpage.utils.LinkClickMovementMethod
import com.velvilor.medpage.utils.html.HtmlToSpannable

class FinishRegFragment : BaseEventMptFragment(), ListSelectorDialog.SelectItemListener, RegistrationView {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated through the container, so a null container yields no view, and
        // every later view!! call in this class would then throw.
        return container?.inflateView(R.layout.fragment_finish_reg)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(ViewIds.login_registration_occupation).setOnClickListener {
            presenter.showDegreePicker()
        }

        view.findViewById<TextView>(ViewIds.login_registration_degree).setOnClickListener {
            presenter.showOccupationPicker()
        }

        view.findViewById<TextView>(ViewIds.login_registration_country).setOnClickListener {
            presenter.showCountryPicker()
        }

        view.findViewById<Button>(ViewIds.login_registration_submit).setOnClickListener {
            presenter.submit(userModelOf())
        }

        // Every change of the policy checkbox is passed to the presenter's setProgressVisible with
        // the new checked state, including a change made by restoring saved state.
        view.findViewById<CheckBox>(ViewIds.policy_button).setOnCheckedChangeListener { buttonView, isChecked -> presenter.setProgressVisible(isChecked) }

        // The policy string is formatted with the terms and privacy page addresses and parsed as
        // HTML into a spannable. It then goes through replaceUrlSpans before
        // LinkClickMovementMethod is set so taps on its links are handled.
        val rawText = getString(R.string.login_registration_policy)
        val formattedText = String.format(rawText, "https://www.publisher.example/about/m_Terms.html",
                "https://www.publisher.example/about/m_Privacy.html")
        val html = HtmlToSpannable(formattedText).toSpannable()
        html.replaceUrlSpans()
        view.findViewById<TextView>(ViewIds.policy_text).apply {
            text = html
            movementMethod = LinkClickMovementMethod(activity)
        }

    }

    /**
     * Only the password layout receives the message; the trailing Unit is there because a Kotlin
     * assignment is not an expression and the override's body must yield Unit.
     */
    override fun showErrorMessage(passwordError: CharSequence)
            = with(view!!) { findViewById<TextInputLayout>(ViewIds.login_registration_password_parent).error = passwordError; Unit }

    /**
     * When hidden, the existing text is left as is; when shown, a null name falls back to the
     * select-occupation prompt, so the field never appears blank.
     */
    override fun showOccupation(occupationName: String?, visible: Boolean) {
        view!!.findViewById<TextView>(ViewIds.login_registration_occupation).apply {
            this.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                text = occupationName ?: getString(R.string.login_select_occupation)
            }
        }
    }

    /**
     * Same rule as showOccupation: a hidden field keeps its text, and a shown field with a null
     * name gets the select-degree prompt.
     */
    override fun showDegree(degreeName: String?, visible: Boolean) {
        view!!.findViewById<TextView>(ViewIds.login_registration_degree).apply {
            this.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                text = degreeName ?: getString(R.string.login_select_degree)
            }
        }
    }

    /**
     * The text is written into the user_info view, whatever the parameter's name suggests.
     */
    override fun setDegreeName(npiData: String) {
        view!!.findViewById<TextView>(ViewIds.user_info).apply {
            text = npiData
        }
    }


    /**
     * A null country shows the select-country prompt instead of an empty field.
     */
    override fun setCountryName(countryName: String?) {
        view!!.findViewById<TextView>(ViewIds.login_registration_country).apply {
            text = countryName ?: getString(R.string.login_country_select)
        }
    }

    /**
     * One flag drives two widgets: the zip code layout's visibility and the checked state of the
     * receive-emails switch.
     */
    override fun setSubmitEnabled(enabled: Boolean) {
        view!!.findViewById<TextInputLayout>(ViewIds.login_registration_zipcode_parent).visibility = if (enabled) View.VISIBLE else View.GONE
        view!!.findViewById<Switch>(ViewIds.login_registration_receive_emails).isChecked = enabled
    }

    /**
     * Each true flag sets its field to GONE, so hidden fields take no layout space; false makes
     * the field VISIBLE again, so every call fully determines these six views.
     */
    override fun setFieldVisibility(
            hideFirstName: Boolean,
            hideLastName: Boolean,
            hideCredential: Boolean,
            hideCountry: Boolean,
            hideZipCode: Boolean,
            hideUserInfo: Boolean) {
        view!!.apply {
            findViewById<TextInputLayout>(ViewIds.login_registration_firstname_parent)
                    .visibility = if (hideFirstName) View.GONE else View.VISIBLE
            findViewById<TextInputLayout>(ViewIds.login_registration_lastname_parent)
                    .visibility = if (hideLastName) View.GONE else View.VISIBLE
            findViewById<TextInputLayout>(ViewIds.login_registration_credential_parent)
                    .visibility = if (hideCredential) View.GONE else View.VISIBLE
            findViewById<TextView>(ViewIds.login_registration_country)
                    .visibility = if (hideCountry) View.GONE else View.VISIBLE
            findViewById<TextInputLayout>(ViewIds.login_registration_zipcode_parent)
                    .visibility = if (hideZipCode) View.GONE else View.VISIBLE
            findViewById<TextView>(ViewIds.user_info)
                    .visibility = if (hideUserInfo) View.GONE else View.VISIBLE
        }
    }

    /**
     * The submit button is enabled exactly when visible is true. On API 21 and later it is cast to
     * AppCompatButton and tinted with the first colour when enabled and the second when disabled;
     * the cast throws if the layout uses another button type.
     */
    override fun setProgressVisibleState(visible: Boolean) {
        view!!.findViewById<Button>(ViewIds.login_registration_submit).apply {
            isEnabled = visible
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val colorId = if (visible) 0xFF008BE8.toInt() else 0xFFB3E5FC.toInt()
                (this as AppCompatButton).backgroundTintList = ColorStateList.valueOf(colorId)
            }
        }
    }

    /**
     * Modes 3, 4 and 5 go to the degree, occupation and country setters; any other mode throws
     * IllegalStateException through error(). Example: picking (7, "X") in mode 5 calls
     * presenter.setCountry(7, "X").
     */
    override fun onItemChosen(item: Pair<Int, String>, mode: Int) {
        // mode is the list selector's mode the item was picked in
        when (mode) {
            3 -> presenter.setDegree(item.first, item.second)
            4 -> presenter.setOccupation(item.first, item.second)
            5 -> presenter.setCountry(item.first, item.second)
            else -> error("wrong mode in this fragment")
        }
    }

    /**
     * Builds the model from the current widgets: the nulls and zeros fill positions no field on
     * this screen supplies, and password and email are read trimmed. Both submit and
     * onSaveInstanceState call it, so it needs a live view.
     */
    private fun userModelOf(): UserRegistration = view!!.run {
        UserRegistration(null,
        findViewById<TextInputEditTextNoFill>(ViewIds.login_registration_firstname).getVisibleTextOrNull(),
        findViewById<TextInputEditTextNoFill>(ViewIds.login_registration_lastname).getVisibleTextOrNull(),
        findViewById<TextInputEditTextNoFill>(ViewIds.login_registration_credential).getVisibleTextOrNull(),
        null,
        findViewById<TextInputEditTextNoFill>(ViewIds.login_registration_zipcode).getVisibleTextOrNull(),
        0, 0,
        findViewById<Switch>(ViewIds.login_registration_receive_emails).isChecked,
        0, 0,
        findViewById<TextInputEditTextNoFill>(ViewIds.login_registration_password).getTextTrimmed(),
        findViewById<TextInputEditTextNoFill>(ViewIds.login_registration_email).getTextTrimmed()
    )
    }

    /**
     * Resolved on first use by casting the host activity, which throws ClassCastException if that
     * activity does not implement LoginRouter.
     */
    private val router: LoginRouter by lazyNone { activity as LoginRouter }
    /**
     * The same string is reported as the screen name and passed as the tag to
     * ListSelectorDialog.newInstance.
     */
    private val tag = "FinishRegFragment"

    override fun getScreenName(): String = tag

    /**
     * Each form layout gets its message removed and its error slot disabled, so errors from an
     * earlier submit attempt do not linger when the presenter validates again.
     */
    override fun clearErrors() {
        view!!.apply {
            findViewById<TextInputLayout>(ViewIds.login_registration_firstname_parent).apply { error = null; isErrorEnabled = false }
            findViewById<TextInputLayout>(ViewIds.login_registration_lastname_parent).apply { error = null; isErrorEnabled = false }
            findViewById<TextInputLayout>(ViewIds.login_registration_lastname_parent).apply { error = null; isErrorEnabled = false }
            findViewById<TextInputLayout>(ViewIds.login_registration_credential_parent).apply { error = null; isErrorEnabled = false }
            findViewById<TextInputLayout>(ViewIds.login_registration_zipcode_parent).apply { error = null; isErrorEnabled = false }
            findViewById<TextInputLayout>(ViewIds.login_registration_email_parents).apply { error = null; isErrorEnabled = false }
            findViewById<TextInputLayout>(ViewIds.login_registration_password_parent).apply { error = null; isErrorEnabled = false }
        }
    }

    override fun showFirstNameEmpty() = with(view!!) {
        findViewById<TextInputLayout>(ViewIds.login_registration_firstname_parent)
                .error = getString(R.string.error_login_form_firstname)
    }

    override fun showLastNameEmpty() = with(view!!) {
        findViewById<TextInputLayout>(ViewIds.login_registration_lastname_parent)
                .error = getString(R.string.error_login_form_lastname)
    }

    override fun showOtherEmpty() = with(view!!) {
        findViewById<TextInputLayout>(ViewIds.login_registration_credential_parent)
                .error = getString(R.string.error_login_form_credential)
    }

    /**
     * Puts the zip code error text on the zip code layout.
     */
    override fun showSpecialtyEmpty() {
        with(view!!) {
            findViewById<TextInputLayout>(ViewIds.login_registration_zipcode_parent)
                    .error = getString(R.string.error_login_form_zip_code)
        }
    }

    override fun showEmailEmpty() = with(view!!) {
        findViewById<TextInputLayout>(ViewIds.login_registration_email_parents)
                .error = getString(R.string.error_login_form_email)
    }

    override fun showEmailInvalid() {
        view!!.findViewById<TextInputLayout>(ViewIds.login_registration_email_parents)
                .error = getString(R.string.error_login_form_email_not_valid)
    }

    /**
     * Degree and occupation are picker fields, not text inputs, so a missing value is reported
     * with a toast and a shake of the field instead of a layout error.
     */
    override fun showDegreeEmpty() {
        showToast(R.string.login_select_degree)
        view!!.findViewById<View>(ViewIds.login_registration_degree).shake()
    }

    override fun showOccupationEmpty() {
        showToast(R.string.login_select_occupation)
        view!!.findViewById<View>(ViewIds.login_registration_occupation).shake()
    }

    /**
     * Progress is shown and hidden by the router's showEmptyState and onRetry, not by any view
     * inside this fragment.
     */
    override fun showProgress() = router.showEmptyState()
    override fun hideProgress() = router.onRetry()

    /**
     * The flag only goes to the newsletter analytics event; the router is then told to hide
     * loading.
     */
    override fun setButtonEnabled(isEnabled: Boolean) {
        ServiceLocator.analytics.trackNewsletterRegistration(isEnabled)
        router.hideLoading()
    }

    override fun showNetworkError() {
        ServiceLocator.analytics.trackRegistrationFailed("UserExists")
        router.onSelectionChanged(R.string.error_registration_user_exists_title,
                R.string.error_registration_user_exists_message)
    }

    override fun showGenericError() {
        ServiceLocator.analytics.trackRegistrationFailed("Network Error")
        router.onSelectionChanged(R.string.error_registration_failed_title, R.string.error_registration_failed_message)
    }

    override fun showSelectorDialog(resultType: Int, resultTitle: Int) {
        ListSelectorDialog.newInstance(resultType, resultTitle, tag).show(fragmentManager, "ListSelectorDialog")
    }

    lateinit var presenter: RegistrationPresenter

    /**
     * Reads the model stored by newInstance; arguments!! throws if the fragment was created
     * without arguments.
     */
    fun createPresenter(): RegistrationPresenter {
        val user = arguments!!.getParcelable<UserRegistration>(ARG_USER_MODEL)
        return RegistrationPresenter(user)
    }

    /**
     * Saves the current form and the policy checkbox; both reads use view!!, so the view must
     * still exist when state is saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(INSTANCE_USER_MODEL, userModelOf())
        outState.putBoolean(INSTANCE_LICENSE, view!!.findViewById<CheckBox>(ViewIds.policy_button).isChecked)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Restoring runs after onViewCreated, so the listeners are already set and checking the policy
     * box here reports the restored state to the presenter. Text fields and the switch are
     * refilled only when a saved model exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val userModel = savedInstanceState?.getParcelable<UserRegistration>(INSTANCE_USER_MODEL)
        if (savedInstanceState != null) {
            view!!.findViewById<CheckBox>(ViewIds.policy_button).isChecked =
                    savedInstanceState.getBoolean(INSTANCE_LICENSE)
        }
        if (userModel != null) {
            view!!.apply {
                findViewById<TextInputEditTextNoFill>(ViewIds.login_registration_firstname).setText(userModel.firstName)
                findViewById<TextInputEditTextNoFill>(ViewIds.login_registration_lastname).setText(userModel.lastName)
                findViewById<TextInputEditTextNoFill>(ViewIds.login_registration_credential).setText(userModel.credential)
                findViewById<TextInputEditTextNoFill>(ViewIds.login_registration_zipcode).setText(userModel.zipCode)
                findViewById<TextInputEditTextNoFill>(ViewIds.login_registration_email).setText(userModel.email)
                findViewById<TextInputEditTextNoFill>(ViewIds.login_registration_password).setText(userModel.password)
                findViewById<Switch>(ViewIds.login_registration_receive_emails).isChecked = userModel.isReceiveEmail
            }
        }
    }

    companion object {
        private const val ARG_USER_MODEL = "ARG_USER_MODEL"
        /**
         * The model is stored under ARG_USER_MODEL, the key createPresenter reads it back from.
         */
        fun newInstance(userModel: UserRegistration): FinishRegFragment {
            return FinishRegFragment().withArguments(ARG_USER_MODEL to userModel)
        }

        private const val INSTANCE_USER_MODEL = "INSTANCE_USER_MODEL"
        private const val INSTANCE_LICENSE = "INSTANCE_LICENSE"
    }
}
