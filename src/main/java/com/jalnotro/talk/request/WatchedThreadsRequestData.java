/*
 * Lists watched threads page by page and watches or unwatches a single thread. Each is an
 * authenticated Volley request whose answer is parsed as ThreadsResponse and passed to
 * WatchedThreadsFeedback. The three calls differ only in URL and method, and all are built in
 * send.
 */
package com.jalnotro.talk.request;

import android.content.Context;

import com.android.volley.Request;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.dataaccess.RequestFactory;
import com.jalnotro.talk.response.ThreadsResponse;

/**
 * The threads the user watches. Watching and unwatching answer with the first page of the
 * thread's topic, with its watched flags.
 */
public class WatchedThreadsRequestData {

    private final Context mContext;

    public WatchedThreadsRequestData(Context context) {
        mContext = context;
    }

    public void getWatchedData(int page, final WatchedThreadsFeedback feedback) {
        // For example, page 3 gives api/v1/forums/threads/watched?page=3.
        send(Constants.BASE_URL() + "api/v1/forums/threads/watched?page=" + page, Request.Method.GET, feedback);
    }

    public void setWatchedThread(String threadId, final WatchedThreadsFeedback feedback) {
        // Watch and unwatch share the path api/v1/forums/threads/{threadId}/watch. POST adds the
        // watch, and DELETE in removeWatchedThread removes it.
        send(Constants.BASE_URL() + "api/v1/forums/threads/" + threadId + "/watch", Request.Method.POST, feedback);
    }

    public void removeWatchedThread(String threadId, final WatchedThreadsFeedback feedback) {
        send(Constants.BASE_URL() + "api/v1/forums/threads/" + threadId + "/watch", Request.Method.DELETE, feedback);
    }

    private void send(String url, int method, final WatchedThreadsFeedback feedback) {
        // No body is sent. Every call reports to the same pair of callbacks, so a caller mixing
        // listing and toggling must remember which request it is waiting for.
        GsonRequest<ThreadsResponse> request = new GsonRequest<>(url, ThreadsResponse.class, RequestFactory.authHeaders(), method, null,
                feedback::onWatchedRequestReceived, feedback::onWatchedRequestFailed);
        RequestFactory.getInstance(mContext).addtoRequestQueue(request);
    }

    public interface WatchedThreadsFeedback {
        void onWatchedRequestReceived(ThreadsResponse response);

        void onWatchedRequestFailed(Exception exception);
    }
}
