/*
 * Stand-in for the ad SDK's ad listener (no ad service is reached). Only the callbacks that the
 * app overrides are here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
