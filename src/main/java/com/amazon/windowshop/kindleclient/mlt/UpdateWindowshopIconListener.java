/*
 * On any broadcast it receives, republishes the app's own icon item to the CMS server through a
 * new CMSManager.
 */
package com.amazon.windowshop.kindleclient.mlt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listener for updating the Windowshop appIcon.
 *
 */
public class UpdateWindowshopIconListener extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        final CMSManager cmsManager = new CMSManager(context);
        cmsManager.updateWindowshopItem();
    }
}
