/*
 * Bridges push-notification data between formats and moves Windowshop notification settings over
 * into this app. One static method copies a Rio subscription into a single-element list of the
 * push-front-end type. The rest share the platform DataStore: one reads a stored registration ID,
 * and a flag records whether migration is done. migrateWindowshopNotificationSettings builds a
 * notification target from the current provider's name, asks a NotificationSettingController for
 * that target's subscriptions, and re-sends each supported one through NotificationService. It
 * records success or failure in a metric event. Callers are expected to check
 * isNotificationSettingMigrationNeeded first and call setWindowshopNotificationSettingMigrated
 * afterwards, since the migration method never sets the flag itself.
 */
package com.amazon.mShop.pushnotification.service;

import android.content.Context;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.pushnotification.MShopNotificationSubScriber;
import com.amazon.mShop.control.pushnotification.NotificationSettingController;
import com.amazon.mShop.control.pushnotification.NotificationSubscriber;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.NotificationException;
import com.amazon.mShop.pushnotification.NotificationProvider;
import com.amazon.mShop.pushnotification.PushNotificationManager;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.rio.j2me.client.services.mShop.GetNotificationSubscriptionsResponse;
import com.amazon.rio.j2me.client.services.mShop.NotificationTarget;
import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscription;

import java.util.ArrayList;
import java.util.List;

public class MSSConverter {

    private static final String TAG = MSSConverter.class.getSimpleName();

    /**
     * Maps a Rio push notification subscription to a single-element list of
     * mobile push front end push notification subscriptions.
     *
     * @param oldSubscription The Rio push notification subscription
     * @return a list of push notification subscriptions
     */
    public static List<com.amazon.mobilepushfrontend.PushNotificationSubscription> pfePushNotificationSubscriptionFromRioForSubscribe(final com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscription oldSubscription){
        // Always returns a new list holding exactly one element. Only the group ID, subscription
        // ID and subscribed flag are copied. A null argument throws NullPointerException at the
        // first getter.
        List<com.amazon.mobilepushfrontend.PushNotificationSubscription> retList = new ArrayList<com.amazon.mobilepushfrontend.PushNotificationSubscription>();
        com.amazon.mobilepushfrontend.PushNotificationSubscription push = new com.amazon.mobilepushfrontend.PushNotificationSubscription();
        push.setGroupId(oldSubscription.getGroupId());
        push.setSubscriptionId(oldSubscription.getSubscriptionId());
        push.setSubscribed(oldSubscription.getSubscribed());
        retList.add(push);
        return retList;
    }

    /**
     * The DataStore key under which the registration ID is read.
     */
    private static final String WINDOWSHOP_PUSH_REGISTRATION_ID = "pushNotificationRegID";

    /**
     * This method is to return Push Registration ID from the DataStore
     *
     * @return null or Push Registration ID
     */
    public static String getWindowshopPushRegistrationId(){
        return Platform.Factory.getInstance().getDataStore().getString(WINDOWSHOP_PUSH_REGISTRATION_ID);
    }

    /**
     * The DataStore key of the migration flag. isNotificationSettingMigrationNeeded reads it and
     * setWindowshopNotificationSettingMigrated writes it.
     */
    private static final String WINDOWSHOP_NOTIFICATION_MIGRATED = "windowshopNotificationMigrated";

    /**
     * This method is to return true if you need notification settings migration
     * from Shopping to MobileShop
     *
     * @return true or false
     */
    public static boolean isNotificationSettingMigrationNeeded(){
       // Migration is reported as needed whenever the stored flag does not read as true.
       return !(Platform.Factory.getInstance().getDataStore().getBoolean(WINDOWSHOP_NOTIFICATION_MIGRATED));
    }

    /**
     * Once you migrated from Shopping to MobileShop
     * You need to call this method to make sure you are migrated
     *
     */
    public static void setWindowshopNotificationSettingMigrated(){
        // Of the methods here, this is the only one that writes the flag. Once it is called,
        // isNotificationSettingMigrationNeeded returns false.
        Platform.Factory.getInstance().getDataStore().putBoolean(WINDOWSHOP_NOTIFICATION_MIGRATED, true);
    }

