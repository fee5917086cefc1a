/*
 * Singleton that builds the library's collaborators once and hands them out through getters.
 * initialize must run before getInstance, which throws IllegalStateException until then. The
 * constructor builds the preferences, device state and identity managers first, because the
 * utilities, the HTTP client and the static initializers below take them as arguments. signIn sets
 * up the repeating auto-save alarm, and getManageStorageUrl builds the storage page URL from
 * sign-in state, user domain and device locale.
 */
package com.amazon.clouddrive.library;

import android.content.Context;

import com.amazon.clouddrive.device.config.Configuration;
import com.amazon.clouddrive.library.alarms.RepeatingAutoSaveAlarm;
import com.amazon.clouddrive.library.android.AndroidDevice;
import com.amazon.clouddrive.library.config.AndroidAppConfiguration;
import com.amazon.clouddrive.library.database.CloudDrivePhotosDatabase;
import com.amazon.clouddrive.library.device.DeviceStateManager;
import com.amazon.clouddrive.library.identity.IdentityManager;
import com.amazon.clouddrive.library.local.LocalMetadataDB;
import com.amazon.clouddrive.library.metrics.AggregatedMetricsCollector;
import com.amazon.clouddrive.library.metrics.ForesterMetricsCollector;
import com.amazon.clouddrive.library.operations.OperationRegistry;
import com.amazon.clouddrive.library.operations.UploadOperation;
import com.amazon.clouddrive.library.service.http.SennaClient;
import com.amazon.clouddrive.library.service.http.SennaHttpClient;
import com.amazon.clouddrive.library.uploadprogress.TransferStateManager;
import com.amazon.clouddrive.library.utils.BitmapHelper;
import com.amazon.clouddrive.library.utils.ConfigDB;
import com.amazon.clouddrive.library.utils.Constants;
import com.amazon.clouddrive.library.utils.Log;

import java.util.Locale;

/**
 * Enables access everything on CloudDrive.
 */
public class CloudDriveLibrary {

    /**
     * Assigned only after the constructor returns, so any getInstance call made during
     * construction would still throw.
     */
    private static CloudDriveLibrary INSTANCE;
    private static final String TAG = CloudDriveLibrary.class.getSimpleName();

    /** The current version of the library */
    public static final int VERSION = 1;

    private final Context mAppContext;
    private final CloudDrivePreferencesManager mCloudDrivePreferencesManager;
    private final DeviceStateManager mDeviceStateManager;
    private final CloudDriveUtilities mCloudDriveUtilities;
    private final LocalMetadataDB mLocalMetadataDB;
    private final SennaClient mSennaClient;
    private final ConfigDB mConfigDB;
    private final OperationRegistry mOperationRegistry;
    private final TransferStateManager mTransferManager;
    private final BitmapHelper mBitmapHelper;

    /**
     * Stays null if the reflective lookup fails, and getNotificationClass then returns null.
     */
    private Class<?> mNotificationLauncherClass;
    private Class<?> mManageStorageClass;

    private final IdentityManager mIdentityManager;

    private CloudDriveLibrary(final Context applicationContext) {

        Log.d(TAG, "Creating CloudDriveLibrary");

        mAppContext = applicationContext;

        // If the first lookup fails, neither class field is set; if only the second fails, the
        // notification class is kept and the manage-storage class stays null.
        try {
            mNotificationLauncherClass = Class
                    .forName("com.amazon.mShop.clouddrive.CloudDriveUploadActivity");
            mManageStorageClass = Class
                    .forName("com.amazon.mShop.clouddrive.CloudDriveManageStorageActivity");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Failed to find classes for notification and manage-storage activities");
        }

        // Created first because CloudDriveUtilities and CloudDrivePhotosDatabase.initialize both
        // take it.
        mCloudDrivePreferencesManager = new CloudDrivePreferencesManager(mAppContext);
        mDeviceStateManager = new DeviceStateManager(mAppContext);
        mIdentityManager = new IdentityManager(mAppContext);
        // The utilities constructor also stores a random device UUID in these preferences when
        // none is saved yet.
        mCloudDriveUtilities = new CloudDriveUtilities(mAppContext, mCloudDrivePreferencesManager);
        mLocalMetadataDB = new LocalMetadataDB(mAppContext);
        // Needs the device state manager built above, so the order of these two lines matters.
        mSennaClient = new SennaHttpClient(mAppContext, mDeviceStateManager);
        mConfigDB = new ConfigDB(mAppContext);
        mOperationRegistry = new OperationRegistry();
        mOperationRegistry.setOperations(new UploadOperation(mAppContext));
        mTransferManager = new TransferStateManager();
        mBitmapHelper = new BitmapHelper();
        ((SennaHttpClient) mSennaClient).initOAuthForAccount(mIdentityManager.getAccountToken());
        AndroidAppConfiguration.initialize(mAppContext);

        // When this debug check returns true, the shared Configuration is switched to "beta"
        // before AndroidDevice.initialize receives it.
        boolean configADriveDevo = mCloudDrivePreferencesManager.checkDebugConfigureServiceMode("Devo");
        Configuration config = Configuration.getInstance();
        if (configADriveDevo) {
            config.setMode("beta");
        }
        AndroidDevice.initialize(mAppContext, config);
        CloudDrivePhotosDatabase.initialize(mAppContext, mCloudDriveUtilities,
                mCloudDrivePreferencesManager);
        AggregatedMetricsCollector.initialize(mAppContext);
        ForesterMetricsCollector.initialize(mAppContext);

        // While no kill-switch fetch is recorded, the stored kill-switch history is cleared each
        // time the library is constructed.
        if(!mCloudDrivePreferencesManager.hasKillSwitchFetched()) {
            mCloudDrivePreferencesManager.clearKillSwitchPrefsHistory();
        }

        Log.d(TAG, "Finshed Creating CloudDriveLibrary");

    }

