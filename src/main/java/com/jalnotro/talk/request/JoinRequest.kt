/*
 * Sends a user registration POST to the v2 registration endpoint and reports the outcome through a
 * callback. sendJoinRequest puts the form fields into a string map under the server's snake_case
 * keys, hands it to a NewGsonRequest with the matching success and error listeners, and queues it
 * on the shared RequestFactory queue.
 */
package com.jalnotro.talk.request

import android.content.Context
import at.rags.morpheus.JsonApiObject
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleyError
import com.jalnotro.talk.common.Constants
import com.jalnotro.talk.dataaccess.RequestFactory
import java.util.Locale

class JoinRequest (private val mContext: Context) {
    /**
     * Rebuilt on every sendJoinRequest call, so it only ever holds the most recent submission's
     * fields.
     */
    private var mRegistrationDetails: HashMap<String, String>? = null

    fun sendJoinRequest(
        subscribeNewsletters: String,
        email: String,
        yearofBirth: String,
        password: String,
        postcode: String,
        gender: String,
        username: String,
        dueDate: String,
        children: String,
        feedback: JoinRequestFeedback
    ) {
        val url = Constants.BASE_URL() + "api/v2/users/registration"
        mRegistrationDetails = HashMap()
        // Fill in reg details
        mRegistrationDetails!!["subscribe_newsletters"] =
            subscribeNewsletters
        mRegistrationDetails!!["email"] = email
        mRegistrationDetails!!["year_of_birth"] = yearofBirth
        mRegistrationDetails!!["password"] = password
        mRegistrationDetails!!["postcode"] = postcode
        // Upper-cased with the device locale, e.g. "female" becomes "FEMALE".
        mRegistrationDetails!!["gender"] = gender.uppercase(Locale.getDefault())
        mRegistrationDetails!!["username"] = username
        mRegistrationDetails!!["due_date"] = dueDate
        mRegistrationDetails!!["children"] = children
        val request = NewGsonRequest(
            url,
            null,
            Request.Method.POST,
            mRegistrationDetails,
            { feedback.onJoinRequestReceived(it) },
            { feedback.onJoinRequestFailed(it) }
        )
        // Volley policy: 10,000 ms timeout, one retry, backoff multiplier 1 so the retry also
        // waits 10 s.
        request.setRetryPolicy(DefaultRetryPolicy(10000, 1, 1f))
        RequestFactory.getInstance(mContext).addtoRequestQueue(request)
    }

    /**
     * The implementation receives either the parsed JsonApiObject or the VolleyError.
     */
    interface JoinRequestFeedback {
        fun onJoinRequestReceived(response: JsonApiObject)
        fun onJoinRequestFailed(exception: VolleyError)
    }
}
