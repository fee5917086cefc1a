package com.amazon.clouddrive.library;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.support.v4.app.NotificationCompat;

import com.amazon.clouddrive.library.android.AndroidDevice;
import com.amazon.clouddrive.library.module.shopkit.CloudDriveShopKitModule;
import com.amazon.clouddrive.library.service.http.SennaClient;
import com.amazon.clouddrive.library.utils.Log;
import com.amazon.clouddrive.uploadlibrary.R;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.android.platform.content.ProxyBroadcastReceiver;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

/**
 * This class provides utility methods useful in other CloudDrive classes.
 */
public class CloudDriveUtilities {
    private static final int SNUFFY_VERSION_CODE = 500000;
    /**
     * This is static, so each construction overwrites the context for every instance.
     */
    private static Context mContext;

    /* Snuffy appears to have a different package name for different marketplaces */
    private static Set<String> MSHOP_SNUFFY_PACKAGE_NAMES;
    static {
        Set<String> packageNamesSet = new HashSet<String>();
        packageNamesSet.add("cn.amazon.mShop.android");
        packageNamesSet.add("de.amazon.mShop.android");
        packageNamesSet.add("fr.amazon.mShop.android");
        packageNamesSet.add("jp.amazon.mShop.android");
        packageNamesSet.add("uk.amazon.mShop.android");
        packageNamesSet.add("com.amazon.mShop.android");
        MSHOP_SNUFFY_PACKAGE_NAMES = Collections.unmodifiableSet(packageNamesSet);
    }
    private static final String MSHOP_CLOUD_DRIVE_ACTIVITY_NAME = "com.amazon.mShop.clouddrive.CloudDriveUploadActivity";

    private static final String APPSTORE_UTIL_CLASS = "com.amazon.mShop.appstore.AppstoreUtils";
    private static final String LOCALE_UTIL_CLASS = "com.amazon.mShop.platform.AppLocale";
    private static final String ANDROID_PLATFORM_CLASS = "com.amazon.mShop.platform.AndroidPlatform";
    @Inject Localization localization;

    /**
     * Constructor for {@link CloudDriveUtilities}
     * @param context An Android context
     */
    public CloudDriveUtilities(final Context context,
            CloudDrivePreferencesManager mCloudDrivePreferencesManager) {
        // Injection must come first: localization stays null until it is injected.
        CloudDriveShopKitModule.getSubcomponent().inject(this);
        localization.registerMarketplaceSwitchListener(new CloudDriveMarketplaceSwitchListener());
        mContext = context;
        // Log.isDebug is only ever turned on here, never reset to false.
        if (isDebugBuild()) {
            Log.isDebug = true;
        }
        // A stored UUID is never replaced; a random one is generated only when none is stored.
        setDeviceUuidIfNecessary(mCloudDrivePreferencesManager);
    }

    /**
     * @return Whether or not this app is the China or Japan version of the Amazon app.
     */
    public boolean isThisAppChinaOrJapan() {
        String app = mContext.getPackageName();
        return app.equals("cn.amazon.mShop.android") || app.equals("jp.amazon.mShop.android");
    }

