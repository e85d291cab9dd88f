/*
 * Keeps one FirebaseAnalytics instance for the process and logs click events through it.
 */
package com.jalnotro.talk.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtils {

    private static FirebaseAnalytics sharedAnalytics;

    public static void didLaunch(Context context) {
        sharedAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Does nothing until didLaunch has set the instance. Each call logs a SELECT_CONTENT event
     * with clickType as the item name.
     */
    public static void trackEvent(String clickType) {
        if (sharedAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, clickType);
            sharedAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }

}
