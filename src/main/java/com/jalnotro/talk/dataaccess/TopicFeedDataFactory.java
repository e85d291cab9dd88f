/*
 * Loads forum topics, either all of them or those of one category, as a TopicResponse through the
 * shared Volley queue. Both public methods only build a URL under Constants.BASE_URL() and pass it
 * to load, which queues a GET and forwards the result or error to the caller's callback.
 */
package com.jalnotro.talk.dataaccess;

import android.content.Context;

import com.android.volley.Request;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.request.GsonRequest;
import com.jalnotro.talk.response.TopicResponse;

public class TopicFeedDataFactory {

    private final Context mContext;

    public TopicFeedDataFactory(Context context) {
        mContext = context;
    }

    public void getAllTopics(final TopicFeedDataFactoryCallback callback) {
        load(Constants.BASE_URL() + "api/v1/forums/topics", callback);
    }

    public void getTopicFeed(String categoryId, final TopicFeedDataFactoryCallback callback) {
        load(Constants.BASE_URL() + "api/v1/forums/categories/" + categoryId + "/topics", callback);
    }

    private void load(String url, final TopicFeedDataFactoryCallback callback) {
        // The headers argument is null here, unlike the thread loads, so topic requests go out
        // without the RequestFactory.authHeaders() headers.
        GsonRequest<TopicResponse> request = new GsonRequest<>(url, TopicResponse.class, null, Request.Method.GET, null,
                callback::onTopicDataReceived, callback::onTopicDataFailed);
        RequestFactory.getInstance(mContext).addtoRequestQueue(request);
    }

    public interface TopicFeedDataFactoryCallback {
        void onTopicDataReceived(TopicResponse response);

        void onTopicDataFailed(Exception exception);
    }

    /**
     * Retrofit service for the topic list (see APIUtils.loadAllTopics).
     */
    public interface LoadAllTopics {
    }
}
