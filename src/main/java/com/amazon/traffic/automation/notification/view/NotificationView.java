package com.amazon.traffic.automation.notification.view;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.util.MShopSystemNotificationManagerUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.traffic.automation.notification.R;
import com.amazon.traffic.automation.notification.config.DaggerNotificationViewComponent;
import com.amazon.traffic.automation.notification.metrics.EnrichPushNotificationMetricsCollector;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsKey;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsUtil;
import com.amazon.traffic.automation.notification.model.BigPictureNotificationData;
import com.amazon.traffic.automation.notification.model.NotificationData;
import com.amazon.traffic.automation.notification.model.NotificationData.CommonOptionalVariables;
import com.amazon.traffic.automation.notification.model.NotificationData.CommonRequiredVariables;
import com.amazon.traffic.automation.notification.model.SingleAsinNotificationData;
import com.amazon.traffic.automation.notification.pushaction.creator.PushActionCreator;
import com.amazon.traffic.automation.notification.util.NotificationLocalizationUtil;
import com.amazon.traffic.automation.notification.util.NotificationPendingIntentCreator;
import com.amazon.traffic.automation.notification.util.PushNotificationRefMarkerCreator;
import com.google.common.base.Optional;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * This base class specifies a template for both Collapsed and Expanded view of the Push Notification.<br/>
 * The subclasses have to implement abstract methods providing a concrete implementation for them.<br/>
 * Subclasses essentially specify display view for device for collapsed and expanded state.
 *
 * The notification payload received from the Push Notification service contains all the  details
 * relevant to device. A {@link NotificationData} is the base bean for wrapping the payload to be used by
 * NotificationView subclasses.
 *
 * In case of expanded view, it wraps the view in {@link RemoteViews} object, which is set as the
 * big content view of the notification. <br/>
 * The subclasses provide their own layouts for the expanded view.
 */
public abstract class NotificationView {

    public static final String TAG = NotificationView.class.getSimpleName();
    @Inject
    PushActionCreator mPushActionCreator;
    private final EnrichPushNotificationMetricsCollector mMetricsHelper;

    private final Context mContext;
    /**
     * Notification Data required to render Notification Data to notification UI View on the device
     */
    protected NotificationData notificationdata;
    /**
     * Flag for indicating if device supports expanded view or not
     */
    protected boolean hasExpandedView;
    /**
     * Map of image URL to local image file name
     */
    protected Map<String, String> notificationUrlImageMap = new HashMap<String, String>();
    /**
     * This is read once when the class loads. Some methods compare against Build.VERSION.SDK_INT
     * directly, which is the same value.
     */
    static final int sdkBuildVersionCode = android.os.Build.VERSION.SDK_INT;
    final String PUSHED_TIMER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_PUSH_TIME_TAKEN.getMetricName();
    final String PUSHED_SUCCESS_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_PUSHED_SUCCESS.getMetricName();
    final String PUSHED_ERROR_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_PUSHED_FAILED.getMetricName();
    final String RENDERED_TIMER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_RENDERED_TIMER.getMetricName();
    final String RENDERED_SUCCESS_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_RENDERED_SUCCESS.getMetricName();
    final String RENDERED_FALLBACK_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_RENDERED_FALLBACK.getMetricName();
    final String RENDERED_ERROR_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_RENDERED_ERROR.getMetricName();
    final String EVENT_NAME = "event";
    final String SUCCESS_EVENT_CODE = "Success";

    protected NotificationView (final NotificationData notificationdata, final boolean hasExpandedView, final Context context) {
        // Public subclasses get the shared metrics collector for this context.
        this(notificationdata, hasExpandedView, context, EnrichPushNotificationMetricsCollector.getInstance(context));
    }

    private NotificationView (final NotificationData notificationdata, final boolean hasExpandedView, final Context context
                             , EnrichPushNotificationMetricsCollector metricsHelper) {
        this.notificationdata = notificationdata;
        this.hasExpandedView = hasExpandedView;
        this.mContext = context;
        mMetricsHelper = metricsHelper;

        // mPushActionCreator is only set once this runs. It is null while the super constructor is
        // still running, and the action list methods depend on it.
        DaggerNotificationViewComponent
                .builder()
                .build()
                .inject(this);
    }

