package com.amazon.mShop.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.metrics.api.MShopEventLogger;
import com.amazon.mShop.metrics.events.NexusProducerID;
import com.amazon.mShop.metrics.events.core.AppCrashEvent;
import com.amazon.mShop.metrics.events.io.AppCrashEventReader;
import com.amazon.mShop.metrics.events.io.AppCrashEventWriter;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;

import java.io.IOException;

/**
 * Stores app crash details and sends them to Nexus during the next app start.
 */
public class AppCrashLogger extends AppStartupListener {

    public static final String APPLICATION_CRASH_KEY = "ds_appcrash";
    public static final String SHAREDPREFS_APPCRASH = "crash";

    private static final String TAG = AppCrashLogger.class.getSimpleName();
    private static final String APP_CRASH_EVENT_LOG_FAILURE = "LoggingFailure";
    private static final String APP_CRASH_EVENT_PARSE_FAILURE = "ParsingFailure";
    private static final String CONTEXT_NULL = "ContextIsNull";

    private final MShopEventLogger logger;
    private final Context mContext;

    public AppCrashLogger() {
        this((Context) Platform.Factory.getInstance().getApplicationContext(), ShopKitProvider.getService(MShopEventLogger.class));
    }

    protected AppCrashLogger(final Context context, final MShopEventLogger logger) {
        mContext = context;
        this.logger = logger;
    }


    @Override
    public void onReadyForUserInteraction() {
        if (mContext == null) {
            logDCMMetric(CONTEXT_NULL);
            return;
        }

        // Reads the single slot written by saveAppCrashForNexusUpload.
        final SharedPreferences sharedPref = mContext.getSharedPreferences(SHAREDPREFS_APPCRASH, Context.MODE_PRIVATE);
        final String jsonStringAppCrashDetails = sharedPref.getString(APPLICATION_CRASH_KEY, null);
        // no need to send app crash metrics, if there are no app crash details
        if (!Util.isEmpty(jsonStringAppCrashDetails)) {
            try {
                final AppCrashEvent appCrashEvent = new AppCrashEventReader().deserialize(jsonStringAppCrashDetails);
                logger.log(appCrashEvent, NexusProducerID.MOBILE_GROWTH_FOUNDATIONS.toString());
                DebugUtil.Log.d(TAG, "Successfully sent app crash metrics");
            } catch (final IllegalArgumentException e) {
                logDCMMetric(APP_CRASH_EVENT_PARSE_FAILURE);
                DebugUtil.Log.d(TAG, APP_CRASH_EVENT_PARSE_FAILURE);
            } catch (final Exception e) {
                logDCMMetric(APP_CRASH_EVENT_LOG_FAILURE);
                DebugUtil.Log.d(TAG, APP_CRASH_EVENT_LOG_FAILURE);
            } finally {
                // we would want to remove this crash data from SharedPrefs, irrespective of whether logging succeeded or failed
                // so that we don't get stuck in a loop and attempt to log the app crash after every (subsequent) app run
                sharedPref.edit().remove(APPLICATION_CRASH_KEY).apply();
            }
        } else {
            DebugUtil.Log.d(TAG, "No need to send app crash metrics. No app crash details found");
        }
    }

    /**
     * Log and publish a DCM counter metric under this class's tag
     */
    private void logDCMMetric(final String key) {
        final MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(TAG);
        metricEvent.addCounter(key, 1);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }

    /**
     * Serializes the crash and stores it in SharedPreferences for upload on the next app start
     */
    public static void saveAppCrashForNexusUpload(final Throwable t) throws IOException {
        final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();

        // With no context nothing is stored, so this crash is never uploaded.
        if (context != null) {
            final AppCrashEventWriter writer = new AppCrashEventWriter();
            final AppCrashEvent appCrashEvent = AppCrashEvent.create(t);
            appCrashEvent.setProducerId(NexusProducerID.MOBILE_GROWTH_FOUNDATIONS.toString());
            final String jsonStringAppCrashDetails = writer.serialize(appCrashEvent);
            final SharedPreferences sharedPref = context.getSharedPreferences(SHAREDPREFS_APPCRASH, Context.MODE_PRIVATE);
            // commit() writes synchronously, whereas apply() may still be pending if the process
            // ends right afterward.
            sharedPref.edit().putString(AppCrashLogger.APPLICATION_CRASH_KEY, jsonStringAppCrashDetails).commit();
        } else {
            DebugUtil.Log.d(TAG, "Context is null, unable to write out crash details");
        }
    }
}
