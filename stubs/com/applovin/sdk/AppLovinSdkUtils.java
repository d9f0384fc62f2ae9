package com.applovin.sdk;

import android.content.Context;

/** Plain stand-in for AppLovin's utilities: converts dp to pixels by the screen's density. */
public class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
