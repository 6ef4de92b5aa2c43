/*
 * Base fragment that is subscribed to the event bus and reports its screenName and the host's
 * screenTitle to analytics only while resumed; onPause undoes both.
 */
package com.velvilor.medpage.ui

import android.support.v4.app.Fragment
import com.velvilor.medpage.core.ServiceLocator

abstract class MedPageFragment : Fragment() {

    abstract val screenName: String
    /**
     * The host must be a MedPageActivity or the first access throws; onResume is the first place
     * that reads it.
     */
    val mptActivity by lazy { activity as MedPageActivity }

    override fun onResume() {
        super.onResume()
        ServiceLocator.eventBus.register(this)
        ServiceLocator.analytics.setScreen(mptActivity, screenName, mptActivity.screenTitle)
    }

    override fun onPause() {
        ServiceLocator.eventBus.unregister(this)
        ServiceLocator.analytics.stop()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
