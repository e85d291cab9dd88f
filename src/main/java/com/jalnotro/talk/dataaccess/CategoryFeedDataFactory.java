/*
 * Fetches the forum's category list with one GET through the shared Volley queue, and passes the
 * parsed CategoryResponse or the error to the caller's callback.
 */
package com.jalnotro.talk.dataaccess;

import android.content.Context;

import com.android.volley.Request;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.request.GsonRequest;
import com.jalnotro.talk.response.CategoryResponse;

public class CategoryFeedDataFactory {

    private final Context mContext;

    public CategoryFeedDataFactory(Context context) {
        mContext = context;
    }

    public void getCategoryFeed(final CategoryFeedDataFactoryCallback callback) {
        String url = Constants.BASE_URL() + "api/v1/forums/categories";
        // Passes no headers or body params, unlike PostFeedDataFactory, which adds authHeaders.
        // Success and failure go straight to the two callback methods.
        GsonRequest<CategoryResponse> request = new GsonRequest<>(url, CategoryResponse.class, null, Request.Method.GET, null,
                callback::onCategoryDataReceived, callback::onCategoryDataFailed);
        RequestFactory.getInstance(mContext).addtoRequestQueue(request);
    }

    public interface CategoryFeedDataFactoryCallback {
        void onCategoryDataReceived(CategoryResponse response);

        void onCategoryDataFailed(Exception exception);
    }
}
