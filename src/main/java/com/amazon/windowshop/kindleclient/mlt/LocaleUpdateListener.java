/*
 * On a locale broadcast, saves the new system locale and republishes the wish list icon so its
 * name and image follow it.
 */
package com.amazon.windowshop.kindleclient.mlt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;

/**
 * A BroadcastReceiver to handle Locale changes.
 */
public class LocaleUpdateListener extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        final AppLocale appLocale = AppLocale.fromLocale(context.getResources()
                .getConfiguration().locale);

        if (appLocale != null)
        {
            // Must come before the update below, which reads WindowshopLocale.getSysDefault();
            // when fromLocale gives null, the old default is kept.
            WindowshopLocale.saveSysDefault(appLocale);
        }

        CMSManager cmsManager = new CMSManager(context);
        cmsManager.updateWishlistItem();
    }
}