    /**
     * Fetches the {@link PendingIntent} for the specified {@code goToActivity} activity - Launcher or Product detail page.
     *
     * @param goToActivity
     * @param notificationId
     * @param notificationData
     * @return Pendingintent for the required activity
     */
    protected PendingIntent getPendingIntent(String goToActivity, int notificationId, NotificationData notificationData) {
        // The ref marker, context and marketplace come from this view's own notificationdata
        // field. The notificationData argument is only handed on to the intent creator. The same
        // applies to the other intent helpers below.
        String refMarker = PushNotificationRefMarkerCreator.getGoToAppRefMarker(notificationdata.getType());

        return NotificationPendingIntentCreator.getPendingIntent(notificationdata.getContext(), goToActivity,
                notificationdata.getMarketplace(),
                refMarker, notificationId, notificationData);
    }

    /**
     * Returns the {@link PendingIntent} for the specified {@code goToActivity}, {@param notificationAction} activity - Launcher or Product detail page.
     *
     * @param goToActivity
     * @param notificationId
     * @param notificationData
     * @param notificationAction
     * @return Pendingintent for the required activity
     */
    protected PendingIntent getPendingIntentForAction(String goToActivity, int notificationId, NotificationData notificationData, String notificationAction) {
        String refMarker = PushNotificationRefMarkerCreator.getGoToAppRefMarker(notificationdata.getType());

        return new NotificationPendingIntentCreator().getPendingIntentForAction(notificationdata.getContext(), goToActivity,
                notificationdata.getMarketplace(),
                refMarker, notificationId, notificationData, notificationAction);
    }

    /**
     * Fetches the {@link PendingIntent} for the specified {@code goToActivity} activity - Launcher or Product detail page.
     *
     * @param goToActivity
     * @param notificationId
     * @param notification
     * @param cachedAnimationDrawableId
     * @param imageFileNameMap
     * @param notificationData
     * @return Pendingintent Pendingintent for the required activity
     */
    protected PendingIntent getGifAnimationPendingIntent(String goToActivity, int notificationId, Notification notification, int
            cachedAnimationDrawableId, HashMap<Integer, String> imageFileNameMap, NotificationData notificationData) {
        String refMarker = PushNotificationRefMarkerCreator.getGoToAppRefMarker(notificationdata.getType());

        PendingIntent gifAnimationPendingIntent = NotificationPendingIntentCreator.getGifAnimationPendingIntent(notificationdata.getContext(), goToActivity,
                notificationdata.getMarketplace(),
                refMarker, notificationId, notification, cachedAnimationDrawableId, imageFileNameMap, notificationData);
        // If no GIF animation intent can be made, the plain tap intent for the same activity is
        // used instead.
        if (gifAnimationPendingIntent == null) {
            return this.getPendingIntent(goToActivity, notificationId, notificationData);
        } else {
            return gifAnimationPendingIntent;
        }
    }

    /**
     * Fetches the {@link PendingIntent} for the specified {@code goToActivity} activity - Launcher or Product detail page.
     *
     * @param goToActivity
     * @param notificationId
     * @param notificationData
     * @return Pendingintent for the required activity
     */
    protected PendingIntent getCollapsedPendingIntent(String goToActivity, int notificationId, NotificationData notificationData) {
        String refMarker = PushNotificationRefMarkerCreator.getGoToAppRefMarker(notificationdata.getType());

        return NotificationPendingIntentCreator.getCollapsedPendingIntent(notificationdata.getContext(), goToActivity,
                notificationdata.getMarketplace(),
                refMarker, notificationId, notificationData);
    }

    /**
     * Fetches the {@link PendingIntent} fired when the notification is deleted.
     *
     * @param goToActivity
     * @param notificationId
     * @param notificationData
     * @return Pendingintent for deleting the notification
     */
    protected PendingIntent getDeletePendingIntent(String goToActivity, int notificationId, NotificationData notificationData) {
        return NotificationPendingIntentCreator.getDeleteNotificationIntent(notificationdata.getContext(), goToActivity,
                notificationId, notificationData);
    }

