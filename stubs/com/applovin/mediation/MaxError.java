package com.applovin.mediation;

/** Plain stand-in for AppLovin MAX's ad error. */
public interface MaxError {
}
