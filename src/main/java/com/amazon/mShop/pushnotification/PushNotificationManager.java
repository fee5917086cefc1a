package com.amazon.mShop.pushnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.amazon.KiangService.PushInformation;
import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.mShop.android.R;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.service.NotificationService;
import com.amazon.mShop.util.EnrichedPushNotificationManagerUtil;
import com.amazon.mShop.util.MShopSystemNotificationManagerUtil;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.traffic.automation.notification.channels.NotificationChannelTypes;

import javax.inject.Inject;

/**
 * The phone app's push notification manager, one per process, created on first use (the tablet app has its
 * own, com.amazon.windowshop.pushnotification.PushNotificationManager). It holds the device's push service
 * (NotificationProviderFactory), registers with it when it can be used, keeps the registration token that the
 * service gives and tells the push notification service of it, and shows the push messages that arrive.
 */
public class PushNotificationManager {
    private static final String TAG = PushNotificationManager.class.getSimpleName();

    private static PushNotificationManager sInstance;

    @Inject
    Localization mLocalization;

    @Inject
    OptionalService<NotificationHubService> mNotificationHubService;

    private final NotificationProvider mNotificationProvider;

    PushNotificationManager() {
        PushNotificationManager_MembersInjector.create(
                () -> ShopKitProvider.getService(Localization.class),
                () -> OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(NotificationHubService.class)))
                .injectMembers(this);
        mNotificationProvider = new NotificationProviderFactory().getNotificationProvider();
        final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
        if (mNotificationProvider.isAvailable(context)) {
            mNotificationProvider.startRegister(context);
        } else {
            Log.i(TAG, mNotificationProvider.getProviderName() + " is not available on this device");
        }
    }

    public static synchronized PushNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushNotificationManager();
        }
        return sInstance;
    }

    public NotificationProvider getNotificationProvider() {
        return mNotificationProvider;
    }

    /** Whether the device's push service is the given provider's. */
    public boolean matchNotificationProvider(final Class<? extends NotificationProvider> providerClass) {
        return providerClass.isInstance(mNotificationProvider);
    }

    /** The push information of the registration id, or of the push service's current one when it is null. */
    public PushInformation getNewPushInformation(final String registrationId) {
        return mNotificationProvider.getNewPushInformation(registrationId);
    }

    /**
     * The push service gave the app a (new) registration token: it is kept, and the push notification service
     * learns it with the install's information once the install is registered there.
     */
    public void updateDeviceToken(final String token) {
        if (Util.isEmpty(token) || token.equals(mNotificationProvider.getCurrentMShopRegistrationToken())) {
            return;
        }
        mNotificationProvider.setCurrentMShopRegistrationToken(token);
        mNotificationProvider.setCurrentPushNotificationErrorId(null);
        sendRegistrationHome();
    }

    /** The app is no longer registered with the push service: its token is dropped, here and at home. */
    public void onUnregistered() {
        mNotificationProvider.setCurrentMShopRegistrationToken(null);
        sendRegistrationHome();
    }

    private void sendRegistrationHome() {
        if (mNotificationProvider.shouldSendRegistrationIdHome() && !Util.isEmpty(NotificationUtil.getApplicationInstallId())) {
            final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
            NotificationService.Factory.createNotificationService().updateAppInfo(context,
                    NotificationUtil.createDefaultNotificationServiceUpdateCallback());
        }
    }

    /**
     * Shows a received push message: an enriched one (a template for the current marketplace) through the
     * enriched push notification manager, a plain one as a notification of its text that opens its link. The
     * notification hub's badge goes on.
     */
    public void handlePushMessage(final Context context, final Intent intent) {
        if (mNotificationHubService.isPresent()) {
            mNotificationHubService.get().setBadgingRequired(true);
        }
        if (EnrichedPushNotificationManagerUtil.isRichPushNotification(intent)) {
            EnrichedPushNotificationManagerUtil.sendPushNotification(context, intent);
            return;
        }
        final NotificationParams params = mNotificationProvider.constructNotificationParams(intent);
        if (Util.isEmpty(params.getMessage())) {
            Log.i(TAG, "Push message without text dropped");
            return;
        }
        final int notificationId = MShopSystemNotificationManagerUtil.getNextUniqueNotificationId();
        final Intent open = new Intent(context, NotificationContentActivity.class)
                .putExtra("NotificationId", notificationId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!Util.isEmpty(params.getUrl())) {
            open.setData(Uri.parse(params.getUrl()));
        }
        final PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final String title = context.getString(R.string.app_name);
        final Notification notification = MShopSystemNotificationManagerUtil.newNotificationWithNotificationChannels(
                context, title, params.getMessage(), params.getMessage(), contentIntent, null,
                new Notification.BigTextStyle().bigText(params.getMessage()),
                NotificationChannelTypes.DEFAULT.getNotificationChannelId(), R.drawable.ic_stat_amazon,
                Notification.DEFAULT_ALL, null, null, null);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        MShopSystemNotificationManagerUtil.notifyToSystem(notificationId, notification, context);
    }
}