    /**
     * Only these three subscription IDs are migrated, matched exactly and case-sensitively. Any
     * other ID, for example a differently cased "st:shipment-tracking", is skipped.
     */
    private static boolean isNotificationWindowshopSupported(final PushNotificationSubscription ps){
        String subscriptionId = ps.getSubscriptionId();
        return (subscriptionId.equals("ST:shipment-tracking")||
                subscriptionId.equals("SNS:subscribe-and-save") ||
                        subscriptionId.equals("DEALS:waitlist"));
    }

    /**
     * This method is to migrate windowshop notification settings
     * @param registrationId Windowshop notification Registration ID
     */
    public static void migrateWindowshopNotificationSettings(String registrationId){

        // A no-op callback shared by the listing request and every per-subscription update.
        final TaskCallback taskCallback = new TaskCallback(){
            @Override
            public void beginTask() {
            }
            @Override
            public void endTask() {
            }
        };

        NotificationSubscriber subscriberWindowshop = new MShopNotificationSubScriber(){
            @Override
            public void onSubscriptionsReceived(final GetNotificationSubscriptionsResponse subscriptionsData) {
                // A null response is ignored. For a non-null one, each supported subscription is
                // sent as its own update with a fresh subscriber. A NotificationException on one
                // item is logged and the loop moves on to the next.
                if (subscriptionsData != null) {
                    final List<PushNotificationSubscription> subscriptions = subscriptionsData.getSubscriptions();
                    for (final PushNotificationSubscription ps : subscriptions) {
                        if (!isNotificationWindowshopSupported(ps))
                            continue;
                        try {
                            final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
                            NotificationSubscriber subscriber = new MShopNotificationSubScriber();
                            NotificationService.Factory.createNotificationService().updateNotificationSubscriptions(context, ps, subscriber, taskCallback);
                        } catch (NotificationException ne) {
                            DebugUtil.Log.e(TAG, "Can't update notification settings.", ne);
                        }
                    }
                }
            }
        };

        // One metric event covers the whole run. It is logged at the end whichever path was taken.
        MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent("windowshop_nofitication_migration");
        try {
            PushNotificationManager pushNotificationManager = PushNotificationManager.getInstance();
            // If there is no manager, no provider, or a provider name other than "GCM" or "ADM",
            // the method makes no request. It still reaches the success counter.
            if(pushNotificationManager != null) {
                NotificationProvider provider = pushNotificationManager.getNotificationProvider();
                if (provider != null) {
                    NotificationTarget target = null;
                    String providerName = provider.getProviderName();
                    // The name picks the target: "GCM" gives the ".gcm" target with type 1, and
                    // "ADM" gives the ".adm" target with type 2. Any other name leaves target
                    // null. A null provider name throws here and is counted as failure.
                    if (providerName.equals("GCM")) {
                        target = NotificationSettingController.constructNotificationTarget("com.amazon.windowshop.android.tablet.gcm", 1, registrationId);
                    } else if (providerName.equals("ADM")) {
                        target = NotificationSettingController.constructNotificationTarget("com.amazon.windowshop.android.tablet.adm", 2, registrationId);
                    }
                    if(target != null) {
                        NotificationSettingController controller = new NotificationSettingController(subscriberWindowshop);
                        controller.getNotificationSubscriptions(target, taskCallback);
                    }
                }
            }
            // Success only means that no exception escaped the code above. Per-subscription update
            // errors are caught inside the subscriber, so they never reach this counter.
            metricEvent.addCounter("success", 1.0);
        } catch (Exception e) {
            DebugUtil.Log.e(TAG, "Can't get notification settings.", e);
            metricEvent.addCounter("failure", 1.0);
        }
        // Logged after both branches, so each call records exactly one of success or failure.
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }
}
