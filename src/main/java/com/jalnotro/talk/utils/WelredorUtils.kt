/*
 * Assembles nested EventProperties maps for the Welredor analytics library and starts page
 * tracking through the app-wide Welredor instance. Callers build the user, page and content pieces
 * with userProperties, pageProperties and contentProperties, combine them under the "user", "page"
 * and "content" keys with one of the two build methods, then pass the result to initPageTracker.
 * The shared object is reached through the companion's lazy instance, and key strings come from
 * the companion constants apart from the literal "platform".
 */
package com.jalnotro.talk.utils

import android.net.Uri
import com.jalnotro.talk.TalkApplication
import com.jalnotro.talk.control.UserManager
import com.welredor.android.EventProperties
import com.welredor.android.PageTracker

class WelredorUtils {

    /**
     * Holds the shared instance, created when HOLDER is first accessed, which the companion's lazy
     * instance returns.
     */
    object HOLDER { val INSTANCE = WelredorUtils() }

    /**
     * Puts platform, fixed to "Mobile", beside the user and page maps.
     */
    fun buildDefaultWelredorProperties(userProperties: EventProperties, pageProperties: EventProperties) : EventProperties {

        return EventProperties.from(
            "platform" to MOBILE,
            USER to userProperties,
            PAGE to pageProperties
        )
    }

    /**
     * Same as the default set plus a content entry and the isp_info and geo_info keys, whose
     * values are the library's own EventProperties constants.
     */
    fun buildThreadWelredorProperties(userProperties: EventProperties, pageProperties: EventProperties, contentProperties: EventProperties): EventProperties {

        return EventProperties.from(
            ISP_INFO to EventProperties.ISP_INFO,
            GEO_INFO to EventProperties.GEO_INFO,
            "platform" to MOBILE,
            USER to userProperties,
            PAGE to pageProperties,
            CONTENT to contentProperties
        )
    }

    /**
     * Nests the thread fields one level down, e.g. contentProperties(threadId = "7") gives
     * {thread: {isSensitive: "", threadID: "7", threadName: ""}}; omitted arguments become empty
     * strings.
     */
    fun contentProperties(isSensitive: String = "", threadId: String = "", threadName: String = "") : EventProperties {

        val thread = EventProperties.from(
            IS_SENSITIVE to isSensitive,
            THREAD_ID to threadId,
            THREAD_NAME to threadName
        )

        return EventProperties.from(
            THREAD to thread
        )
    }

    /**
     * Delegates to the app-wide Welredor instance. Title, uri and referrer may each be null.
     */
    fun initPageTracker(eventProperties: EventProperties, title: String?, uri: Uri?, referrer: Uri?) : PageTracker {

        // Returns whatever PageTracker trackPage gives back; this class keeps no reference to it.
        return TalkApplication.welredor.trackPage(
            eventProperties,
            title,
            uri,
            referrer
        )
    }

    fun pageProperties(pageType: String = "", topic: String = "") : EventProperties {

        return EventProperties.from(
            PAGE_TYPE to pageType,
            TOPIC to topic
        )
    }

    fun userProperties() : EventProperties {

        // With no current user, premium is reported as false rather than read from a null user.
        val isPremium = if (UserManager.currentUser() != null) {
            UserManager.currentUser().isSubscribedToPremium
        } else {
            // do not have a user
            false
        }

        val isLoggedIn = UserManager.isLoggedIn()

        return EventProperties.from(
            IS_PREMIUM to isPremium,
            IS_LOGGED_IN to isLoggedIn
        )
    }

    companion object {

        val instance: WelredorUtils by lazy { HOLDER.INSTANCE }

        // Welredor key-contants
        private const val TAGS = "tags"
        private const val RELATED_TOPICS = "relatedTopics"
        private const val IS_PREMIUM = "isPremium"
        private const val IS_LOGGED_IN = "isloggedIn"
        private const val IS_ZOMBIE = "isZombie"
        private const val PAGE_NUMBER = "pageNumber"
        private const val PAGE_TOTAL = "PageTotal"
        private const val PAGE_CATEGORY = "pageCategory"
        private const val THREAD_TAGS = "threadTags"
        private const val AD_PAGE = "adPage"
        private const val IS_SENSITIVE = "isSensitive"
        private const val THREAD_ID = "threadID"
        private const val THREAD_NAME = "threadName"
        private const val TYPE = "type"
        private const val TOPIC = "topic"
        private const val PLATFORM = "platform"
        private const val USER = "user"
        private const val PAGE = "page"
        private const val PAGE_TYPE = "pageType"
        private const val CONTENT = "content"
        private const val THREAD = "thread"
        private const val TALK_STATUS = "talkStatus"
        private const val USER_TYPE = "userType"
        private const val TRAFFIC_SOURCE = "traffic_source"
        private const val MOBILE = "Mobile"
        private const val ISP_INFO = "isp_info"
        private const val GEO_INFO = "geo_info"

        // Page Types
        const val LOGIN_PAGE_TYPE = "Login"
        /**
         * Public page-type labels that can be passed as the pageType value of pageProperties.
         */
        const val TOPICS_LIST_PAGE_TYPE = "Topics List"
        const val TOPIC_PAGE_TYPE = "Topic"
        const val IMON_THREADS_PAGE_TYPE = "I'm On Threads"
        const val WATCHED_THREADS_PAGE_TYPE = "Watched Threads"
        const val ACTIVE_THREADS_PAGE_TYPE = "Active Threads"
        const val THREAD_PAGE_TYPE = "Thread"
        const val SIGNUP_PAGE_TYPE = "Sign Up"
    }
}
