package com.velvilor.medpage.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.support.customtabs.CustomTabsIntent
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.provider.NewsItemStore
import com.velvilor.medpage.ui.reading.CMEReadingActivity

/** Opens what lies outside the app's screens: web pages, the share sheet, system settings, the store. */
object IntentHelper {
    /** The request code with which the overlay permission screen reports back. */
    const val OVERLAY_PERMISSION_REQUEST = 34

    fun getCustomTabsIntent(): CustomTabsIntent = CustomTabsIntent.Builder().build()

    @JvmOverloads
    fun openUrl(url: String, context: Context? = null) {
        openUri(Uri.parse(url), context)
    }

    /** Without a context the page opens from the application, in a new task. */
    fun openUri(uri: Uri, context: Context?) {
        val intent = getCustomTabsIntent().intent.setData(uri)
        val starter = context ?: ServiceLocator.app
        if (starter !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        starter.startActivity(intent)
    }

    /** Opens a Featured CME program's page; false when the program is not stored. */
    fun openCmeProgram(tbId: Long, context: Context): Boolean {
        val link = NewsItemStore().getMedia(tbId)?.link ?: return false
        context.startActivity(Intent(context, CMEReadingActivity::class.java).putExtra("link", link))
        return true
    }

    fun openTwitterHandle(handle: String) {
        openUrl("https://twitter.com/" + handle.removePrefix("@"))
    }

    fun shareText(context: Context, title: String?, link: String?, topCat: String?) {
        val subject = if (topCat.isNullOrEmpty()) title else "$topCat: $title"
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, link).joinToString("\n"))
        context.startActivity(Intent.createChooser(send, null))
    }

    /** Whether the device has a text-to-speech engine. */
    fun checkTtsData(context: Context): Boolean =
        context.packageManager.queryIntentServices(Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0).isNotEmpty()

    fun openTtsSettings(context: Context) {
        context.startActivity(Intent("com.android.settings.TTS_SETTINGS"))
    }

    fun openOverlayPermissionSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST)
    }

    /** The app's page in the store app, or on the web where no store app is installed. */
    fun rateApp(context: Context?) {
        val starter = context ?: ServiceLocator.app
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + starter.packageName))
        if (starter !is Activity) market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            starter.startActivity(market)
        } catch (notInstalled: ActivityNotFoundException) {
            openUrl("https://play.google.com/store/apps/details?id=" + starter.packageName, context)
        }
    }
}
