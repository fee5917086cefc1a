/*
 * Records first-paint latency timers only for experiences that were enabled beforehand. Enabling
 * an experience stores it in a synchronized map together with an identifier, or with nid when none
 * is given. logFirstPaintLatency returns early for any experience that is not in that map.
 * Otherwise it builds a timer name from the app prefix, the paint flags, the signed-in state and
 * the stored identifier. It then attaches locale and OS release strings and records one event
 * through the factory from DcmUtil. The map is the only state the enabling calls and the logging
 * call share, so an experience must be enabled before its latencies are logged.
 */
package com.amazon.mShop.web.latency;

import android.os.Build;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class WebLatencyLoggingServiceImpl implements WebLatencyLoggingService {
    private static final String TAG = WebLatencyLoggingServiceImpl.class.getSimpleName();

    private static final String SERVICE_NAME = "AmazonAppAndroid";
    private static final String METHOD_NAME = "Navigation";

    private static final String MSHOP_PREFIX = "msp_";
    private static final String FIRST_PAINT_LATENCY_METRIC_NAME = "frstpnt";
    private static final String APPVERSION_PIVOT = "appVersion";
    private static final String MARKETPLACE_PIVOT = "locale";

    private static final String SIGNIN_BUSINESS_SUFFIX = "_sb";
    private static final String SIGNIN_SUFFIX = "_si";
    private static final String SIGNOUT_SUFFIX = "_so";

    /**
     * The experience identifier used in the logging metric suffix key
     * ({@code _(experience id)}) when an experience has no identifier of its own.
     */
    private static final String NO_ID_NAME = "nid"; // no identifier name

    /**
     * Maps each enabled experience to its identifier. Being a key is what enables logging, and
     * enabling the same experience again overwrites its identifier.
     */
    private final Map<String, String> mFirstPaintLatencyLoggingEnabled;

    private final MetricsFactory mMetricsFactory;

    public WebLatencyLoggingServiceImpl() {
        mFirstPaintLatencyLoggingEnabled = Collections.synchronizedMap(new HashMap<String, String>());
        mMetricsFactory = DcmUtil.getDcmMetricsFactory();
    }

    public void enableExperienceForLatencyLogging(String experience) {
        mFirstPaintLatencyLoggingEnabled.put(experience, NO_ID_NAME);
    }

    public void enableExperienceForLatencyLogging(String experience, String experienceId) {
        mFirstPaintLatencyLoggingEnabled.put(experience, experienceId);
    }

    public boolean shouldLogForExperience(String experience) {
        return mFirstPaintLatencyLoggingEnabled.containsKey(experience);
    }

    public void logFirstPaintLatency(
                String experience,
                long startTime,
                long endTime,
                boolean isPrimaryAssetAtfPaint,
                boolean isExtraPaintEvent) {

        if (!shouldLogForExperience(experience)) {
            return;
        }

        // Clamps to zero, so an end time before the start (for example start 500, end 480) is
        // recorded as 0 rather than -20.
        long latency = Math.max(endTime - startTime, 0);

        MetricEvent pmetEvent = mMetricsFactory.createMetricEvent(SERVICE_NAME, METHOD_NAME);

        // Example: a primary above-the-fold paint that is not extra, by a signed-out user, for an
        // experience enabled without an id, gets the name msp_<chrome prefix>frstpnt_p_so_nid.
        String name = getAppVersion() + FIRST_PAINT_LATENCY_METRIC_NAME;
        if (isPrimaryAssetAtfPaint) {
            name += "_p";
        }
        if (isExtraPaintEvent) {
            name += "_x";
        }

        // Add signed-in context to PMET
        final User user = User.getUser();
        String isSignedInState;
        if (user == null) {
            isSignedInState = SIGNOUT_SUFFIX;
        } else if (user.isBusiness()) {
            isSignedInState = SIGNIN_BUSINESS_SUFFIX;
        } else {
            isSignedInState = SIGNIN_SUFFIX;
        }
        name += isSignedInState;

        // Add experience identifier to logging metric suffix key
        name += String.format("_%s", Objects.toString(getExperienceId(experience), NO_ID_NAME));

        pmetEvent.addTimer(name, latency);
        pmetEvent.addString(MARKETPLACE_PIVOT,
                ShopKitProvider.getService(Localization.class)
                        .getCurrentApplicationLocale()
                        .toString());
        // This pivot carries Build.VERSION.RELEASE, the Android OS release string; the app's own
        // prefix is already part of the timer name.
        pmetEvent.addString(APPVERSION_PIVOT, Build.VERSION.RELEASE);

        DebugUtil.Log.d(TAG, "First paint latency recorded for to both PMET and Clickstream: " + pmetEvent.getAsDataPoints());

        mMetricsFactory.record(pmetEvent);
    }

    /**
     * Prepends msp_ to the chrome platform prefix read from string resources, which requires
     * AndroidPlatform to hold an application context.
     */
    private String getAppVersion() {
        return MSHOP_PREFIX + AndroidPlatform.getInstance().getApplicationContext().getResources()
                .getString(R.string.config_app_chrome_platform_prefix);
    }

    private String getExperienceId(String expType) {
        return mFirstPaintLatencyLoggingEnabled.get(expType);
    }
}
