// Stand-in for the legacy ad SDK (com.google.ads), which no registry here serves: a banner's size.
package com.google.ads;

public class AdSize {
    /**
     * BANNER carries no size here; the SDK's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
