// Stand-in for Google Mobile Ads (MobileAds): no ads are served here. initialize calls its listener back at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() { });
    }

    /**
     * Ignored here; the library applies it to later ad requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
