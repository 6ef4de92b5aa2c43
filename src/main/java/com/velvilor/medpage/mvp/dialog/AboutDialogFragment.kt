package com.velvilor.medpage.mvp.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.velvilor.medpage.R
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.extensions.showToast
import com.velvilor.medpage.mvp.base.BaseMptFragment
import java.util.Calendar

class AboutDialogFragment : BaseMptFragment() {

    private val tag = "AboutDialogFragment"
    override fun getScreenName(): String {
        return tag
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // The year is clamped so it never shows anything earlier than 2018, even if the device
        // clock is set back.
        val year = if (currentYear < 2018) 2018 else currentYear
        val view = LayoutInflater.from(activity).inflate(R.layout.about_view, null, false)
        val aboutBody: TextView = view.findViewById(R.id.about_body)
        aboutBody.text = getString(R.string.app_about_text, year)
        val versionLabel: TextView = view.findViewById(R.id.version_subtitle)
        // The view tag holds the tap count, so the count lasts only as long as this inflated view.
        versionLabel.tag = 0
        versionLabel.text = getString(R.string.app_version_text, "3.9.5")
        // Every sixth tap on the version label toggles the profiler
        versionLabel.setOnClickListener {
            var clicks = it.tag as Int
            // Trace from a fresh dialog: taps one to five raise the tag from 0 to 5, and the sixth
            // tap sees 5, toggles the profiler and stores 0 so counting starts again.
            clicks = when (clicks) {
                5 -> {
                    val toChange = !ServiceLocator.preferences.isProfilerEnabled
                    ServiceLocator.preferences.edit().setProfilerEnabled(toChange).apply()
                    showToast(if (toChange)
                        R.string.about_dialog_profiler_enabled
                    else
                        R.string.about_dialog_profiler_disabled)
                    0
                }
                else -> clicks + 1
            }
            it.tag = clicks
        }

        return AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(R.string.ok_text, null)
                .setCancelable(true)
                .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

}
