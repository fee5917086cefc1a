/*
 * Fixes the exact metric names that the push notification code records, grouped by stage:
 * receiving, scheduling, callbacks, validation, rendering, pushing, geofences, clicks, data
 * fallback, image downloads and deletion. Each constant carries the string that is recorded, and
 * getMetricName gives a value that suits the timer and counter name parameters of
 * PushNotificationMetricsUtil and EnrichPushNotificationMetricsCollector.
 */
package com.amazon.traffic.automation.notification.metrics;

/**
 * The names of the push notification metrics.
 */
public final class PushNotificationMetricsKey {

    private PushNotificationMetricsKey() {
    }

    public enum Metrics {
        /**
         * Names ending in Timer fit the timer parameters of PushNotificationMetricsUtil, which
         * starts and stops a timer on one event; the others fit its counter parameters.
         */
        NOTIFICATION_RECEIVED_TIMER("NotificationReceivedTimer"),
        /**
         * Receiving has one timer and four outcome counters, which separate view, error view and
         * data failures from success.
         */
        NOTIFICATION_RECEIVED_SUCCESS("NotificationReceivedSuccess"),
        NOTIFICATION_RECEIVED_VIEW_FAILED("NotificationReceivedViewFailed"),
        NOTIFICATION_RECEIVED_ERROR_VIEW("NotificationReceivedErrorView"),
        NOTIFICATION_RECEIVED_DATA_FAILED("NotificationReceivedDataFailed"),
        NOTIFICATION_SCHEDULED_SUCCESS("NotificationScheduledSuccess"),
        NOTIFICATION_SCHEDULED_FAILED("NotificationScheduledFailed"),
        NOTIFICATION_SCHEDULED_BAD_TIME_EXCEPTION("NotificationScheduledBadTimeException"),
        NOTIFICATION_SCHEDULED_PARSE_EXCEPTION("NotificationScheduledParseException"),
        NOTIFICATION_CALLBACK_SCHEDULED_TYPE_UNDEF("NotificationCallbackScheduledTypeUndef"),
        NOTIFICATION_CALLBACK_SCHEDULED_ACTION_UNDEF("NotificationCallbackScheduledActionUndef"),
        NOTIFICATION_VALIDATION_SUCCESS("NotificationValidationSuccess"),
        NOTIFICATION_VALIDATION_FAILED("NotificationValidationFailed"),
        NOTIFICATION_VALIDATION_EXCEPTION("NotificationValidationException"),
        NOTIFICATION_RENDERED_TIMER("NotificationRenderedTimer"),
        NOTIFICATION_RENDERED_SUCCESS("NotificationRenderedSuccess"),
        NOTIFICATION_RENDERED_FALLBACK("NotificationRenderedFallback"),
        NOTIFICATION_RENDERED_ERROR("NotificationRenderedError"),
        NOTIFICATION_PUSH_TIME_TAKEN("NotificationPushTimeTaken"),
        NOTIFICATION_PUSHED_SUCCESS("NotificationPushedSuccess"),
        NOTIFICATION_PUSHED_FAILED("NotificationPushedFailed"),
        /**
         * Geofence metrics come in two timer-and-outcome triples: one for setting a geofence and
         * one for tripping it.
         */
        NOTIFICATION_GEOFENCE_SET_TIMER("NotificationGeofenceSetTimer"),
        NOTIFICATION_GEOFENCE_SET_SUCCESS("NotificationGeofenceSetSuccess"),
        NOTIFICATION_GEOFENCE_SET_FAILURE("NotificationGeofenceSetFailure"),
        NOTIFICATION_GEOFENCE_TRIP_TIMER("NotificationGeofenceTripTimer"),
        NOTIFICATION_GEOFENCE_TRIP_SUCCESS("NotificationGeofenceTripSuccess"),
        NOTIFICATION_GEOFENCE_TRIP_FAILURE("NotificationGeofenceTripFailure"),
        /**
         * Click metrics split expanded and collapsed clicks but share one timer.
         */
        NOTIFICATION_EXPANDED_CLICK_SUCCESS("NotificationExpandedClickSuccess"),
        NOTIFICATION_COLLAPSED_CLICK_SUCCESS("NotificationCollapsedClickSuccess"),
        NOTIFICATION_CLICK_TIMER("NotificationClickTimer"),
        NOTIFICATION_DISABLED_ON_DEVICE("NotificationDisabledOnDevice"),
        NOTIFICATION_DATA_FALLBACK_TIMER("NotificationDataFallbackTimer"),
        NOTIFICATION_DATA_FALLBACK_SUCCESS("NotificationDataFallbackSuccess"),
        NOTIFICATION_DATA_FALLBACK_FAILED("NotificationDataFallbackFailed"),
        NOTIFICATION_DATA_FALLBACK_TABLET_SUCCESS("NotificationDataFallbackTabletSuccess"),
        NOTIFICATION_DATA_FALLBACK_TABLET_FAILED("NotificationDataFallbackTabletFailed"),
        IMAGE_DOWNLOAD_TIME_TAKEN("ImageDownloadTimeTaken"),
        IMAGE_DOWNLOAD_SUCCESS("ImageDownloadSuccess"),
        /**
         * Download failures are split by kind: URL, I/O and any other exception.
         */
        IMAGE_DOWNLOAD_FAILED_URL_EXPN("ImageDownloadFailedUrlExpn"),
        IMAGE_DOWNLOAD_FAILED_IO_EXPN("ImageDownloadFailedIoExpn"),
        IMAGE_DOWNLOAD_FAILED_GENERAL_EXPN("ImageDownloadFailedGeneralExpn"),
        DELETE_NOTIFICATION_TIMER("DeleteNotificationTimer"),
        DELETE_NOTIFICATION_SUCEESS("DeleteNotificationSuceess");

        /**
         * The recorded name is this string exactly as spelled, not the constant's name; changing
         * the string changes what is recorded, while renaming the constant does not.
         */
        private final String mMetricName;

        Metrics(final String metricName) {
            mMetricName = metricName;
        }

        public String getMetricName() {
            return mMetricName;
        }
    }
}
