/*
 * Supplies the app's first marketplace, locale and supported marketplace set by passing each query
 * straight to a MarketplaceProvider or LocaleProvider, with no suggestion step in between. On a
 * provisioned device the constructor also registers a lifecycle listener that, on the first resume
 * it sees, records an app-start metric through the shared MetricsRecorder and then unregisters
 * itself. The metric's parameters are read from the recorder's DeviceInformation, so they reflect
 * the first-start flag and country detection that object holds at that moment.
 */
package com.amazon.shopkit.service.localization.impl.preferences;

import android.app.Activity;

import com.amazon.internationalization.service.localization.preferences.InitialPreferencesProvider;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.AmazonApplication;
import com.amazon.mShop.partner.ActivityLifecycleEventListener;
import com.amazon.shopkit.service.localization.impl.metrics.MetricsRecorder;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformation;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.Set;

/**
 * This is the suggestion free version of the InitialPreferencesProvider.
 */
public class SuggestionFreeInitialPreferencesProvider implements InitialPreferencesProvider {

    private final MarketplaceProvider mMarketplaceProvider;
    private final LocaleProvider mLocaleProvider;
    private final MetricsRecorder mMetricsRecorder;

    public SuggestionFreeInitialPreferencesProvider(MarketplaceProvider marketplaceProvider,
                                                    LocaleProvider localeProvider,
                                                    MetricsRecorder recorder) {
        // Each null collaborator fails fast with IllegalArgumentException, so the delegating
        // getters below never need their own null checks.
        Preconditions.checkArgument(null != marketplaceProvider, "marketplaceProvider cannot be null");
        Preconditions.checkArgument(null != localeProvider, "localeProvider cannot be null");
        Preconditions.checkArgument(null != recorder, "metricsRecorder cannot be null");

        mMarketplaceProvider = marketplaceProvider;
        mLocaleProvider = localeProvider;
        mMetricsRecorder = recorder;

        // The listener is registered only on a provisioned device; otherwise this provider records
        // no app-start metric.
        if (recorder.getDeviceInformation().isDeviceProvisioned()) {
            AmazonApplication.getActivityLifecycleEventSupplier()
                    .addActivityContextListener(new ActivityLifecycleListener());
        }
    }

    @Override
    public Locale getInitialLocale(Marketplace marketplace) {
        return mLocaleProvider.getInitialLocale(marketplace);
    }

    @Override
    public Marketplace getInitialMarketplace() {
        return mMarketplaceProvider.getInitialMarketplace();
    }

    @Override
    public Set<Marketplace> getSupportedMarketplaces() {
        return mMarketplaceProvider.getSupportedMarketplaces();
    }

    /**
     * Non-static inner class so it can reach the outer provider's MetricsRecorder; only onResume
     * does any work.
     */
    class ActivityLifecycleListener implements ActivityLifecycleEventListener {

        private static final String METRIC_APP_STARTED = "intech.ls.appStarted";

        @Override
        public void onCreate(Activity a) { }

        @Override
        public void onPause(Activity a) { }

        @Override
        public void onResume(Activity a) {
            DeviceInformation deviceInformation = mMetricsRecorder.getDeviceInformation();

            ImmutableMap.Builder<String, Object> paramsBuilder = new ImmutableMap.Builder<>();
            paramsBuilder.put("isFirstStart", String.valueOf(deviceInformation.isFirstAppStart()));
            // String.valueOf turns a null country into the text "null" before upper-casing, and
            // Locale.US keeps the upper-casing independent of the device locale.
            String devCountry = String.valueOf(deviceInformation.detectCountry().getDetectedCountry()).toUpperCase(Locale.US);
            String appLocale = String.valueOf(deviceInformation.getAppLocale());
            String devLocale = String.valueOf(deviceInformation.getDeviceLocale());
            // Joins the two locale strings with a hyphen, e.g. app "en_US" and device "es_US" give
            // "en_US-es_US"; a null locale shows up as "null".
            String localeMatch = Joiner.on("-").join(appLocale, devLocale);
            // First starts report the joined locales as localeMatch plus how the country was
            // detected; later starts report app, device and joined locales separately, with the
            // country under deviceCountry.
            if (deviceInformation.isFirstAppStart()) {
                paramsBuilder
                        .put("localeMatch", localeMatch)
                        .put("detectedCountry", devCountry)
                        .put("detectionMethod", String.valueOf(deviceInformation.detectCountry().getDetectionMethod()));
            } else {
                paramsBuilder
                        .put("appLocale", String.valueOf(deviceInformation.getAppLocale()))
                        .put("appAndDeviceLocales", localeMatch)
                        .put("deviceCountry", devCountry)
                        .put("deviceLocale", String.valueOf(deviceInformation.getDeviceLocale()));
            }

            mMetricsRecorder.record(METRIC_APP_STARTED, paramsBuilder.build());
            // Removing itself after the first record means the metric is sent once per
            // registration, not on every resume.
            AmazonApplication.getActivityLifecycleEventSupplier().removeActivityContextListener(this);
        }

        @Override
        public void onDestroy(Activity a) { }

    }

}
