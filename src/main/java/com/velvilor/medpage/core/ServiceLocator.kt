/*
 * Holds the one App instance that init sets and builds each service from it on first access.
 * Kotlin's lazy locks by default, so concurrent first calls build a service only once. Services
 * pull in one another through these properties: preferences needs gson, api needs gson and
 * httpClient, and adCache needs preferences. init must run before any access that reaches
 * application.
 */
package com.velvilor.medpage.core

import android.content.ContentResolver
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.otto.Bus
import com.squareup.picasso.Picasso
import com.velvilor.medpage.R
import com.velvilor.medpage.ads.AdCache
import com.velvilor.medpage.analytics.AnalyticsTracker
import com.velvilor.medpage.api.ApiInterface
import com.velvilor.medpage.api.ApiServiceImpl
import com.velvilor.medpage.api.DateDeserializer
import com.velvilor.medpage.api.RetrofitApi
import com.velvilor.medpage.app.App
import com.velvilor.medpage.app.AppPreferences
import com.velvilor.medpage.data.NotificationChannels
import com.velvilor.medpage.db.entity.EntityModelFactory
import com.velvilor.medpage.dmu.DmuStorage
import com.velvilor.medpage.logging.Logger
import com.velvilor.medpage.logging.LoggerProvider
import com.velvilor.medpage.profiler.Profiler
import io.objectbox.BoxStore
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date

/**
 * Hands out the app's services. Each is created once, on first use, from the [App] that
 * [init] was given.
 */
object ServiceLocator {
    /**
     * Reading this before init throws UninitializedPropertyAccessException. The app,
     * contentResolver and eventBus properties read it on every call instead of caching it.
     */
    private lateinit var application: App

    @JvmStatic
    fun init(app: App) {
        application = app
    }

    @JvmStatic
    val app: App
        get() = application

    @JvmStatic
    val contentResolver: ContentResolver
        get() = application.contentResolver

    @JvmStatic
    val eventBus: Bus
        get() = application.bus

    @JvmStatic
    val logger: Logger by lazy { LoggerProvider.INSTANCE.logger }

    @JvmStatic
    val gson: Gson by lazy { GsonBuilder().registerTypeAdapter(Date::class.java, DateDeserializer()).create() }

    @JvmStatic
    val preferences: AppPreferences by lazy { AppPreferences(application, gson) }

    /**
     * Parsed once, on first use. HttpUrl.get throws IllegalArgumentException if the resource
     * string is not a valid http or https URL.
     */
    private val serverBase: HttpUrl by lazy { HttpUrl.get(application.getString(R.string.api_base_url)) }

    /** The URL as sent to the server that api_base_url names, its path and query kept. */
    private fun toServer(url: HttpUrl): HttpUrl =
        url.newBuilder().scheme(serverBase.scheme()).host(serverBase.host()).port(serverBase.port()).build()

    /**
     * Throws IllegalArgumentException for a string that HttpUrl cannot parse.
     */
    @JvmStatic
    fun serverUrl(url: String): String = toServer(HttpUrl.get(url)).toString()

    /** Every request, the absolute-URL ones included, goes to the server that api_base_url names. */
    @JvmStatic
    val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().url(toServer(chain.request().url())).build()) }
            .build()
    }

    @JvmStatic
    val api: ApiInterface by lazy {
        // Retrofit rejects a base URL whose path does not end in a slash, so api_base_url must end
        // with one. The client passed here is the rewriting httpClient.
        val retrofit = Retrofit.Builder()
            .baseUrl(application.getString(R.string.api_base_url))
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        ApiServiceImpl(retrofit.create(RetrofitApi::class.java), gson)
    }

    @JvmStatic
    val picasso: Picasso by lazy { Picasso.Builder(application).build() }

    @JvmStatic
    val analytics: AnalyticsTracker by lazy { AnalyticsTracker() }

    @JvmStatic
    val boxStore: BoxStore by lazy {
        // ObjectBox allows one open store per directory, and the lazy delegate keeps this to a
        // single build.
        EntityModelFactory.buildModel().androidContext(application).build()
    }

    @JvmStatic
    val dmuStorage: DmuStorage by lazy { DmuStorage() }

    @JvmStatic
    val profiler: Profiler by lazy { Profiler() }

    @JvmStatic
    val adCache: AdCache by lazy { AdCache(application, preferences) }

    @JvmStatic
    val features: Features by lazy { Features() }

    @JvmStatic
    val notificationHelper: NotificationChannels by lazy { NotificationChannels(application) }
}
