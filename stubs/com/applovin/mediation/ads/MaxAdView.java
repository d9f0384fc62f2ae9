package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

/** Plain stand-in for AppLovin MAX's ad view (no ad service here): a real View that loads nothing. */
public class MaxAdView extends FrameLayout {
    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
    }

    public void setListener(MaxAdViewAdListener listener) {
    }

    /**
     * Does nothing and calls no listener; MAX fetches an ad and reports it to the listener.
     */
    public void loadAd() {
    }

    public void setExtraParameter(String key, String value) {
    }

    public void stopAutoRefresh() {
    }
}
