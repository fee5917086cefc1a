/*
 * Receives a push notification intent, filters it by message version and marketplace, optionally
 * schedules and validates it, then builds notification data and a view and starts an image fetch
 * for it, recording metric counters and a timed event along the way. sendPushNotification drives
 * the whole pipeline in order, and the static helpers do the scheduling, validation, version and
 * marketplace checks. A static metrics collector is set at the start of each sendPushNotification
 * call and is read by the static helpers, so they rely on that call having run first. Exceptions
 * escaping the pipeline are caught and logged only when debug is enabled.
 */
package com.amazon.traffic.automation.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.pushnotification.PushNotificationInterface;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.traffic.automation.notification.metrics.EnrichPushNotificationMetricsCollector;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsKey;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsUtil;
import com.amazon.traffic.automation.notification.model.NotificationData;
import com.amazon.traffic.automation.notification.model.NotificationDataBuilderFactory;
import com.amazon.traffic.automation.notification.scheduler.BadTimeException;
import com.amazon.traffic.automation.notification.scheduler.CallBackScheduler;
import com.amazon.traffic.automation.notification.scheduler.data.ScheduleData;
import com.amazon.traffic.automation.notification.scheduler.data.ScheduleDataBuilder;
import com.amazon.traffic.automation.notification.util.DeviceNotificationSettings;
import com.amazon.traffic.automation.notification.util.PushNotificationImageFetcher;
import com.amazon.traffic.automation.notification.util.PushNotificationRefMarkerCreator;
import com.amazon.traffic.automation.notification.util.PushNotificationTabletHandler;
import com.amazon.traffic.automation.notification.validate.Validator;
import com.amazon.traffic.automation.notification.validate.ValidatorResponseDataProcessorBuilder;
import com.amazon.traffic.automation.notification.validate.data.ValidateData;
import com.amazon.traffic.automation.notification.validate.data.ValidateDataBuilder;
import com.amazon.traffic.automation.notification.validate.data.ValidateResponseDataBuilder;
import com.amazon.traffic.automation.notification.validate.data.ValidatorResponseData;
import com.amazon.traffic.automation.notification.view.NotificationView;
import com.amazon.traffic.automation.notification.view.NotificationViewBuilderFactory;

import java.text.ParseException;

/*
 * Handling the push notification incoming for the new device.
 */

public class EnrichPushNotificationManager implements PushNotificationInterface {

	public static final String TAG = EnrichPushNotificationManager.class
			.getSimpleName();
	/**
	 * Static and reassigned on every sendPushNotification call; scheduleNotification and
	 * isValidationSuccessful read it, so they depend on an earlier sendPushNotification call
	 * having set it.
	 */
	private static EnrichPushNotificationMetricsCollector mMetricsHelper;

	/**
	 * The timer is closed under the success counter when the notification is shown or deliberately
	 * suppressed, and under one of the failure counters below on other outcomes.
	 */
	final String TIMER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_RECEIVED_TIMER
			.getMetricName();
	final String SUCCESS_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_RECEIVED_SUCCESS
			.getMetricName();

	final String VIEW_FAILED_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_RECEIVED_VIEW_FAILED
			.getMetricName();

	final String VIEW_ERROR_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_RECEIVED_ERROR_VIEW
			.getMetricName();

	final String DATA_FAILED_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_RECEIVED_DATA_FAILED
			.getMetricName();

	final String EVENT_NAME = "event";

