/*
 * Sends logins as form-encoded POSTs to the oauth/token endpoint under Constants.BASE_URL(), with
 * either a username and password or a social token. GsonRequest parses the reply into a
 * LoginResponse. Each call builds its own request, gives it the same retry policy and adds it to
 * the queue from RequestFactory. The result reaches the caller only through the
 * LoginRequestFeedback callbacks.
 */
package com.jalnotro.talk.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.control.SSOManager;
import com.jalnotro.talk.dataaccess.RequestFactory;
import com.jalnotro.talk.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

public class LoginRequestData {

    private Context mContext;

    public LoginRequestData(Context context){
        this.mContext = context;
    }

    public void sendRequestData(String username, String password, final LoginRequestFeedback requestFeedback){
        String url = Constants.BASE_URL() + "oauth/token";
        Map<String, String> params = new HashMap();
        params.put("grant_type", "password");
        params.put("username", username);
        params.put("password", password);
        // Null headers make GsonRequest create its own header map; the params map becomes the form
        // body, for example grant_type=password&username=...&password=..., in the map's iteration
        // order.
        GsonRequest<LoginResponse> gsonRequest = new GsonRequest<>(url, LoginResponse.class, null, Request.Method.POST, params,
                response -> requestFeedback.onLoginRequestReceived(response), error -> requestFeedback.onLoginRequestFailed(error));
        // Volley waits 10000 ms for the first try, allows 1 retry, and with a backoff multiplier
        // of 1.0 the retry also waits 10000 ms, so up to two attempts.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        RequestFactory.getInstance(mContext).addtoRequestQueue(gsonRequest);
    }

    public void socialAuth(String token, SSOManager.SocialType socialType, final LoginRequestFeedback requestFeedback){
        String url = Constants.BASE_URL() + "oauth/token";
        Map<String, String> params = new HashMap<>();
        // Only Google adds a network_type; any other SocialType sends the token alone.
        switch (socialType){
            case Google:
                params.put("network_type", "google");
                break;
        }
        params.put("token", token);
        GsonRequest<LoginResponse> gsonRequest = new GsonRequest<>(url, LoginResponse.class, null, Request.Method.POST, params,
                response -> requestFeedback.onLoginRequestReceived(response), error -> requestFeedback.onLoginRequestFailed(error));
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        RequestFactory.getInstance(mContext).addtoRequestQueue(gsonRequest);
    }



    public interface LoginRequestFeedback{
        void onLoginRequestReceived(LoginResponse loginResponse);

        /**
         * Receives the VolleyError that Volley passes to the error listener, including a
         * ParseError when the body does not map to LoginResponse.
         */
        void onLoginRequestFailed(Exception exception);
    }
}
