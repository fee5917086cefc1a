/*
 * Forwards push notification intents to an optional enriched-notification manager found by
 * reflection, and tells whether an intent is a rich notification for the current marketplace.
 * Whether the manager class exists is checked once and cached in a static field.
 * sendPushNotification then loads and instantiates the class on each call.
 */
package com.amazon.mShop.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.pushnotification.PushNotificationInterface;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

public class EnrichedPushNotificationManagerUtil
{
    /**
     * Null means not yet checked; after the first lookup it holds the cached true or false.
     */
    private static Boolean sIsFeatureAvailableInBuild;
    public static void sendPushNotification(Context context,Intent pushNotificationIntent)
    {
        try
        {
            if (isFeatureAvailableInBuild())
            {
                Class c = Class.forName("com.amazon.traffic.automation.notification.EnrichPushNotificationManager");
                // Needs a public no-arg constructor and an implementation of
                // PushNotificationInterface; a fresh instance is made on every send.
                PushNotificationInterface pushNotification = (PushNotificationInterface) c.newInstance();
                pushNotification.sendPushNotification(context, pushNotificationIntent);
            }
        }
        catch (Exception e)
        {
            // Any Exception from the lookup, instantiation, cast or the send itself is swallowed
            // here, and it is logged only in debug builds.
            if (DebugSettings.DEBUG_ENABLED)
            {
                Log.i("EnrichPushNotification",
                        "Enrich Notification is not available in this build",
                        e);
            }
        }
    }

    private static boolean isFeatureAvailableInBuild()
    {
        if (null == sIsFeatureAvailableInBuild)
        {
            try
            {
                // Passing false loads the class without running its static initializers.
                Class.forName("com.amazon.traffic.automation.notification.EnrichPushNotificationManager", false,
                        EnrichedPushNotificationManagerUtil.class.getClassLoader());
                sIsFeatureAvailableInBuild = true;
            }
            catch (ClassNotFoundException e)
            {
                if (DebugSettings.DEBUG_ENABLED)
                {
                    Log.i("EnrichPushNotification",
                            "Your Feature is not available in this build",
                            e);
                }
                sIsFeatureAvailableInBuild = false;
            }
        }

        // Unboxing cannot hit null here because both branches above leave the field set.
        return sIsFeatureAvailableInBuild;
    }


    public static boolean isRichPushNotification(Intent intent)
    {
        // The marketplace ID is fetched before the extras are checked, so Localization is queried
        // even for plain notifications.
        final String marketplaceObfuscatedId = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
        String richNotificationTemplate = intent.getStringExtra("template");
        String richNotificationTargetMarketplace = intent.getStringExtra("marketplace");
        // Both extras must be non-empty and the marketplace must match exactly. A template paired
        // with another marketplace's ID returns false, and so does a matching ID with no template.
        if(!Util.isEmpty(richNotificationTemplate) && !Util.isEmpty(richNotificationTargetMarketplace))
        {
            if(richNotificationTargetMarketplace.equals(marketplaceObfuscatedId))
            {
                return true;
            }
        }
        return false;
    }


}