	/**
	 * Key whose value is set to "1" or "0" on the received event to record the outcome.
	 */
	final String SUCCESS_EVENT_CODE = "Success";
/*
 * (non-Javadoc)
 * @see com.amazon.mShop.pushnotification.PushNotificationInterface#sendPushNotification(android.content.Context, android.content.Intent)
 */
	@Override
	/*
	 * This method basically parses the incoming notification data and shows it as a message notification view to the
	 * user
	 */
	public void sendPushNotification(Context context, Intent intent) {
		try {
			//initializing metrics logger
			mMetricsHelper = EnrichPushNotificationMetricsCollector
					.getInstance(context);
			//message version of the intent must be below 4
			if (!isValidVersion(intent)) {
				// Notifications rejected by the version or marketplace check return without
				// recording any metric.
				return;
			}
			//marketplace of the intent should match the current marketplace
			if (!isMarketplaceCorrect(intent)) {
				return;
			}
			// A scheduled notification whose schedule data cannot be built is counted as a
			// scheduling failure and dropped.
			if (ScheduleDataBuilder.isNotificationScheduled(intent)) {
				ScheduleData schedule = ScheduleDataBuilder.build(intent);
				if (schedule == null) {
					mMetricsHelper
							.incrementPMETCounter(
									PushNotificationMetricsKey.Metrics.NOTIFICATION_SCHEDULED_FAILED
											.getMetricName(),
									1, null, intent,
									"NotificationScheduledException");
					return;
				}
				//Notification is scheduled and schedule initiated
				scheduleNotification(context, intent, schedule);
				//schedule is set to send notification only on scheduled time then no further processing 
				if (schedule.getsOnly()) {
					// When getsOnly is true nothing more is done now; otherwise the notification
					// is also processed immediately after its callback has been scheduled, even if
					// scheduling failed, because scheduleNotification does not rethrow.
					return;
				}
			}
			//Validates the notification
			if (ValidateDataBuilder.isValidateDefined(intent)) {
				// Validation runs only when the intent defines it; a failed or throwing validation
				// drops the notification with a counter, and a pass is counted before processing
				// continues.
				if (!isValidationSuccessful(intent)) {
					mMetricsHelper
							.incrementPMETCounter(
									PushNotificationMetricsKey.Metrics.NOTIFICATION_VALIDATION_FAILED
											.getMetricName(),
									1, null,
									intent,
									"NotificationValidateFailed");
					return;
				} else {
					mMetricsHelper
							.incrementPMETCounter(
									PushNotificationMetricsKey.Metrics.NOTIFICATION_VALIDATION_SUCCESS
											.getMetricName(),
									1, null,
									intent,
									"NotificationValidated");
				}
			}
			//Builds the notificationData from intent.
			NotificationData notificationData = NotificationDataBuilderFactory
					.build(context, intent);
			//On Notification receive we need to log the received metrics counter
			//We assume we will always receive these counter on every notification
			// so we used start and end counters concept.
			MetricEvent eventHelper= PushNotificationMetricsUtil.startMetricsTimer(mMetricsHelper, notificationData, intent, TIMER_NAME);
			// The timer is started before notificationData is checked, so null data still closes
			// it, under the data-failed counter in the else branch below.
			PushNotificationMetricsUtil.addEventandSuccess(eventHelper,EVENT_NAME,
					"NotificationReceived");
			if (notificationData != null) {
				//checks if notification is enabled by the user
				//if not, end the metrics collection without showing the notification
				if (!DeviceNotificationSettings.isNotificationEnabled(context,
						notificationData, mMetricsHelper)) {
					// A notification the user has disabled still ends the timer under the success
					// counter with outcome "1", then stops without being shown.
					PushNotificationMetricsUtil.endMetricsTimerCollection(mMetricsHelper, eventHelper,notificationData, intent, TIMER_NAME,
							SUCCESS_COUNTER_NAME);
					PushNotificationMetricsUtil.addEventandSuccess(eventHelper,
							SUCCESS_EVENT_CODE, "1");
					return;
				}
				//checks if the device is a tablet and is tablet is enabled to receive the messages.
				//if the notification is not meant for tablet then change the notification to replacement notification of the triggered one.
				if (!new PushNotificationTabletHandler().isEnrichedNotificationToBeSentToDevice(
						context, intent)) {
					// When the enriched form is not meant for this device, the data is replaced by
					// a fallback built from the same intent; if no fallback can be built, the
					// failure is counted and the notification dropped.
					notificationData = NotificationDataBuilderFactory
							.getFallBackNotification(context, intent);
					if (notificationData == null) {
						mMetricsHelper
								.incrementPMETCounter(
										PushNotificationMetricsKey.Metrics.NOTIFICATION_DATA_FALLBACK_TABLET_FAILED
												.getMetricName(),
										1,
										null,
										intent,
										"FallbackTabletFailed");
						return;
					} else {
						mMetricsHelper
								.incrementPMETCounter(
										PushNotificationMetricsKey.Metrics.NOTIFICATION_DATA_FALLBACK_TABLET_SUCCESS
												.getMetricName(),
										1,
										null,
										intent,
										"FallbackTabletSuccess");
					}
				}
				//reference marker for analytics
				RefMarkerObserver.logRefMarker(PushNotificationRefMarkerCreator
						.getReceivedRefMarker(notificationData.getType()));
				//Builds the view for the notification to show 
				NotificationView notificationView = NotificationViewBuilderFactory
						.build(notificationData, context);

				// Exceptions thrown while starting the image fetch or recording the outcome land
				// in this catch, which records outcome "0" and removes the timer under the
				// view-error counter instead of ending it.
				try {
					//on builds of view successful then fetch images for the notification and show as notification
					if (notificationView != null) {
						PushNotificationImageFetcher imageFetcher = new PushNotificationImageFetcher(
								context, notificationView, notificationData);
						// Success metrics are recorded as soon as execute returns, not when the
						// images arrive.
						imageFetcher.execute();
						PushNotificationMetricsUtil.endMetricsTimerCollection(mMetricsHelper, eventHelper,notificationData, intent, TIMER_NAME,
								SUCCESS_COUNTER_NAME);
						PushNotificationMetricsUtil.addEventandSuccess(eventHelper,
								SUCCESS_EVENT_CODE, "1");
					} else {
						// A null view is reported as outcome "0" and closes the timer under the
						// view-failed counter.
						PushNotificationMetricsUtil.addEventandSuccess(eventHelper,
								SUCCESS_EVENT_CODE, "0");
						PushNotificationMetricsUtil.endMetricsTimerCollection(mMetricsHelper, eventHelper,notificationData, intent, TIMER_NAME,
								VIEW_FAILED_COUNTER_NAME);

						Log.d(TAG,
								"Notification View is not initiallised");
					}
				} catch (Exception e) {
					PushNotificationMetricsUtil.addEventandSuccess(eventHelper,
							SUCCESS_EVENT_CODE, "0");
					PushNotificationMetricsUtil.removeMetricsTimerCollection(mMetricsHelper, eventHelper,notificationData, intent,
							TIMER_NAME,
							VIEW_ERROR_COUNTER_NAME);
					if (DebugSettings.DEBUG_ENABLED) {
						Log.d(TAG,
								"Error initializing Enrich Push notification View",
								e);
					}

				}
			} else {
				// Here the outcome is put directly on the event rather than through
				// addEventandSuccess, then the timer closes under the data-failed counter.
				eventHelper.addString(SUCCESS_EVENT_CODE, "0");

				PushNotificationMetricsUtil.endMetricsTimerCollection(mMetricsHelper, eventHelper,notificationData, intent, TIMER_NAME,
						DATA_FAILED_COUNTER_NAME);
				Log.d(TAG, "Notification Data is not initialized");
			}
		} catch (Exception exe) {

			// Swallows any exception from the steps above, including a NumberFormatException from
			// the version parse, so such a notification is silently dropped.
			if (DebugSettings.DEBUG_ENABLED) {

				Log.d(TAG,
						"Caught Exception handling incoming new notification to device",
						exe);

			}
		}
	}

