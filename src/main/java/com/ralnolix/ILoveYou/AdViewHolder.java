/*
 * Picks one ad network for a list item from the ad unit ids saved in the "dialadmob" preferences
 * and adds a medium-rectangle banner to the item's adView1 container. AppLovin is tried first,
 * then AdMob, then Facebook, and each holder creates one banner. The holder listens only to the
 * AppLovin banner: most callbacks are empty and a click hides that banner.
 */
package com.ralnolix.ILoveYou;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

class AdViewHolder extends RecyclerView.ViewHolder implements MaxAdViewAdListener {
    /**
     * Holds the AppLovin banner; it is assigned only in the AppLovin branch and stays null when
     * AdMob or Facebook is used.
     */
    MaxAdView adView;

    public AdViewHolder(View itemView) {
        super(itemView);

        Context context = itemView.getContext();
        // Each id defaults to an empty string, so a missing key counts as no id for that network.
        SharedPreferences pref3 = context.getSharedPreferences("dialadmob", Context.MODE_PRIVATE);
        String admobkbiramain = pref3.getString("admobkbiramain", "");
        String facebookkbiramain = pref3.getString("facebookkbiramain", "");
        String applovinkbiramain = pref3.getString("applovinkbiramain", "");

        // A non-empty AppLovin id wins even when the other ids are set.
        if(!"".equals(applovinkbiramain)) { // AppLovin
            adView = new MaxAdView(applovinkbiramain, MaxAdFormat.MREC, context);
            adView.setListener(this);

            // 300 by 250 dp, the MREC size, converted to pixels for the current screen density.
            int widthPx = AppLovinSdkUtils.dpToPx( context, 300 );
            int heightPx = AppLovinSdkUtils.dpToPx( context, 250 );

            adView.setLayoutParams( new FrameLayout.LayoutParams( widthPx, heightPx ) );

            final ViewGroup rec = itemView.findViewById(R.id.adView1);
            rec.addView(adView);

            // The first load is requested before auto refresh is stopped, so the item keeps the ad
            // it first shows.
            adView.loadAd();
            adView.setExtraParameter( "allow_pause_auto_refresh_immediately", "true" );
            adView.stopAutoRefresh();

        } else {
            // Reached only when the AppLovin id is empty.
            if (!"".equals(admobkbiramain)) {
                // AdMob
                AdView mAdView = new AdView(context);
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                mAdView.setAdUnitId(admobkbiramain);

                LinearLayout l = itemView.findViewById(R.id.adView1);
                // Appended after any children the container already has.
                l.addView(mAdView, l.getChildCount());

                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            } else {
                // Facebook
                // This branch runs whenever the AppLovin and AdMob ids are both empty, even if the
                // Facebook id is empty too.
                com.facebook.ads.AdView adViewFacebook = new com.facebook.ads.AdView(context, facebookkbiramain, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);

// Add the ad view to the ad container
                LinearLayout adContainer = itemView.findViewById(R.id.adView1);
                adContainer.addView(adViewFacebook);

// Request an ad
                adViewFacebook.loadAd();
            }
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        // GONE hides the banner and frees its space in the item after a click.
        adView.setVisibility( View.GONE );
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }
}
