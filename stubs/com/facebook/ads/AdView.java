package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Plain stand-in for Facebook Audience Network's banner (no ad service here): a real View that loads nothing. */
public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Loads nothing; the SDK requests and shows an ad.
     */
    public void loadAd() {
    }
}
