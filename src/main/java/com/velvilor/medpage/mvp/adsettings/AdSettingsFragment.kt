/*
 * Shows the ad-targeting preference as a switch that the presenter controls. showTargetingSetting
 * enables the switch and sets its state, and showTargetingDisabled locks it off and shows an
 * explanation with a tappable link. Toggling the switch sends the new state to
 * presenter.setTargeting. Tapping the link asks the presenter to open system ad settings, which
 * comes back through navigateToSystemSettings to the host activity's router. presenter must be
 * assigned before the switch is toggled or the link is tapped.
 */
package com.velvilor.medpage.mvp.adsettings

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.velvilor.medpage.R
import com.velvilor.medpage.extensions.inflateView
import com.velvilor.medpage.mvp.base.BaseEventMptFragment
import com.velvilor.medpage.mvp.router.SettingsRouter

class AdSettingsFragment : BaseEventMptFragment(), TargetingView {

    lateinit var presenter: TargetingPresenter

    /**
     * The cast runs on first use, so a host activity that is not a SettingsRouter fails only when
     * navigateToSystemSettings runs.
     */
    private val router by lazy { mptActivity as SettingsRouter }

    private lateinit var allowDataSwitch: Switch
    private lateinit var fallbackText: TextView

    private val screenName = "AdSettingsFragment"

    override fun getScreenName(): String = screenName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = container?.inflateView(R.layout.fragment_ad_settings)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val actionBar = mptActivity.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        mptActivity.setTitle(getString(R.string.drawer_ad_settings))

        allowDataSwitch = view.findViewById(R.id.allow_data_switch)
        fallbackText = view.findViewById(R.id.fallback_text)

        // Setting isChecked in code, as both show methods do, also fires this listener when the
        // state changes, so those calls echo back to setTargeting.
        allowDataSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.setTargeting(isChecked)
        }

        fallbackText.text = ""
    }

    override fun showTargetingSetting(allowed: Boolean) {
        allowDataSwitch.isEnabled = true
        allowDataSwitch.isChecked = allowed
        fallbackText.visibility = View.GONE
    }

    override fun showTargetingDisabled() {
        allowDataSwitch.isEnabled = false
        allowDataSwitch.isChecked = false
        // Assigning text replaces earlier content, so repeated calls rebuild the first part, the
        // link and the last part instead of appending duplicates.
        fallbackText.text = getString(R.string.setting_ads_targeting_off_first)

        val linkToSystemSettings = " Settings > Google > Ads "

        val link = SpannableString(linkToSystemSettings).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    presenter.openSystemSettingsForAds()
                }
            }, 0, linkToSystemSettings.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        fallbackText.append(link)

        fallbackText.append(getString(R.string.setting_ads_targeting_off_last))
        // Without LinkMovementMethod the ClickableSpan receives no taps.
        fallbackText.movementMethod = LinkMovementMethod()
        fallbackText.visibility = View.VISIBLE
    }

    override fun navigateToSystemSettings() = router.openSystemAdSettings()
}
