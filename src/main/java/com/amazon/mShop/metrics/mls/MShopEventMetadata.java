/*
 * Supplies the MLS logging library with a snapshot of common event metadata and keeps it current
 * as the user, marketplace and session change. subscribeForContextUpdate registers this object as
 * a user, marketplace-switch and app-context listener, then queues one full build of both the
 * immutable and the mutable keys. Later sign-in, sign-out, marketplace-switched and context-update
 * callbacks queue rebuilds of only the three mutable keys. All builds run on one background worker
 * and publish a freshly built snapshot through a volatile field that getMetadataSnapshot reads.
 */
package com.amazon.mShop.metrics.mls;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.core.services.deviceinformation.ResourceNotFoundException;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mls.config.metadata.CommonMetadataKeys;
import com.amazon.mls.config.metadata.EventMetadata;
import com.amazon.mls.config.metadata.EventMetadataSnapshot;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

@SuppressWarnings({"PMD.LooseCoupling", "PMD.CyclomaticComplexity"})
public class MShopEventMetadata extends MarketplaceSwitchListener implements AppContext.AppContextUpdateListener, UserListener, EventMetadata {

    private static final String TAG = MShopEventMetadata.class.getSimpleName();
    private static final String EMPTY_STRING = "";
    private static final String DEVICE_TYPE_PHONE = "phone";
    private static final String DEVICE_TYPE_TABLET = "tablet";

    private final AppContext mAppContext;
    private final ThreadPoolExecutor mMetadataUpdaterExecutor;
    // The worker replaces this reference as a whole; it is volatile so a caller on another thread
    // sees the latest one. It stays null until the first queued build finishes.
    private volatile EventMetadataSnapshot mEventMetadataSnapshot;
    private static final String OS_NAME = "Android";

    public MShopEventMetadata(final AppContext aAppContext) {
        mAppContext = aAppContext;
        // A single worker runs updates one at a time in submission order, with any further
        // updates waiting in the queue. Its thread ends after one idle second.
        mMetadataUpdaterExecutor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Lets even the single core thread expire when idle, so no thread is held while no updates
        // are pending; a new one starts on the next submit.
        mMetadataUpdaterExecutor.allowCoreThreadTimeOut(true);
        mEventMetadataSnapshot = null;
    }

    @Override
    public EventMetadataSnapshot getMetadataSnapshot() {
        // Returns null until the first build has run, so callers must handle a missing snapshot.
        return mEventMetadataSnapshot;
    }

    public void subscribeForContextUpdate() {
        User.addUserListener(this);
        ShopKitProvider.getService(Localization.class).registerMarketplaceSwitchListener(this);
        mAppContext.registerUpdateListener(this);

        // Listeners are registered before the full build is queued. A callback in that gap queues
        // a mutable-only build first, and that snapshot holds just the three mutable keys until
        // the full build queued behind it replaces it.
        updateAllMetadata();
    }

