/*
 * Turns an incoming link into a screen launch, with routing run inside a Completable. Unless the
 * caller asks for a direct open, the link may first be resolved through HTTP redirects. It is then
 * routed to an article lookup by numeric id, to a channel code for the main screen, or to opening
 * the URL itself. Article lookups try the local store before a blocking network call. Channel
 * matching compares normalized path segments with stored channel descriptions, and the blocking
 * calls run on whichever thread subscribes.
 */
package com.velvilor.medpage.utils

import android.app.Activity
import android.net.Uri
import com.velvilor.medpage.core.ServiceLocator
import com.velvilor.medpage.content.NewsItem
import com.velvilor.medpage.datamodel.Channel
import com.velvilor.medpage.extensions.parseUri
import com.velvilor.medpage.provider.ChannelDataStore
import com.velvilor.medpage.provider.NewsItemStore
import com.velvilor.medpage.ui.landing.MainActivity
import com.velvilor.medpage.ui.reading.ReadingActivity
import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import okhttp3.Request

class DeepLinkRouter {

    /**
     * When hasTitle is true all inspection is skipped and the original URI is opened. Completion
     * is signalled only after routing returns, and an exception thrown while routing reaches the
     * subscriber as an error.
     */
    fun routeAsync(activity: Activity, path: Uri, hasTitle: Boolean): Completable {
        return Completable.create(CompletableOnSubscribe {
            if (hasTitle) {
                openArticle(activity, null, path)
            } else {
                routeUri(activity, path)
            }
            it.onComplete()
        })
    }

    private fun routeUri(activity: Activity, path: Uri) {
        var uri = path
        val resolvedUrl = uri.toString()
        // Only URLs containing "broadcaster" go through the redirect request. The checks below use
        // the resolved URI, but every openArticle call here still receives the original path.
        if (resolvedUrl.contains("broadcaster")) {
            uri = fetchRedirectedUri(resolvedUrl)
        }
        if (uri.toString().contains("/resource-center/") || uri.toString().contains("/reading-room/")) {
            openArticle(activity, null, path)
        } else {
            // A path such as "/news/12345" yields 12345 and is routed through the article lookup.
            val articleId = uri.extractArticleId()
            if (articleId != null) {
                routeByArticleId(activity, articleId, path)
            } else {
                val channelKey = uri.resolveCodeFromPath()
                // Both -1 (empty last segment) and 0 (no channel matched) fall through to opening
                // the link.
                if (channelKey > 0) {
                    MainActivity.launch(channelKey, activity)
                } else {
                    openArticle(activity, null, path)
                }
            }
        }
    }

    private fun routeByArticleId(activity: Activity, articleId: Long, uri: Uri) {
        val newsItem = NewsItemStore().getMedia(articleId)
        val call = ServiceLocator.api.getFullNewsItem(articleId, ServiceLocator.preferences.userId)
        // The network call is executed only when the local store returns null. A null body leaves
        // item null, which opens the URI instead.
        val item = newsItem ?: call.execute().body()?.item

        openArticle(activity, item, uri)
    }

    private fun openArticle(activity: Activity, article: NewsItem?, uri: Uri) {
        // A null article and itemType 2 both open the link with the user parameter appended. Type
        // 5 goes to the CME program screen, and every other type goes to the reading screen, all
        // keyed by tbId.
        if (article == null || article.itemType == 2) {
            IntentHelper.openUri(uri.appendUserParam(), activity)
        } else {
            if (article.itemType == 5) {
                IntentHelper.openCmeProgram(article.tbId, activity)
            } else {
                ReadingActivity.start(activity, article.tbId)
            }
        }
    }

    private fun Uri.extractArticleId(): Long? {
        val uriPath = path!!
        val index = uriPath.lastIndexOf("/")
        // A path whose only slash is the leading one, such as "/123", has index 0 and returns
        // null.
        if (index > 0 && index < uriPath.length) {
            var articleId = uriPath.substring(index + 1)
            if (articleId.contains("survey.cfm")) {
                articleId = articleId.substring(articleId.lastIndexOf("=") + 1)
            }
            return articleId.toLongOrNull()
        }
        return null
    }

    private fun Uri.appendUserParam(): Uri {
        val branch = this
        val host = branch.host!!
        // The host match ignores case and accepts the bare domain or any subdomain. Other hosts
        // are returned unchanged.
        return if (host.equals("velvilor.com", true) || host.endsWith(".velvilor.com", true)) {
            val userKey = "g" + ServiceLocator.preferences.userId + "d0r"
            branch.buildUpon().appendQueryParameter("eun", userKey).build()
        } else {
            branch
        }
    }

    private fun Uri.resolveCodeFromPath(): Int {
        val segment = lastPathSegment
        if (segment.isNullOrEmpty()) {
            return -1
        }
        return when {
            // The first matching branch wins, so a segment containing both "pastSurveys.cfm" and
            // "CME" gets 70005.
            segment.contains("pastSurveys.cfm") -> 70005
            segment.contains("CME") -> 70002
            segment.contains("tracker.cfm") -> 70001
            else -> findCategoryCode()
        }
    }

    private fun Uri.findCategoryCode(): Int {
        val channels = ChannelDataStore().getChannels(ServiceLocator.preferences.defaultChannelId) as ArrayList<Channel>
        // An empty channel list returns 0, which the caller treats as no match.
        if (channels.isEmpty()) return 0
        val branch = this
        val branchPathSegments = branch.pathSegments
        // Segments are checked from last to first, so the deepest matching segment wins. For
        // example, "HematologyOncology" maps to "Oncology/Hematology", normalizes to
        // "OncologyHematology", and is compared case-insensitively with each normalized
        // description.
        for (i in branchPathSegments.size downTo 1) {
            var last = branchPathSegments[i - 1]
            last = mapCategoryName(last).normalizeTitle()
            for (channel in channels) {
                val key = channel.channelId
                if (last.equals(channel.descriptionText.normalizeTitle(), true)) {
                    return key
                }
            }
        }
        return 0
    }

    private fun mapCategoryName(category: String): String {
        when (category) {
            "Latest" -> return "Latest News"
            "Commentary" -> return "Blogs"
            "HematologyOncology" -> return "Oncology/Hematology"
            "PatientCenteredMedicalHome" -> return "Building the Patient-Centered Medical Home"
            "Cardiology" -> return "Cardiovascular"
            else -> return category
        }
    }

    private fun String.normalizeTitle(): String {
        val branch = this
        // Removing spaces, slashes, hyphens and ampersands makes "Latest News" equal "LatestNews".
        return branch.replace(" ", "").replace("/", "").replace("-", "").replace("&", "")
    }

    // Executes the request and returns the URL it finally resolved to after redirects.
    private fun fetchRedirectedUri(url: String): Uri {
        val request = Request.Builder().url(url).build()
        val response = ServiceLocator.httpClient.newCall(request).execute()
        var rd = response.request().url().toString()
        // The body is never read. Closing the response releases it once the final URL has been
        // captured.
        response.close()

        return rd.parseUri()
    }


}
