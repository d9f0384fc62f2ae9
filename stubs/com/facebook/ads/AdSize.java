package com.facebook.ads;

/** Plain stand-in for Facebook Audience Network's ad sizes. */
public enum AdSize {
    /**
     * Two sizes here; Audience Network also has BANNER_HEIGHT_90, among others.
     */
    BANNER_HEIGHT_50, RECTANGLE_HEIGHT_250
}