    /** Returns true if the Cloud Drive Photos app is installed. */
    public boolean isCloudDrivePhotosAppInstalled() {
        final PackageManager packageManager = mContext.getPackageManager();
        boolean result = true;
        try {
            packageManager.getPackageInfo("com.amazon.clouddrive.photos",
                    PackageManager.GET_ACTIVITIES);
        } catch (NameNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * Returns true if Snuffy is installed and of the proper version to contain the Cloud Drive activity.
     * Only the first installed Snuffy package is checked.
     * @return true if a package of Snuffy is installed and of sufficient version
     */
    public boolean isSnuffyInstalled() {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo;
        // The method returns at the first installed package, even when its version is too low. Any
        // later packages are not checked.
        for (String snuffyPackageName : MSHOP_SNUFFY_PACKAGE_NAMES) {
            try {
                packageInfo = pm.getPackageInfo(snuffyPackageName, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    // The installed build must have versionCode 500000 or higher.
                    return (packageInfo.versionCode >= SNUFFY_VERSION_CODE);
                }
            } catch (NameNotFoundException e) {
                // check next package name.
            }
        }
        return false;
    }

    /**
     * @return the package name of the installed Snuffy, or null if none can be found
     */
    public String getSnuffyInstallPackageName() {
        PackageManager pm = mContext.getPackageManager();
        // This walks the same unmodified set as isSnuffyInstalled(), so both stop at the same
        // package.
        for (String snuffyPackageName : MSHOP_SNUFFY_PACKAGE_NAMES) {
            try {
                pm.getPackageInfo(snuffyPackageName, PackageManager.GET_ACTIVITIES);
                return snuffyPackageName;
            } catch (NameNotFoundException e) {
                // check next package name.
            }
        }
        return null;
    }

    /**
     * Formats an intent to launch Snuffy to the Horsey screen for Cloud Drive. Returns null if Snuffy cannot be launched.
     * @return Intent for Snuffy horsey, or null
     */
    public Intent getSnuffyHorseyIntent() {
        // Stays null when no package is installed or the found one is too old, so callers must
        // check for null.
        Intent snuffyIntent = null;
        if (isSnuffyInstalled()) {
            snuffyIntent = new Intent();
            snuffyIntent.setClassName(getSnuffyInstallPackageName(),
                    MSHOP_CLOUD_DRIVE_ACTIVITY_NAME);
        }
        return snuffyIntent;
    }

    /**
     * @return the PackageInfo for this package
     */
    public PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            // On lookup failure this returns an empty PackageInfo, whose versionName is null,
            // instead of throwing.
            packageInfo = new PackageInfo();
        }
        return packageInfo;
    }

    /**
     * @return true if AppStore is available in mShop.
     */
    public boolean isAmazonAppstoreAvailableInMShop() {
        boolean isAvailable = false;
        try {
            // Any reflection failure yields false: a missing class or method, an invocation error,
            // or a null or non-Boolean result.
            final Class<?> appstoreUtilsCls = Class.forName(APPSTORE_UTIL_CLASS);
            final Method isAppstoreAvaialble = appstoreUtilsCls.getDeclaredMethod(
                    "isAppstoreAvailable",
                    (Class[]) null);
            isAvailable = (Boolean) isAppstoreAvaialble.invoke(null, (Object[]) null);
        } catch (final Exception e) {
            Log.e("CloudDriveUtilities",
                    "Error trying to determine if Amazon Appstore is available", e);
        }

        return isAvailable;
    }

    public String getCurrentMarketplaceDomain() {
        return localization.getCurrentMarketplace().getDomain();
    }

    /**
     * Given the current CloudDrive user domain, return true if it matches the set marketplace.
     * The given marketplace value it tested by evaluating if the current amazon domain ends with
     * the supplied marketplace domain value.
     *
     * Call this method after determining sign in has completed to know if certain surface based
     * upon user domain is configured correctly for the current marketplace.
     */
    public boolean doesCloudDriveUserDomainMatchCurrentMarketplace() {
        final CloudDriveLibrary driveLibrary = CloudDriveLibrary.getInstance();
        final SennaClient hSennaClient = driveLibrary.getSennaClient();
        String userDomain = hSennaClient.getEndpoint().getUserDomain();
        return userDomain.endsWith(getCurrentMarketplaceDomain());
    }

    /**
     * Check if the DeviceUuid has been set, and set it if not
     */
    private void setDeviceUuidIfNecessary(CloudDrivePreferencesManager mCloudDrivePreferencesManager) {
        // check if the deviceID has been set; if not, set it
        String deviceUuid = mCloudDrivePreferencesManager.getDeviceUuid();
        if (deviceUuid == null) {
            UUID uuid = UUID.randomUUID();
            mCloudDrivePreferencesManager.setDeviceUuid(uuid.toString());
        }
    }

