// Plain stand-in for Google Mobile Ads (com.google.android.gms.ads), a service not rebuilt here:
// hears how a banner's load ended.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
