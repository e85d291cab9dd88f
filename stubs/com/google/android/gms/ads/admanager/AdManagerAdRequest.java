// Plain stand-in for Google Mobile Ads (com.google.android.gms.ads), a service not rebuilt here:
// an Ad Manager ad request (it carries nothing here).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {

    private AdManagerAdRequest() {
    }

    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
