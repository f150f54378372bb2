/*
 * Stand-in for the ad SDK's ad request and its builder (no ad service is reached). The stand-in
 * serves every request alike, so the test devices that the builder takes change nothing.
 */
package com.google.android.gms.ads;

public class c_2 {

    public static class a {

        /** Adds a test device. */
        public a b(String testDeviceId) {
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
