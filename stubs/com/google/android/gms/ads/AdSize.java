// Stand-in for Google Mobile Ads (AdSize): only the banner size the app names, and its height on a screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    /** A smart banner is 32 dp high on screens up to 400 dp high, 50 dp up to 720 dp, else 90 dp. */
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float heightDp = metrics.heightPixels / metrics.density;
        int dp = heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90;
        return Math.round(dp * metrics.density);
    }
}
