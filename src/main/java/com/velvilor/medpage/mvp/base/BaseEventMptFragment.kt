/*
 * Base fragment that, while resumed, is registered on the shared event bus and reports its screen
 * name and the activity's title to analytics; onPause undoes both, so events arrive only between
 * resume and pause. It also caches child-view lookups until the view is destroyed.
 */
package com.velvilor.medpage.mvp.base

import android.view.View
import com.arellomobile.mvp.MvpAppCompatFragment
import com.velvilor.medpage.core.ServiceLocator
import java.util.HashMap

abstract class BaseEventMptFragment : MvpAppCompatFragment(){
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The cast runs on first access and is then kept; a host that is not a TitledActivity throws
     * ClassCastException.
     */
    val mptActivity: TitledActivity by lazy { activity as TitledActivity }

    override fun onResume() {
        super.onResume()
        ServiceLocator.eventBus.register(this)

        ServiceLocator.analytics.setScreen(mptActivity, getScreenName(), mptActivity.screenTitle)
    }

    override fun onPause() {
        ServiceLocator.eventBus.unregister(this)

        ServiceLocator.analytics.stop()
        super.onPause()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    abstract fun getScreenName(): String

    // Looks up a child of the fragment's view once and remembers it until the view is destroyed
    open fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            // With no view, before onCreateView or after onDestroyView, null is returned and
            // nothing is cached; a null lookup is retried on the next call.
            val fragmentView = this.view ?: return null
            view = fragmentView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached views here stops lookups from returning views of a destroyed hierarchy.
        clearViewCache()
    }
}
