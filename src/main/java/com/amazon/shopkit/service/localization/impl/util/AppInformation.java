package com.amazon.shopkit.service.localization.impl.util;

import android.content.SharedPreferences;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localization.preferences.LocalizationDataStore;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppInformation {
    private static final String TAG = AppInformation.class.getSimpleName();

    private static final String APP_INFORMATION_VERSION = "version";

    private static final String APP_INFORMATION_FIRST_REQUEST_TIMESTAMP = "firstConfigReqTimeStamp";

    private final SharedPreferences mPreferences;

    @Inject
    AppInformation() {
        this(LocalizationDataStore.getInstance(ShopKitProvider.getService(ContextService.class).getAppContext()).preferences());
    }

    AppInformation(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * Records the running version, so the next getStartType() reports RegularStart until the
     * version changes. Calling this before getStartType() in the same start hides a fresh install
     * or an upgrade.
     */
    public void storeAppVersion() {
        SharedPreferences.Editor editor = mPreferences.edit();
        String currentVersion = ShopKitProvider.getService(ApplicationInformation.class).getVersionName();
        editor.putString(APP_INFORMATION_VERSION, currentVersion);
        editor.apply();
    }

    /**
     * Stores the time stamp representing the first time we called the localization configuration service.
     */
    public void storeConfigRequestTimeStamp(Date timestamp) {
        // A null timestamp is ignored and leaves any stored value in place. A non-null one
        // overwrites the stored value on every call.
        if (timestamp != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putLong(APP_INFORMATION_FIRST_REQUEST_TIMESTAMP, timestamp.getTime());
            editor.apply();
        }
    }

    public Date getConfigRequestTimeStamp() {
        // 0 is the default for a missing key, so it means nothing was stored. A Date at exactly
        // the epoch would also read back as null.
        long timeStamp = mPreferences.getLong(APP_INFORMATION_FIRST_REQUEST_TIMESTAMP, 0);
        return timeStamp != 0 ? new Date(timeStamp) : null;
    }

    /**
     * Looks up the current version of the app and the latest version stored in the preferences.
     *
     * @return {@link StartType#FreshInstall} if no version was stored yet;
     * {@link StartType#Upgrade} if the current version differs from the stored version;
     * {@link StartType#RegularStart} if the current version is same as the stored version.
     */
    public StartType getStartType() {
        String currentVersion = ShopKitProvider.getService(ApplicationInformation.class).getVersionName();

        // Null here means storeAppVersion() has never run against these preferences.
        String latestVersion = mPreferences.getString(APP_INFORMATION_VERSION, null);

        if (latestVersion == null) {
            return StartType.FreshInstall;
        } else if (latestVersion.equals(currentVersion)) {
            return StartType.RegularStart;
        } else {
            return StartType.Upgrade;
        }
    }
}
