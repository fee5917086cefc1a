/*
 * Turns the push actions attached to a notification into Android notification buttons. For each
 * action, its type string selects a PushActionFactory from the injected map. In beta builds, types
 * missing from the map fall back to a PushActionExtension found through PushActionExtensionLoader;
 * otherwise they are skipped, with a log line when debugging is enabled. There are two list
 * builders, one for framework actions and one for support-library actions, and the extension
 * helper picks by SDK level which kind to build, so each list keeps only the kind it expects.
 */
package com.amazon.traffic.automation.notification.pushaction.creator;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.util.AppUtils;
import com.amazon.mshop.push.action.model.IPushAction;
import com.amazon.mshop.push.action.model.extension.PushActionExtension;
import com.amazon.traffic.automation.notification.model.NotificationData;
import com.amazon.traffic.automation.notification.pushaction.extension.PushActionExtensionLoader;
import com.amazon.traffic.automation.notification.util.NotificationPendingIntentCreator;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PushActionCreator {
    private static final String TAG = PushActionCreator.class.getSimpleName();
    /**
     * Keyed by push action type; a type present here is always built by its factory, even if an
     * extension is registered for the same type.
     */
    private final Map<String, PushActionFactory> pushActionFactoryMap;
    private final PushActionExtensionLoader pushActionExtensionLoader;
    private final NotificationPendingIntentCreator notificationPendingIntentCreator;

    @Inject
    public PushActionCreator(final Map<String, PushActionFactory> pushActionFactoryMap,
                             final PushActionExtensionLoader pushActionExtensionLoader,
                             final NotificationPendingIntentCreator notificationPendingIntentCreator) {
        this.pushActionFactoryMap = pushActionFactoryMap;
        this.pushActionExtensionLoader = pushActionExtensionLoader;
        this.notificationPendingIntentCreator = notificationPendingIntentCreator;
    }

    /**
     * Converts all push actions to Android notification actions
     *
     * @param data           The {@link NotificationData} on which the action is being built.
     * @param notificationId The notification id
     * @return a list of {@link android.app.Notification.Action} notification actions
     */
    public List<Notification.Action> createNotificationActionList(final NotificationData data, final int notificationId) {
        final List<Notification.Action> notificationActionList = new ArrayList<>();
        // The returned list keeps the order of data.getPushActions(), and skipped actions leave no
        // gap.
        for (final IPushAction pushAction : data.getPushActions()) {
            final String pushActionType = pushAction.getType();
            if (pushActionFactoryMap.containsKey(pushActionType)) {
                notificationActionList.add(pushActionFactoryMap.get(pushActionType).createNotificationAction(data, notificationId, pushAction));
            } else if (AppUtils.isBetaApp()) {
                final NotificationActionContainer notificationActionContainer = getNotificationActionFromExtension(data, notificationId, pushAction);
                // The helper builds a framework action only on Android O and later. On older
                // devices an extension-backed action therefore fails this check and is left out of
                // the list.
                if (notificationActionContainer.isNotificationAction()) {
                    notificationActionList.add(notificationActionContainer.getNotificationAction());
                }
            } else if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "Push action type not found: " + pushActionType);
           }
        }

        return notificationActionList;
    }

    /**
     * Converts all push actions to Android NotificationCompat actions
     *
     * @param data           The {@link NotificationData} on which the action is being built.
     * @param notificationId The notification id
     * @return a list of {@link NotificationCompat.Action} notification actions, which are compatible with API < 24
     */
    public List<NotificationCompat.Action> createNotificationCompatActionList(final NotificationData data, final int notificationId) {
        final List<NotificationCompat.Action> notificationActionList = new ArrayList<>();
        for (final IPushAction pushAction : data.getPushActions()) {
            final String pushActionType = pushAction.getType();
            if (pushActionFactoryMap.containsKey(pushActionType)) {
                // On Android N (API 24) and later every mapped type is built. Below N only
                // openUrlButton passes, so for example an addToCartButton action on API 23 yields
                // no button.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notificationActionList.add(pushActionFactoryMap.get(pushActionType).createNotificationCompatAction(data, notificationId, pushAction));
                } else if ("openUrlButton".equals(pushActionType)) {
                    notificationActionList.add(pushActionFactoryMap.get(pushActionType).createNotificationCompatAction(data, notificationId, pushAction));
                }
            } else if (AppUtils.isBetaApp()) {
                final NotificationActionContainer notificationActionContainer = getNotificationActionFromExtension(data, notificationId, pushAction);
                // Mirror of the framework list: the helper builds a compat action only below
                // Android O, so from O upward extension-backed actions are absent from this list.
                if (notificationActionContainer.isNotificationCompatAction()) {
                    notificationActionList.add(notificationActionContainer.getNotificationCompatAction());
                }
            } else if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "Push action type not found: " + pushActionType);
            }
        }

        return notificationActionList;
    }

    /**
     * Looks up an extension by the action's type and builds the pending intent before asking the
     * extension for the button. Any exception the extension throws is caught, logged in debug
     * builds, and turned into an empty container, the same result as a missing extension.
     */
    private NotificationActionContainer getNotificationActionFromExtension(final NotificationData data, final int notificationId, final IPushAction pushAction) {
        Optional<PushActionExtension> pushActionExtension = pushActionExtensionLoader.getPushActionExtension(pushAction.getType());

        if (pushActionExtension.isPresent()) {
            // The intent comes from the same getPendingIntentForPushAction call that the open-URL
            // and text-input factories use, not from the extension.
            final PendingIntent intent = notificationPendingIntentCreator
                    .getPendingIntentForPushAction(notificationId, data, pushAction);
            try {
                // SDK 26 (O) and later gets a framework action and earlier versions get a compat
                // action; the container records which one was made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    final Notification.Action notificationAction = pushActionExtension.get().createNotificationAction(data,
                            notificationId, pushAction, intent);
                    return new NotificationActionContainer(notificationAction);
                } else {
                    final NotificationCompat.Action notificationCompatAction = pushActionExtension.get().createNotificationCompatAction(data,
                             notificationId, pushAction, intent);
                    return new NotificationActionContainer(notificationCompatAction);
                }

            } catch (Exception e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG,
                            "Push action creation failed for PushAction of type: " + pushAction.getType() + " and id: " + pushAction.getId());
                }
            }
        }
        return new NotificationActionContainer();
    }
}