    /**
     * Initializes CloudDriveLibrary, after which the singleton instance can be retrieved via getInstance().
     * @param context The context in which CloudDrive is functioning.
     */
    public synchronized static void initialize(Context context) {
        Log.d(TAG, "Initializing CloudDriveLibrary");

        // Only the first call constructs the instance; later calls ignore their context and reuse
        // the existing one.
        if (INSTANCE == null) {
            // The application context is kept rather than the caller's context, so the long-lived
            // singleton does not hold a short-lived Activity.
            INSTANCE = new CloudDriveLibrary(context.getApplicationContext());
        }

        // Runs on every initialize call, not just the first, so the sign-in status is rechecked
        // each time.
        INSTANCE.mIdentityManager.handleSignInStatus(INSTANCE.mCloudDrivePreferencesManager);
    }

    public synchronized static CloudDriveLibrary getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("initialize must be called before calling getInstance");
        }

        return INSTANCE;
    }

    /**
     * Signs the user in if they are not currently signed in and resumes the auto-save alarm.
     * If they are already signed in, nothing will happen.
     */
    public void signIn() {
        // The auto-save alarm is set up only when this call performs the sign-in, so calling it
        // while already signed in changes nothing.
        if (!mIdentityManager.signedIn()) {
            mIdentityManager.signIn();
            resumeSyncServices(mAppContext);
        }
    }

    /**
     * Signs the user out.
     */
    public void signOut() {
        mIdentityManager.signOut();
    }

    public Class<?> getNotificationClass() {
        return mNotificationLauncherClass;
    }

    public Class<?> getManageStorageClass() {
        return mManageStorageClass;
    }

    /**
     * Signed out, the URL uses the fixed US host and language en_US. Signed in, it uses the
     * endpoint's user domain and the device locale, each with a US fallback.
     */
    public String getManageStorageUrl() {

        String url = null;
        if (!mIdentityManager.signedIn()) {
            StringBuffer buffer = new StringBuffer("https://");
            buffer.append("www.amazon.com");
            url = buffer.append("/gp/drive/mobile-storage?deviceType=android")
                    .append("&language=" + Locale.US.toString()).toString();
        } else {
            String protocol = "https://";

            // Only consulted when signed in, since the endpoint's user domain is what decides the
            // host here.
            String domainName = getSennaClient().getEndpoint().getUserDomain();

            // Brazilian user domains fall back to the US storage page
            if (domainName.contains(".com.br")) {
                domainName = "www.amazon.com";
            }

            // Takes the locale from the resources configuration; a locale missing from
            // SUPPORTED_LOCALES becomes Locale.US, so "&language=fr_FR" appears only if fr_FR is
            // supported, else "&language=en_US".
            Locale locale = mAppContext.getResources().getConfiguration().locale;
            if (!Constants.SUPPORTED_LOCALES.contains(locale)) {
                locale = Locale.US;
            }

            // Same path and query as the signed-out branch; only the host and the language value
            // differ.
            StringBuffer buffer = new StringBuffer(protocol);
            buffer.append(domainName);
            url = buffer.append("/gp/drive/mobile-storage?deviceType=android")
                        .append("&language=" + locale.toString())
                        .toString();
        }
        return url;
    }
    /**
     * @return The Android context
     */
    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * @return the device state manager
     */
    public DeviceStateManager getDeviceStateManager() {
        return mDeviceStateManager;
    }

    /**
     * @return the identity manager
     */
    public IdentityManager getIdentityManager() {
        return mIdentityManager;
    }

    /**
     * @return the CloudDrive utilities
     */
    public CloudDriveUtilities getCloudDriveUtilities() {
        return mCloudDriveUtilities;
    }

    /**
     * @return the CloudDrive preferences manager
     */
    public CloudDrivePreferencesManager getCloudDrivePreferencesManager() {
        return mCloudDrivePreferencesManager;
    }

    /**
     * @return the local metadata database which tracks metadata for the app
     */
    public LocalMetadataDB getLocalMetadataDB() {
        return mLocalMetadataDB;
    }

    public SennaClient getSennaClient() {
        return mSennaClient;
    }

    /**
     * Returns ConfigDB that provides configuration values to the library.
     * @return A configurator of the library
     */
    public ConfigDB getConfigDB() {
        return mConfigDB;
    }

    public OperationRegistry getOperationRegistry() {
        return mOperationRegistry;
    }

    /**
     * @return the transfer state manager for CloudDrive
     */
    public TransferStateManager getTransferStateManager() {
        return mTransferManager;
    }

    /**
     * @return the BitmapHelper for CloudDrive
     */
    public BitmapHelper getBitmapHelper() {
        return mBitmapHelper;
    }

    /**
     * Receives the application context from signIn.
     */
    private void resumeSyncServices(Context c) {
        RepeatingAutoSaveAlarm.setupRepeatingAlarm(c);
    }
}
