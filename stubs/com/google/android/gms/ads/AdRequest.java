// Plain stand-in for Google Mobile Ads (com.google.android.gms.ads), a service not rebuilt here:
// an ad request (it carries nothing here).
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
