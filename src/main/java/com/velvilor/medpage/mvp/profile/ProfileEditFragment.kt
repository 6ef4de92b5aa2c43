/*
 * Runs the profile edit screen by binding its views in onCreateView and wiring taps in
 * onViewCreated to a ProfilePresenter. It implements ProfileMvpView, so the presenter pushes field
 * text, visibility, errors and navigation back through the show methods. A tap on a selector field
 * asks the presenter to open a list, the presenter calls showSelectorDialog, and the picked item
 * returns through onItemChosen to presenter.updateField. The presenter must be assigned before any
 * click or state save, because those paths read it directly. The router is taken from the host
 * activity only when it is first needed.
 */
package com.velvilor.medpage.mvp.profile

import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.velvilor.medpage.R
import com.velvilor.medpage.extensions.getTextTrimmed
import com.velvilor.medpage.extensions.inflateView
import com.velvilor.medpage.extensions.shake
import com.velvilor.medpage.extensions.showToast
import com.velvilor.medpage.mvp.base.BaseEventMptFragment
import com.velvilor.medpage.mvp.dialog.listselector.ListSelectorDialog
import com.velvilor.medpage.mvp.router.SettingsRouter

class ProfileEditFragment : BaseEventMptFragment(), ListSelectorDialog.SelectItemListener, ProfileMvpView {
    /**
     * Returns the fixed string in tag, the same value that showSelectorDialog passes to each
     * ListSelectorDialog.
     */
    override fun getScreenName() = tag

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null container nothing is inflated and null is returned, so none of the lateinit
        // fields below get assigned.
        val rootView: View? = container?.inflateView(R.layout.fragment_profile_edit)

        rootView?.let {
            scrollView = it.findViewById(R.id.scroll_container)
            userEmailEditText = it.findViewById(R.id.login_user_email)
            firstNameEditText = it.findViewById(R.id.login_registration_firstname)
            lastNameEditText = it.findViewById(R.id.login_registration_lastname)
            credentialEditText = it.findViewById(R.id.login_registration_credential)
            zipCodeEditText = it.findViewById(R.id.login_registration_zipcode)
            firstNameParent = it.findViewById(R.id.login_registration_firstname_parent)
            lastNameParent = it.findViewById(R.id.login_registration_lastname_parent)
            credentialParent = it.findViewById(R.id.login_registration_credential_parent)
            zipCodeParent = it.findViewById(R.id.login_registration_zipcode_parent)
            countrySpinner = it.findViewById(R.id.login_registration_country)
            degreeSpinner = it.findViewById(R.id.login_registration_degree)
            occupationSpinner = it.findViewById(R.id.login_registration_occupation)
            specialtySpinner = it.findViewById(R.id.login_registration_specialty)
            professionSpinner = it.findViewById(R.id.login_registration_profession)
            saveButton = it.findViewById(R.id.save_button)
            changeUserButton = it.findViewById(R.id.change_user_button)
        }

