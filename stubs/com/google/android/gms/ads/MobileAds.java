/*
 * Stand-in for the ad SDK's initialiser, not the SDK itself: it takes the app id and starts nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