    /**
     * Calls AndroidPlatform#IsDebug if the platform class exists.
     * @return returns true if it's a debug build, else false
     */
    public boolean isDebugBuild() {

        // Any failure finding or calling the platform class leaves this false.
        boolean isDebug = false;

        try {
            final Class<?> androidPlatformCls = Class.forName(ANDROID_PLATFORM_CLASS);
            final Method getInstanceMethod = androidPlatformCls.getDeclaredMethod(
                    "getInstance", (Class[]) null);
            final Object platform = getInstanceMethod.invoke(null, (Object[]) null);
            final Method isDebugMethod = androidPlatformCls.getDeclaredMethod(
                    "isDebug", (Class[]) null);

            isDebug = (Boolean) isDebugMethod.invoke(platform, (Object[]) null);
        } catch (final Exception e) {
            // platform class unavailable; treat as a non-debug build
        }

        return isDebug;
    }

    /**
     * Return the package version name, or a spoofed one, or a name built from the APK's
     * last modified date.
     * @return the version name of package, or the date of the APK
     */
    public String getVersionName() {
        // Fallback order: the package version name, then a non-empty spoofed name, then "dev-"
        // plus the APK's last-modified time in milliseconds. A missing file gives "dev-0".
        String versionName = getPackageInfo().versionName;

        // no version name returned, try to grab from prefs (if spoofing)
        if (versionName == null) {
            versionName = CloudDriveLibrary.getInstance()
                    .getCloudDrivePreferencesManager()
                    .getSpoofedVersionName();
            // no spoofing either, use the APK's date
            if (versionName == null || versionName.length() <= 0) {
                ApplicationInfo ai = mContext.getApplicationInfo();
                getPackageInfo();
                String path = ai.sourceDir;
                File f = new File(path);
                long date = f.lastModified();
                versionName = "dev-" + date;
            }
        }
        return versionName;
    }

    /**
     * @return true if the device supports the Auto-Saving feature, which requires a camera.
     */
    public static boolean supportsFeatureAutoSave(Context context) {
        return AndroidDevice.hasCamera(context);
    }

    /**
     * Clear all the notification from CloudDrive status bar
     */
    public void clearAllNotifications() {
        NotificationManager nm = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only CloudDrive ones.
        nm.cancelAll();
    }

    /**
     * Shows a notification prompting the user to back up their photos
     */
    public void showBackupYourPhotosNotification() {
        // PendingIntent for the notification
        Intent resultIntent = new Intent(mContext, CloudDriveLibrary.getInstance().getNotificationClass());
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Brings an existing instance of the activity forward instead of stacking a new one.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and flags 0 mean an already existing matching PendingIntent is reused
        // unchanged.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent, 0);

        Notification notif = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.stat_sys_autoupload)
                .setContentTitle(
                        mContext.getResources().getText(R.string.adrive_lib_android_backup_your_photos))
                .setContentIntent(resultPendingIntent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .build();

        NotificationManager nm = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // The string resource id doubles as the notification id, so reposting replaces the
        // previous notification instead of adding another.
        nm.notify(R.string.adrive_lib_android_backup_your_photos, notif);
    }

    /**
     * Enable or disable the given BroadcastReceiver
     */
    public void toggleBroadcastReceiver(final Context context, final Class<? extends ProxyBroadcastReceiver> receiver, boolean enabled) {
        ComponentName componentName = new ComponentName(context, receiver);
        PackageManager pm = context.getPackageManager();
        if (enabled) {
            // DONT_KILL_APP keeps the app process running while the component state changes.
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        else {
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * A non-static inner class, so the listener keeps a reference to this utilities instance.
     */
    private class CloudDriveMarketplaceSwitchListener extends MarketplaceSwitchListener {

        @Override
        public void onMarketplaceSwitching(Marketplace currMarketplace, Locale currLocale,
                Marketplace newMarketplace, Locale newLocale, Intent intent) {
        }

        @Override
        public void onMarketplaceSwitched(Marketplace prevMarketplace, Locale prevLocale,
                Marketplace currMarketplace, Locale currLocale, Intent intent) {
            // Requires an initialized library; getInstance() throws otherwise.
            CloudDriveLibrary.getInstance().getIdentityManager().handleMarketplaceSwitch();
        }
    }
}
