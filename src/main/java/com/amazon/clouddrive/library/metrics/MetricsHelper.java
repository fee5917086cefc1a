/*
 * Records each app event twice: first as a counter through the AggregatedMetricsCollector
 * singleton, keyed by the "Horsey" string, a MetricsEvent and a tag, and then as an event metric
 * through the ForesterMetricsCollector singleton under that event's name. Every record method
 * follows this order. Each one builds a single Date for both timestamps of the event metric and
 * passes the same fixed values "", 1, "", 0L and 0L for the other arguments. The boolean variants
 * pick both the event and the counter tag from one flag, using getEnabledCounterName for the tag.
 * No state is kept here; all of it lives in the two collectors.
 */
package com.amazon.clouddrive.library.metrics;

import java.util.Date;

/**
 * Utility methods for logging Cloud Drive metrics.
 */
public class MetricsHelper {
    /**
     * These tags are the third argument of recordMetricCounter; the event metric is named only by
     * the MetricsEvent, so the tag reaches the counter alone.
     */
    public static final String LAUNCHED_TAG = "launched";
    public static final String RESUMED_TAG = "resumed";
    public static final String NOTIFY_TAG = "notified";
    public static final String ADDED_TAG = "added";
    public static final String REMOVED_TAG = "removed";
    public static final String ACCEPTED_TAG = "accepted";
    public static final String DISPLAYED_TAG = "displayed";
    public static final String ENABLED_TAG = "enabled";
    public static final String DISABLED_TAG = "disabled";

