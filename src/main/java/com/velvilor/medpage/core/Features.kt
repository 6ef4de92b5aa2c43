package com.velvilor.medpage.core

import android.app.Activity
import com.velvilor.medpage.content.NewsItem
import com.velvilor.medpage.provider.ItemListStore
import com.velvilor.medpage.provider.NewsItemStore
import com.velvilor.medpage.utils.IntentHelper

/** What the lists and pages show: charts, DMU pages, the page size, the current poll. */
class Features {
    val isChartsEnabled = true

    val isDmuEnabled = true

    /** Items a list asks the server for at a time. */
    val pageSize = 20

    /** The survey the lists show as their poll, if there is an active one. */
    fun getPollSummary(): NewsItem? = NewsItemStore().activeSurvey

    /** Items that live only on the web open in the browser, and count as read. */
    fun openLink(activity: Activity, link: String, itemId: Long) {
        ItemListStore().markRead(itemId)
        IntentHelper.openUrl(link, activity)
    }
}
