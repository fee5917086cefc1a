/*
 * Stand-in for the app's mobile ads component (an ad service), which is not rebuilt here: there is
 * no ad service, so no ads are cached and a reset has nothing to drop.
 */
package com.amazon.mShop.android.mobileads;

import android.content.Context;

/** Looks after the ads the app shows. */
public final class AdsHelper {
    private AdsHelper() {
    }

    /** Drops the ads component's state and starts it again: there is none here. */
    public static void reset(Context context, int limit) {
    }
}
