/*
 * Runs at process start to record the launch with analytics and build the shared Welredor objects,
 * and keeps the application context in a static field for code that has no Context.
 */
package com.jalnotro.talk;

import android.app.Application;
import android.content.Context;

import com.jalnotro.talk.utils.AnalyticsUtils;
import com.jalnotro.talk.utils.WelredorUtils;
import com.welredor.android.Welredor;

public class TalkApplication extends Application {

    private static Context context;

    public static Welredor welredor;

    public static WelredorUtils welredorUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        context = getApplicationContext();
        AnalyticsUtils.didLaunch(this);
        welredor = new Welredor(this);
        welredorUtils = WelredorUtils.Companion.getInstance();
    }

    /**
     * The application context, for the managers that are called without one.
     */
    public static Context getContext() {
        return context;
    }
}
