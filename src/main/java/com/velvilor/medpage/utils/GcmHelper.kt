/*
 * Checks that Play services are usable, gets this install's push token and subscribes that token
 * to the fixed topic list.
 */
package com.velvilor.medpage.utils

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.gcm.GcmPubSub
import com.google.android.gms.gcm.GoogleCloudMessaging
import com.google.android.gms.iid.InstanceID
import com.velvilor.medpage.R
import com.velvilor.medpage.core.ServiceLocator

/** The push registration: Play services' availability, this install's token, its topics. */
object GcmHelper {
    private val TOPICS = arrayOf("global")

    /**
     * Any result other than SUCCESS counts as unavailable, including results the user could
     * resolve.
     */
    fun checkPlayServices(activity: Activity): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS

    /**
     * InstanceID.getToken blocks on network work and can throw IOException.
     */
    fun getToken(): String =
        InstanceID.getInstance(ServiceLocator.app)
            .getToken(ServiceLocator.app.getString(R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null)

    fun subscribeTopics(token: String) {
        val pubSub = GcmPubSub.getInstance(ServiceLocator.app)
        for (topic in TOPICS) {
            // Each name gets the "/topics/" prefix, so "global" becomes "/topics/global".
            pubSub.subscribe(token, "/topics/$topic", null)
        }
    }

    /** Forgets this install's token, so the next registration gets a new one. */
    fun reset() {
        InstanceID.getInstance(ServiceLocator.app).deleteInstanceID()
    }
}
