/*
 * Checks whether the device's notification settings differ from what was last recorded in KiaNG
 * and, if so, asks the notification service to update app info. The app-wide switch and the
 * default channel's switch are mapped to one state string. That string is validated against
 * OSNotificationState.values(), cached as the current OS state, and compared with the cached KiaNG
 * state. The collaborators come in through the package-private constructor, and createWithContext
 * wires the Oreo fetcher, the default service and the default callback.
 */
package com.amazon.mShop.pushnotification.tracking;

import android.content.Context;

import com.amazon.KiangService.OSNotificationState;
import com.amazon.mShop.pushnotification.NotificationUtil;
import com.amazon.mShop.pushnotification.service.NotificationService;
import com.amazon.mShop.util.ResourcesUtils;

import java.util.Arrays;
import java.util.List;

public class OptOutTrackingHandler {

    private final NotificationSystemSettingsFetcher mFetcher;
    private final NotificationStateSharedPreferencesManager mCacheManager;
    private final NotificationService mPFEService;
    private final NotificationService.UpdateCallback mCallback;
    private final Context mContext;

    /**
     * Builds new collaborators on every call; the Oreo fetcher needs channel APIs, so callers must
     * be on Android O or later.
     */
    public static OptOutTrackingHandler createWithContext(final Context _context) {

        final NotificationSystemSettingsFetcherForOreo fetcher = NotificationSystemSettingsFetcherForOreo.createWithContext(_context);
        final NotificationStateSharedPreferencesManager cacheManager = new NotificationStateSharedPreferencesManager(_context);
        return new OptOutTrackingHandler(
               fetcher,
               cacheManager,
               NotificationService.Factory.createNotificationService(),
               NotificationUtil.createDefaultNotificationServiceUpdateCallback(),
               _context);
    }

    OptOutTrackingHandler(
            final NotificationSystemSettingsFetcher _fetcher,
            final NotificationStateSharedPreferencesManager _cacheManager,
            final NotificationService _PFEService,
            final NotificationService.UpdateCallback _callback,
            final Context _context) {

        mFetcher = _fetcher;
        mCacheManager = _cacheManager;
        mPFEService = _PFEService;
        mCallback = _callback;
        mContext = _context;
    }

    /**
     * Reads the current system notification state, caches it, and
     * requests an app info update if it differs from the state stored in KiaNG.
     */
    public void fetchAndSendOSNotificationStateToPFE() {
        // The channel checked is found through a marketplace-specific string resource, so it can
        // vary by marketplace.
        final String defaultNotificationChannelId = ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/default_notification_channel_id");

        final String OSNotificationStateFromSystem =
                adaptToOSNotificationState(
                    mFetcher.areAppNotificationsEnabled(),
                    mFetcher.isNotificationChannelEnabled(defaultNotificationChannelId));
        // This class only writes the OS key, so the KiaNG value it compares against must be cached
        // by other code.
        final String OSNotificationStateSentToKiang = mCacheManager.fetchOSNotificationStateStoredInKiang();

        String[] allowedOSNotificationStateDimensionValues = OSNotificationState.values();
        // A string outside the allowed values is neither cached nor sent, so both stored states
        // stay as they were.
        if (isValidOSNotificationState(OSNotificationStateFromSystem, allowedOSNotificationStateDimensionValues)) {
            mCacheManager.updateOSNotificationState(OSNotificationStateFromSystem);

            // Only contact the service when the state differs from the one stored in KiaNG
            if (!OSNotificationStateFromSystem.equals(OSNotificationStateSentToKiang)) {
                // If no KiaNG state has been cached yet, the fetch returns null and equals is
                // false, so the first valid state always triggers an update.
                mPFEService.updateAppInfo(mContext, mCallback);
            }
        }
    }


    /**
     * Tests membership with equals over the allowed array; a null value matches only if the array
     * itself holds null.
     */
    public boolean isValidOSNotificationState(final String value, final String[] allowedOSNotificationStateDimensionValues) {
        List<String> listOfAllowedDimensionValues = Arrays.asList(allowedOSNotificationStateDimensionValues);

        return listOfAllowedDimensionValues.contains(value);

    }

    /**
     * The app switch dominates: (true, true) gives ACTIVE, (true, false) gives CHANNEL_INACTIVE,
     * and false with either second flag gives INACTIVE. The second flag carries the
     * channel-enabled result.
     */
    String adaptToOSNotificationState(final boolean notificationStatus, final boolean channelExists) {

        final String OSNotificationStateFromSystem;
        if (notificationStatus && channelExists) {
            OSNotificationStateFromSystem = "ACTIVE";
        } else if (notificationStatus && !channelExists) {
            OSNotificationStateFromSystem = "CHANNEL_INACTIVE";
        } else {
            OSNotificationStateFromSystem = "INACTIVE";
        }
        return OSNotificationStateFromSystem;
    }

}
