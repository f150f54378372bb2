/*
 * Stand-in for the ad SDK's static entry points (no ad service is reached).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /** The stand-in has nothing to set up. */
    public static void initialize(Context context, String appId) {
    }

    /**
     * A new ad per call, unlike the SDK's singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
