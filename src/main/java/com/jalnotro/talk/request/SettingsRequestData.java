/*
 * Fetches the forum settings with an authenticated GET to the settings endpoint and passes the
 * parsed SettingsResponse or the error to a SettingsRequestFeedback. The bearer token comes from
 * UserManager at call time. The request goes onto the shared RequestFactory queue, so the result
 * arrives later through the callback.
 */
package com.jalnotro.talk.request;

import android.content.Context;

import com.android.volley.Request;
import com.jalnotro.talk.common.Constants;
import com.jalnotro.talk.control.UserManager;
import com.jalnotro.talk.dataaccess.RequestFactory;
import com.jalnotro.talk.response.SettingsResponse;

import java.util.HashMap;

public class SettingsRequestData
{
	private Context mContext;

	public SettingsRequestData(Context mContext) {
		this.mContext = mContext;
	}

    /**
     * get forum settings
     * @param currentToken : not used, the token stored in UserManager is sent
     * @param settingsRequestFeedback: SettingsRequestFeedback
     */
	public void getSettingsData(String currentToken, final SettingsRequestFeedback settingsRequestFeedback)
	{
        String url = Constants.BASE_URL() + "api/v1/forums/settings";


        HashMap<String, String> headers = new HashMap<String, String>();
        try
        {
            // If reading the token throws, the exception is printed and the request is still sent,
            // with no Authorization header.
            headers.put("Authorization", "Bearer " +  UserManager.currentToken());

        }
        catch (Exception  exception)
        {
            exception.printStackTrace();
        }

        // No body parameters are passed for this GET; the headers map carries the token.
        GsonRequest<SettingsResponse> request = new GsonRequest<SettingsResponse>(url, SettingsResponse.class, headers, Request.Method.GET, null, response -> settingsRequestFeedback.onSettingsRequestReceived(response), error -> settingsRequestFeedback.onSettingsRequestFailed(error));
        RequestFactory.getInstance(mContext).addtoRequestQueue(request);
	}

	public interface SettingsRequestFeedback 
	{
		public void onSettingsRequestReceived(SettingsResponse settingsResponse);

		public void onSettingsRequestFailed(Exception error);
	}
}
