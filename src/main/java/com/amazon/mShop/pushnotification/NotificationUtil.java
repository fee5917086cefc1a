package com.amazon.mShop.pushnotification;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.service.NotificationService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import javax.inject.Inject;

/**
 * Push notification helpers: the install id that the notification service gave this app, the state marker of
 * the per-marketplace notification toggle, and the default callbacks of the service's requests.
 */
public final class NotificationUtil {
    private static final String TAG = NotificationUtil.class.getSimpleName();

    /** Where the registration stores the install id (PushServiceSyncManager reads it too). */
    static final String APPLICATION_INSTALL_ID = "applicationInstallId";

    static final String MSS_NOTIFICATION_STATE_MARKER = "mssNotificationStateMarker";

    private NotificationUtil() {
    }

    /** Holds the localization service for these helpers. */
    enum LocalizationServiceHolder {
        INSTANCE;

        @Inject
        Localization mLocalization;

        Localization get() {
            return mLocalization != null ? mLocalization : ShopKitProvider.getService(Localization.class);
        }
    }

    /** The install id from the notification service, or null before the app is registered. */
    public static String getApplicationInstallId() {
        return Platform.Factory.getInstance().getDataStore().getString(APPLICATION_INSTALL_ID);
    }

    /** The mShop service address (ending with "/"), under which the push front end answers. */
    public static String getBaseUrl() {
        return AndroidPlatform.getInstance().getSecureServiceUrl();
    }

    /** The state that the marketplace toggle was last sent for: the install id and the current marketplace. */
    public static int getMSSNotificationStateMarker(final Context context) {
        final String marketplace = LocalizationServiceHolder.INSTANCE.get().getCurrentMarketplace().getObfuscatedId();
        return (getApplicationInstallId() + "|" + marketplace).hashCode();
    }

    /** True when the marketplace or the install id changed since the service last toggled the notifications. */
    public static boolean isMssToggleNeeded(final Context context) {
        return Platform.Factory.getInstance().getDataStore().getInt(MSS_NOTIFICATION_STATE_MARKER)
                != getMSSNotificationStateMarker(context);
    }

    public static void setMSSNotificationStateMarker(final int marker) {
        Platform.Factory.getInstance().getDataStore().putInt(MSS_NOTIFICATION_STATE_MARKER, marker);
    }

    /** Stores the install id that a registration returns. */
    public static NotificationService.RegistrationCallback createDefaultNotificationServiceRegistrationCallback() {
        return new NotificationService.RegistrationCallback() {
            @Override
            public void onSuccess(final String token) {
                Platform.Factory.getInstance().getDataStore().putString(APPLICATION_INSTALL_ID, token);
            }

            @Override
            public void onException(final Exception exception) {
                DebugUtil.Log.e(TAG, "Notification service registration failure", exception);
            }
        };
    }

    /** Logs the outcome of an app info update. */
    public static NotificationService.UpdateCallback createDefaultNotificationServiceUpdateCallback() {
        return new NotificationService.UpdateCallback() {
            @Override
            public void onSuccess() {
                DebugUtil.Log.d(TAG, "Notification service update success");
            }

            @Override
            public void onException(final Exception exception) {
                DebugUtil.Log.e(TAG, "Notification service update failure", exception);
            }
        };
    }

    /** The text ("alert") and link ("url") of a plain push message. */
    public static NotificationParams constructNotificationParams(final Intent intent) {
        return new NotificationParams(intent.getStringExtra("alert"), intent.getStringExtra("url"));
    }
}
