/*
 * Sets up crash reporting during startup in two steps. setBasicCrashHandler installs the shared
 * crash handler. When DeviceInformation.IS_FIRE_DEVICE is false, it also registers crash detection
 * with a details collector, and last it installs a CrashLoopDetector. completeCrashManagerSetup
 * then notifies the collector, marks setup as complete, and drops both the singleton and the
 * context held by the crash handler. After that, getOptionalInstance returns null, so callers must
 * handle null.
 */
package com.amazon.mShop.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.client.metrics.thirdparty.NullMetricsFactory;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.platform.AndroidDataStore;

import java.util.UUID;

public class CrashHandlingConfigurer {

    private static CrashHandlingConfigurer instance;

    private CrashDetailsCollector mCrashDetailsCollector;
    /**
     * Static, so the flag survives the instance being cleared. Once it is true, no new instance is
     * ever created.
     */
    private static boolean sCrashManagerSetupComplete;

    public static CrashHandlingConfigurer getOptionalInstance() {
        // Before completion, repeated calls share one instance. After completion, instance is null
        // and stays null.
        if (!sCrashManagerSetupComplete && instance == null) {
            instance = new CrashHandlingConfigurer();
        }
        return instance;
    }

    public void setBasicCrashHandler(Context context, String applicationname, String applicationVersion) {
        final CrashLoopDetector crashLoopDetector = new CrashLoopDetector(context);
        AmazonCrashHandler.getInstance().setContext(context);
        AmazonCrashHandler.getInstance().setupCrashHandler();
        if (!DeviceInformation.IS_FIRE_DEVICE) {
            String userAgentDeviceTypeId = context.getResources().getString(R.string.user_agent_device_type_id);
            // Decides whether crash reports may also be sent over WAN. The value is read from the
            // app's data store.
            boolean shouldSendOverWan = AndroidDataStore.getBoolean(context, "should_log_crashes_over_wan");
            CrashDetectionHelper crashDetectionHelper = CrashDetectionHelper
                    .setUpCrashDetection(userAgentDeviceTypeId,
                            getDeviceUUID(context),
                            new NullMetricsFactory(),
                            new ProdDomainChooser(),
                            context, true, shouldSendOverWan, true);
            // setUpCrashDetection may return null. In that case no collector is created, and
            // completeCrashManagerSetup skips onShopkitInitialized.
            if (crashDetectionHelper != null) {
                this.mCrashDetailsCollector = new CrashDetailsCollector(context, applicationname, applicationVersion, crashLoopDetector);
                crashDetectionHelper.appendCrashDetailsCollector(this.mCrashDetailsCollector);
            }
        }
        // Runs last and on every device, so the loop detector chains in front of whatever default
        // handler is in place after the earlier steps.
        crashLoopDetector.setupCrashHandler();
    }

    public void completeCrashManagerSetup() {
        if (mCrashDetailsCollector != null) {
            mCrashDetailsCollector.onShopkitInitialized();
        }
        sCrashManagerSetupComplete = true;
        instance = null;
        // Releases the context handed to the shared crash handler in setBasicCrashHandler.
        AmazonCrashHandler.getInstance().setContext(null);
    }

    /**
     * Used for generating a consistent GUID for this device - used by crash manager
     *
     * @return GUID used to identify this device
     */
    public static String getDeviceUUID(final Context context) {
        // The first call stores a random UUID in private preferences. Later calls return that same
        // value until the app's data is cleared.
        final SharedPreferences preferences = context.getSharedPreferences("CRASH_NOT_USE", Context.MODE_PRIVATE);
        String uuid = preferences.getString("UUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("UUID", uuid).apply();
        }
        return uuid;
    }
}
