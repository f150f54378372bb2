/*
 * Stand-in for the ad SDK's rewarded video ad (no ad service is reached, no video plays). A load
 * always succeeds; showing a loaded video opens, starts, rewards and closes it, after which it is
 * no longer loaded. The listener hears of each on a later turn of the main looper, and not while
 * the ad is paused: what comes then waits for resume. Destroy drops the listener and the video.
 */
package com.google.android.gms.ads.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class b {

    /** What the stand-in's ad unit grants for one video. */
    public static final int REWARD_AMOUNT = 5;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> held = new ArrayList<>();
    private c listener;
    private boolean loaded;
    private boolean paused;

    /** Sets the listener. */
    public void a(c listener) {
        this.listener = listener;
    }

    /** Loads a video. */
    public void a(String adUnitId, com.google.android.gms.ads.c_2 request) {
        tell(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    /** Whether a video is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded video. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        tell(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewarded(new a_2(REWARD_AMOUNT));
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    /** Pause. */
    public void a(Context context) {
        paused = true;
    }

    /** Resume. */
    public void b(Context context) {
        paused = false;
        for (Runnable r : held) {
            main.post(r);
        }
        held.clear();
    }

    /** Destroy. */
    public void c(Context context) {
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
