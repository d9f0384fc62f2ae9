package com.applovin.mediation;

/** Plain stand-in for AppLovin MAX's loaded ad. */
public interface MaxAd {
}
