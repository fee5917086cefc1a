package com.amazon.mShop.alexa.platform;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Android platform as the Alexa features reach it: the application's preference files.
 */
public class PlatformService {

    private final Context mContext;

    public PlatformService(final Context context) {
        mContext = context;
    }

    public SharedPreferences getSharedPreferences(final String name, final int mode) {
        return mContext.getSharedPreferences(name, mode);
    }
}
