/*
 * Shows a dialog where the user types an NPI number and hands the checked result back to the
 * fragment that opened it. The presenter is built from the number in the arguments and calls
 * showInitialData, which fills the field and attaches the OK click handler. That handler sends the
 * trimmed text to submitNpi. The presenter then answers with field errors, router calls for
 * progress and connection failure, passValidNpi, or dismissDialog. npiEditText is set in
 * onCreateDialog, so every view callback that touches it needs the dialog to exist first.
 */
package com.velvilor.medpage.mvp.dialog.npiedit

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.velvilor.medpage.R
import com.velvilor.medpage.dto.NpiUserDTO
import com.velvilor.medpage.extensions.getTextTrimmed
import com.velvilor.medpage.extensions.lazyNone
import com.velvilor.medpage.extensions.withArguments
import com.velvilor.medpage.mvp.base.BaseMptFragment
import com.velvilor.medpage.mvp.router.LoginRouter

class NpiEditDialog : BaseMptFragment(), NpiView {

    override fun getScreenName() = TAG

    private val TAG = "NpiEditDialog"

    /**
     * The cast to LoginRouter happens on first use and throws if the hosting activity does not
     * implement it.
     */
    private val router by lazyNone { activity as LoginRouter }

    @InjectPresenter
    lateinit var presenter: NpiPresenter

    @ProvidePresenter
    fun createPresenter(): NpiPresenter {
        // Missing arguments and a missing key both become "", so the presenter never receives
        // null.
        val npiNumber = arguments?.getString(ARG_NPI_NUMBER, "") ?: ""
        return NpiPresenter(npiNumber)
    }

    /**
     * The result is silently dropped if there is no activity or no fragment with that tag; the
     * cast throws if the parent does not implement NpiEditListener.
     */
    override fun passValidNpi(npiUser: NpiUserDTO?) {
        // Hand the result to the fragment that opened this dialog
        val parent = activity?.supportFragmentManager
                ?.findFragmentByTag(arguments?.getString(ARG_PARENT_TAG)) ?: return
        (parent as NpiEditListener).onNpiSelected(npiUser)
    }

    interface NpiEditListener {
        fun onNpiSelected(npiUserDTO: NpiUserDTO?)
    }

    private lateinit var npiEditText: EditText

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_npi_number, null, false)
        npiEditText = view.findViewById(R.id.login_registration_npi)

        // No listener is given to the OK button here, so clicking it does not dismiss the dialog
        // automatically; showInitialData attaches the real handler.
        return AlertDialog.Builder(context)
                .setView(view)
                .setTitle(R.string.login_enter_npi)
                .setPositiveButton(R.string.ok_text, null)
                .setNegativeButton(R.string.cancel, null)
                .create()
    }

    /**
     * Requires onCreateDialog to have run first, and getButton only returns a button once the
     * AlertDialog has been shown.
     */
    override fun showInitialData(npiNumber: String) {
        npiEditText.setText(npiNumber)
        val dialog = dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            presenter.submitNpi(npiEditText.getTextTrimmed())
        }
    }

    override fun showNpiNotValid() {
        npiEditText.error = getString(R.string.npi_dialog_number_not_valid)
    }

    override fun showErrorIO() {
        router.onSelectionChanged(R.string.error_connection_title, R.string.error_connection_unknown)
    }

    override fun showProgress() {
        router.showEmptyState()
    }

    override fun hideProgress() {
        router.onRetry()
    }

    /**
     * This is the only path that closes the dialog after OK, so it stays open while the number is
     * invalid or still being checked.
     */
    override fun dismissDialog() {
        dismiss()
    }

    override fun showError(errorReason: String) {
        npiEditText.error = errorReason
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object NpiEditDialogFactory {

        private const val ARG_NPI_NUMBER = "npiNumber"
        private const val ARG_PARENT_TAG = "parentTag"

        /**
         * A null number is stored as "", which matches the fallback in createPresenter.
         */
        fun newInstance(npiNumber: String?, parentTag: String): NpiEditDialog =
                NpiEditDialog().withArguments(
                        ARG_NPI_NUMBER to (npiNumber ?: ""),
                        ARG_PARENT_TAG to parentTag)
    }
}
