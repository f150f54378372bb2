/*
 * Stand-in for the ad SDK's reward item (no ad service is reached).
 */
package com.google.android.gms.ads.d;

public class a_2 {

    private final int amount;

    a_2(int amount) {
        this.amount = amount;
    }

    /** The amount rewarded. */
    public int b() {
        return amount;
    }
}
