/*
 * Builds one Volley RequestQueue lazily on first use and hands every request to it. Also builds
 * the bearer header map that the authenticated requests send.
 */
package com.jalnotro.talk.dataaccess;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalnotro.talk.control.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's one Volley queue.
 */
public class RequestFactory {

    private static RequestFactory mInstance;
    private final RequestQueue mRequestQueue;

    private RequestFactory(Context context) {
        // The queue is built from the application context, so this process-long queue holds no
        // Activity passed in by the first caller.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads asking at once cannot create two queues. The context is
     * used only on the first call and ignored afterwards.
     */
    public static synchronized RequestFactory getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestFactory(context);
        }
        return mInstance;
    }

    public <T> void addtoRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    /**
     * A new header map with "Authorization: Bearer <token>" when a token is stored, else empty.
     */
    public static Map<String, String> authHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = UserManager.currentToken();
        if (token != null) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }
}
