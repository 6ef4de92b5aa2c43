/*
 * Parses the url extra, routes it on an IO thread, and finishes on the main thread whether routing
 * succeeds or fails, logging failures with the uri. It sets no layout of its own. The routing
 * subscription is disposed in onDestroy, so a late result does not call finish on a destroyed
 * activity.
 */
package com.velvilor.medpage.mvp.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.utils.DeepLinkRouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Opens a link inside the app: DeepLinkRouter takes it to its article or channel, then this closes. */
class LinkInterceptorActivity : Activity() {
    private var routing: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = Uri.parse(intent.getStringExtra(EXTRA_URL))
        routing = DeepLinkRouter().routeAsync(this, uri, intent.getBooleanExtra(EXTRA_HAS_TITLE, false))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ finish() }, { error ->
                ServiceLocator.logger.logError(error, "LinkInterceptorActivity", "Cannot route $uri")
                finish()
            })
    }

    override fun onDestroy() {
        routing?.dispose()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_HAS_TITLE = "hasTitle"

        /**
         * The flags are added to the intent unchanged, so the caller decides the task behaviour
         * for its own context.
         */
        fun start(context: Context, url: String, flags: Int, hasTitle: Boolean) {
            context.startActivity(Intent(context, LinkInterceptorActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_HAS_TITLE, hasTitle)
                .addFlags(flags))
        }
    }
}
