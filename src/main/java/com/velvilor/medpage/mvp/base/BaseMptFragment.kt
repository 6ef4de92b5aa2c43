/*
 * Base dialog fragment that reports its screen name and the host activity's title to analytics
 * while resumed, and stops that report on pause before the superclass pauses.
 */
package com.velvilor.medpage.mvp.base

import com.arellomobile.mvp.MvpAppCompatDialogFragment
import com.velvilor.medpage.core.ServiceLocator
import java.util.HashMap

abstract class BaseMptFragment : MvpAppCompatDialogFragment() {
    private var cache: HashMap<Any, Any>? = null
    val mptActivity: TitledActivity by lazy { activity as TitledActivity }

    abstract fun getScreenName(): String

    override fun onResume() {
        super.onResume()
        ServiceLocator.analytics.setScreen(mptActivity, getScreenName(), mptActivity.screenTitle)
    }

    override fun onPause() {
        ServiceLocator.analytics.stop()
        super.onPause()
    }

    open fun clearViewCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied once the view is gone, so its entries do not outlive the view.
        clearViewCache()
    }
}
