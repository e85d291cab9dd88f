/*
 * Fetches the emoticon list with one GET through the shared Volley queue, passing no headers or
 * params, and hands the parsed EmoticonResponse or the error to the callback.
 */
package com.jalnotro.talk.dataaccess;

import android.content.Context;

import com.android.volley.Request;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.request.GsonRequest;
import com.jalnotro.talk.response.EmoticonResponse;

public class EmoticonFeedDataFactory {

    private final Context mContext;

    public EmoticonFeedDataFactory(Context context) {
        mContext = context;
    }

    public void getEmoticonFeed(final EmoticonFeedDataFactoryCallback callback) {
        String url = Constants.BASE_URL() + "api/v1/forums/emoticons";
        GsonRequest<EmoticonResponse> request = new GsonRequest<>(url, EmoticonResponse.class, null, Request.Method.GET, null,
                callback::onEmoticonDataReceived, callback::onEmoticonDataFailed);
        // Queued requests run asynchronously, so this returns at once. The callback fires later on
        // Volley's delivery thread, which is the main thread by default.
        RequestFactory.getInstance(mContext).addtoRequestQueue(request);
    }

    public interface EmoticonFeedDataFactoryCallback {
        void onEmoticonDataReceived(EmoticonResponse response);

        void onEmoticonDataFailed(Exception exception);
    }
}
