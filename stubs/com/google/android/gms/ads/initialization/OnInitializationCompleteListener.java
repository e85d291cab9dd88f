// Plain stand-in for Google Mobile Ads (com.google.android.gms.ads), a service not rebuilt here:
// told when MobileAds.initialize has finished.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
