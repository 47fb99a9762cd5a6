/*
 * Stand-in for the Google Mobile Ads SDK's entry point, which is not served here. There is no ad
 * service to start, so initializing does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
