/*
 * Fetches one page of the signed-in user's thread list with an authenticated Volley GET. It
 * reports the parsed ThreadsResponse or the error to ThreadsImOnFeedback.
 */
package com.jalnotro.talk.request;

import android.content.Context;

import com.android.volley.Request;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.dataaccess.RequestFactory;
import com.jalnotro.talk.response.ThreadsResponse;

/**
 * The threads the user has posted in.
 */
public class ThreadsImOnRequestData {

    private final Context mContext;

    public ThreadsImOnRequestData(Context context) {
        mContext = context;
    }

    public void getThreadsImOnData(int page, final ThreadsImOnFeedback feedback) {
        // The page goes straight into the query, for example page 2 gives
        // api/v1/forums/threads/im-on?page=2. The numbering follows the server.
        String url = Constants.BASE_URL() + "api/v1/forums/threads/im-on?page=" + page;
        GsonRequest<ThreadsResponse> request = new GsonRequest<>(url, ThreadsResponse.class, RequestFactory.authHeaders(), Request.Method.GET, null,
                feedback::onThreadsImOnRequestReceived, feedback::onThreadsImOnRequestFailed);
        RequestFactory.getInstance(mContext).addtoRequestQueue(request);
    }

    public interface ThreadsImOnFeedback {
        void onThreadsImOnRequestReceived(ThreadsResponse response);

        void onThreadsImOnRequestFailed(Exception exception);
    }
}
