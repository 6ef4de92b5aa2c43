/*
 * Shows notification settings as a list of SettingsItem rows in a RecyclerView and passes each row
 * toggle to an AlertsPresenter. The presenter drives the screen through AlertsMvpView. showAlerts
 * replaces the adapter's items, and showCommentsNotifications hands navigation to the host
 * activity acting as a SettingsRouter.
 */
package com.velvilor.medpage.mvp.alerts

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvilor.medpage.R
import com.velvilor.medpage.extensions.inflateView
import com.velvilor.medpage.mvp.adapter.SettingsAdapter
import com.velvilor.medpage.mvp.settings.SettingsItem
import com.velvilor.medpage.mvp.base.BaseEventMptFragment
import com.velvilor.medpage.mvp.router.SettingsRouter

class NotificationSettingsFragment : BaseEventMptFragment(), AlertsMvpView {

    companion object {}

    /**
     * This must be assigned from outside before any row is toggled, because the adapter callback
     * reads it and the fragment never sets it itself.
     */
    lateinit var presenter: AlertsPresenter
    /**
     * The cast runs on first use, so a host activity that is not a SettingsRouter fails with a
     * ClassCastException only when navigation is requested.
     */
    private val router: SettingsRouter by lazy { mptActivity as SettingsRouter }

    override fun getScreenName() = "NotificationsFragment"

    /**
     * The adapter is built with the fragment and survives view recreation. Its lambda looks up
     * presenter only when a toggle happens, so the lateinit need not be set at construction.
     */
    private val adapter = SettingsAdapter(
            { presenter.toggleAlert(it) })

    /**
     * With no container this returns null, and Android then skips onViewCreated, so the list is
     * never set up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            container?.inflateView(R.layout.fragment_settings)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mptActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mptActivity.title = getString(R.string.settings_notification)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.itemAnimator = DefaultItemAnimator()
        recycler.adapter = adapter
    }

    override fun showAlerts(items: List<SettingsItem>) {
        adapter.setItems(items)
    }

    override fun showCommentsNotifications() = router.onCommentsNotification()

}
