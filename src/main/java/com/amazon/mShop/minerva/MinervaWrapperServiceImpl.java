/*
 * Events are built in two stages. createMetricEvent returns a SchemaMetricEvent that only buffers
 * values and predefined key names. recordMetricEvent later copies them into an event of the
 * metrics client and records it. Predefined values are read from the device at record time, not
 * when they are asked for. The caller must pass an event that came from createMetricEvent, because
 * recording casts it to that class.
 */
package com.amazon.mShop.minerva;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.identity.auth.device.api.DeviceDataKeys;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.mShop.android.R;
import com.amazon.mShop.minerva.api.MinervaWrapperMetricEvent;
import com.amazon.mShop.minerva.api.MinervaWrapperPredefinedKeys;
import com.amazon.mShop.minerva.api.MinervaWrapperService;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Records schema metric events (registered for MinervaWrapperService in ServiceRegistryInitializer).
 * An event keeps its values and the predefined keys asked for; recording fills those keys from the
 * app and device and hands the event to the metrics client, program = schema group, source = schema.
 */
public class MinervaWrapperServiceImpl implements MinervaWrapperService {
    private static final String TAG = MinervaWrapperServiceImpl.class.getSimpleName();

    @Override
    public MinervaWrapperMetricEvent createMetricEvent(String schemaGroupId, String schemaId) {
        return new SchemaMetricEvent(schemaGroupId, schemaId);
    }

    @Override
    public void recordMetricEvent(MinervaWrapperMetricEvent metricEvent) {
        // Any other MinervaWrapperMetricEvent implementation makes this cast throw
        // ClassCastException.
        final SchemaMetricEvent event = (SchemaMetricEvent) metricEvent;
        final Context context = AndroidPlatform.getInstance().getApplicationContext();
        final MetricsFactory factory = AndroidMetricsFactoryImpl.getInstance(context);
        final MetricEvent recorded = factory.createMetricEvent(event.mSchemaGroupId, event.mSchemaId);
        for (Map.Entry<String, Object> entry : event.mValues.entrySet()) {
            // Long values become counters. A Date becomes its epoch milliseconds as a string, so a
            // Date of 1000 ms is sent as "1000". Anything else goes through String.valueOf, so a
            // null value is sent as the text "null".
            if (entry.getValue() instanceof Long) {
                recorded.addCounter(entry.getKey(), (Long) entry.getValue());
            } else if (entry.getValue() instanceof Date) {
                recorded.addString(entry.getKey(), Long.toString(((Date) entry.getValue()).getTime()));
            } else {
                recorded.addString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Predefined keys are added after the caller's values and named by the enum constant; a
        // key whose value comes back null is left out rather than sent.
        for (MinervaWrapperPredefinedKeys key : event.mPredefined) {
            final String value = predefinedValue(context, key);
            if (value != null) {
                recorded.addString(key.name(), value);
            }
        }
        factory.record(recorded);
    }

    /**
     * Reads each value when it is called. Every key without its own case, handled by the default
     * branch, gets the Android release version.
     */
    private static String predefinedValue(Context context, MinervaWrapperPredefinedKeys key) {
        switch (key) {
            case CUSTOMER_ID:
                return SSOUtil.getCurrentAccount(context);
            case MARKETPLACE_ID:
                return ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
            case MODEL:
                return Build.MODEL;
            case HARDWARE:
                return Build.HARDWARE;
            case DEVICE_TYPE:
                try {
                    // Device data lookup can throw; the failure is logged as a warning and the
                    // null return leaves this key out of the event.
                    return DeviceDataStore.getInstance(context)
                            .getValue(DeviceDataKeys.getDeviceTypeKeyForPackage(context.getPackageName()));
                } catch (DeviceDataStoreException e) {
                    Log.w(TAG, "device type unavailable: " + e.getMessage());
                    return null;
                }
            case DEVICE_LANGUAGE:
                // Sends the default locale as a language tag, e.g. "en-US".
                return java.util.Locale.getDefault().toLanguageTag();
            case APP_VERSION:
                return AndroidPlatform.getInstance().getApplicationVersion();
            case APP_FLAVOR:
                return context.getString(R.string.flavor_name);
            default:
                return Build.VERSION.RELEASE;
        }
    }

    private static class SchemaMetricEvent implements MinervaWrapperMetricEvent {
        private final String mSchemaGroupId;
        private final String mSchemaId;
        /**
         * Insertion order is kept, so values reach the metrics client in the order they were
         * added; a repeated key replaces its value but keeps its first position.
         */
        private final Map<String, Object> mValues = new LinkedHashMap<>();
        /**
         * Asking for the same predefined key twice records it once, and the keys are iterated in
         * enum order.
         */
        private final Set<MinervaWrapperPredefinedKeys> mPredefined = EnumSet.noneOf(MinervaWrapperPredefinedKeys.class);

        SchemaMetricEvent(String schemaGroupId, String schemaId) {
            mSchemaGroupId = schemaGroupId;
            mSchemaId = schemaId;
        }

        @Override
        public void addString(String key, String value) {
            mValues.put(key, value);
        }

        @Override
        public void addLong(String key, long value) {
            // The long is boxed to a Long, which is what makes recordMetricEvent add it as a
            // counter.
            mValues.put(key, value);
        }

        @Override
        public void addTimestamp(String key, Date value) {
            mValues.put(key, value);
        }

        @Override
        public void addPredefined(MinervaWrapperPredefinedKeys key) {
            mPredefined.add(key);
        }
    }
}
