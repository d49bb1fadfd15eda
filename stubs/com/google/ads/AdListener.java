// Stand-in for the legacy ad SDK (com.google.ads), which no registry here serves: what an AdView
// tells its listener.
package com.google.ads;

public interface AdListener {
    public void onDismissScreen(Ad ad);
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
    public void onLeaveApplication(Ad ad);
    public void onPresentScreen(Ad ad);
    public void onReceiveAd(Ad ad);
}