    /**
     * Counts CLOUD_DRIVE_ACCT_NEW under the added tag, then logs the same event with status NONE.
     */
    public static void recordCloudDriveAccountNew() {
        // The counter is written first, so if this call throws, the event metric below is never
        // recorded.
        AggregatedMetricsCollector.getInstance().recordMetricCounter(
                "Horsey", MetricsEvent.CLOUD_DRIVE_ACCT_NEW, ADDED_TAG);
        // One Date instance serves as both timestamps, so the two values are always equal.
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.CLOUD_DRIVE_ACCT_NEW.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Same two steps as the method above, for CLOUD_DRIVE_ACCT_PRECREATED.
     */
    public static void recordCloudDriveAccountPrecreated() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter(
                "Horsey", MetricsEvent.CLOUD_DRIVE_ACCT_PRECREATED, ADDED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.CLOUD_DRIVE_ACCT_PRECREATED.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Same two steps, for CLOUD_DRIVE_ACCT_CREATED under the added tag.
     */
    public static void recordCloudDriveAccountCreated() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter(
                "Horsey", MetricsEvent.CLOUD_DRIVE_ACCT_CREATED, ADDED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.CLOUD_DRIVE_ACCT_CREATED.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Same two steps, for CLOUD_DRIVE_ACCT_UNKNOWN, also under the added tag.
     */
    public static void recordCloudDriveAccountUnknown() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter(
                "Horsey", MetricsEvent.CLOUD_DRIVE_ACCT_UNKNOWN, ADDED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.CLOUD_DRIVE_ACCT_UNKNOWN.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * With true, this records AUTOSAVE_ENABLED under "enabled"; with false, AUTOSAVE_DISABLED
     * under "disabled".
     */
    public static void recordAutoSaveToggled(boolean enabled) {
        AggregatedMetricsCollector.getInstance().recordMetricCounter("Horsey",
                enabled ? MetricsEvent.AUTOSAVE_ENABLED : MetricsEvent.AUTOSAVE_DISABLED,
                getEnabledCounterName(enabled));
        Date now = new Date();
        // A second ternary on the same flag picks the event name; it must stay in step with the
        // one above, or the counter and the event metric would name different events.
        ForesterMetricsCollector.getInstance().addEventMetric(now, now,
                enabled ? MetricsEvent.AUTOSAVE_ENABLED.getEventName() : MetricsEvent.AUTOSAVE_DISABLED.getEventName(),
                "Horsey", "", 1, "", 0L,
                0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Example: recordPhotoUploadEnabled(false) counts PHOTO_UPLOAD_DISABLED under "disabled" and
     * logs the event name of PHOTO_UPLOAD_DISABLED, so either state is recorded.
     */
    public static void recordPhotoUploadEnabled(boolean enabled) {
        AggregatedMetricsCollector.getInstance().recordMetricCounter("Horsey",
                enabled ? MetricsEvent.PHOTO_UPLOAD_ENABLED : MetricsEvent.PHOTO_UPLOAD_DISABLED,
                getEnabledCounterName(enabled));
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now,
                enabled ? MetricsEvent.PHOTO_UPLOAD_ENABLED.getEventName() :
                        MetricsEvent.PHOTO_UPLOAD_DISABLED.getEventName(),
                "Horsey", "", 1, "", 0L,
                0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Same flag-driven pattern as the photo toggle, choosing between VIDEO_UPLOAD_ENABLED and
     * VIDEO_UPLOAD_DISABLED.
     */
    public static void recordVideoUploadEnabled(boolean enabled) {
        AggregatedMetricsCollector.getInstance().recordMetricCounter("Horsey",
                enabled ? MetricsEvent.VIDEO_UPLOAD_ENABLED : MetricsEvent.VIDEO_UPLOAD_DISABLED,
                getEnabledCounterName(enabled));
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now,
                enabled ? MetricsEvent.VIDEO_UPLOAD_ENABLED.getEventName() :
                        MetricsEvent.VIDEO_UPLOAD_DISABLED.getEventName(),
                "Horsey", "", 1, "", 0L,
                0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Counts FTUE_DISPLAYED under the displayed tag and logs the matching event.
     */
    public static void recordFTUEDisplayed() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter(
                "Horsey", MetricsEvent.FTUE_DISPLAYED, DISPLAYED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.FTUE_DISPLAYED.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Counts LAUNCH_PHOTOS_APP_DISPLAYED under the displayed tag.
     */
    public static void recordLaunchPhotosAppSplashDisplayed() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter(
                "Horsey", MetricsEvent.LAUNCH_PHOTOS_APP_DISPLAYED, DISPLAYED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.LAUNCH_PHOTOS_APP_DISPLAYED.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Shares the displayed tag with the two methods above, so only the MetricsEvent tells these
     * counters apart.
     */
    public static void recordTOUShown() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter("Horsey", MetricsEvent.TOU_SHOWN, DISPLAYED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.TOU_SHOWN.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * The only method that uses the accepted tag.
     */
    public static void recordTOUAccepted() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter("Horsey", MetricsEvent.TOU_ACCEPTED, ACCEPTED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.TOU_ACCEPTED.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * This launch method and the ones below share the launched tag but differ in event.
     */
    public static void recordAmazonStoreLaunched() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter("Horsey",
                MetricsEvent.AMAZON_STORE_LAUNCHED, LAUNCHED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.AMAZON_STORE_LAUNCHED.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Counts PHOTOS_APP_LAUNCHED under the launched tag.
     */
    public static void recordPhotosAppLaunched() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter(
                "Horsey", MetricsEvent.PHOTOS_APP_LAUNCHED, LAUNCHED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.PHOTOS_APP_LAUNCHED.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Counts PLAY_STORE_LAUNCHED under the launched tag.
     */
    public static void recordPlayStoreLaunched() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter("Horsey",
                MetricsEvent.PLAY_STORE_LAUNCHED, LAUNCHED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.PLAY_STORE_LAUNCHED.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Counts BACK_UP_YOUR_PHOTOS_LAUNCHED under the launched tag.
     */
    public static void recordBackUpYourPhotosLaunched() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter("Horsey",
                MetricsEvent.BACK_UP_YOUR_PHOTOS_LAUNCHED, LAUNCHED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.BACK_UP_YOUR_PHOTOS_LAUNCHED.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Counts MANAGE_STORAGE under the resumed tag; it is the only user of RESUMED_TAG.
     */
    public static void recordManageStorageResumed() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter("Horsey",
                MetricsEvent.MANAGE_STORAGE, RESUMED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.MANAGE_STORAGE.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Counts PROMPT_STORAGE under the notified tag, the only use of NOTIFY_TAG.
     */
    public static void recordLowStorageNotification() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter("Horsey",
                MetricsEvent.PROMPT_STORAGE, NOTIFY_TAG);
        Date now = new Date();
        // Unlike every other method here, this event metric carries MetricStatus.COMPLETE instead
        // of NONE.
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.PROMPT_STORAGE.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.COMPLETE.getStatus());
    }

    /**
     * Counts STORAGE_PURCHASE_LAUNCHED, also under the launched tag.
     */
    public static void recordStoragePurchaseLaunched() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter("Horsey",
                MetricsEvent.STORAGE_PURCHASE_LAUNCHED, LAUNCHED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.STORAGE_PURCHASE_LAUNCHED.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Counts PHOTOS_APP_INSTALLED under the added tag, which it shares with the four account
     * methods.
     */
    public static void recordPhotosAppAdded() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter("Horsey",
                MetricsEvent.PHOTOS_APP_INSTALLED, ADDED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.PHOTOS_APP_INSTALLED.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Counts PHOTOS_APP_REMOVED under the removed tag, its only user.
     */
    public static void recordPhotosAppRemoved() {
        AggregatedMetricsCollector.getInstance().recordMetricCounter(
                "Horsey", MetricsEvent.PHOTOS_APP_REMOVED, REMOVED_TAG);
        Date now = new Date();
        ForesterMetricsCollector.getInstance().addEventMetric(now, now, MetricsEvent.PHOTOS_APP_REMOVED.getEventName(),
                "Horsey", "", 1, "", 0L, 0L, MetricStatus.NONE.getStatus());
    }

    /**
     * Maps the flag to a counter tag, so false gives "disabled"; it is public, so callers can
     * derive the same name the toggle methods record.
     */
    public static String getEnabledCounterName(boolean enabled) {
        return enabled ? ENABLED_TAG : DISABLED_TAG;
    }
}
