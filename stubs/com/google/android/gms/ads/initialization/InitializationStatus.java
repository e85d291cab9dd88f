// Plain stand-in for Google Mobile Ads (com.google.android.gms.ads), a service not rebuilt here:
// what MobileAds.initialize reports (it carries nothing here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
