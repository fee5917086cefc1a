package com.amazon.mShop.gno;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.DataPoint;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsException;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeNexusMetricEvent;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.gno.promoslot.promov2.PromoSlotUtil;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.metrics.AppXLogMetrics;
import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.DirectedIdProvider;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.Util;
import com.amazon.platform.navigation.api.state.NavigationLocationsRemovedEvent;
import com.amazon.platform.navigation.api.state.NavigationState;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEventListener;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Util function to publish metrics.
 */
@Singleton
public class LogMetricsUtil implements AppXLogMetrics {
    private static final String TAG = LogMetricsUtil.class.getSimpleName();

    public static LogMetricsUtil sInstance;
    /**
     * Written by MetricsNavigationListener and read when a marker is logged with tabs.
     */
    private static BottomTabStack CURRENT_TAB = BottomTabStack.HOME;
    // Use ThreadFactoryBuilder to give helpful names to threads.
    private ExecutorService sMetricsLoggingService = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
            .setNameFormat("LogMetricsUtil-%d").setDaemon(true).build());
    private final MetricsFactory mMetricsFactory = DcmUtil.getDcmMetricsFactory();

    /**
     * This is the same single-thread executor, so work submitted through it runs in order with the
     * metrics tasks.
     */
    public ExecutorService getsMetricsLoggingExecutorService() {
        return sMetricsLoggingService;
    }
    /**
     * Use ExecutorService to ensure that we do not disrupt the main thread for a non-UI task, and that we
     * preserve some semblance of ordering. Although logging should *never* be dependent on message
     * ordering because event data is meant to be summarized later, this at least ensures that the logs don't look
     * weird on an individual basis.
     */
    public void logMetrics(final Object pmetPrefix, final AppChromeNexusMetricsLogger.MetricType nexusMetricType,
            final AppChromeNexusMetricsLogger.Category nexusCategory, final Collection<String> refmarkers,
            final boolean attributable) {
        // submit() keeps any exception in the returned Future, which is dropped. A failing task is
        // never reported, and later tasks still run in order on the single worker thread.
        sMetricsLoggingService.submit(new Runnable() {

            @Override
            public void run() {
                for (String refmarker : refmarkers) {
                    // String.valueOf turns a null prefix into the text "null". Each marker is
                    // logged with empty link parameters.
                    LogMetricsUtil.this.logRefMarker(String.valueOf(pmetPrefix) + refmarker, null, attributable);
                    // One nexus event is sent per refmarker, and each carries the same category
                    // and type. An empty collection logs nothing.
                    AppChromeNexusMetricEvent appChromeNexusEvent = new AppChromeNexusMetricEvent();
                    appChromeNexusEvent.putStringMetric(AppNavEventField.CATEGORY_ID, nexusCategory.name());
                    appChromeNexusEvent.putStringMetric(AppNavEventField.METRIC_TYPE, nexusMetricType.name());
                    AppChromeNexusMetricsLogger.getInstance().logMetricsEvent(appChromeNexusEvent);
                }
            }
        });
    }

    public void logMetrics(final Object pmetPrefix, final AppChromeNexusMetricsLogger.MetricType nexusMetricType,
            final AppChromeNexusMetricsLogger.Category nexusCategory, final Collection<String> refmarkers) {
        logMetrics(pmetPrefix, nexusMetricType, nexusCategory, refmarkers, false);
    }

    public void logMetrics(final Object pmetPrefix, final AppChromeNexusMetricsLogger.MetricType nexusMetricType,
            final AppChromeNexusMetricsLogger.Category nexusCategory) {
        sMetricsLoggingService.submit(new Runnable() {
            @Override
            public void run() {
                // The prefix itself is the refmarker here. A null prefix becomes "null", so the
                // null check in logRefMarker never rejects it.
                LogMetricsUtil.this.logRefMarker(String.valueOf(pmetPrefix));
                AppChromeNexusMetricEvent appChromeNexusEvent = new AppChromeNexusMetricEvent();
                appChromeNexusEvent.putStringMetric(AppNavEventField.CATEGORY_ID, nexusCategory.name());
                appChromeNexusEvent.putStringMetric(AppNavEventField.METRIC_TYPE, nexusMetricType.name());
                AppChromeNexusMetricsLogger.getInstance().logMetricsEvent(appChromeNexusEvent);
            }
        });
    }

    /**
     * This method logs impression metrics for all RDC nodes that have requested the event. It keeps the old refmarker
     * data, such as the ref* system and make it available for anybody who is relying on it.
     * @param items    the RDC nodes to check for and log impressions against
     */
    public void logImpressionMetricsRDC(final Collection<Item> items) {
        // Here, we pre-parse the data we need before moving it over to a worker thread.
        // We copy what we need from each Item based on its impression logging metadata.
        final List<String> refMarkersToLogImpressionsFor = new ArrayList<String>();
        // Keyed by refmarker, so if two items share a refmarker the last item's link parameters
        // are used for both. The list keeps duplicates, so that marker is still logged once per
        // item.
        final Map<String, Map<String, String>> itemLinkParametersMap = new HashMap<String, Map<String, String>>();
        for (Item item : items) {
            if (item.getLogImpressionMetrics()) {
                refMarkersToLogImpressionsFor.add(item.getRefmarker());
                itemLinkParametersMap.put(item.getRefmarker(), item.getLinkParameters());
            }
        }
        // Start a background thread to log all the data we need.

        sMetricsLoggingService.submit(new Runnable() {

            @Override
            public void run() {
                // First, log refmarkers for anybody who is using that.
                for (String refMarker : refMarkersToLogImpressionsFor) {
                    LogMetricsUtil.this.logRefMarker("nav_mimp_" + refMarker, null, true,
                            itemLinkParametersMap.get(refMarker));
                }
                // Now we do nexus metrics.
                String categoryId = AppChromeNexusMetricsLogger.Category.UNDEFINED.name();
                // The worker reads the items collection again itself. The collection and its items
                // must not change between this call and the task running.
                for (Item item : items) {
                    // We do promo slot specific metrics, only if we know it is a promo slot.
                    if (item.getItemType().equals("csPromo")) {
                        PromoSlotUtil.logNexusPromoSlotImpression(item);
                        PromoSlotUtil.logAmabotPromoSlotImpression(item);
                    } else {
                        // We log all other types of impressions.
                        AppChromeNexusMetricEvent appChromeNexusEvent = new AppChromeNexusMetricEvent();
                        appChromeNexusEvent.putStringMetric(AppNavEventField.CATEGORY_ID, categoryId);
                        appChromeNexusEvent.putStringMetric(AppNavEventField.ITEM_ID, item.getItemId());
                        appChromeNexusEvent.putStringMetric(AppNavEventField.SOURCE, item.getSource());
                        appChromeNexusEvent.putIntMetric(AppNavEventField.POSITION, item.getAbsolutePosition());
                        appChromeNexusEvent.putIntMetric(AppNavEventField.RELATIVE_POSITION,
                                item.getRelativePosition());
                        AppChromeNexusMetricsLogger.getInstance().logMetricsEventImpression(appChromeNexusEvent);
                    }
                }
            }
        });
    }

    public void logTimerMetrics(final String timerMetric, final double time,
            final AppChromeNexusMetricsLogger.MetricType nexusMetricType,
            final AppChromeNexusMetricsLogger.Category nexusCategory) {
        sMetricsLoggingService.submit(new Runnable() {
            @Override
            public void run() {
                // This enqueues further tasks from inside the worker. They run after the current
                // task finishes, not inline.
                LogMetricsUtil.this.logTimerMetric(timerMetric, time);
            }
        });
    }

    public void logTimerMetricsWithStartTime(final String timerMetric, final double startTime) {
        // startTime must be an epoch-millisecond value. For example, a start of 1000 and a current
        // time of 1250 give 250 ms.
        double timeTaken = System.currentTimeMillis() - startTime;
        // The nexus type and category are not used by logTimerMetrics, so null is passed.
        logTimerMetrics(timerMetric, timeTaken, null, null);
    }

    /**
     * Log nexus metrics for Greeting view impression.
     */
    public void logNexusGreetingImpression() {
        AppChromeNexusMetricEvent appChromeNexusEvent = new AppChromeNexusMetricEvent();
        appChromeNexusEvent.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.MAIN_MENU.name());
        // Runs on the calling thread, unlike the other nexus logging here. Signed-in accounts log
        // "greeting", and others log "si".
        if (SSOUtil.hasAmazonAccount()){
            appChromeNexusEvent.putStringMetric(AppNavEventField.ITEM_ID, "greeting");
            AppChromeNexusMetricsLogger.getInstance().logMetricsEventImpression(appChromeNexusEvent);
        }
        else{
            appChromeNexusEvent.putStringMetric(AppNavEventField.ITEM_ID, "si");
            AppChromeNexusMetricsLogger.getInstance().logMetricsEventImpression(appChromeNexusEvent);
        }
    }

    /**
     * @return instance of LogMetricsUtil.
     */
    public static LogMetricsUtil getInstance() {
        if (sInstance == null) {
            sInstance = new LogMetricsUtil();
        }
        return sInstance;
    }

    @Override
    public void logAppStartMetrics() {
        // The session-start marker is queued before any location markers.
        logRefMarker("nav_session_start");
        logLocationServiceAvailability();
    }

    @Override
    public void logRefMarker(final String refMarker) {
        logRefMarker(refMarker, null, false);
    }

    @Override
    public void logRefMarker(final String refMarker, final String contentType, final boolean attributable) {
        logRefMarker(refMarker, contentType, attributable, new HashMap<String, String>());
    }

    @Override
    public void logRefMarker(final String refMarker, final String contentType, final boolean attributable,
            final Map<String, String> linkParameters) {
        logRefMarker(refMarker, contentType, attributable, linkParameters, false);
    }

    public void logRefMarker(final String refMarker, final String contentType, final boolean attributable,
            final Map<String, String> linkParameters, final boolean withTabs) {
        // Only null is rejected. An empty marker still gets the platform and sign-in prefixes and
        // is recorded.
        if (refMarker == null) {
            Log.e(LogMetricsUtil.TAG, "refMarker cannot be null");
            return;
        }
        // Apply the platform prefix to all metrics.
        final String refMarkerWithPlatform = appendPlatformPrefix(refMarker);

        // Log refmarker signin status.
        final String refMarkerWithSignInState = appendSignInState(refMarkerWithPlatform);

        // Log refmarker with specific tabs like 'Home', etc
        final String refMarkerWithTabs = withTabs ? appendTabs(refMarkerWithSignInState) : "";

        // Prefixes, the sign-in suffix and the tab suffix are all worked out on the calling
        // thread, so the tab and sign-in state are those at call time, not when the task runs. The
        // task then records two to four markers. For "nav_c_sf", signed in, content type
        // "search_results", it records "msp_" + prefix + "nav_c_sf", the same with "_si", with
        // "_si_" + tab id, and with "_si_p_sere".
        sMetricsLoggingService.submit(new Runnable() {
            @Override
            public void run() {
                // record platform only reference marker
                recordRefMarker(refMarkerWithPlatform, attributable, linkParameters);
                // record platform + sign in state
                recordRefMarker(refMarkerWithSignInState, /* attributable */false, linkParameters);
                if (withTabs) {
                    recordRefMarker(refMarkerWithTabs, false, linkParameters);
                }

                // if content type is specified for the refmarker, record refmarker with content type
                if (contentType != null) {
                    String refMarkerWithContentType = appendContentType(refMarkerWithSignInState, contentType);
                    recordRefMarker(refMarkerWithContentType, false, linkParameters);
                }
            }
        });

    }

    @Override
    public void logRefMarkerWithTabs(final String refMarker, final String contentType, final boolean attributable) {
        logRefMarker(refMarker, contentType, attributable, new HashMap<String, String>(), true);
    }

    @Override
    public void logTimerMetric(final String timerMetric, final double time) {
        // Log only non-user and specific non-aggregated targets for now.
        if (!AppUtils.isLiteVersion()) {
            // Every timer goes to "Navigation". Non-lite builds also send it to "Navigation-UN"
            // first.
            logTimerMetric(timerMetric, time, "Navigation-UN");
        }
        logTimerMetric(timerMetric, time, "Navigation");
    }

    @Override
    public void logNavSearchFocusedMetric(Context context) {
        // Only an AmazonActivity supplies a content type. Any other context logs nothing.
        if (context == null || !(context instanceof AmazonActivity)) {
            return;
        }
        logRefMarker("nav_c_sf", ((AmazonActivity) context).getContentType(), true);
    }

    @Override
    public void logNavSearchFocusedMetricWithTabs(Context context) {
        if (context == null || !(context instanceof AmazonActivity)) {
            return;
        }
        logRefMarkerWithTabs("nav_c_sf", ((AmazonActivity) context).getContentType(), true);
    }

    @Override
    public void logNavTextSearchMetric(Context context) {
        if (context == null || !(context instanceof AmazonActivity)) {
            return;
        }
        logRefMarker("nav_c_s_txt", ((AmazonActivity) context).getContentType(), true);
    }

    /**
     * Wraps Android's LocationManager to get the state of the location services at launch.
     *
     * It logs referer markers that help in understanding the following for our user base:
     *      - user location permission status (fine/coarse/none);
     *      - is location service enabled;
     *      - what location provider is available - GPS, network.
     */
    private void logLocationServiceAvailability() {
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        if (context == null) {
            // Don't crash for weird cases.
            return;
        }

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }

        try {
            // For Marshmallow and up, app will either have a permission or not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Check if we have coarse or fine location permission.
                boolean hasCoarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
                boolean hasFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
                // When both are granted, fine wins over coarse.
                if (hasFine) {
                    logRefMarker("loc_perm_fine");
                } else if (hasCoarse) {
                    logRefMarker("loc_perm_coarse");
                } else {
                    logRefMarker("loc_perm_none");
                }
            }

            // A SecurityException here leaves any permission marker already logged, with no
            // provider marker. Any other failure logs "loc_err" instead.
            boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gps && network) {
                logRefMarker("loc_on_net_gps");
            } else if (gps) {
                logRefMarker("loc_on_gps_only");
            } else if (network) {
                logRefMarker("loc_on_net_only");
            } else {
                logRefMarker("loc_off");
            }
        } catch (SecurityException se) {
            // Ignored: nothing is logged when access is denied.
        } catch (Exception e) {
            logRefMarker("loc_err");
        }
    }

    /**
     * Appends platform prefix for metrics.
     * @param refMarker the refMarker string
     * @return the refMarker with platform prefix.
     */
    private String appendPlatformPrefix(final String refMarker) {
        // The result is "msp_" + the configured platform prefix + the marker, with no separator
        // added.
        final String ccPlatformPrefix =
                AndroidPlatform.getInstance().getApplicationContext().getResources()
                        .getString(R.string.config_app_chrome_platform_prefix);
        return "msp_" + ccPlatformPrefix + refMarker;
    }

    /**
     * Appends sign in status for metrics.
     * @param refMarker The refMarker string
     * @return the refMarker with sign in state.
     */
    private String appendSignInState(final String refMarker) {
        final User user = User.getUser();
        // A signed-in user gets "_si", or "_sb" for a business account. No user gets "_so".
        return refMarker + (user != null ? (user.isBusiness() ? "_sb" : "_si") : "_so");
    }

    /**
     * Appends current tab for metrics.
     * @param refMarker The refMarker string
     * @return the refMarker with the current tab id.
     */
    private String appendTabs(String refMarker) {
        // CURRENT_TAB is static and shared by all instances. It starts at HOME and changes only
        // through MetricsNavigationListener.
        return refMarker + "_" + CURRENT_TAB.getId();
    }

    /**
     * Append the content type to the input refMarker string.
     * Each '_'-separated subcategory in the contentType is shortened to its first two characters and the results
     * are concatenated.
     * @return the input refMarker string appended with encoded content type
     */
    private String appendContentType(final String refMarker, final String contentType) {
        if (contentType == null) {
            return refMarker;
        }
        // Each '_' part is cut to its first two characters. For example, "search_results" gives
        // "sere" and "a_bc" gives "abc". split() drops trailing empty parts, so "ab__cd" gives
        // "abcd". An empty contentType still yields the bare "_p_" suffix.
        StringBuilder builder = new StringBuilder();
        final String[] subCategories = contentType.split("_");
        for (final String subCategory : subCategories) {
            builder.append((subCategory.length() >= 2) ? subCategory.substring(0, 2) : subCategory);
        }
        return refMarker + "_p_" + builder.toString();
    }

    /**
     * Appends debug prefix "d_" to the ref marker before sending to metrics pipeline.
     * @param refMarker The refMarker string
     * @return The refMarker with prefixed with debug prefix "d_"
     */
    @VisibleForTesting
    String appendDebugPrefix(String refMarker) {
        // Applied outside the platform prefix, giving "d_msp_...".
        return "d_" + refMarker;
    }

    /**
     * Appends beta prefix "b_" to the ref marker before sending to metrics pipeline.
     * @param refMarker The refMarker string
     * @return The refMarker with prefixed with beta prefix "b_"
     */
    @VisibleForTesting
    String appendBetaPrefix(String refMarker) {
        // Applied outside the platform prefix, giving "b_msp_...".
        return "b_" + refMarker;
    }

    /**
     * The function logs the passed refMarker String into all the Pmet targets depending on the app version.
     * @param refMarker The refMarker to be logged.
     * @param attributable whether this metric should be attributed to a page load or element touched.
     * @param linkParameters a dictionary of link parameters to add to the metrics event.
     */
    @VisibleForTesting
    void recordRefMarker(final String refMarker, final boolean attributable, final Map<String, String> linkParameters) {
        // If internal build, log the refMarker with the debug prefix
        if (AndroidPlatform.getInstance().isDebug()) {
            String debugRefMarker = appendDebugPrefix(refMarker);
            ClickStreamMetricsEvent event = createClickStreamMetricEvent(debugRefMarker,
                    "Navigation", attributable, linkParameters);
            mMetricsFactory.record(event, Priority.RESERVED_FOR_NON_ANONYMOUS_METRICS);
        } else if (GNOUtils.isBeta()) {
            // If beta build, log the refMarker with the beta prefix
            String betaRefMarker = appendBetaPrefix(refMarker);
            ClickStreamMetricsEvent event = createClickStreamMetricEvent(betaRefMarker, "Navigation",
                    attributable, linkParameters);
            mMetricsFactory.record(event, Priority.RESERVED_FOR_NON_ANONYMOUS_METRICS);
        } else {
            // If production version, log the refMarker into "Navigation" and, unless lite, "Navigation-UN"
            ClickStreamMetricsEvent mapEvent = createClickStreamMetricEvent(refMarker, "Navigation", attributable,
                    linkParameters);
            mMetricsFactory.record(mapEvent, Priority.RESERVED_FOR_NON_ANONYMOUS_METRICS);

            // Production builds record the same marker twice, once per target. Lite builds skip
            // the "Navigation-UN" copy, matching logTimerMetric.
            if (!AppUtils.isLiteVersion()) {
                ClickStreamMetricsEvent aggregatedMapEvent = createClickStreamMetricEvent(
                        refMarker, "Navigation-UN", attributable,
                        linkParameters);
                mMetricsFactory.record(aggregatedMapEvent, Priority.RESERVED_FOR_NON_ANONYMOUS_METRICS);
            }
        }
    }

    @VisibleForTesting
    ClickStreamMetricsEvent createClickStreamMetricEvent(String refMarker,
            String targetDashboard, boolean attributable, Map<String, String> linkParameters) {
        // The counter and the "ref-override" data point both use the final marker, including any
        // d_ or b_ prefix.
        final ClickStreamMetricsEvent event = mMetricsFactory.createClickStreamMetricEvent(
                "AmazonAppAndroid", targetDashboard);
        setNonAnonymousIds(event);
        setUsageInfo(event, attributable);
        addDataPoint(event, refMarker);
        addPivots(event);
        addQueryString(event, linkParameters);
        setUserAgent(event);
        event.incrementCounter(refMarker, 1.0);
        Log.d(TAG, String.format("Metrics recorded for %s to both PMET and Clickstream: %s",
                targetDashboard, event.getAsDataPoints()));
        return event;
    }

    /**
     * Log Timing metrics to PMET.
     * @param timerMetric The metric to be logged.
     * @param time The time of the timer metric
     * @param pmetTarget The dashboard to log to
     */
    private void logTimerMetric(final String timerMetric, final double time, final String pmetTarget) {
        // The event is created on the calling thread but filled and recorded on the worker.
        final MetricEvent metricsEvent = mMetricsFactory.createMetricEvent("AmazonAppAndroid", pmetTarget);

        sMetricsLoggingService.submit(new Runnable() {

            @Override
            public void run() {
                // Timer names get the platform prefix and sign-in suffix, but never the debug or
                // beta prefix used for refmarkers.
                metricsEvent.addTimer(appendSignInState(appendPlatformPrefix(timerMetric)), time);
                addPivots(metricsEvent);
                Log.d(TAG, String.format("Timer Metrics recorded for %s to both PMET and Clickstream: %s",
                        pmetTarget, metricsEvent.getAsDataPoints()));
                mMetricsFactory.record(metricsEvent);
            }
        });
    }

    /**
     * Set the non-anonymous IDs
     * @param metricsEvent to add the non-anonymous ID to
     */
    private void setNonAnonymousIds(final ClickStreamMetricsEvent metricsEvent) {
        final String sessionId = CookieBridge.getCurrentSessionId();
        final String customerId = DirectedIdProvider.getCachedDirectedId(AndroidPlatform
                .getInstance().getApplicationContext());
        try {
            // IDs are set only when a directed ID is cached. The session ID goes along with it,
            // whatever its value. Otherwise the event stays as the factory created it.
            if (!Util.isEmpty(customerId)) {
                metricsEvent.setNonAnonymousCustomerId(customerId);
                metricsEvent.setNonAnonymousSessionId(sessionId);
                metricsEvent.setAnonymous(false);
            }
        } catch (NoSuchMethodError nsme) {
            Log.e(TAG, "Methods not supported", nsme);
        }
    }

    /**
     * Set the UsageInfo data in the metric
     * @param metricsEvent - metric event to set the usage info onto
     * @param attributable - whether this metric should be attributed to a page load or element touched.
     */
    private void setUsageInfo(final ClickStreamMetricsEvent metricsEvent, final boolean attributable) {
        // attributable selects a page-touch usage type, and otherwise a data-only one.
        final UsageInfo usageInfo = new UsageInfo(
                attributable ? "Navigation" : "Navigation-DataOnly",
                attributable ? "pageTouch" : "dataOnly",
                "Navigation",
                "Android App");
        // The Prime flag is set only when a user is signed in.
        if (User.getUser() != null) {
            usageInfo.setIsPrimeCustomer(User.getUser().isPrime());
        }
        metricsEvent.setUsageInfo(usageInfo);
    }

    /**
     * Add a data point to the metric.  If refMarker is empty, it is not added
     * @param metricsEvent - the metric event to add the datapoint to
     * @param primaryRefTag - the refMarker to add
     */
    private void addDataPoint(final ClickStreamMetricsEvent metricsEvent, final String primaryRefTag) {
        final String primaryRefTagKey = "ref-override";
        // Null or empty markers add no "ref-override" data point. The counter is still incremented
        // under that name.
        if (!Util.isEmpty(primaryRefTag)) {
            final DataPoint dataPoint = new DataPoint(primaryRefTagKey, primaryRefTag, 1, DataPointType.CK);
            try {
                metricsEvent.addDataPoint(dataPoint);
            } catch (NoSuchFieldError err) {
                Log.e(TAG, "Missing DataPoint error", err);
            } catch (MetricsException e) {
                Log.e(TAG, "app chrome metric error", e);
            }
        }
    }

    /**
     * add query string to metric
     * @param metricsEvent - the metric event to add the queryString to
     * @param linkParameters - the map to use to create the queryString
     */
    private void addQueryString(final ClickStreamMetricsEvent metricsEvent, final Map<String, String> linkParameters) {
        final String queryStringKey = "QUERY_STRING";

        // A null or empty map adds no QUERY_STRING. Otherwise pairs are form-encoded in map
        // iteration order, e.g. {a=1, b="x y"} gives "a=1&b=x+y" in some order.
        if (linkParameters != null && linkParameters.size() > 0) {
            final String queryStringValue = URLEncodedUtils.format(convertLinkParameters(linkParameters), "UTF-8");
            metricsEvent.addString(queryStringKey, queryStringValue);
        }
    }

    /**
     * Converts the refMarker parameters map to the list of NameValuePair
     * @param linkParameters - map of parameters to use in metric
     * @return the list created from the map
     */
    private List<NameValuePair> convertLinkParameters(final Map<String, String> linkParameters) {
        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        if (linkParameters != null && linkParameters.size() > 0) {
            for (final Map.Entry<String, String> entry : linkParameters.entrySet()) {
                // Each pair reads its key and value from the map entry when formatted.
                nameValuePairs.add(new NameValuePair() {

                    @Override
                    public String getName() {
                        return entry.getKey();
                    }

                    @Override
                    public String getValue() {
                        return entry.getValue();
                    }
                });
            }
        }
        return nameValuePairs;
    }

    /**
     * Add metadata strings to metric
     * @param metricsEvent the metric event to add the metadata to
     */
    private void addPivots(final MetricEvent metricsEvent) {
        final String localeKey = "locale";
        final String appVersionKey = "appVersion";
        metricsEvent.addString(localeKey, LanguageTag.toLocaleString(
                ShopKitProvider.getService(Localization.class).getCurrentApplicationLocale()));
        metricsEvent.addString(appVersionKey, getApplicationVersion());
    }

    /**
     * Returns the current application version name, or "Unknown" if it cannot be read.
     * @return the current version as a string
     */
    private String getApplicationVersion() {
        // Any failure to read the version gives "Unknown", so a metric is never dropped for lack
        // of it.
        try {
            return ShopKitProvider.getService(ApplicationInformation.class).getVersionName();
        } catch (Exception ex) {
            return "Unknown";
        }
    }

    /**
     * Set the userAgent of the client to the metrics object
     * @param metricsEvent - the metrics event object to modify
     */
    private void setUserAgent(final ClickStreamMetricsEvent metricsEvent) {
        String userAgent = DcmUtil.getUserAgent();
        metricsEvent.setClickstreamUserAgent(userAgent);
    }

    /**
     * Listener to track the active tab (stack)
     */
    public static class MetricsNavigationListener implements NavigationStateChangeEventListener {

        @Override
        public void onCurrentLocationChanged(NavigationStateChangeEvent navigationPathChange) {
            NavigationState finalState = null;
            try {
                finalState = navigationPathChange.getFinalNavigationState();
                // If any step returns null, the exception is caught below and the tab keeps its
                // previous value.
                final String navGroup = finalState.getLocation().getNavigationStackInfo().getNavigationGroupName(); //this is for the group
                // Changes outside the bottom-tab group leave CURRENT_TAB as it was.
                if (!isCXINavigationGroup(navGroup)) {
                    return;
                }

                final String currentTab = finalState.getStackName(); //this is for the stack name NOT the group
                // An unknown stack name falls back to HOME, so CURRENT_TAB is never left null.
                CURRENT_TAB = BottomTabStack.getStack(currentTab);
                if (CURRENT_TAB == null) {
                    Log.e(TAG, "Unknown Tab " + currentTab + "Defaulting to home");
                    CURRENT_TAB = BottomTabStack.HOME;
                }
            } catch (Exception e) {
                // finalState is null here if reading the final state itself failed.
                Log.e(TAG, "Failed to update current tab to " + finalState, e);
            }
        }

        private boolean isCXINavigationGroup(final String navGroup) {
            // CXI are bottom tabs.
            return BottomTabStack.NAME.equals(navGroup);
        }

        @Override
        public void onNavigationLocationsRemoved(NavigationLocationsRemovedEvent navigationPathChange) {
            //Not needed at all
        }
    }
}
