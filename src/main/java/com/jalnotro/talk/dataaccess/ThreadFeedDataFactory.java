/*
 * Fetches thread lists and single threads from the forum API through the shared Volley queue, and
 * declares Retrofit services for creating a thread and loading one by URL. Each public getter
 * builds a URL under Constants.BASE_URL() and hands it to load, which queues a GET parsed into
 * ThreadsResponse and routes success or failure to the caller's callback. The Context is kept only
 * to reach the RequestFactory queue.
 */
package com.jalnotro.talk.dataaccess;

import android.content.Context;

import com.android.volley.Request;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.request.GsonRequest;
import com.jalnotro.talk.response.ThreadsResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public class ThreadFeedDataFactory {

    /**
     * Used only to obtain the RequestFactory queue for each request.
     */
    private final Context mContext;

    public ThreadFeedDataFactory(Context context) {
        mContext = context;
    }

    /**
     * One page (from 1) of a topic's threads. A premium-only topic fails with an AuthFailureError
     * (403).
     */
    public void getThreadFeed(String topicId, int page, final ThreadFeedDataFactoryCallback callback) {
        // The page is appended as given; e.g. topic 12, page 2 gives
        // .../forums/topics/12/threads?page=2.
        load(Constants.BASE_URL() + "api/v1/forums/topics/" + topicId + "/threads?page=" + page, callback);
    }

    public void getActiveThreadFeed(final ThreadFeedDataFactoryCallback callback) {
        // Unpaged: no page parameter is sent for the active list.
        load(Constants.BASE_URL() + "api/v1/forums/threads/active", callback);
    }

    /**
     * An unknown thread fails with a ClientError (404).
     */
    public void getSingleThread(String threadId, final ThreadFeedDataFactoryCallback callback) {
        load(Constants.BASE_URL() + "api/v1/forums/threads/" + threadId, callback);
    }

    private void load(String url, final ThreadFeedDataFactoryCallback callback) {
        // Unlike the topic loads, thread requests carry the headers from
        // RequestFactory.authHeaders(); both outcomes go straight to the callback by method
        // reference.
        GsonRequest<ThreadsResponse> request = new GsonRequest<>(url, ThreadsResponse.class, RequestFactory.authHeaders(), Request.Method.GET, null,
                callback::onThreadDataReceived, callback::onThreadDataFailed);
        RequestFactory.getInstance(mContext).addtoRequestQueue(request);
    }

    /**
     * Failures are the Volley errors: AuthFailureError for 401/403, ClientError for other 4xx.
     */
    public interface ThreadFeedDataFactoryCallback {
        void onThreadDataReceived(ThreadsResponse response);

        void onThreadDataFailed(Exception exception);
    }

    public interface CreateNewThread {
        /**
         * The image parts (image1..image3) may be null and are then left out.
         */
        @Multipart
        @POST("api/v1/forums/threads")
        Call<ThreadsResponse> createThread(@Header("Authorization") String authorization,
                                           @Part("topic_id") RequestBody topicId,
                                           @Part("title") RequestBody title,
                                           @Part("body") RequestBody message,
                                           @Part("username") RequestBody username,
                                           @Part MultipartBody.Part image1,
                                           @Part MultipartBody.Part image2,
                                           @Part MultipartBody.Part image3);
    }

    public interface GetThread {
        @GET
        Call<ThreadsResponse> loadSingleThread(@Url String url);
    }
}
