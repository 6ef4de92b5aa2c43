/*
 * First registration screen, where the user picks a profession and a specialty, enters an NPI and
 * continues. Taps on the text views log analytics events where shown and pass the action to
 * NpiPresenter. The presenter calls back into the NpiView methods to update labels, report missing
 * choices or open dialogs. Dialog results arrive through the implemented listener interfaces and
 * are forwarded to the presenter. Navigation goes through the host activity cast to LoginRouter.
 * presenter must be set before any click or dialog callback, since both use it directly.
 */
package com.velvilor.medpage.mvp.login2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvilor.medpage.R
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.datamodel.UserRegistration
import com.velvilor.medpage.dto.NpiUserDTO
import com.velvilor.medpage.extensions.inflateView
import com.velvilor.medpage.extensions.lazyNone
import com.velvilor.medpage.extensions.shake
import com.velvilor.medpage.extensions.showToast
import com.velvilor.medpage.mvp.base.BaseEventMptFragment
import com.velvilor.medpage.mvp.dialog.listselector.ListSelectorDialog
import com.velvilor.medpage.mvp.dialog.npiedit.NpiEditDialog
import com.velvilor.medpage.mvp.dialog.npiresolved.NpiResolvedDialog
import com.velvilor.medpage.mvp.router.LoginRouter
import android.widget.TextView

class RegistrationStartFragment: BaseEventMptFragment(),
        ListSelectorDialog.SelectItemListener,
        NpiEditDialog.NpiEditListener,
        NpiResolvedDialog.NpiResolvedListener,
        NpiView{

    /**
     * The cast runs on first use, so a host that is not a LoginRouter fails only when a navigation
     * method is called.
     */
    private val router by lazyNone { activity as LoginRouter }

    private val screenName: String = "StartRegFragment"

    /**
     * Each getter looks the view up again on every access and throws through view!! whenever the
     * fragment currently has no view.
     */
    private val login_already_registered get() = view!!.findViewById<TextView>(R.id.login_already_registered)
    private val login_registration_profession get() = view!!.findViewById<TextView>(R.id.login_registration_profession)
    private val login_registration_specialty get() = view!!.findViewById<TextView>(R.id.login_registration_specialty)
    private val login_registration_npi get() = view!!.findViewById<TextView>(R.id.login_registration_npi)
    private val login_registration_continue get() = view!!.findViewById<TextView>(R.id.login_registration_continue)

    lateinit var presenter: NpiPresenter

    override fun getScreenName(): String = screenName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = container?.inflateView(R.layout.login_register_start_layout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        login_already_registered.setOnClickListener {
            ServiceLocator.analytics.trackExistingLoginStart()
            presenter.onSignInRequested()}
        login_registration_profession.setOnClickListener {
            ServiceLocator.analytics.trackRegisterProfessionStart()
            presenter.openProfessionList()
        }
        login_registration_specialty.setOnClickListener {
            ServiceLocator.analytics.trackRegisterSpecialtyStart()
            presenter.openSpecialtyList()
        }
        login_registration_npi.setOnClickListener {
            presenter.editNpi()
        }
        login_registration_continue.setOnClickListener {
            presenter.onContinue()
        }
    }

    /**
     * Only modes 1 and 2 are handled: they send the chosen id and label to the profession or the
     * specialty, and any other mode throws IllegalStateException.
     */
    override fun onItemChosen(item: Pair<Int, String>, mode: Int) {
        when (mode) {
            1 -> presenter.selectProfession(item.first, item.second)
            2 -> presenter.selectSpecialty(item.first, item.second)
            else -> throw IllegalStateException("wrong mode on this screen")
        }
    }

    /**
     * A null DTO is forwarded to the presenter unchanged.
     */
    override fun onNpiSelected(npiDto: NpiUserDTO?) {
        presenter.onNpiResolved(npiDto)
    }

    override fun showNpiResolvedDialog(npiDto: NpiUserDTO, title: Int, message: Int) {
        NpiResolvedDialog.newInstance(npiDto, title, message, screenName)
                .show(fragmentManager, "NpiResolvedDialog")
    }

    override fun onNpiResolved(dto: UserRegistration) {
        presenter.onEndRegistrationRequested(dto)
    }

    fun createPresenter(): NpiPresenter = NpiPresenter()

    /**
     * The toast is shown first and then also shakes the profession field, so one call gives both
     * signals.
     */
    override fun showProfessionEmpty()
            = showToast(R.string.login_select_profession_and_speciality)
    .also { login_registration_profession.shake() }

    /**
     * empty picks the message: true asks for a specialty, false asks for a profession and an area
     * of interest together.
     */
    override fun showSpecialtyEmpty(empty: Boolean)
            = showToast(if (empty) R.string.login_specialty_select else R.string.login_select_profession_and_area_of_interest)
    .also { login_registration_specialty.shake() }

    /**
     * A null profession shows the selection prompt instead of a blank label.
     */
    override fun showProfession(profession: String?)
            = login_registration_profession.setText(profession ?: getString(R.string.login_profession_select))

    override fun showNpi(enabled: Boolean, npi: String?) {
        login_registration_npi.isEnabled = enabled
        login_registration_npi.text = npi ?: getString(R.string.login_enter_npi)
    }

    /**
     * specialtyMode chooses between the specialty prompt and the area-of-interest prompt, which is
     * used only when text is null, and enabled controls whether the field can be tapped.
     */
    override fun showSpecialty(enabled: Boolean, text: String?, specialtyMode: Boolean) {
        val hint = if (specialtyMode) R.string.login_specialty_select else R.string.login_area_of_interest_select
        login_registration_specialty.isEnabled = enabled
        login_registration_specialty.text = text ?: getString(hint)
    }

    override fun navigateToSignIn() = router.showLoading()

    override fun navigateToEndReg(dto: UserRegistration) = router.showArticle(dto)

    override fun showEditNpiDialog(npi: String?) {
        NpiEditDialog.newInstance(npi, screenName).show(fragmentManager, "NpiEditDialog")
    }

    override fun showListSelectorDialog(title: Int, mode: Int) {
        ListSelectorDialog.newInstance(title, mode, screenName).show(fragmentManager, "ListSelectorDialog")
    }
}
