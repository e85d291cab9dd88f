/*
 * Sends an email and password as form parameters in a POST to the registration endpoint, then
 * passes the parsed RegisterResponse or the error to a RegisterFeedback callback. The request goes
 * onto the shared RequestFactory queue, so the method returns before any result arrives.
 */
package com.jalnotro.talk.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.dataaccess.RequestFactory;
import com.jalnotro.talk.response.RegisterResponse;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest
{
    private Context mContext;

    public RegisterRequest(Context mContext)
    {
        this.mContext = mContext;
    }

    public void sendRegistration(String emailAddress, String password, final RegisterFeedback registerFeedback)
    {
        String url = Constants.BASE_URL() + "api/v1/users/registration";
        Map<String, String> params = new HashMap<>();
        params.put("email", emailAddress);
        params.put("password", password);
        GsonRequest<RegisterResponse> request = new GsonRequest<>(url, RegisterResponse.class, null, Request.Method.POST, params, response -> registerFeedback.onRegisterSuccess(response),  error -> registerFeedback.onRegisterFailed(error));
        // The timeout is raised to 10000 ms, above Volley's shorter default, while the retry count
        // and backoff multiplier keep Volley's default values.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestFactory.getInstance(mContext).addtoRequestQueue(request);
    }

    public interface RegisterFeedback
    {
        public void onRegisterSuccess(RegisterResponse response);

        public void onRegisterFailed(Exception error);
    }
}
