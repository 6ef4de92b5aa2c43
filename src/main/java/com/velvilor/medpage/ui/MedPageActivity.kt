/*
 * Base activity that stays registered on the shared event bus only between onStart and onStop. It
 * forwards the result of request code 765 to the app as a VisibilityFlag, and it offers a helper
 * that hides the soft keyboard.
 */
package com.velvilor.medpage.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.events.VisibilityFlag
import com.velvilor.medpage.mvp.base.TitledActivity

abstract class MedPageActivity : TitledActivity() {

    protected fun hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new unattached View stands in so the call still has a view to
        // take a window token from.
        val view = currentFocus ?: View(this)
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 765) {
            // Only result code 1 counts as visible; RESULT_OK (-1), RESULT_CANCELED (0) and any
            // other code post false.
            val visible = resultCode == 1
            ServiceLocator.app.post(VisibilityFlag(visible))
        }
    }

    override fun onStart() {
        super.onStart()
        ServiceLocator.eventBus.register(this)
    }

    override fun onStop() {
        ServiceLocator.eventBus.unregister(this)
        super.onStop()
    }
}
