package com.jalnotro.talk.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Ad Manager banners and the MPU ads shown between posts. Premium users get no ads.
 */
public class AdManager {

    private static Context mContext;
    private static final List<AdManagerAdView> mpuAds = new ArrayList<>();
    private static final Set<AdManagerAdView> loadedAds = new HashSet<>();

    public static void setup(Activity activity) {
        mContext = activity.getApplicationContext();
        MobileAds.initialize(activity);
    }

    public static boolean shouldShowAds() {
        return !(UserManager.isLoggedIn() && UserManager.currentUser().getIsSubscribedToPremium());
    }

    /**
     * The MPU ad for the index-th ad row of a thread, made and loaded on first use. Null before
     * setup.
     */
    public static AdManagerAdView adForIndex(int index) {
        if (mContext == null || index < 0) {
            return null;
        }
        while (mpuAds.size() <= index) {
            mpuAds.add(loadAd(mContext, AdType.THREAD, AdSize.MEDIUM_RECTANGLE, null));
        }
        return mpuAds.get(index);
    }

    public static boolean isAdViewLoaded(AdManagerAdView adView) {
        return loadedAds.contains(adView);
    }

    /**
     * Loads a banner; the callback hears whether it loaded, with the ad view.
     */
    public static void initSingleAd(AdType adType, Context context, AdResultCallback callback) {
        loadAd(context, adType, AdSize.BANNER, callback);
    }

    /**
     * Loads a banner; the callback gets the ad view once it has loaded.
     */
    public static void initSingleAd(AdType adType, Context context, AdLoadedCallback callback) {
        loadAd(context, adType, AdSize.BANNER, (success, adView) -> {
            if (success) {
                callback.onAdLoaded(adView);
            }
        });
    }

    private static AdManagerAdView loadAd(Context context, AdType adType, AdSize adSize, AdResultCallback callback) {
        final AdManagerAdView adView = new AdManagerAdView(context);
        adView.setAdUnitId(adType.getAdUnitId());
        adView.setAdSizes(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loadedAds.add(adView);
                if (callback != null) callback.onAdResult(true, adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (callback != null) callback.onAdResult(false, adView);
            }
        });
        adView.loadAd(new AdManagerAdRequest.Builder().build());
        return adView;
    }

    public interface AdResultCallback {
        void onAdResult(boolean success, View adView);
    }

    public interface AdLoadedCallback {
        void onAdLoaded(View adView);
    }
}
