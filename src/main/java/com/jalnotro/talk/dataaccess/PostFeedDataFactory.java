package com.jalnotro.talk.dataaccess;

import android.content.Context;

import com.android.volley.Request;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.request.GsonRequest;
import com.jalnotro.talk.response.PostResponse;
import com.jalnotro.talk.response.SinglePostResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class PostFeedDataFactory {

    private final Context mContext;

    /**
     * Posts asked for per page.
     */
    public int pageSize = 20;

    public PostFeedDataFactory(Context context) {
        mContext = context;
    }

    /**
     * One page (from 1) of a thread's posts, oldest first when direction is 1 and newest first
     * otherwise. A desiredPost above 0 (for example the id held in Constants.BOOKMARK_URL) asks
     * for the page that holds that post instead.
     */
    public void getPostFeed(String threadId, int page, int direction, int perPage, int desiredPost, final PostFeedDataFactoryCallback callback) {
        String url = Constants.BASE_URL() + "api/v1/forums/threads/" + threadId + "/posts?page=" + page + "&per=" + perPage
                + "&order=" + (direction == 1 ? "asc" : "desc")
                + (desiredPost > 0 ? "&desired_post=" + desiredPost : "");
        send(url, Request.Method.GET, null, callback);
    }

    public void createBookmark(String postId, final PostFeedDataFactoryCallback callback) {
        send(Constants.BASE_URL() + "api/v1/forums/posts/" + postId + "/bookmark", Request.Method.POST, null, callback);
    }

    /**
     * Bookmarks are kept per thread, so this takes the thread's id.
     */
    public void removeBookmark(String threadId, final PostFeedDataFactoryCallback callback) {
        send(Constants.BASE_URL() + "api/v1/forums/threads/" + threadId + "/bookmark", Request.Method.DELETE, null, callback);
    }

    public void reportPost(String postId, String reason, boolean isSpam, final PostFeedDataFactoryCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("reason", reason);
        params.put("spam", String.valueOf(isSpam));
        send(Constants.BASE_URL() + "api/v1/forums/posts/" + postId + "/report", Request.Method.POST, params, callback);
    }

    private void send(String url, int method, Map<String, String> params, final PostFeedDataFactoryCallback callback) {
        GsonRequest<PostResponse> request = new GsonRequest<>(url, PostResponse.class, RequestFactory.authHeaders(), method, params,
                callback::onPostDataReceived, callback::onPostDataFailed);
        RequestFactory.getInstance(mContext).addtoRequestQueue(request);
    }

    /**
     * Failures are the Volley errors: AuthFailureError for 401/403, ClientError for other 4xx.
     */
    public interface PostFeedDataFactoryCallback {
        void onPostDataReceived(PostResponse response);

        void onPostDataFailed(Exception exception);
    }

    public interface CreateNewPost {
        /**
         * quoteId is "0" when nothing is quoted. The image parts (image1..image3) may be null and
         * are then left out.
         */
        @Multipart
        @POST("api/v1/forums/posts")
        Call<SinglePostResponse> createPost(@Header("Authorization") String authorization,
                                            @Part("thread_id") RequestBody threadId,
                                            @Part("body") RequestBody message,
                                            @Part("username") RequestBody username,
                                            @Part("quote_id") RequestBody quoteId,
                                            @Part MultipartBody.Part image1,
                                            @Part MultipartBody.Part image2,
                                            @Part MultipartBody.Part image3);
    }
}