	/**
	 * Builds validation data from the intent, gets the validator's JSON response, parses it and
	 * lets a processor built for this intent decide. It returns false when the validation data or
	 * parsed response is null, or when any step throws; only the throwing case is counted, as a
	 * validation exception.
	 */
	public static boolean isValidationSuccessful(Intent pushNotification) {
		ValidateData validateData = ValidateDataBuilder
				.build(pushNotification);
		if (validateData != null) {
			Validator validator = new Validator(validateData);
			try {
				ValidatorResponseData validatorResponse = ValidateResponseDataBuilder
						.buildUsingJsonString(validator.getResponse());
				if (validatorResponse != null) {
					return ValidatorResponseDataProcessorBuilder.build(
							pushNotification, validatorResponse).isValid();
				}
			} catch (Exception e) {
				mMetricsHelper
						.incrementPMETCounter(
								PushNotificationMetricsKey.Metrics.NOTIFICATION_VALIDATION_EXCEPTION
										.getMetricName(),
								1, null,
								pushNotification,
								"NotificationValidateException");
			}
		}
		return false;
	}

	/**
	 * Schedules a callback for the intent using the given schedule; success, a bad time and an
	 * unparseable time each get their own counter, and neither failure is rethrown to the caller.
	 */
	public static void scheduleNotification(Context context, Intent intent,
			ScheduleData schedule) {
		CallBackScheduler scheduler = new CallBackScheduler(context, intent,
				schedule);
		try {
			scheduler.scheduleCallback();
			mMetricsHelper
					.incrementPMETCounter(
							PushNotificationMetricsKey.Metrics.NOTIFICATION_SCHEDULED_SUCCESS
									.getMetricName(),
							1, null, intent,
							"NotificationScheduled");
		} catch (BadTimeException e) {
			mMetricsHelper
					.incrementPMETCounter(
							PushNotificationMetricsKey.Metrics.NOTIFICATION_SCHEDULED_BAD_TIME_EXCEPTION
									.getMetricName(),
							1, null, intent,
							"NotificationScheduledException");
			if (DebugSettings.DEBUG_ENABLED) {
				Log.d(TAG,
						"Caught BadTimeException Exception scheduling notification at schedule time",
						e);
			}
		} catch (ParseException e) {
			mMetricsHelper
					.incrementPMETCounter(
							PushNotificationMetricsKey.Metrics.NOTIFICATION_SCHEDULED_PARSE_EXCEPTION
									.getMetricName(),
							1, null, intent,
							"NotificationScheduledException");
			if (DebugSettings.DEBUG_ENABLED) {
				Log.d(TAG,
						"Caught ParseException Exception scheduling notification at schedule time",
						e);
			}
		}
	}

	/**
	 * A missing or empty "d.version" extra is accepted; otherwise the value is parsed as a double
	 * and must be below 4, so "3.9" passes while "4" and "4.0" fail. A non-numeric value throws,
	 * and the caller's outer catch drops the notification.
	 */
	private static boolean isValidVersion(Intent intent) {
		boolean result = false;
		String version = intent
				.getStringExtra("d.version");
		if (Util.isEmpty(version)) {
			result = true;
		} else {
			result = Double.parseDouble(version) < 4;
		}
		return result;
	}

	/**
	 * The "marketplace" extra must equal the id the Localization service returns for the current
	 * marketplace exactly; unlike the version check, a missing or empty value rejects the
	 * notification, so an intent without this extra is always dropped.
	 */
	public static boolean isMarketplaceCorrect(Intent pushNotification) {
		boolean result = false;
		Localization localization = ShopKitProvider
				.getService(Localization.class);
		String currentMktplce = localization.getCurrentMarketplace()
				.getObfuscatedId();
		String mkt = pushNotification
				.getStringExtra("marketplace");
		if (!Util.isEmpty(mkt)) {
			result = mkt.equals(currentMktplce);
		}
		return result;
	}
}
