/*
 * Chooses drawables for push notifications and the app icon. The small icon is always icn_push.
 * The large icon is icn_push below API 21 (Lollipop) and the Google Play app icon from API 21 up,
 * taken from a different R class.
 */
package com.amazon.windowshop.genericclient.pushnotification;

import android.os.Build;

import com.amazon.mShop.paidreferrals.R;
import com.amazon.windowshop.ui.AppIconProvider;

public class AmazonLogoIconProvider implements AppIconProvider, com.amazon.windowshop.pushnotification.PushNotificationIconProvider {

    @Override
    public int getSmallIconResource() {
        return R.drawable.icn_push;
    }

    @Override
    public int getLargeIconResource() {
        int largeIcon = R.drawable.icn_push;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            largeIcon = getAppIconResource();
        }

        return largeIcon;
    }

    @Override
    public int getAppIconResource() {
        return com.amazon.windowshop.R.drawable.icon_google_play;
    }
}
