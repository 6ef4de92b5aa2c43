@file:JvmName("ExtensionsKt")

package com.velvilor.medpage.extensions

import android.net.Uri
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/* The Kotlin forms of the extensions' Java static functions, which Java callers keep using. */

fun ViewGroup.inflateView(layoutId: Int, attachToRoot: Boolean = false): View =
    ViewGroupKt.inflateView(this, layoutId, attachToRoot)

fun ViewGroup.revealCircular(initialRadius: Float = 1f, duration: Long = 300L) =
    ViewGroupKt.revealCircular(this, initialRadius, duration)

fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T = FragmentKt.withArguments(this, *params)

fun Fragment.showToast(@StringRes resId: Int) = FragmentKt.showToast(this, resId)

fun <T> lazyNone(initializer: () -> T): Lazy<T> = LazyKt.lazyNone(initializer)

fun View.shake() = TextViewKt.shake(this)

fun View.hideKeyboard() = ViewKt.hideKeyboard(this)

fun Spannable.replaceUrlSpans() = SpannableKt.replaceUrlSpans(this)

fun String.parseUri(): Uri = StringKt.parseUri(this)

fun TextView.getTextTrimmed(): String = text.toString().trim()

/** The trimmed text, or null when the view isn't shown or the text is blank. */
fun TextView.getVisibleTextOrNull(): String? =
    if (visibility != View.VISIBLE) null else getTextTrimmed().takeIf { it.isNotEmpty() }
