/*
 * Logs accessibility click-stream metrics at app start: one session-start ref marker, plus one
 * marker for each accessibility service the device reports as enabled.
 * logAccessibilityMetricsAppStart gathers usage info, session id and account id once. For each
 * marker it then builds a fresh event, counts the marker, attaches it as a data point and records
 * the event through the injected metrics factory. Each event also carries the current application
 * locale and the app version name read from the package manager.
 */
package com.amazon.a11y.metrics.impl;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.a11y.metrics.api.A11yMetricsLogger;
import com.amazon.client.metrics.Channel;
import com.amazon.client.metrics.ClickStreamMetricsEvent;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricsException;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.Priority;
import com.amazon.client.metrics.clickstream.UsageInfo;
import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mobile.a11y.A11yAndroidService;
import com.amazon.mobile.a11y.A11yService;
import com.amazon.mobile.a11y.A11yServiceName;
import com.amazon.shopkit.service.localization.Localization;

import javax.inject.Inject;

public class A11yMetricsLoggerImpl implements A11yMetricsLogger {
    private static final String TAG = A11yMetricsLoggerImpl.class.getSimpleName();
    private final Context mContext;
    private final MetricsFactory mMetricsFactory;
    private final Localization mLocalization;

    @Inject
    public A11yMetricsLoggerImpl(Application application, Localization localization, MetricsFactory metricsFactory) {
        // Keeps the application context, which is later used for resources, the package manager,
        // the accessibility service check and the account lookup.
        mContext = application.getApplicationContext();
        mMetricsFactory = metricsFactory;
        mLocalization = localization;
    }

    /**
     * Gets the user account and session and creates metrics events to be sent to the metrics backend.
     */
    @Override
    public void logAccessibilityMetricsAppStart() {
        // Gathered once and shared by every event this call records, so all markers from one start
        // carry the same usage info, session and account.
        UsageInfo usageInfo = getUsageInfo();
        String sessionId = getSessionId();
        String directedId = getDirectedId();

        // Log default accessibility refmarker
        String sessionRefMarker = createA11yRefMarker("session_start", "");
        logRefMarker(sessionRefMarker, usageInfo, sessionId, directedId);

        // Log an enabled accessibility refmarker for each service
        A11yService mA11yService = new A11yAndroidService(mContext);
        for (A11yServiceName a11yServiceName : A11yServiceName.values()) {
            if (mA11yService.isServiceEnabled(a11yServiceName)) {
                // Uses the lowercased enum constant name plus _on, so a constant named FOO yields
                // msp_ + prefix + a11y_foo_on.
                String refMarker = createA11yRefMarker(a11yServiceName, "_on");
                logRefMarker(refMarker, usageInfo, sessionId, directedId);
            }
        }
    }

    /**
     * Creates clickstream metrics event with the RefMarker as a data point, and logs the event
     * 
     * @param refMarker - Click stream Refmarker
     * @param usageInfo - Usage info for the event
     * @param sessionId - the session for the request
     * @param directedId - Account identifier
     */
    private void logRefMarker(String refMarker, UsageInfo usageInfo, String sessionId, String directedId) {
        // Any MetricsException thrown inside this block is logged and swallowed, so a failure for
        // one marker does not stop the caller's loop from logging the rest.
        try {
            ClickStreamMetricsEvent metricsEvent = createA11yMetricEvent(usageInfo, sessionId, directedId);
            // The same string is sent twice: as a counter name with value 1.0 and as the value of
            // the ref-override data point.
            metricsEvent.incrementCounter(refMarker, 1.0d);

            DataPoint refMarkerDataPoint = new DataPoint("ref-override", refMarker, 1, DataPointType.CK);
            metricsEvent.addDataPoint(refMarkerDataPoint);

            mMetricsFactory.record(metricsEvent, Priority.NORMAL, Channel.NON_ANONYMOUS);

        } catch (MetricsException e) {
            Log.e(TAG, "Accessibility mobile metrics error", e);
        }
    }

    /**
     * Creates the A11y metrics event that we will use to record data
     */
    private ClickStreamMetricsEvent createA11yMetricEvent(UsageInfo usageInfo, String sessionId, String directedId) {
        ClickStreamMetricsEvent metricEvent =
                mMetricsFactory.createClickStreamMetricEvent("AmazonAppAndroid", "MobileAccessibility");
        metricEvent.setUsageInfo(usageInfo);
        // Account fields are set only for a non-empty account id. With null or empty, the event
        // keeps the factory's default anonymity setting, and no session id or user agent is
        // attached.
        if (directedId != null && directedId.length() != 0) {
            metricEvent.setNonAnonymousCustomerId(directedId);
            metricEvent.setNonAnonymousSessionId(sessionId);
            metricEvent.setAnonymous(false);
            metricEvent.setClickstreamUserAgent(DcmUtil.getUserAgent());
        }

        // Locale and app version are added to every event, signed in or not. If the package cannot
        // be found, the version becomes an empty string instead of the event failing.
        metricEvent.addString("locale", mLocalization.getCurrentApplicationLocale().toString());
        metricEvent.addString("appVersion", getAppVersion());
        return metricEvent;
    }

    private String getAppVersion() {
        try {
            // Flag 0 asks for no optional package data; only versionName is read.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to read app version", e);
            return "";
        }
    }

    private String createA11yRefMarker(String refMarker, String suffix) {
        // The prefix is read from resources for every marker. The parts are joined with no
        // separators, so any separator between the prefix and a11y_ has to come from the resource
        // value itself.
        String platformPrefix =
                mContext.getResources().getString(R.string.config_app_chrome_platform_prefix);
        return "msp_" + platformPrefix + "a11y_" + refMarker + suffix;
    }

    private String createA11yRefMarker(A11yServiceName a11yServiceName, String suffix) {
        String a11yRefMarker = a11yServiceName.name().toLowerCase();
        return createA11yRefMarker(a11yRefMarker, suffix);
    }

    private UsageInfo getUsageInfo() {
        UsageInfo usageInfo = new UsageInfo("Accessibility", "firstStart", "retail-a11y", "Android App");
        // Prime status is set only when a user object exists; with no user, the flag keeps
        // UsageInfo's default.
        if (User.getUser() != null) {
            usageInfo.setIsPrimeCustomer(User.getUser().isPrime());
        }
        return usageInfo;
    }

    private String getSessionId() {
        return CookieBridge.getCurrentSessionId();
    }

    private String getDirectedId() {
        return SSOUtil.getCurrentAccount(mContext);
    }
}