        return rootView
    }

    /**
     * Public so it can be set from outside; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ProfilePresenter

    private lateinit var scrollView: ScrollView

    private lateinit var userEmailEditText: EditText
    private lateinit var firstNameEditText: EditText
    private lateinit var lastNameEditText: EditText
    private lateinit var credentialEditText: EditText
    private lateinit var zipCodeEditText: EditText

    private lateinit var firstNameParent: TextInputLayout
    private lateinit var lastNameParent: TextInputLayout
    private lateinit var credentialParent: TextInputLayout
    private lateinit var zipCodeParent: TextInputLayout

    /**
     * These selector fields are plain TextViews: a tap opens a list dialog and the text shows the
     * current choice or a prompt.
     */
    private lateinit var professionSpinner: TextView
    private lateinit var specialtySpinner: TextView
    private lateinit var occupationSpinner: TextView
    private lateinit var degreeSpinner: TextView
    private lateinit var countrySpinner: TextView

    private lateinit var saveButton: Button
    private lateinit var changeUserButton: Button

    private val tag = "ProfileEditFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (mptActivity.supportActionBar)?.setDisplayHomeAsUpEnabled(true)
        mptActivity.setTitle(R.string.settings_profile_screen_title)

        // A null key listener stops keyboard input, so the email is shown but can't be edited
        // here.
        userEmailEditText.setKeyListener(null)

        // Each selector maps to its own presenter call, which is expected to come back through
        // showSelectorDialog.
        professionSpinner.setOnClickListener { presenter.showPrimarySelector() }
        specialtySpinner.setOnClickListener { presenter.showSelectorType2() }
        occupationSpinner.setOnClickListener { presenter.showSelectorType4() }
        degreeSpinner.setOnClickListener { presenter.showSelectorType3() }
        countrySpinner.setOnClickListener { presenter.showSecondarySelector() }

        changeUserButton.setOnClickListener {
            // User clicked the change user button
            presenter.navigateToLogin()
        }

        // Only the four free-text fields are read here, trimmed; selector choices never pass
        // through this call and reach the presenter only via onItemChosen.
        saveButton.setOnClickListener {
            // User clicked the save button
            presenter.validateAndSaveProfile(
                firstNameEditText.getTextTrimmed(),
                lastNameEditText.getTextTrimmed(),
                credentialEditText.getTextTrimmed(),
                zipCodeEditText.getTextTrimmed()
            )
        }
    }

    /** Entry point for updating this fragment when the presenter tells us to */

    override fun showNameFields(first: String, last: String, email: String) {
        firstNameEditText.setText(first)
        lastNameEditText.setText(last)
        userEmailEditText.setText(email)
    }

    /**
     * Visibility is set on the parent layout, so the hint and any error hide with the field; the
     * zip text is still set when hidden.
     */
    override fun showContactFields(countryName: String, zipCode: String, zipCodeVisible: Boolean) {
        countrySpinner.text = countryName
        zipCodeParent.visibility = if (zipCodeVisible) View.VISIBLE else View.GONE
        zipCodeEditText.setText(zipCode)
    }

    override fun showCredentialField(credentials: String, visible: Boolean) {
        credentialParent.visibility = if (visible) View.VISIBLE else View.GONE
        credentialEditText.setText(credentials)
    }

    /**
     * Shakes the specialty selector and toasts a message picked by isSpecialty: true gives the
     * specialty message, false the area-of-interest one.
     */
    override fun showEnabledState(isSpecialty: Boolean) {
        specialtySpinner.shake()
        showToast(if (isSpecialty) R.string.error_login_form_select_specilty else R.string.error_login_form_select_area_of_interest)
    }

    /**
     * Disabling error display after clearing also drops the space reserved for the error line; the
     * show*Error methods below only set text, which the support TextInputLayout re-enables on its
     * own.
     */
    override fun clearErrors() {
        firstNameParent.error = null
        firstNameParent.isErrorEnabled = false

        lastNameParent.error = null
        lastNameParent.isErrorEnabled = false

        zipCodeParent.error = null
        zipCodeParent.isErrorEnabled = false

        credentialParent.error = null
        credentialParent.isErrorEnabled = false
    }

    override fun showFirstNameError() {
        firstNameParent.error = getString(R.string.error_login_form_firstname)
    }

    override fun showLastNameError() {
        lastNameParent.error = getString(R.string.error_login_form_lastname)
    }

    override fun showCredentialError() {
        credentialParent.error = getString(R.string.error_login_form_credential)
    }

    override fun showZipError() {
        zipCodeParent.error = getString(R.string.error_login_form_zip_code)
    }

    /**
     * Flags the occupation selector with a shake and a toast.
     */
    override fun showMissingValueError() {
        occupationSpinner.shake()
        showToast(R.string.error_login_form_select_occupation)
    }

    /**
     * Flags the degree selector with a shake and a toast.
     */
    override fun showMissingSelectionError() {
        degreeSpinner.shake()
        showToast(R.string.error_login_form_select_degree)
    }

    override fun showValidationError() {
        // A negative dy scrolls up by 200 pixels so the upper fields come back into view.
        scrollView.smoothScrollBy(0, -200)
        showToast(R.string.error_registration_user_exists_title)
    }

    override fun navigateToLogin() {
        router.navigateToLogin()
    }

    override fun showSaveSuccess() {
        showToast(R.string.settings_profile_saved)

        router.onSaveComplete()
    }

    override fun showSelectorDialog(titleResId: Int, type: Int) {
        // Shown in childFragmentManager, so the dialog's host is this fragment, which implements
        // SelectItemListener to get the result.
        ListSelectorDialog.newInstance(titleResId, type, tag).show(childFragmentManager, "ListSelectorDialog")
    }

    override fun showTitle(professionName: String) {
        professionSpinner.text = professionName
    }

    override fun showTitleWithFlag(specialtyName: String, isSpecialty: Boolean) {
        // An empty name shows a prompt instead; for example "" with isSpecialty false shows the
        // area-of-interest prompt.
        if (specialtyName.isEmpty()) {
            specialtySpinner.setText(if (isSpecialty) R.string.login_specialty_select else R.string.login_area_of_interest_select)
        } else {
            specialtySpinner.text = specialtyName
        }
    }

    override fun showFieldState(value: String?, visible: Boolean) {
        degreeSpinner.visibility = if (visible) View.VISIBLE else View.GONE
        // Visibility is applied first and is independent of the value; null or empty text shows
        // the select-degree string as a placeholder.
        if (value.isNullOrEmpty()) {
            degreeSpinner.setText(R.string.error_login_form_select_degree)
        } else {
            degreeSpinner.text = value
        }
    }

    override fun showFieldVisibility(value: String?, visible: Boolean) {
        occupationSpinner.visibility = if (visible) View.VISIBLE else View.GONE
        // Same pattern as showFieldState, but for the occupation selector and its own placeholder.
        if (value.isNullOrEmpty()) {
            occupationSpinner.setText(R.string.error_login_form_select_occupation)
        } else {
            occupationSpinner.text = value
        }
    }

    /**
     * The router is resolved on first use by casting the host activity; if that activity isn't a
     * SettingsRouter, the cast throws at the first navigateToLogin or showSaveSuccess.
     */
    private val routerLazy = lazy(RouterLoader())
    private val router by routerLazy

    /**
     * A named function object used as the lazy initializer; as an inner class it reads mptActivity
     * from this fragment when invoked.
     */
    private inner class RouterLoader : () -> SettingsRouter {
        override fun invoke(): SettingsRouter = mptActivity as SettingsRouter
    }

    /**
     * Hands the current typed text of the four text fields to the presenter whenever state is
     * saved, so the entries aren't lost if the view is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pass the entered values to the presenter
        presenter.saveProfileDetails(
            firstNameEditText.getTextTrimmed(),
            lastNameEditText.getTextTrimmed(),
            credentialEditText.getTextTrimmed(),
            zipCodeEditText.getTextTrimmed()
        )
    }

    /**
     * Passes the chosen pair and its list position to the presenter unchanged; the presenter then
     * updates the shown values through the show methods.
     */
    override fun onItemChosen(item: Pair<Int, String>, position: Int) {
        presenter.updateField(item, position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
