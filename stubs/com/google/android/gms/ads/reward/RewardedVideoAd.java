/*
 * Stand-in for the ad SDK's rewarded video ad (no ad service is reached, no video plays). A load
 * always succeeds; showing a loaded video opens, starts, rewards and closes it, after which it is
 * no longer loaded. The listener hears of each on a later turn of the main looper, and not while
 * the ad is paused: what comes then waits for resume. Destroy drops the listener and the video.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class RewardedVideoAd {

    /** What the stand-in's ad unit grants for one video. */
    public static final int REWARD_AMOUNT = 5;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> held = new ArrayList<>();
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean paused;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The ad unit id and request are ignored and loading never fails, so
     * onRewardedVideoAdFailedToLoad is never called.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        tell(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    /** Whether a video is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        tell(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                // Every show pays REWARD_AMOUNT, where the SDK calls onRewarded only for a video
                // watched through.
                listener.onRewarded(new RewardItem(REWARD_AMOUNT));
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
        for (Runnable r : held) {
            main.post(r);
        }
        held.clear();
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
        held.clear();
    }

    private void tell(final Runnable callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (paused) {
                    held.add(this);
                } else {
                    callback.run();
                }
            }
        });
    }
}
