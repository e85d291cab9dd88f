/*
 * Fetches the profile of the user owning a given auth token by GET on api/v1/users/me, parsing the
 * reply as a RegisterResponse and passing it or the error to a UserRequestFeedback.
 */
package com.jalnotro.talk.request

import android.content.Context
import com.android.volley.Request
import com.jalnotro.talk.common.Constants
import com.jalnotro.talk.dataaccess.RequestFactory
import com.jalnotro.talk.response.RegisterResponse

class UserRequest (private val mContext: Context) {
    /**
     * Replaced on each call with a fresh header map holding only the Bearer token.
     */
    private var mAuthCreds: HashMap<String, String>? = null

    fun getUserData(authToken: String, feedback: UserRequestFeedback) {
        val url = Constants.BASE_URL() + "api/v1/users/me"
        mAuthCreds = HashMap()
        mAuthCreds!!["Authorization"] =
            "Bearer " + authToken
        val request: GsonRequest<RegisterResponse> =
            GsonRequest(
                url, RegisterResponse::class.java,
                mAuthCreds, Request.Method.GET, null,
                { feedback.onUserRequestReceived(it) },
                { feedback.onUserRequestFailed(it) })

        // No retry policy is set here, so Volley's default applies.
        RequestFactory.getInstance(mContext).addtoRequestQueue(request)
    }

    interface UserRequestFeedback {
        fun onUserRequestReceived(response: RegisterResponse)
        fun onUserRequestFailed(exception: Exception)
    }
}
