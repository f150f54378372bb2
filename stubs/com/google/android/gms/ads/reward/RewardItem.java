/*
 * Stand-in for the ad SDK's reward item (no ad service is reached).
 */
package com.google.android.gms.ads.reward;

/**
 * Has no getType, unlike the SDK's RewardItem.
 */
public class RewardItem {

    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
