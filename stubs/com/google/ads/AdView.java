// Stand-in for the legacy ad SDK (com.google.ads), which no registry here serves: a plain view in
// the banner's place. With no ad network to reach, every request fails with NETWORK_ERROR.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    /**
     * This stub ignores the size and ad unit id, while the SDK's AdView sizes itself to the AdSize
     * and requests ads for that unit.
     */
    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
    }

    /**
     * Here destroy only drops the listener, while the SDK's destroy also tears down the ad's own
     * view.
     */
    public void destroy() {
        listener = null;
    }
}
