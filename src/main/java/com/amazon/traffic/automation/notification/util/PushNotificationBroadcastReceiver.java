/*
 * Handles broadcasts fired from push notifications. A "delete" action reports the dismissal,
 * removes saved GIF images, stacked notifications and the consolidation entry, and records delete
 * metrics. Clicks whose notificationType is "collapsed", "expanded" or "update" go through
 * startNewActivity; for "update" the GIF is first played on a worker thread as a series of
 * notification updates. startNewActivity reports the click, cancels the notification, points the
 * intent at PushNotificationContentActivity, and asks handleClickedAction for an ActionResponse
 * that decides between launching the activity and showing a toast. The report service and metrics
 * collector are static and shared by all instances, and onReceive must set metricsHelper before
 * startNewActivity reads it.
 */
package com.amazon.traffic.automation.notification.util;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.pushnotification.NotificationUtil;
import com.amazon.mShop.sso.AccessTokenManager;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.startup.latency.UserStartupTimeDetector;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mShop.util.MShopSystemNotificationManagerUtil;
import com.amazon.mShop.util.Util;
import com.amazon.mobile.notifications.spear.ReportNotificationEventService;
import com.amazon.mshop.push.action.model.extension.PushActionExtension;
import com.amazon.traffic.automation.notification.R;
import com.amazon.traffic.automation.notification.config.DaggerPushNotificationBroadcastReceiverComponent;
import com.amazon.traffic.automation.notification.metrics.EnrichPushNotificationMetricsCollector;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsKey;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsUtil;
import com.amazon.traffic.automation.notification.model.actions.ActionResponse;
import com.amazon.traffic.automation.notification.pushaction.NotificationTextInputUrlQueryHandler;
import com.amazon.traffic.automation.notification.pushaction.PushAction;
import com.amazon.traffic.automation.notification.pushaction.extension.PushActionExtensionLoader;
import com.amazon.traffic.automation.notification.util.action.ActionHandlerFactory;
import com.amazon.traffic.automation.notification.util.consolidation.PushNotificationConsolidationManager;
import com.google.common.base.Optional;

import java.io.InputStream;
import java.util.HashMap;

import javax.inject.Inject;