    /**
     * Method specified by subclass to set FLAGS for pending intent associated with GIF
     * Animation.
     *
     * @param notificationId
     * @param notification
     */
    protected abstract void setBroadcastPendingIntentForGifAnimation(final int notificationId, Notification notification);

    /**
     * Push the notification to the device and it posts it to Android System Notification Manager
     *
     * @param notificationId is the unique id of the notification
     */
    public void pushNotificationToDevice(Map<String, String> notificationUrlImageMap, final int notificationId) {

        String itemURL = null;
        RemoteViews expandedView = null;

        // The pushed timer starts outside the try so that the catch below can close it as an
        // error.
        MetricEvent notificationPushedMetricEvent = PushNotificationMetricsUtil
            .startMetricsTimer(this.mMetricsHelper, this.notificationdata, itemURL, PUSHED_TIMER_NAME);
        PushNotificationMetricsUtil.addEventandSuccess(notificationPushedMetricEvent, EVENT_NAME,
                "NotificationPushed");

        try {
            MetricEvent notificationRenderedMetricEvent = PushNotificationMetricsUtil
                    .startMetricsTimer(this.mMetricsHelper, this.notificationdata, itemURL, RENDERED_TIMER_NAME);
            PushNotificationMetricsUtil.addEventandSuccess(notificationRenderedMetricEvent, EVENT_NAME,
                    "NotificationRendered");

            // This must run before getExpandedView and createNotification. Both of them, through
            // getLargeIconBitmap, look up downloaded file names in this field rather than in the
            // argument.
            this.notificationUrlImageMap = notificationUrlImageMap;

            // Render expanded view if supported, otherwise use fallback parameters. Stop Metrics
            if (hasExpandedView) {
                // Expanded views are only rendered on API 16 and above. Older devices switch the
                // data to its fallback parameters and record a fallback render, and expandedView
                // stays null.
                if (sdkBuildVersionCode >= Build.VERSION_CODES.JELLY_BEAN) {
                    expandedView = getExpandedView(notificationId);
                    PushNotificationMetricsUtil.addEventandSuccess(notificationRenderedMetricEvent, SUCCESS_EVENT_CODE, "1");
                    PushNotificationMetricsUtil.endMetricsTimerCollection(this.mMetricsHelper, notificationRenderedMetricEvent, this.notificationdata,
                            itemURL, RENDERED_TIMER_NAME, RENDERED_SUCCESS_COUNTER_NAME);
                } else {
                    this.notificationdata.overridefallbackParameters();
                    PushNotificationMetricsUtil.addEventandSuccess(notificationRenderedMetricEvent, SUCCESS_EVENT_CODE, "1");
                    PushNotificationMetricsUtil.endMetricsTimerCollection(this.mMetricsHelper, notificationRenderedMetricEvent, this.notificationdata,
                            itemURL, RENDERED_TIMER_NAME, RENDERED_FALLBACK_COUNTER_NAME);
                }
            }


            // Render Views and Stop Metrics
            if (expandedView == null) {

                // A rich-only payload with no expanded view is dropped. The render is recorded as
                // an error, and the method returns before anything is posted to the system or
                // recorded against the pushed timer.
                if (notificationdata.getIsOnlyRichLayout()) {
                    PushNotificationMetricsUtil.addEventandSuccess(notificationRenderedMetricEvent, SUCCESS_EVENT_CODE, "0");
                    PushNotificationMetricsUtil.removeMetricsTimerCollection(this.mMetricsHelper, notificationRenderedMetricEvent, this.notificationdata,
                            itemURL, RENDERED_TIMER_NAME, RENDERED_ERROR_COUNTER_NAME);
                    return;
                }

                // Without an expanded view, a payload that allows the plain layout still counts as
                // a successful render.
                PushNotificationMetricsUtil.addEventandSuccess(notificationRenderedMetricEvent, SUCCESS_EVENT_CODE, "1");
                PushNotificationMetricsUtil.removeMetricsTimerCollection(this.mMetricsHelper, notificationRenderedMetricEvent, this.notificationdata,
                        itemURL, RENDERED_TIMER_NAME, RENDERED_SUCCESS_COUNTER_NAME);
            }

            final Notification notification = createNotification(notificationId);

            if (notification != null) {
                setNotificationPriority(notification);

                // This is applied after the notification is built, so the custom expanded layout
                // replaces whatever big content the builder's style produced. The GIF broadcast
                // intent is only set for notifications that carry such a layout.
                if ((expandedView != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
                    notification.bigContentView = expandedView;
                    setBroadcastPendingIntentForGifAnimation(notificationId, notification);
                }

                // The pushed success counter is only recorded after notifyToSystem returns without
                // throwing.
                MShopSystemNotificationManagerUtil.notifyToSystem(notificationId, notification, notificationdata.getContext());

                // Stop Metrics
                PushNotificationMetricsUtil.addEventandSuccess(notificationPushedMetricEvent, SUCCESS_EVENT_CODE, "1");
                PushNotificationMetricsUtil.endMetricsTimerCollection(this.mMetricsHelper, notificationPushedMetricEvent, this.notificationdata,
                        itemURL, PUSHED_TIMER_NAME, PUSHED_SUCCESS_COUNTER_NAME);
            }

        } catch (final Exception e) {
            // Stop Metrics
            PushNotificationMetricsUtil.addEventandSuccess(notificationPushedMetricEvent, SUCCESS_EVENT_CODE, "0");
            // Any exception from rendering, building or posting ends up here. It is not rethrown,
            // so callers cannot tell a failed push from a successful one except through the
            // metrics. The stack trace is only logged in debug builds.
            PushNotificationMetricsUtil.removeMetricsTimerCollection(this.mMetricsHelper, notificationPushedMetricEvent, this.notificationdata,
                    itemURL, PUSHED_TIMER_NAME, PUSHED_ERROR_COUNTER_NAME);
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "Caught Exception Sending notificaiton to device ", e);
            }
        }

    }

    /**
     * Notification.priority only exists from API 16, so older versions fall back to the
     * high-priority flag whatever priority the payload asks for.
     */
    private void setNotificationPriority(final Notification notification) {
        if (sdkBuildVersionCode >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = notificationdata.getNotificationPriority();
        } else {
            notification.flags |= Notification.FLAG_HIGH_PRIORITY;
        }
    }

    /**
     * Returns style for API version >= JellyBean, for expandable view
     *
     * @return
     */
    protected NotificationCompat.Style getStyle() {
        NotificationCompat.BigTextStyle style = null;
        // At API 15 and below no big-text style is applied, and the compat builder gets null.
        if (sdkBuildVersionCode <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return null;
        } else {
            style = new NotificationCompat.BigTextStyle();
            style.bigText(this.getParamaterValue(CommonRequiredVariables.notificationText.name())).
                    setBigContentTitle(this.getParamaterValue(CommonRequiredVariables.notificationTitle.name()));
        }
        return style;
    }

    /*
     * Creates and returns the collapsed notification, or null if its pending intents cannot be created.
     *
     * @param notificationId unique id notificaiton
     * @return Notification
     */
    protected Notification createNotification(int notificationId) {

        // Both the tap intent and the delete intent target the activity named by notificationCta.
        // If either cannot be created, no notification is built and null is returned.
        PendingIntent pendingIntent = getCollapsedPendingIntent(getParamaterValue(CommonRequiredVariables.notificationCta.name()), notificationId, notificationdata);
        PendingIntent deletePendingIntent = getDeletePendingIntent(getParamaterValue(CommonRequiredVariables.notificationCta.name()), notificationId, notificationdata);
        Notification notification = null;
        if (pendingIntent != null && deletePendingIntent != null) {
            // On API 26 and above the channel-aware path is used, and it takes framework
            // Notification.Style and Notification.Action objects. Older versions use the
            // NotificationCompat style and action types.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = MShopSystemNotificationManagerUtil.newNotificationWithNotificationChannels(notificationdata.getContext(),
                        getNotificationTitle(),
                        getNotificationText(),
                        getNotificationText(),
                        pendingIntent,
                        deletePendingIntent,
                        this.getStyleForNotification(),
                        "0",
                        getSmallIconResourceId(),
                        0,
                        this.getNotificationActionList(notificationId),
                        this.getLargeIconBitmap(),
                        this.getSubTextForAndroidNAndAbove());
            } else {
                notification = MShopSystemNotificationManagerUtil.newNotification(notificationdata.getContext(),
                        getNotificationTitle(),
                        getNotificationText(), getNotificationText(),
                        pendingIntent,
                        deletePendingIntent, getStyle(),
                        getSmallIconResourceId(), 0,
                        this.getNotificationCompatActionList(notificationId),
                        this.getLargeIconBitmap(),
                        this.getSubTextForAndroidNAndAbove());
            }
            // The notification is cancelled automatically when the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "Error initializing Main Pending Intent because of improperly form notificationCta");
            }
        }


        return notification;
    }

    /**
     * This method verify if all Images used by Notification View are downloaded or
     * not. If all are downloaded then return true else false if any of it is not
     * <p>
     * This method is used to verify if all notification assets are downloaded in background or not.
     *
     * @return Boolean value to indicate if images associated with the notifications are downloaded or not
     */
    public Boolean areAllImagesDownloaded() {
        // A payload with no image URLs counts as fully downloaded. Only map keys are checked, not
        // whether the files still exist. The result is never null.
        String[] imageUrls = this.notificationdata.getImageUrls();
        Boolean areAllImagesDownloaded = true;

        if (imageUrls != null) {
            for (String imageUrl : imageUrls) {
                if (!this.getNotificationUrlImageMap().containsKey(imageUrl)) {
                    areAllImagesDownloaded = false;
                    break;
                }
            }
        }

        return areAllImagesDownloaded;
    }

    protected Boolean areUrlsValid(List<String>urls){
        return NotificationPendingIntentCreator.validateUrls(urls);
    }
    /**
     * Returns Notification Style to be used for creating the notification with notification channels
     *
     * @return Notification.Style
     */
    protected Notification.Style getStyleForNotification() {

        Notification.Style style = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The expanded text repeats the main title and text, the same values given to the
            // collapsed notification.
            style = new Notification.BigTextStyle().bigText(this.getParamaterValue(CommonRequiredVariables.notificationText.name())).
                    setBigContentTitle(this.getParamaterValue(CommonRequiredVariables.notificationTitle.name()));
        }

        return style;
    }

    protected int getSmallIconResourceId() {
        return R.drawable.ic_stat_amazon;
    }

    /**
     * Returns the value of the given parameter from the notification data.
     * Most Expanded view layouts depend upon this so keeping it in base class
     *
     * @return
     */
    public String getParamaterValue(String parameterName) {
        return notificationdata.getParameterValueFromMap(parameterName);
    }

    /**
     * Return concrete view instance for the Expanded view that needs to be displayed
     * when user pulls down the notification panel in android device
     * @param notificationId is the unique id of the notification
     * @return RemoteViews is to host view for the notificaiton
     */
    protected abstract RemoteViews getExpandedView(int notificationId) throws IOException;

    /**
     * Returns Icon bitmap to be used for displaying Large icon
     *
     * @return Bitmap for displaying Large Icon
     */
    protected Bitmap getLargeIconBitmap() {
        // The lookup key is the payload's image parameter, resolved through the map set by
        // pushNotificationToDevice. The result is null when large icons are disabled, when no file
        // was downloaded for that URL, or when reading or decoding fails.
        String largeIconImageFileName = this.notificationUrlImageMap.get((getParamaterValue(BigPictureNotificationData.OptionalParameters.image.name())));
        Bitmap largeIcon = null;

        if (this.notificationdata.shouldDisplayLargeIconImage() && (largeIconImageFileName != null)) {
            try {
                final FileInputStream largeIconStream = notificationdata.getContext().openFileInput(largeIconImageFileName);
                try {
                    largeIcon = BitmapFactory.decodeStream(largeIconStream);
                } finally {
                    largeIconStream.close();
                }
                // The assignment above has already happened, so a
                // NumberFormatException from a missing or non-numeric width or height leaves the
                // unscaled bitmap to be returned. If decodeStream gave null, createScaledBitmap
                // throws and the catch leaves null. Boolean.parseBoolean treats a missing flag as
                // false, so scaling happens only for a "true" value in any letter case.
                largeIcon = shouldScaleImage() == true ? Bitmap.createScaledBitmap(largeIcon, getLargeIconScaleWidth(), getLargeIconScaleHeight(), false) : largeIcon;
            } catch (Exception e) {
                if (DebugSettings.DEBUG_ENABLED)
                    Log.d(TAG, "Caught exception while fetching largeIcon bitmap", e);
            }
        }
        return largeIcon;
    }

    /**
     * Returns Notification Title from the NotificationData
     *
     * @return notificationTitle from notification payload
     */
    protected String getNotificationTitle() {
        return this.getParamaterValue(CommonRequiredVariables.notificationTitle.name());
    }

    /**
     * Returns Notification Text from the NotificationData
     *
     * @return notificationText from notification payload
     */
    protected String getNotificationText() {
        return this.getParamaterValue(CommonRequiredVariables.notificationText.name());
    }

    protected String getNotificationCta() {
        return this.getParamaterValue(CommonRequiredVariables.notificationCta.name());
    }

    /**
     * A tap on the upper area opens the main notification CTA, just as a tap on the collapsed
     * notification does.
     */
    protected void initializeExpandedViewUpperLayout(RemoteViews notificationSmallView, int notificationId) {
        notificationSmallView.setTextViewText(R.id.notification_title, getNotificationTitle());
        notificationSmallView.setTextViewText(R.id.notification_text, getNotificationText());
        notificationSmallView.
                setOnClickPendingIntent(R.id.notification_upper_layout, getPendingIntent(getNotificationCta(), notificationId, notificationdata));

    }

    public Map<String, String> getNotificationUrlImageMap() {
        return this.notificationUrlImageMap;
    }

    /**
     * The bottom bar is made visible only when the primary button has both text and an intent. The
     * secondary button is only checked after that, and is shown only under the same two
     * conditions.
     */
    protected void initializeExpandedViewBottomLayout(RemoteViews notificationLargeView, int notificationId) {

        String primaryButtonText = getParamaterValue(SingleAsinNotificationData.OptionalParameters.primaryButtonText.name());
        String primaryButtonCta = getParamaterValue(SingleAsinNotificationData.OptionalParameters.primaryButtonCta.name());
        String primaryButtonAction = getParamaterValue(SingleAsinNotificationData.OptionalParameters.primaryButtonAction.name());

        PendingIntent primaryAction = getPendingIntentForActionButton(notificationId, primaryButtonAction, primaryButtonCta);
        if (primaryButtonText != null && primaryAction != null) {
            notificationLargeView.setViewVisibility(R.id.notification_bottom_layout, View.VISIBLE);

            notificationLargeView.setTextViewText(R.id.primary_button_text, primaryButtonText);
            notificationLargeView.setOnClickPendingIntent(R.id.primary_button_text, primaryAction);
            notificationLargeView.setViewVisibility(R.id.primary_button_text, View.VISIBLE);

            String secondaryButtonText = getParamaterValue(SingleAsinNotificationData.OptionalParameters.secondaryButtonText.name());
            String secondaryButtonCta = getParamaterValue(SingleAsinNotificationData.OptionalParameters.secondaryButtonCta.name());
            String secondaryButtonAction = getParamaterValue(SingleAsinNotificationData.OptionalParameters.secondaryButtonAction.name());

            PendingIntent secondaryAction = getPendingIntentForActionButton(notificationId, secondaryButtonAction, secondaryButtonCta);
            if (secondaryButtonText != null && secondaryAction != null) {
                notificationLargeView.setViewVisibility(R.id.secondary_button_text, View.VISIBLE);
                notificationLargeView.setTextViewText(R.id.secondary_button_text, secondaryButtonText);
                notificationLargeView.setOnClickPendingIntent(R.id.secondary_button_text, secondaryAction);
            }
        }

    }

    /**
     * A null or empty button action gives the plain intent for the CTA. Any other value gives an
     * action-specific intent.
     */
    private PendingIntent getPendingIntentForActionButton(int notificationId, String buttonAction, String buttonCTA) {
        return !TextUtils.isEmpty(buttonAction) ?
                getPendingIntentForAction(buttonCTA, notificationId, notificationdata, buttonAction) :
                getPendingIntent(buttonCTA, notificationId, notificationdata);
    }

    /**
     * Returns true if Device is having RTL locale set and the title is
     * localized in an RTL language Ex: Arabic, Urdu, Persian etc
     * False in all other cases where both of these conditions are not being satisfied.
     * <p>
     * This method is used for overriding the notifications UI layout from Left to Right to Right to Left in
     * all from of rich layouts.
     *
     * @return a Boolean value indicating if device is rtl layout or not
     */
    public boolean shouldOverrideNotificationLayout() {
        // The layout flips to right-to-left only when both the app locale and the title text are
        // right-to-left. Either one alone keeps the normal direction.
        Localization mShopLocalization = ShopKitProvider.getService(Localization.class);

        final boolean notificationRTL = NotificationLocalizationUtil.isRtlLocale(mShopLocalization.getCurrentApplicationLocale());
        final boolean NotificationTitleIsRTL = NotificationLocalizationUtil.isRtlText(getNotificationTitle());

        return notificationRTL && NotificationTitleIsRTL;
    }

    /**
     * Deletes notification asset files after pushing the notification.
     */
    protected void deleteAllSavedImages(final Context context, final int notificationId, final String fileName) {

        // deleteFile returns false when no file of that name exists. Nothing else is done in that
        // case, and a successful delete is only logged in debug builds.
        boolean deletion = context.deleteFile(fileName);

        if (deletion) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.i("NotificationView", "Notification Image files deleted successfully, Name of file- " + fileName);
            }
        }
    }


   protected List<NotificationCompat.Action> getNotificationCompatActionList(int notificationId){

        // Only the big-picture template gets action buttons. Actions from the push action creator
        // take priority, and the payload's own button parameters are used only when that list is
        // empty. Every other template gets an immutable empty list.
        if (isBigPictureNotification()) {
            List<NotificationCompat.Action> notificationActionList = mPushActionCreator.createNotificationCompatActionList(this.notificationdata, notificationId);
            return notificationActionList.isEmpty() ? createNotificationCompatActionListForBigPicture(notificationId) : notificationActionList;
        }
        return Collections.emptyList();
    }

    /**
     * Creates a NotificationCompat.Action list with the proper drawables, text CTAs, and Pending Intents which the bigpicture notification will display
     * based on the parameters received through the push notification's payload.
     */
    protected List<NotificationCompat.Action> createNotificationCompatActionListForBigPicture(int notificationId) {
        // At most two actions are added, primary first. The secondary button is only considered
        // once the primary has both text and an intent, so a lone secondary button is never shown.
        List<NotificationCompat.Action> notificationCompatActionList = new ArrayList<>();
        String primaryText = getParamaterValue(BigPictureNotificationData.OptionalParameters.primaryButtonText.name());
        PendingIntent primaryButtonPendingIntent = getPrimaryButtonIntent(notificationId);

        if (primaryText != null && primaryButtonPendingIntent != null) {
            NotificationCompat.Action primaryButtonAction =
                    new NotificationCompat.Action(R.drawable.gallery_view_option,
                            primaryText,
                            primaryButtonPendingIntent);

            notificationCompatActionList.add(primaryButtonAction);
            String secondaryText = getParamaterValue(BigPictureNotificationData.OptionalParameters.secondaryButtonText.name());
            PendingIntent secondaryButtonPendingIntent = getSecondaryButtonIntent(notificationId);

            if (secondaryText != null && secondaryButtonPendingIntent != null) {
                NotificationCompat.Action secondaryAction =
                        new NotificationCompat.Action(R.drawable.filter_icon,
                                secondaryText,
                                secondaryButtonPendingIntent);
                notificationCompatActionList.add(secondaryAction);
            }
        }
        return notificationCompatActionList;
    }

    protected List<Notification.Action> getNotificationActionList(int notificationId){

        if (isBigPictureNotification()) {
            List<Notification.Action> notificationActionList = mPushActionCreator.createNotificationActionList(this.notificationdata, notificationId);
            return notificationActionList.isEmpty() ? createNotificationActionListForBigPicture(notificationId) : notificationActionList;
        }
        return Collections.emptyList();
    }

    protected boolean isBigPictureNotification() {
        Optional<String> template = this.notificationdata.getTemplate();
        // An absent template counts as not big-picture. The match is exact and case-sensitive.
        return template.isPresent() ? "big-picture".equals(template.get()) : false;
    }

    /**
     * Creates a Notification.Action list with an icon, text, and pending intent for each button
     * @param notificationId unique id notificaiton
     * @return list of Notification.Action
     */
    protected List<Notification.Action> createNotificationActionListForBigPicture(int notificationId) {
        List<Notification.Action> notificationActionList = new ArrayList<>();
        String primaryText = getParamaterValue(BigPictureNotificationData.OptionalParameters.primaryButtonText.name());
        PendingIntent primaryButtonPendingIntent = getPrimaryButtonIntent(notificationId);
        // Building an action from an Icon needs API 23. Here it is gated at API 26, so on anything
        // lower this returns an empty list.
        if (primaryText != null && primaryButtonPendingIntent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Action primaryButtonAction =
                    new Notification.Action.Builder(Icon.createWithResource(mContext,
                            R.drawable.gallery_view_option),
                            primaryText,
                            primaryButtonPendingIntent).build();
            notificationActionList.add(primaryButtonAction);

            String secondaryText = getParamaterValue(BigPictureNotificationData.OptionalParameters.secondaryButtonText.name());
            PendingIntent secondaryButtonPendingIntent = getSecondaryButtonIntent(notificationId);

            if (secondaryText != null && secondaryButtonPendingIntent != null) {
                Notification.Action secondaryAction =
                        new Notification.Action.Builder(Icon.createWithResource(mContext,
                                R.drawable.filter_icon),
                                secondaryText,
                                secondaryButtonPendingIntent).build();
                notificationActionList.add(secondaryAction);
            }
        }
        return notificationActionList;
    }

    /**
     * Returns the pending intent for the secondary button
     */
    private PendingIntent getSecondaryButtonIntent(int notificationId) {
        String secondaryTextAction = getParamaterValue(BigPictureNotificationData.OptionalParameters.secondaryButtonAction.name());
        String secondaryTextCTA = getParamaterValue(BigPictureNotificationData.OptionalParameters.secondaryButtonCta.name());
        return getPendingIntentForActionButton(notificationId, secondaryTextAction, secondaryTextCTA);
    }

    /**
     * Returns the pending intent for the main button
     */
    private PendingIntent getPrimaryButtonIntent(int notificationId) {
        String primaryTextCTA = getParamaterValue(BigPictureNotificationData.OptionalParameters.primaryButtonCta.name());
        String primaryButtonAction = getParamaterValue(BigPictureNotificationData.OptionalParameters.primaryButtonAction.name());
        return getPendingIntentForActionButton(notificationId, primaryButtonAction, primaryTextCTA);
    }

    /**
     * Returns the subtext for notification
     *
     * @note If platform SDK version is N and above, only then it would return the subtext, otherwise it returns null
     * @return subtext for the notification
     */
    private String getSubTextForAndroidNAndAbove() {
        // see note above
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getSubText() : null;
    }

    private String getSubText() {
        return getParamaterValue(CommonOptionalVariables.subText.name());
    }

    /**
     * This throws NumberFormatException when the parameter is missing or not an integer.
     * getLargeIconBitmap catches it.
     */
    protected int getLargeIconScaleWidth() {
        return Integer.parseInt(notificationdata.getParameterValueFromMap(BigPictureNotificationData.OptionalParameters.imageScaleWidth.name()));
    }

    /**
     * This throws NumberFormatException when the parameter is missing or not an integer.
     * getLargeIconBitmap catches it.
     */
    protected int getLargeIconScaleHeight() {
        return Integer.parseInt(notificationdata.getParameterValueFromMap(BigPictureNotificationData.OptionalParameters.imageScaleHeight.name()));
    }

    protected boolean shouldScaleImage() {
        return Boolean.parseBoolean(notificationdata.getParameterValueFromMap(BigPictureNotificationData.OptionalParameters.scaleImage.name()));
    }
}
