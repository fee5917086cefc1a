/*
 * Keeps the app's push notification setup in step with the notification service by running at most
 * one remote step at a time. The steps are, in order: register the app when no install id is
 * stored, update app info when the build reports it is needed, then toggle notifications for the
 * current marketplace. sync picks the first step still needed and claims the shared sInProgress
 * flag before calling the service. Each callback clears the flag. On success it stores its result
 * and posts sync again so the next pending step runs; on failure it waits for the next active
 * network before retrying.
 */
package com.amazon.mShop.pushnotification;

import android.content.Context;

import com.amazon.mShop.control.pushnotification.MShopNotificationSubScriber;
import com.amazon.mShop.gno.GNOMenuDataUtils;
import com.amazon.mShop.kiang.DeviceRegistrationReceiver;
import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.service.NotificationService;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.shopkit.service.localization.Localization;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manage sync operations with push notification service.
 */
public class PushServiceSyncManager {
    static final String TAG = PushServiceSyncManager.class.getSimpleName();

    /**
     * Shared by sync and every callback. It is true from the moment sync starts a service call
     * until that call's callback reports back, so overlapping sync calls in that window do
     * nothing.
     */
    private static final AtomicBoolean sInProgress = new AtomicBoolean();

    /**
     * Posts sync to run later through the platform rather than calling it directly, so the re-run
     * happens outside the callback that asked for it.
     */
    private static void syncAgain() {
        Platform.Factory.getInstance().invokeLater(sRetryRun);
    }

    /**
     * A single task serves both the immediate re-sync after success and the network-triggered
     * retry after failure. It fetches the application context from the platform because the
     * callbacks hold none.
     */
    private static final Runnable sRetryRun = new Runnable() {
        @Override
        public void run() {
            Context context = (Context)Platform.Factory.getInstance().getApplicationContext();
            PushServiceSyncManager.sync(context);
        }
    };

    private static void scheduleSyncRetryWhenNetworkActive(){
        NetInfo.runOnNextActiveNetwork(sRetryRun);
    }

    /**
     * Registration is needed exactly when no install id is stored under this key.
     * AppRegisterCallback writes the id under the same key, which ends this step.
     */
    private static boolean needRegister() {
        String installId = Platform.Factory.getInstance().getDataStore().getString("applicationInstallId");
        return Util.isEmpty(installId);
    }

    private static boolean needUpdate(Context context) {
        return BuildUtils.isKiangUpdateNeeded(context);
    }

    private static boolean needMSSToggle(Context context) {
        return NotificationUtil.isMssToggleNeeded(context);
    }

    public static void sync(Context context) {
        // This is only a cheap early exit. The compareAndSet in each branch is what stops two
        // concurrent callers from both starting a request.
        if (sInProgress.get()) {
            return;
        }

        // Only the first needed step runs per call, and later steps are reached through the
        // re-sync that a success triggers. If no step is needed, nothing is sent and the flag
        // stays false.
        if (needRegister()) {
            if (sInProgress.compareAndSet(false, true)) {
                NotificationService.Factory.createNotificationService().registerApplication(
                        context, new AppRegisterCallback());
            }
        }
        else if (needUpdate(context)) {
            if (sInProgress.compareAndSet(false, true)) {
                // The marker is read before the request and saved only in onSuccess, so the stored
                // value matches the state that was actually sent even if it changes while the call
                // is running.
                final int marker = BuildUtils.getKiangAppStateMarker(context);
                NotificationService.Factory.createNotificationService().updateAppInfo(
                        context, new UpdateCallback(marker));
            }
        }
        else if (needMSSToggle(context)) {
            if (sInProgress.compareAndSet(false, true)) {
                Localization localization = ShopKitProvider.getService(Localization.class);
                PushNotificationManager.getInstance();
                final int marker = NotificationUtil.getMSSNotificationStateMarker(context);
                NotificationService.Factory.createNotificationService().toggleNotificationByMarketplace(
                        context, localization.getCurrentMarketplace().getObfuscatedId(),
                        new ToggleMarketplaceCallback(marker, localization));
            }
        }
    }
    private static class AppRegisterCallback implements NotificationService.RegistrationCallback {
        @Override
        public void onSuccess(String applicationInstallId) {
            Platform.Factory.getInstance().getDataStore().putString("applicationInstallId", applicationInstallId);

            Context context = (Context)Platform.Factory.getInstance().getApplicationContext();
            DeviceRegistrationReceiver.disableReceiver(context);

            // The flag must be cleared before syncAgain; otherwise the re-run would see a sync in
            // progress and return without doing the next step.
            sInProgress.set(false);
            syncAgain();
        }

        @Override
        public void onException(Exception exception) {
            DebugUtil.Log.d(TAG, "Register failure", exception);
            sInProgress.set(false);
            scheduleSyncRetryWhenNetworkActive();
        }
    }

    private static class UpdateCallback implements NotificationService.UpdateCallback {
        private final int mMarker;

        public UpdateCallback(int marker) {
            mMarker = marker;
        }
        @Override
        public void onSuccess() {
            BuildUtils.setKiangAppStateMarker(mMarker);

            sInProgress.set(false);
            syncAgain();
        }

        @Override
        public void onException(Exception exception) {
            DebugUtil.Log.d(TAG, "Notification service update failure", exception);
            sInProgress.set(false);
            scheduleSyncRetryWhenNetworkActive();
        }
    }

    private static class ToggleMarketplaceCallback extends MShopNotificationSubScriber {
        private final int mMarker;
        private final Localization mLocalization;

        public ToggleMarketplaceCallback(int marker, Localization localization) {
            mMarker = marker;
            mLocalization = localization;
        }

        @Override
        public void onMarketplaceToggled(final String marketplace, final boolean enabled) {
            String currentMarketplace = mLocalization.getCurrentMarketplace().getObfuscatedId();
            // A reply for a marketplace other than the current one is not saved. The flag is still
            // cleared, and the re-sync checks again whether a toggle is needed for the current
            // marketplace.
            if (marketplace.equals(currentMarketplace)) {
                Platform.Factory.getInstance().getDataStore().putBoolean("isSupportNotifications", enabled);
                NotificationUtil.setMSSNotificationStateMarker(mMarker);
                GNOMenuDataUtils.updateVisibleItems();
            }

            sInProgress.set(false);
            syncAgain();
        }

        @Override
        public void onError(Exception exception, ServiceCall call) {
            DebugUtil.Log.e(TAG, "Marketplace toggle fails", exception);
            sInProgress.set(false);
            scheduleSyncRetryWhenNetworkActive();
        }
    }
}
