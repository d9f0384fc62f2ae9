package com.google.android.gms.ads;

/** Plain stand-in for Google Mobile Ads' ad sizes. */
public enum AdSize {
    /**
     * Two sizes here; the SDK's AdSize also has BANNER, LEADERBOARD and others.
     */
    SMART_BANNER, MEDIUM_RECTANGLE
}
