/*
 * Sets up crash detection and adds detail collectors to it. init hands CrashDetectionHelper a
 * device type, the Android ID, a MAPOAuthHelper and a configured metrics factory. It then appends
 * an RTLA collector built over RtlaCrashDetailsProvider and a general CrashDetailsCollector.
 */
package com.amazon.windowshop.genericclient.crash;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.device.crashmanager.rtla.RtlaCrashDetails;
import com.amazon.device.crashmanager.rtla.RtlaCrashDetailsCollectable;
import com.amazon.windowshop.crash.CrashManager;

/**
 * Manager for initializing the crash reporter.
 */
public class GenericCrashManager implements CrashManager {

    @Override
    public void init(final Context context) {
        // Java evaluates arguments left to right, so getDeviceId and then buildMetricFactory run,
        // and the metrics factory is fully configured before setUpCrashDetection is called.
        CrashDetectionHelper.setUpCrashDetection(
                "YOUR_DEVICE_TYPE",
                getDeviceId(context),
                new MAPOAuthHelper(),
                buildMetricFactory(context),
                context
        );

        CrashDetectionHelper crashDetect = CrashDetectionHelper.getInstance();
        // getInstance may return null; in that case init returns without adding either collector.
        if (crashDetect != null) {
            // Add the rtla collector
            RtlaCrashDetails rtlaDetails = new RtlaCrashDetailsProvider(context);
            crashDetect.appendCrashDetailsCollector(new RtlaCrashDetailsCollectable(rtlaDetails));

            // Add other collectors
            crashDetect.appendCrashDetailsCollector(new CrashDetailsCollector(context));
        }
    }

    /**
     * Reads the secure Android ID on every call, and a null or empty value becomes NO_DEVICE_ID,
     * so init reads it twice.
     */
    private String getDeviceId(final Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "NO_DEVICE_ID";
        }
        return deviceId;
    }

    private MetricsFactory buildMetricFactory(final Context context) {
        AndroidMetricsFactoryImpl.setOAuthHelper(context, new MAPOAuthHelper());
        AndroidMetricsFactoryImpl.setDeviceId(context, getDeviceId(context));
        // Uses the same device type literal that init passes to setUpCrashDetection, so the two
        // must be changed together.
        AndroidMetricsFactoryImpl.setDeviceType(context, "YOUR_DEVICE_TYPE");

        return AndroidMetricsFactoryImpl.getInstance(context);
    }
}
