/*
 * Builds the top-level settings menu as a RecyclerView of SettingsItem rows, passing each
 * selection to MenuPresenter.onMenuItemSelected. The presenter replies through MenuView by filling
 * the list with showItems, refreshing rows with notifyItemChanged, or asking for a destination.
 * Every destination call, including showUrl, is handed to the host activity cast to
 * SettingsRouter.
 */
package com.velvilor.medpage.mvp.menu

import android.net.Uri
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

class SettingsMainFragment : BaseEventMptFragment(), MenuView {

    override fun getScreenName() = "SettingsMainFragment"

    companion object {}

    /**
     * The adapter callback reads this only on selection, so it has to be assigned before the first
     * item is chosen.
     */
    lateinit var presenter: MenuPresenter

    /**
     * This is resolved on the first navigation call, and a host that is not a SettingsRouter
     * throws a ClassCastException at that point.
     */
    private val router: SettingsRouter by lazy { mptActivity as SettingsRouter }

    private val adapter = SettingsAdapter(
            { presenter.onMenuItemSelected(it) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            container?.inflateView(R.layout.fragment_settings)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mptActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mptActivity.title = getString(R.string.settings_screen_title)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.layoutManager = LinearLayoutManager(mptActivity)
        recycler.itemAnimator = DefaultItemAnimator()
        recycler.adapter = adapter
    }

    override fun showItems(items: List<SettingsItem>) {
        adapter.setItems(items)
    }

    override fun showEditProfile() = router.onEditProfile()

    override fun showDefaultChannel() = router.onDefaultChannel()

    override fun showNotifications() = router.onNotifications()

    override fun showTextSize() = router.onTextSize()

    override fun showPlayStore() = router.onGoToPlayStore()

    override fun showEmailUs() = router.onEmailUs()

    override fun showAbout() = router.onAbout()

    override fun showJobProfiler() = router.onJobProfilerSettings()

    override fun showObjectBrowser() = router.onObjectBrowserSettings()

    /**
     * Uri.parse does not validate its input, so a malformed string still reaches the router as a
     * Uri.
     */
    override fun showUrl(url: String) {
        router.onOpenURI(Uri.parse(url))
    }

    // A position of -1 refreshes the whole list
    override fun notifyItemChanged(position: Int) {
        // Any value other than -1 redraws a single row, so 3 rebinds only the fourth item. The
        // position is passed to the adapter without a range check.
        if (position == -1) adapter.notifyDataSetChanged() else adapter.notifyItemChanged(position)
    }

}
