/*
 * Clears the store picker's cached content by posting the work to the main looper. The clear
 * therefore runs on the UI thread whichever thread calls clearData, and clearData returns before
 * it has run.
 */
package com.amazon.windowshop.kindleclient.util;

import android.os.Handler;
import android.os.Looper;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.storepicker.ContentModel;
import com.amazon.windowshop.util.PlatformSpecificDataManager;

public class KindleSpecficDataManager implements PlatformSpecificDataManager {
    @Override
    public final void clearData() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ContentModel.getInstance(AndroidPlatform.getInstance().getApplicationContext()).clearCache();
            }
        });
    }
}
