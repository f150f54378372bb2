/*
 * Stand-in for the ad SDK's static entry points (no ad service is reached).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.d.b;

public class h {

    /** Initialises the SDK for the app id; the stand-in has nothing to set up. */
    public static void a(Context context, String appId) {
    }

    /** Gives a rewarded video ad. */
    public static b a(Context context) {
        return new b();
    }
}
