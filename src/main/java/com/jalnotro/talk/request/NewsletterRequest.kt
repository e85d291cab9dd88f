/*
 * Reads and updates the signed-in user's newsletter subscriptions on the v1 API. Both methods
 * attach a Bearer Authorization header built from UserManager's current token, create a
 * GsonRequest that parses a NewsletterResponse, give it the same 10-second, one-retry policy and
 * queue it through RequestFactory. Success and failure of either call arrive at the same
 * NewsletterFeedback methods, so a caller using one feedback object for both cannot tell them
 * apart by callback alone.
 */
package com.jalnotro.talk.request

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.jalnotro.talk.common.Constants
import com.jalnotro.talk.control.UserManager
import com.jalnotro.talk.dataaccess.RequestFactory
import com.jalnotro.talk.response.NewsletterResponse

class NewsletterRequest (private val mContext: Context) {

    fun getNewsletters(feedback: NewsletterFeedback) {
        val paramsMap: MutableMap<String, String> = HashMap()
        val userToken =
            "Bearer " + UserManager.currentToken()
        paramsMap["Authorization"] = userToken
        val url = Constants.BASE_URL() + "api/v1/users/newsletters"

        // GET with a null body; only the header map carries data.
        val request: Request<NewsletterResponse> = GsonRequest(
            url, NewsletterResponse::class.java, paramsMap, Request.Method.GET,
            null, { feedback.onNewsletterSuccess(it) },
            { feedback.onNewsletterFailed(it) })
        request.setRetryPolicy(DefaultRetryPolicy(10000, 1, 1f))
        RequestFactory.getInstance(mContext).addtoRequestQueue(request)
    }

    fun setSubscribed(newsletterId: String, subscribed: Boolean, feedback: NewsletterFeedback) {
        val paramsMap: MutableMap<String, String> = HashMap()
        paramsMap["Authorization"] = "Bearer " + UserManager.currentToken()
        val bodyMap: MutableMap<String, String> = HashMap()
        bodyMap["subscribed"] = subscribed.toString()
        // The id is appended as given, e.g. "42" targets .../newsletters/42; the body sends
        // subscribed as "true" or "false".
        val url = Constants.BASE_URL() + "api/v1/users/newsletters/" + newsletterId

        val request: Request<NewsletterResponse> = GsonRequest(
            url, NewsletterResponse::class.java, paramsMap, Request.Method.PUT,
            bodyMap, { feedback.onNewsletterSuccess(it) },
            { feedback.onNewsletterFailed(it) })
        request.setRetryPolicy(DefaultRetryPolicy(10000, 1, 1f))
        RequestFactory.getInstance(mContext).addtoRequestQueue(request)
    }

    interface NewsletterFeedback {
        fun onNewsletterSuccess(response: NewsletterResponse)
        fun onNewsletterFailed(exception: Exception)
    }
}