    private void updateAllMetadata() {
        mMetadataUpdaterExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> metadataMap = new HashMap<>();
                addImmutableMetadata(metadataMap);
                addMutableMetadata(metadataMap);
                mEventMetadataSnapshot = new EventMetadataSnapshot(metadataMap);
            }
        });
    }

    // Starts from a copy of the current snapshot's map and overwrites customer id, session id and
    // marketplace id, keeping the immutable keys. Because the worker runs tasks in order, a
    // mutable update queued after the full build sees its result. With no snapshot yet, only the
    // three mutable keys are present.
    private void updateMutableMetadata() {
        mMetadataUpdaterExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> metadataMap = new HashMap<>();
                if (mEventMetadataSnapshot != null && !mEventMetadataSnapshot.getMetadata().isEmpty()) {
                    metadataMap.putAll(mEventMetadataSnapshot.getMetadata());
                }
                addMutableMetadata(metadataMap);
                mEventMetadataSnapshot = new EventMetadataSnapshot(metadataMap);
            }
        });
    }

    // These values are captured once per full build. A null returned by a service is stored as-is,
    // since HashMap accepts null values.
    private void addImmutableMetadata(final HashMap<String, String> aMetadataMap) {
        aMetadataMap.put(CommonMetadataKeys.ApplicationName.getKeyValue(), getAppName());
        aMetadataMap.put(CommonMetadataKeys.ApplicationVersion.getKeyValue(), getAppVersion());
        aMetadataMap.put(CommonMetadataKeys.DeviceId.getKeyValue(), getDeviceId());
        aMetadataMap.put(CommonMetadataKeys.OperatingSystemName.getKeyValue(), getOsName());
        aMetadataMap.put(CommonMetadataKeys.OperatingSystemVersion.getKeyValue(), getOsVersion());
        aMetadataMap.put(CommonMetadataKeys.UserAgent.getKeyValue(), getUserAgent());
        aMetadataMap.put(CommonMetadataKeys.DeviceType.getKeyValue(), getDeviceType());
    }

    private void addMutableMetadata(final HashMap<String, String> aMetadataMap) {
        aMetadataMap.put(CommonMetadataKeys.DirectedCustomerId.getKeyValue(), getDirectedCustomerId());
        aMetadataMap.put(CommonMetadataKeys.SessionId.getKeyValue(), getSessionId());
        aMetadataMap.put(CommonMetadataKeys.ObfuscatedMarketplaceId.getKeyValue(), getMarketplaceId());
    }

    @Override
    public void updateAppContext() {
        updateMutableMetadata();
    }

    // Profile changes other than sign-in or sign-out trigger no rebuild. Likewise, the switching
    // phase below triggers none; only the completed switch does.
    @Override
    public void userUpdated(User aUser) {
    }

    @Override
    public void onMarketplaceSwitching(Marketplace aOldMarketplace, Locale aOldLocale, Marketplace aNewMarketplace, Locale aNewLocale, @Nullable Intent aIntent) {

    }

    @Override
    public void onMarketplaceSwitched(Marketplace aOldMarketplace, Locale aOldLocale, Marketplace aNewMarketplace, Locale aNewLocale, @Nullable Intent aIntent) {
        updateMutableMetadata();
    }

    @Override
    public void userSignedIn(User aUser) {
        updateMutableMetadata();
    }

    @Override
    public void userSignedOut() {
        updateMutableMetadata();
    }

    private String getAppName() {
        return mAppContext.getApplicationName();
    }

    private String getDirectedCustomerId() {
        return mAppContext.getDirectedCustomerId();
    }

    private String getSessionId() {
        return mAppContext.getSessionId();
    }

    private String getDeviceId() {
        return ShopKitProvider.getService(DeviceInformation.class).getDeviceId();
    }

    // Large screens count as tablet and all others as phone. If the device information service
    // throws ResourceNotFoundException, the key gets an empty string and a warning is logged.
    private String getDeviceType() {
        String deviceType;
        try {
            deviceType = ShopKitProvider.getService(DeviceInformation.class).isLargeScreen() ? DEVICE_TYPE_TABLET : DEVICE_TYPE_PHONE;
        } catch (final ResourceNotFoundException e) {
            deviceType = EMPTY_STRING;
            Log.w(TAG, "Failed to obtain the deviceType. Using the default empty string.", e);
        }
        return deviceType;
    }

    private String getAppVersion() {
        return ShopKitProvider.getService(ApplicationInformation.class).getVersionName();
    }

    private String getUserAgent() {
        return ShopKitProvider.getService(ApplicationInformation.class).getUserAgent();
    }

    private String getDeviceModel() {
        return Build.MODEL;
    }

    // This is read when the worker runs the task, not when the update was queued, so the value
    // reflects the marketplace at build time.
    private String getMarketplaceId() {
        return ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private String getOsName() {
        return OS_NAME;
    }

}
