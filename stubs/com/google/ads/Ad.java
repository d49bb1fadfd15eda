// Stand-in for the legacy ad SDK (com.google.ads), which no registry here serves: an ad.
package com.google.ads;

/**
 * The SDK's Ad interface declares methods such as loadAd and isReady; this stub declares none.
 */
public interface Ad {
}
