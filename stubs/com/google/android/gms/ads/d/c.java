/*
 * Stand-in for the ad SDK's rewarded video listener (no ad service is reached).
 */
package com.google.android.gms.ads.d;

public interface c {

    void onRewarded(a_2 reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();
}
