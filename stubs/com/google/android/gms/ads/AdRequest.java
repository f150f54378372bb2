/*
 * Stand-in for the ad SDK's ad request and its builder (no ad service is reached). The stand-in
 * serves every request alike, so the test devices that the builder takes change nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
