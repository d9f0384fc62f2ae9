package com.applovin.mediation;

/** Plain stand-in for AppLovin MAX's ad formats. */
public enum MaxAdFormat {
    /**
     * Only MREC here; the SDK also defines BANNER and LEADER, among others.
     */
    MREC
}
