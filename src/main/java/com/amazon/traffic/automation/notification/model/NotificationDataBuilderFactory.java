package com.amazon.traffic.automation.notification.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.util.Util;
import com.amazon.traffic.automation.notification.api.ThirdPartyNotificationHandlerService;
import com.amazon.traffic.automation.notification.metrics.EnrichPushNotificationMetricsCollector;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsKey;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsUtil;
import com.amazon.traffic.automation.notification.util.PushNotificationBackwardCompabilityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Factory class which provides the NotificationData based on the template input.
 */

public class NotificationDataBuilderFactory {
    public static final String TAG = NotificationDataBuilderFactory.class.getSimpleName();
    public static final String TIMER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_DATA_FALLBACK_TIMER.getMetricName();
    public static final String SUCCESS_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_DATA_FALLBACK_SUCCESS.getMetricName();
    public static final String ERROR_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_DATA_FALLBACK_FAILED.getMetricName();

    /**
     * Set on every build call and read by getFallBackNotification, so the fallback depends on
     * build having run first.
     */
    private static EnrichPushNotificationMetricsCollector mMetricsHelper;

    /**
     * Builder method which populates the Intent for older payload versions and provides complete Notification Data to the caller.
     *
     * @param context - Application Context
     * @param intent  - Current intent Received
     * @return NotificationData, or null if the notification has expired or could not be built
     */
    public static NotificationData build(Context context, Intent intent) {
        mMetricsHelper = EnrichPushNotificationMetricsCollector.getInstance(context);
        // Expiry is checked first, so an expired notification is dropped before the version
        // handling rewrites the intent.
        if (hasNotificationExpired(intent.getStringExtra("d." + NotificationData.CommonOptionalVariables.validTill.name()))) {
            return null;
        }

        String currentVersion = intent.getStringExtra("d.version");
        String template = intent.getStringExtra("template");

        if (!Util.isEmpty(currentVersion)) {
            try {
                // Payloads below version 4 get their buttons rewritten into the intent before any
                // builder reads it; "3.5" qualifies, "4" does not.
                if (Double.parseDouble(currentVersion) < 4) {
                    PushNotificationBackwardCompabilityUtil.getIntentPopulatedWithButtons(intent);
                }
                if ("event".equals(template)) {
                    PushNotificationBackwardCompabilityUtil.getIntentPopulatedWithAsinParametersForBackwardCompatibility(intent, template);
                }
            } catch (NumberFormatException e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, "Version field has incorrect value", e);
                }
            } catch (IllegalArgumentException e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, "Arguments not correct");
                }
            }
        }
        NotificationData notificationData = buildNotificationDataFromTemplate(template, context, intent);
        return notificationData;
    }

    /**
     * Returns a text notification as fallback, if the payload allows falling back to text, when the asked notification cannot be created.
     *
     * @param context - Application Context
     * @param intent  - Current intent Received
     * @return NotificationData, or null if no fallback is allowed
     */
    public static NotificationData getFallBackNotification(Context context, Intent intent) {
        MetricEvent event = null;
        // A timer starts only when the requested template was not text, so text falling back to
        // text records no fallback metric.
        if (!"text".equals(intent.getStringExtra("template"))) {
            event = PushNotificationMetricsUtil.startMetricsTimer(mMetricsHelper, null, intent, TIMER_NAME);
            if (event != null) {
                event.addString("event", "FallbackDataFailure");
            }
        }
        // Only a case-insensitive "true" allows the fallback; an absent or other value returns
        // null.
        if (Boolean.parseBoolean(intent.getStringExtra("d.fallbackToText"))) {
            TextNotificationData notificationData = TextNotificationData.initializeNotification(context, intent);
            if (notificationData != null) {
                notificationData.overridefallbackParameters();
                if (event != null) {
                    event.addString("Success", "1");
                    PushNotificationMetricsUtil.endMetricsTimerCollection(mMetricsHelper, event, null, intent, TIMER_NAME, SUCCESS_COUNTER_NAME);
                }
                return notificationData;
            }
        }
        // The success counter is passed above and the error counter here, so each started event is
        // reported under exactly one outcome.
        if (event != null) {
            event.addString("Success", "0");
            PushNotificationMetricsUtil.removeMetricsTimerCollection(mMetricsHelper, event, null, intent, TIMER_NAME, ERROR_COUNTER_NAME);
        }
        return null;
    }

    /**
     * Function to decide if the notification has expired or not.
     *
     * @param validTill - expiry time in UTC, formatted as yyyy-MM-dd HH:mm:ss
     * @return true if the current time is after validTill or validTill cannot be parsed.
     */
    private static boolean hasNotificationExpired(String validTill) {
        // A missing or empty validTill means the notification never expires.
        if (!Util.isEmpty(validTill)) {
            try {
                // A new formatter is made per call because SimpleDateFormat is not thread-safe.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Formatting then reparsing now drops the milliseconds, so a notification stays
                // valid through the whole second named by validTill; after() is strict.
                if (format.parse(format.format(new Date())).after(format.parse(validTill))) {
                    if (DebugSettings.DEBUG_ENABLED) {
                        Log.d(TAG, "The Notification has expired. The current time is after the validTill");
                    }
                    return true;
                }
            } catch (Exception e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, "Valid Till Date Format is not according to the one expected.", e);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Method which decides on the types of Notification to be built and returns the NotificationData object for the same.
     *
     * @param template - template name from the intent
     * @param context  - Application Context
     * @param intent   - Current intent Received
     * @return NotificationData
     */
    public static NotificationData buildNotificationDataFromTemplate(String template, Context context, Intent intent) {
        NotificationData notificationData = null;
        // Most templates also accept a "-time" variant routed to the same builder; geofence and
        // big-picture do not.
        if ("ask-answer".equals(template) || "ask-answer-time".equals(template)) {
            notificationData =
                    AskAnswerNotificationData.initializeNotification(context, intent);
        } else if ("event".equals(template) || "event-time".equals(template)) {
            notificationData =
                    EventNotificationData.initializeNotification(context, intent);
        } else if ("asin".equals(template) || "asin-time".equals(template)) {
            notificationData = MultiAsinNotificationData.initializeNotification(context, intent);
        } else if ("single-asin".equals(template) || "single-asin-time".equals(template)) {
            notificationData = SingleAsinNotificationData.initializeNotification(context, intent);
        } else if ("geofence".equals(template)) {
            notificationData = GeofenceNotificationData.initializeNotification(context, intent);
        } else if ("text".equals(template) || "text-time".equals(template)) {
            notificationData = TextNotificationData.initializeNotification(context, intent);
        } else if ("big-picture".equals(template)) {
            notificationData = BigPictureNotificationData.initializeNotification(context, intent);
        } else if ("third_party".equals(template) || "third_party-time".equals(template)) {
            // Third-party payloads are handed off and return before the fallback check, so they
            // never fall back to text.
            ThirdPartyNotificationHandlerService.handle(context, intent);
            return null;
        }
        // Reached for unknown templates and for builders that reject the payload.
        if (notificationData == null) {
            notificationData = getFallBackNotification(context, intent);
        }
        return notificationData;
    }

}
