/*
 * Shows the NPI user found by a lookup and asks the user to confirm that it is them. newInstance
 * packs the NpiUserDTO as a Gson JSON string in the arguments, together with the two ids and the
 * parent's tag. createPresenter reads them back to build the presenter. The dialog first shows the
 * loading text until the presenter calls showMessage. Confirm triggers submitRegistration and the
 * second button triggers skipRegistration. A finished registration goes to the parent fragment
 * through NpiResolvedListener.
 */
package com.velvilor.medpage.mvp.dialog.npiresolved

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.velvilor.medpage.R
import com.velvilor.medpage.dto.NpiUserDTO
import com.velvilor.medpage.datamodel.UserRegistration
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.extensions.withArguments
import com.velvilor.medpage.mvp.base.BaseMptFragment

class NpiResolvedDialog : BaseMptFragment(), RegistrationView {

    override fun getScreenName() = TAG

    private val TAG = "NpiResolvedDialog"

    @InjectPresenter
    lateinit var presenter: NpiConfirmPresenter

    @ProvidePresenter
    fun createPresenter(): NpiConfirmPresenter {
        // Throws if the dialog was created without arguments; getInt returns 0 for a missing key.
        val profId = arguments!!.getInt(ARG_PROF_ID)
        val specId = arguments!!.getInt(ARG_SPEC_LIST_ID)
        // Parses the JSON written by newInstance back into an NpiUserDTO.
        val npiUser = ServiceLocator.gson.fromJson(arguments!!.getString(ARG_NPI_USER), NpiUserDTO::class.java)
        return NpiConfirmPresenter(profId, specId, npiUser)
    }

    /**
     * The cast throws if the fragment found by the tag does not implement NpiResolvedListener.
     */
    override fun showRegistrationData(dto: UserRegistration) {
        // Hand the result to the fragment that opened this dialog
        val parent = activity?.supportFragmentManager
                ?.findFragmentByTag(arguments!!.getString(ARG_PARENT_TAG)) ?: return
        (parent as NpiResolvedListener).onNpiResolved(dto)
    }

    override fun showMessage(msg: String) {
        // Replaces the loading text set in onCreateDialog.
        val dialog = dialog as AlertDialog
        dialog.setMessage(msg)
    }

    /**
     * Both buttons get their listeners through the builder, so the dialog dismisses itself after
     * either click, once the presenter call returns.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(context)
                    .setTitle(R.string.reg_npi_title)
                    .setMessage(R.string.loading_text)
                    .setPositiveButton(R.string.confirm) { _, _ ->
                        presenter.submitRegistration()
                    }
                    .setNegativeButton(R.string.reg_npi_not_me_btn) { _, _ ->
                        presenter.skipRegistration()
                    }.create()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface NpiResolvedListener {
        fun onNpiResolved(dto: UserRegistration)
    }

    companion object NpiResolvedDialogFactory {

        private const val ARG_NPI_USER = "npiUser"
        private const val ARG_PROF_ID = "profId"
        private const val ARG_SPEC_LIST_ID = "specId"
        private const val ARG_PARENT_TAG = "parentTAG"

        /**
         * The DTO goes through Gson because it is stored as a string argument.
         */
        fun newInstance(npiUserDTO: NpiUserDTO, profId: Int, specId: Int, parentTag: String): NpiResolvedDialog =
                NpiResolvedDialog().withArguments(
                        ARG_NPI_USER to ServiceLocator.gson.toJson(npiUserDTO),
                        ARG_PROF_ID to profId,
                        ARG_SPEC_LIST_ID to specId,
                        ARG_PARENT_TAG to parentTag
                )
    }
}
