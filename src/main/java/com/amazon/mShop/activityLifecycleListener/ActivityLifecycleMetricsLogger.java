package com.amazon.mShop.activityLifecycleListener;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.clickstream.UsageInfo;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.metrics.nexus.api.NexusClient;
import com.amazon.mShop.metrics.nexus.messages.NexusMessageType;
import com.amazon.mShop.metrics.nexus.utils.NexusProviderUtil;
import com.amazon.mShop.util.Maps;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;
import com.google.common.base.Optional;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Metrics logger that listens to activity lifecycle events and logs them as part
 * of metrics logging. Events include activity creation, resumption, and pausing.
 */
public class ActivityLifecycleMetricsLogger extends NoOpActivityLifecycleCallbacks {
    /** Page action used when an activity is resumed.*/
    private static final String PAGE_TYPE_SUFFIX_FOREGROUND = "ActivityToForeground";
    /** Page action used when an activity is paused.*/
    private static final String PAGE_TYPE_SUFFIX_BACKGROUND = "ActivityToBackground";
    /** Defines an action was taken by the device on a user's behalf */
    private static final String HIT_TYPE = "deviceAction";
    /** Identifies an application on a mobile device */
    private static final String SITE_VARIANT = "Mobile Application";
    /** The owner of this feature */
    private static final String TEAM_NAME = "Mshop";
    /** A thread pool to submit metrics recording tasks */
    static ExecutorService mThreadPool = Executors.newCachedThreadPool();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The name is read here so the task captures only a String and not the Activity itself.
        final String activityName = activity.getClass().getSimpleName();
        // Logging runs on the pool so the lifecycle callback returns without waiting on metric
        // calls.
        mThreadPool.submit(new Runnable() {

            @Override
            public void run() {
                final MetricEvent metricEvent =
                        MetricsDcmWrapper.getInstance().createMetricEvent("ActivityName");
                // One count per creation, keyed by simple class name: creating an activity class
                // Foo adds 1.0 under "Foo" in an "ActivityName" event.
                metricEvent.addCounter(activityName, 1.0);
                MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
            }
        });
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        // Only AmazonActivity instances produce pause and resume events; other activities log
        // nothing here.
        if (shouldRecordPauseResume(activity)) {
            mThreadPool.submit(new BackgroundMetricsLogger("activity_bg", activity.getClass().getSimpleName(), PAGE_TYPE_SUFFIX_BACKGROUND, "Background"));
        }
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        if (shouldRecordPauseResume(activity)) {
            mThreadPool.submit(new BackgroundMetricsLogger("activity_fg", activity.getClass().getSimpleName(), PAGE_TYPE_SUFFIX_FOREGROUND, "Foreground"));
        }
    }

    /**
     * Only Amazon activities need pause/resume recorded.
     *  @param activity - activity to check
     * @return true if should record pause/resume activities for activity; false otherwise
     */
    private boolean shouldRecordPauseResume(final Activity activity) {
        // instanceof is false for null, so a null activity is never recorded.
        return activity instanceof AmazonActivity;
    }

    /**
     * Action to record a metrics event for pausing and resuming activities.
     */
    private class BackgroundMetricsLogger implements Runnable {
        /**
         * Identifies distinct page/action pair
         */
        final String mRefTagName;

        /**
         * A customer-defined variable used to categorize page types
         */
        final String mPageType;

        /**
         * A customer-defined label used to categorize page action types
         */
        final String mPageAction;

        /**
         * The pmet metric name to log for this event
         */
        final String mMetricName;

        /**
         * Creates a {@link BackgroundMetricsLogger} task to log pmet and clickstream events.
         * @param refTagName
         *     ref marker identifying the page/action pair, e.g. activity_bg, activity_fg
         * @param pageType
         *     name of the activity to be logged in clickstream
         * @param pageAction
         *     describe activity state, e.g. ActivityToBackground, ActivityToForeground
         * @param metricName
         *    metric name use for pmet logging, e.g. Background, Foreground
         */
        BackgroundMetricsLogger(final String refTagName, final String pageType, final String pageAction,
                final String metricName) {
            mRefTagName = refTagName;
            mPageType = pageType;
            mPageAction = pageAction;
            mMetricName = metricName;
        }

        @Override
        public void run() {
            // Runs in this order on one pool thread: clickstream, then pmet, then Nexus. An
            // unchecked exception in an earlier step skips the later ones, and submit() keeps it
            // in a discarded Future, so it is never reported.
            logClickstreamEvent(mRefTagName, mPageType, mPageAction);
            logPmetEvent(mMetricName, 1);
            logNexusEvent(mMetricName);
        }

        /**
         * Log pmet event
         * @param metricName metric name can be either Background or Foreground
         * @param ctr counter
         */
        private void logPmetEvent(final String metricName, final int ctr) {
            final MetricEvent metricEvent =
                    MetricsDcmWrapper.getInstance().createMetricEvent("ActivityState");
            // Each transition adds 1, e.g. a pause adds 1 to "Background" in an "ActivityState"
            // event.
            metricEvent.addCounter(metricName, ctr);
            MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
        }

         /**
         * Log the ref marker
         * @param refTagName is the ref marker tag is either activity_bg or activity_fg
         * @param pageType the activity's simple class name
         * @param pageActionLabel can be either ActivityToBackground or ActivityToForeground
         * */
        private void logClickstreamEvent(final String refTagName, final String pageType, final String pageActionLabel) {
            final UsageInfo usageInfo = buildUsageInfo(pageType, pageActionLabel);

            final RefMarkerMetricsRecorder refMarkerMetricsRecorder = RefMarkerMetricsRecorder.getInstance();
            refMarkerMetricsRecorder.logRefMarker(refTagName, usageInfo);

        }

        /**
         * Log nexus event.
         * @param metricName The activity's metric name: e.g. "Foreground", "Background"
         */
        private void logNexusEvent(final String metricName) {
            final Optional<NexusClient> nexusClient = NexusProviderUtil.getOptionalNexusClientInstance();
            // Nexus is skipped when no client is present or its logging is off; clickstream and
            // pmet have already been logged by then.
            if (nexusClient.isPresent() && nexusClient.get().isLoggingEnabled()) {
                // For a pause this builds {"EventType": ["Background"]}.
                final Map<String, List<String>> metricNamesToCounterKeys = Maps.of("EventType", Arrays.asList(metricName));
                nexusClient.get().logMetric(NexusMessageType.APPLICATION_STATE, metricNamesToCounterKeys);
            }
        }

        /**
         * Build a usage info object
         * @param pageType the activity's simple class name
         * @param pageActionLabel can be either ActivityToBackground or ActivityToForeground
         * @return a usage info object
         */
        private UsageInfo buildUsageInfo(final String pageType, final String pageActionLabel) {
           // Only page type and action vary per event; hit type, team and site variant are fixed.
           UsageInfo usageInfo = new UsageInfo(pageType, HIT_TYPE, TEAM_NAME, SITE_VARIANT);
            usageInfo.setPageAction(pageActionLabel);
            return usageInfo;
        }
    }
}
