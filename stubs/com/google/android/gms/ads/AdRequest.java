/*
 * Stand-in for the Google Mobile Ads SDK's ad request, which is not served here. It carries
 * nothing: the stand-in AdView loads no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