public class PushNotificationBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = PushNotificationBroadcastReceiver.class.getSimpleName();
    /**
     * Shared by all receiver instances and created on first use by
     * getReportNotificationEventService; it is package-private, so other classes in this package
     * can read or replace it.
     */
    static ReportNotificationEventService reportNotificationEventService = null;
    /**
     * Replaced from the context on every onReceive; startNewActivity reads it without setting it,
     * so it depends on onReceive having run first.
     */
    private static EnrichPushNotificationMetricsCollector metricsHelper;
    /**
     * Metric names are resolved per instance: the DELETE pair is used for dismissals, and the
     * CLICK timer is paired with one of the two click counters chosen by notificationType in
     * startNewActivity.
     */
    final String DELETE_TIMER_NAME = PushNotificationMetricsKey.Metrics.DELETE_NOTIFICATION_TIMER
            .getMetricName();
    final String DELETE_SUCCESS_COUNTER_NAME = PushNotificationMetricsKey.Metrics.DELETE_NOTIFICATION_SUCEESS
            .getMetricName();
    final String EVENT_NAME = "event";
    final String CLICK_TIMER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_CLICK_TIMER
            .getMetricName();
    final String COLLAPSED_CLICK_SUCCESS_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_COLLAPSED_CLICK_SUCCESS
            .getMetricName();
    final String EXPANDED_CLICK_SUCCESS_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_EXPANDED_CLICK_SUCCESS
            .getMetricName();

    /**
     * Set in the constructor by the injector; handleClickedAction uses it to spot unmigrated push
     * action types and to look up the extension for a type.
     */
    @Inject
    PushActionExtensionLoader pushActionExtensionLoader;

    public PushNotificationBroadcastReceiver() {
        // If this injection were skipped, pushActionExtensionLoader would stay null and
        // handleClickedAction would throw a NullPointerException on any extension push action.
        DaggerPushNotificationBroadcastReceiverComponent.builder().build().inject(this);
    }

    /**
     * Lazily creates the shared ReportNotificationEventService using the
     * builder pattern.
     */
    private ReportNotificationEventService getReportNotificationEventService() {
        // Built only once, so later calls and later receiver instances reuse the same service.
        if (reportNotificationEventService == null) {
            // Each value is given as a lambda, so the install id, token, account and base URL are
            // read when the service calls the supplier, not when the service is built.
            reportNotificationEventService = new ReportNotificationEventService.Builder()
                    .setAiidSupplier(()-> NotificationUtil.getApplicationInstallId())
                    .setAccessTokenBlockingSupplier(()-> {
                        // If fetching the token throws, the stack trace is printed and the
                        // supplier yields null instead of passing the exception on.
                        try {
                            return AccessTokenManager.getInstance().getAccessTokenBlocking();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    })
                    .setAccessTokenNonBlockingSupplier(()-> AccessTokenManager.getInstance().getAccessTokenNonBlocking())
                    .setAccountIdSupplier(() -> SSOUtil.getCurrentAccount((Context) Platform.Factory.getInstance().getApplicationContext()))
                    .setAccessTokenValiditySupplier(()-> AccessTokenManager.getInstance().isTokenValid())
                    .setMshopServiceBaseUrlSupplier(()-> NotificationUtil.getBaseUrl())
                    .build();
        }
        return reportNotificationEventService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 stands for a missing id; startNewActivity checks for it before cancelling, while the
        // delete branch passes the value on as is.
        final int notificationID = intent.getIntExtra("NotificationId", -1);
        String action = intent.getAction();
        // The lowercase "notificationType" extra selects the click branch below, whereas the
        // delete branch reads a separate "NotificationType" extra for stacking.
        String notificationType = intent.getStringExtra("notificationType");
        metricsHelper = EnrichPushNotificationMetricsCollector.getInstance(context);
        // Dismissal is matched on the intent action and checked first, so a delete intent is never
        // handled as a click, whatever its notificationType.
        if ("delete".equals(action)) {
            getReportNotificationEventService().reportDismissedEvent(intent);
            // The timer starts after the dismissal report, so the measured time covers only the
            // local cleanup steps.
            MetricEvent metricEvent = PushNotificationMetricsUtil
                    .startMetricsTimer(metricsHelper, null, intent,
                            DELETE_TIMER_NAME);
            PushNotificationMetricsUtil.addEventandSuccess(metricEvent,
                    EVENT_NAME,
                    "NotificationDeleted");
            final String notificationTypeId = intent.getStringExtra("NotificationType");
            GifDeleter.deleteAllSavedGifImages(TAG, context, notificationID);
            // Stacked notifications are removed only when Util.isEmpty says the type id is not
            // empty.
            if (!Util.isEmpty(notificationTypeId)) {
                MShopSystemNotificationManagerUtil
                        .removeStackedNotifications(notificationTypeId);
            }
            PushNotificationConsolidationManager.getInstance().removeNotificationId(notificationID);
            
            // Success is recorded after every cleanup call returns; an exception from any of them
            // would leave onReceive before the timer is ended.
            PushNotificationMetricsUtil.addEventandSuccess(metricEvent,
                    "Success",
                    "1");
            PushNotificationMetricsUtil.endMetricsTimerCollection(metricsHelper, metricEvent, null, intent,
                    DELETE_TIMER_NAME, DELETE_SUCCESS_COUNTER_NAME);
        } else if ("collapsed".equals(notificationType)) {
            startNewActivity(context, intent, notificationType);
        } else if (("update".equals(notificationType))) {
            // The animation plays on a worker thread, so the main thread stays free; click handling
            // for "update" starts on the main thread only after every frame and the final hold have
            // finished, and then the broadcast is finished.
            final PendingResult pendingResult = goAsync();
            // Bound to the main looper, so startNewActivity and finish run back on the main thread
            // once the animation returns.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                playGifAnimation(context, intent, notificationID);
                mainHandler.post(() -> {
                    startNewActivity(context, intent, notificationType);
                    // Finishing only after the click is handled keeps the broadcast pending for
                    // the whole animation.
                    pendingResult.finish();
                });
            }).start();
        } else if ("expanded".equals(notificationType)) {
            startNewActivity(context, intent, notificationType);
        }
    }

    /**
     * Plays the saved GIF as a series of notification frames, then deletes the saved images.
     *
     * @param context        - context
     * @param intent         - intent
     * @param notificationId - notification Id
     */
    private void playGifAnimation(final Context context, final Intent intent,
                                  int notificationId) {
        // Declared outside the try so the finally block can close it.
        InputStream is = null;
        final Notification[] animationFrames;
        try {
            Notification notification = intent
                    .getParcelableExtra("Notification");
            int viewId = intent.getIntExtra("viewId", -1);
            // Maps each view id to the name of a GIF file in the app's private files; viewId picks
            // both the file to open and the view that receives each frame.
            final HashMap<Integer, String> viewIdTogifImageFileNameMap = (HashMap<Integer, String>) intent
                    .getSerializableExtra("viewIdToGifImageFileNameMap");
            // Marks each frame as ongoing, so the user cannot swipe it away while the animation
            // plays.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // Clearing the click targets and the content intent means taps on the frames fire
            // nothing while the animation plays.
            notification.bigContentView
                    .setOnClickPendingIntent(R.id.notification_upper_layout, null);
            notification.bigContentView.setOnClickPendingIntent(R.id.primary_button_text,
                    null);
            notification.bigContentView.setOnClickPendingIntent(R.id.secondary_button_text,
                    null);
            notification.contentIntent = null;
            is = context.openFileInput(viewIdTogifImageFileNameMap.get(viewId));
            final PushNotificationGifDecoder gifDecoder = new PushNotificationGifDecoder();
            gifDecoder.read(is);
            int frameCount = gifDecoder.getFrameCount();
            // One cloned notification per frame, differing only in the bitmap set on viewId; for
            // example, a 10-frame GIF yields 10 notifications.
            animationFrames = new Notification[frameCount];
            for (int nFrameNo = 0; nFrameNo < frameCount; nFrameNo++) {
                animationFrames[nFrameNo] = notification.clone();
                animationFrames[nFrameNo].bigContentView.setImageViewBitmap(viewId,
                        gifDecoder.getFrame(nFrameNo));
            }
            // Every frame is posted under the same id, so each one replaces the last; with the 50
            // ms pause, 10 frames take about 500 ms, plus the 250 ms hold below.
            for (int j = 0; j < animationFrames.length; j++) {
                try {
                    MShopSystemNotificationManagerUtil.notifyToSystem(notificationId,
                            animationFrames[j], context);
                    
                    Thread.sleep(50);
                } catch (Exception e) {
                    // A frame that fails to post or sleep is logged in debug builds and skipped,
                    // and the loop goes on to the next frame.
                    if (DebugSettings.DEBUG_ENABLED) {
                        Log.d(TAG, "Caught exception while playing a frame in gif animation", e);
                    }
                }
            }
            try {
                // The final hold keeps the last frame visible before startNewActivity cancels the
                // notification.
                Thread.sleep(250);
            } catch (Exception e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, "Caught exception while playing a frame in gif animation", e);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing extra or a file that cannot be opened, ends the
            // animation early but still reaches the cleanup below.
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "Caught exception while animating the gif image", e);
            }
        } finally {
            try {
                // The saved GIF files are deleted whether or not the animation completed.
                GifDeleter.deleteAllSavedGifImages(TAG, context, notificationId);
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, "Caught exception while closing the input stream in broadcast receiver", e);
                }
            }
        }
    }

    /**
     * Shows a long toast.
     *
     * @param context     context
     * @param toastString String to be displayed
     */
    private void showToast(final Context context, final String toastString) {
        Toast.makeText(context, toastString, Toast.LENGTH_LONG)
                .show();
    }

    /*
     * Starts the intent if the response asks for a redirect, otherwise shows the success or failure toast
     * @param intent    intent associated for notification in the system tray
     * @param context   application context
     */
    protected void redirectOrShowToast(Intent intent, Context context, ActionResponse actionResponse) {
        // A redirect launches the intent prepared by startNewActivity; otherwise
        // isShowSuccessToast chooses between the success and failure toast text.
        if (actionResponse.isRedirectToUrl()) {
            UserStartupTimeDetector userStartupTimeDetector = UserStartupTimeDetector.getInstance();
            // Marks the receiver time in the startup latency detector just before the activity is
            // launched.
            userStartupTimeDetector.markBroadcastReceiverCreateTime();
            context.startActivity(intent);
        } else {
            if (actionResponse.isShowSuccessToast()) {
                showToast(context, actionResponse.getToastSuccess());
            } else {
                showToast(context, actionResponse.getToastFailure());
            }
        }
    }

    /**
     * Returned when there is no push action or the type needs no handling here; its status
     * "Success" becomes a counter key in the click metrics.
     */
    private ActionResponse getDefaultSuccessResponse() {
        ActionResponse defaultSuccessResponse = new ActionResponse();
        defaultSuccessResponse.setActionStatus("Success");
        defaultSuccessResponse.setToastSuccess(null);
        return defaultSuccessResponse;
    }

    /**
     * Flagged as an extension response, so startNewActivity skips redirectOrShowToast for it.
     */
    ActionResponse getDefaultSuccessResponseForExtensionPushAction() {
        ActionResponse defaultSuccessResponse = getDefaultSuccessResponse();
        defaultSuccessResponse.setExtensionPushActionResponse();
        return defaultSuccessResponse;
    }

    /**
     * "Failure_Other" is the status used for a failed legacy action and, through the extension
     * variant, for a missing or failing extension.
     */
    private ActionResponse getDefaultFailureResponse() {
        ActionResponse defaultFailureResponse = new ActionResponse();
        defaultFailureResponse.setActionStatus("Failure_Other");
        return defaultFailureResponse;
    }

    private ActionResponse getDefaultFailureResponseForExtensionPushAction() {
        ActionResponse defaultFailureResponse = getDefaultFailureResponse();
        defaultFailureResponse.setExtensionPushActionResponse();
        return defaultFailureResponse;
    }

    protected void startNewActivity(Context context, Intent intent,
                                    String notificationType) {
        // The click is reported first, so it is recorded even if a later step throws.
        getReportNotificationEventService().reportClickedEvent(intent);
        MetricEvent metricEvent = PushNotificationMetricsUtil
                .startMetricsTimer(metricsHelper, null, intent,
                        CLICK_TIMER_NAME);
        // The notification is cancelled and dropped from consolidation only when an id was sent;
        // -1 means no id.
        int notificationID = intent.getIntExtra("NotificationId", -1);
        if (notificationID != -1) {
            MShopSystemNotificationManagerUtil.cancelNotification(notificationID, context);
            PushNotificationConsolidationManager.getInstance().removeNotificationId(notificationID);
        }
        // inserting URL
        intent = new NotificationTextInputUrlQueryHandler().handleTextInputMsg(intent);

        // Makes the intent explicit, so it opens PushNotificationContentActivity.
        intent.setClass(context, PushNotificationContentActivity.class);

        // Broadcasting CLOSE_SYSTEM_DIALOGS collapses the notification shade before the activity
        // opens.
        Intent it = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        context.sendBroadcast(it);

        // start new Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The action runs before the redirect check because its response decides both whether
        // redirectOrShowToast is called and which status key goes into the metrics.
        ActionResponse actionResponse = handleClickedAction(intent, context);

        /**
         * If intent has not be associated with URI, do nothing
         */
        if (intent.getData() != null
                && !actionResponse.isExtensionPushActionResponse()) {
            redirectOrShowToast(intent, context, actionResponse);
        }

        // Only "collapsed" gets the collapsed counter; "expanded" and "update" both count as
        // expanded clicks.
        if (notificationType.equals("collapsed")) {
            PushNotificationMetricsUtil.addEventandSuccess(metricEvent,
                    EVENT_NAME, "CollapsedNotificationClicked");
            PushNotificationMetricsUtil.addEventandSuccess(metricEvent,
                    actionResponse.getActionStatus(), "1");
            PushNotificationMetricsUtil.endMetricsTimerCollection(metricsHelper, metricEvent, null, intent,
                    CLICK_TIMER_NAME, COLLAPSED_CLICK_SUCCESS_COUNTER_NAME);
        } else {
            PushNotificationMetricsUtil.addEventandSuccess(metricEvent,
                    EVENT_NAME, "ExpandedNotificationClicked");
            PushNotificationMetricsUtil.addEventandSuccess(metricEvent,
                    actionResponse.getActionStatus(), "1");
            PushNotificationMetricsUtil.endMetricsTimerCollection(metricsHelper, metricEvent, null, intent,
                    CLICK_TIMER_NAME, EXPANDED_CLICK_SUCCESS_COUNTER_NAME);
        }
    }

    /*
     * Handles the "Clicked" actions
     */
    ActionResponse handleClickedAction(Intent intent, Context context) {
        // An intent with neither an "action" nor a "notificationPushAction" extra is a plain
        // content click and counts as a success.
        if (!isPushAction(intent)) {
            return getDefaultSuccessResponse();
        }

        // The legacy check comes first, so an intent carrying both extras takes the legacy path.
        if (isPushActionLegacyPendingIntent(intent)) {
            String action = intent.getStringExtra("action");
            try {
                // Only a RuntimeException is turned into the failure response; otherwise the
                // handler's own response is returned as is.
                return ActionHandlerFactory.getActionHandler(context, action).performAction();
            } catch (RuntimeException e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, e.toString());
                }
                return getDefaultFailureResponse();
            }
        }

        // Reaching this point means the "notificationPushAction" extra is present, and the cast
        // expects it to hold a PushAction.
        PushAction pushAction = (PushAction)
                intent.getSerializableExtra("notificationPushAction");

        // Unmigrated types return plain success without the extension flag, so redirectOrShowToast
        // can still run for them.
        if (pushActionExtensionLoader.isUnmigratedPushAction(pushAction.getType())) {
            // Unmigrated push actions need no handling here
            return getDefaultSuccessResponse();
        }

        // Extension actions run only in beta builds; in any other build they end in the extension
        // failure response.
        if (AppUtils.isBetaApp()){
            Optional<PushActionExtension> pushActionExtension =
                    pushActionExtensionLoader .getPushActionExtension(pushAction.getType());
            // With no extension registered for the type, the click still ends in a failure status.
            if (!pushActionExtension.isPresent()) {
                return getDefaultFailureResponseForExtensionPushAction();
            }

            Notification notification = intent.getParcelableExtra("Notification");
            try {
                // The extension receives the intent, the push action and the notification; any
                // exception it throws becomes the extension failure response.
                pushActionExtension.get().performAction(context, intent, pushAction, notification);
                return getDefaultSuccessResponseForExtensionPushAction();
            } catch(Exception e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, "Push action peformAction failed for PushAction of type: " +
                            pushAction.getType() +
                            " and id: " + pushAction.getId());
                }
                return getDefaultFailureResponseForExtensionPushAction();
            }
        } else {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "There is no handling logic for PushAction of type: " +
                        pushAction.getType() +
                        " and id: " + pushAction.getId());
            }
            return getDefaultFailureResponseForExtensionPushAction();
        }
    }

    /**
     * Returns true if the intent corresponds to a push action (legacy or registry) based push action.
     */
    private boolean isPushAction(Intent intent) {
        return (isPushActionLegacyPendingIntent(intent) || isPushActionExtensionPendingIntent(intent));
    }

    /**
     * Returns true if the intent corresponds to a legacy, non registry-based push action.
     */
    private boolean isPushActionLegacyPendingIntent(Intent intent) {
        return intent.hasExtra("action");
    }

    /**
     * Returns true if the intent corresponds to an extension, registry-based push action.
     */
    private boolean isPushActionExtensionPendingIntent(Intent intent) {
        return intent.hasExtra("notificationPushAction");
    }
}
