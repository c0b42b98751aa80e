// Stand-in for Google Mobile Ads, an ad service that is not served here: it reaches no ad network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        // Only logs here, where the real call starts the SDK.
        Log.i("MobileAds", "initialize with app id " + appId);
    }
}
