/*
 * Sends authenticated Volley requests about hidden forum threads and hands the parsed
 * ThreadsResponse, or the error, to the caller's HiddenThreadsFeedback. Listing uses GET, hiding
 * POST and unhiding DELETE. All three go through send, so they share headers, parsing and the
 * request queue.
 */
package com.jalnotro.talk.request;

import android.content.Context;

import com.android.volley.Request;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.dataaccess.RequestFactory;
import com.jalnotro.talk.response.ThreadsResponse;

/**
 * The threads the user has hidden. Hiding and unhiding answer with the hidden list.
 */
public class HiddenThreadsRequest {

    private final Context mContext;

    public HiddenThreadsRequest(Context context) {
        mContext = context;
    }

    public void getHiddenThreads(final HiddenThreadsFeedback feedback) {
        send(Constants.BASE_URL() + "api/v1/forums/threads/hidden", Request.Method.GET, feedback);
    }

    public void setHiddenThread(String threadId, final HiddenThreadsFeedback feedback) {
        // Hide and unhide use the same path, for example threadId 42 gives
        // api/v1/forums/threads/42/hide. Only the method tells them apart.
        send(Constants.BASE_URL() + "api/v1/forums/threads/" + threadId + "/hide", Request.Method.POST, feedback);
    }

    public void removeHiddenThread(String threadId, final HiddenThreadsFeedback feedback) {
        send(Constants.BASE_URL() + "api/v1/forums/threads/" + threadId + "/hide", Request.Method.DELETE, feedback);
    }

    private void send(String url, int method, final HiddenThreadsFeedback feedback) {
        // No request body. All three calls report to the same two callbacks, so a feedback that
        // issues several calls has to track for itself which one is answering.
        GsonRequest<ThreadsResponse> request = new GsonRequest<>(url, ThreadsResponse.class, RequestFactory.authHeaders(), method, null,
                feedback::onHiddenRequestReceived, feedback::onHiddenRequestFailed);
        RequestFactory.getInstance(mContext).addtoRequestQueue(request);
    }

    public interface HiddenThreadsFeedback {
        void onHiddenRequestReceived(ThreadsResponse response);

        void onHiddenRequestFailed(Exception exception);
    }
}
