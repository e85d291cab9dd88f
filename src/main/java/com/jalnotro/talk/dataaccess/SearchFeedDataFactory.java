package com.jalnotro.talk.dataaccess;

import android.content.Context;

import at.rags.morpheus.JsonApiObject;

import com.android.volley.Request;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.request.NewGsonRequest;

public class SearchFeedDataFactory {

    private final Context mContext;

    public SearchFeedDataFactory(Context context) {
        mContext = context;
    }

    /**
     * One page (from 1) of threads matching the query. The query goes into the URL as given, so
     * the caller encodes it.
     */
    public void searchThreads(String query, int page, final SearchFeedCallback callback) {
        String url = Constants.BASE_URL() + "api/v1/search/threads?q=" + query + "&page=" + page;
        NewGsonRequest request = new NewGsonRequest(url, null, Request.Method.GET, null,
                callback::onSearchDataReceived, callback::onSearchDataFailed);
        RequestFactory.getInstance(mContext).addtoRequestQueue(request);
    }

    public interface SearchFeedCallback {
        void onSearchDataReceived(JsonApiObject response);

        void onSearchDataFailed(Exception exception);
    }
}
