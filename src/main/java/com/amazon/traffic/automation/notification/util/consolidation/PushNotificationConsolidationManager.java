package com.amazon.traffic.automation.notification.util.consolidation;

import android.content.Context;

import com.amazon.mShop.util.MShopSystemNotificationManagerUtil;
import com.amazon.traffic.automation.notification.model.NotificationData;
import com.amazon.traffic.automation.notification.util.GifDeleter;
import com.amazon.traffic.automation.notification.util.consolidation.tracker.ConsolidationKeyTracker;
import com.amazon.traffic.automation.notification.view.NotificationView;

import java.util.List;
import java.util.Map;

/**
 *
 * <p>
 * This class handles consolidation of notifications based on the strategy that is provided in the NotificationData object that is passed to it.
 * The strategy decides whether a notification is to be pushed to the user, or if it should be discarded.
 * </p>
 */
public class PushNotificationConsolidationManager {
    /**
     * Tracker mutations in this class are made while holding this object's monitor.
     */
    private ConsolidationKeyTracker consolidationTracker;
    public static final String TAG = PushNotificationConsolidationManager.class.getSimpleName();

    /*
     * Holder for the lazily created singleton instance.
     */
    private static class managerHolder {
        /**
         * Created when the holder class is first loaded, on the first getInstance call. Class
         * initialization makes this thread-safe without explicit locking.
         */
        private static PushNotificationConsolidationManager instance = new PushNotificationConsolidationManager();
    }

    private PushNotificationConsolidationManager() {
        // The tracker receives the same cleanup strategy list that doesStrategyCauseCleanup
        // checks.
        consolidationTracker = new ConsolidationKeyTracker(ValidConsolidationStrategies.getCleanUpStrategyList());
    }

    public static PushNotificationConsolidationManager getInstance() {
        return managerHolder.instance;
    }

    public void removeNotificationId(int notificationId) {
        synchronized (consolidationTracker) {
            consolidationTracker.removeNotificationId(notificationId);
        }
    }

    /**
     * Inserts the notification into the consolidationTracker if it contains a consolidation key in the optional variables of
     * NotificationData.
     *
     * @param notifData object representing a notification object which holds details about the notification and its content.
     * @param uniqueNotificationId   represents the unique id for the notification.
     */
    public void addConsolidationEntryIfPresent(NotificationData notifData, int uniqueNotificationId) {
        final String consolidationStrategyName = getConsolidationStrategy(notifData);
        final String consolidationKeyName = getConsolidationKey(notifData);
        // This is null when precedence is missing or not a number.
        final Integer notificationPrecedenceName = getNotificationPrecedence(notifData);
        // A notification without a non-empty key is never tracked, so pushNotification later
        // pushes it directly.
        if ((null == consolidationKeyName) || consolidationKeyName.isEmpty()) {
            return;
        }
        synchronized (consolidationTracker) {
            consolidationTracker.addNewEntry(consolidationKeyName, consolidationStrategyName, uniqueNotificationId, notificationPrecedenceName);
        }
    }

    /**
     * Pushes the notification onto the device if it is required. If not, it marks the notification for deletion so that it is never
     * pushed to the device. Additionally, it also clears pushed notifications and clean up resources related to notifications that
     * are marked for deletion.
     *
     * @param context The application context.
     * @param notificationView object to render notification UI
     * @param notificationUrl parameters used to fill in the details of the notification and render the data in the notification UI.
     * @param uniqueNotificationId    represents the unique id for the notification.
     */
    public void pushNotification(Context context, NotificationView notificationView, Map<String, String> notificationUrl, int uniqueNotificationId) {
        // Untracked notifications are pushed without consolidation and without taking the lock.
        if (!consolidationTracker.isNotificationIdPresent(uniqueNotificationId)) {
            notificationView.pushNotificationToDevice(notificationUrl, uniqueNotificationId);
            return;
        }
        synchronized (consolidationTracker) {
            // The decision, the push and the tracker update happen under one lock, so another
            // notification cannot change the tracker in between.
            if (shouldNotificationBePushed(uniqueNotificationId)) {
                try {
                    notificationView.pushNotificationToDevice(notificationUrl, uniqueNotificationId);
                    consolidationTracker.markAsPushed(uniqueNotificationId);
                } catch (Exception ex) {
                    // If the push fails, the notification is marked deleted and cleaned up before
                    // the exception is rethrown, so the tracker drops the failed entry.
                    consolidationTracker.markForDeletion(uniqueNotificationId);
                    clearConsolidatedNotifications(context, uniqueNotificationId);
                    throw ex;
                }
            } else {
                consolidationTracker.markForDeletion(uniqueNotificationId);
            }
            // Earlier notifications are marked for deletion whether this one was pushed or
            // discarded.
            if (doesStrategyCauseCleanup(uniqueNotificationId)) {
                consolidationTracker.markPreviousNotificationsForDeletion(uniqueNotificationId);
            }
            // This runs after all marking, so cancellation also covers notifications marked just
            // above.
            clearConsolidatedNotifications(context, uniqueNotificationId);
        }
    }

    /**
     * Decides whether a notification should be pushed onto the device.
     *
     * It is pushed if the identifier is not present in the tracker. Otherwise all of the following must hold:
     * -  the notification is not marked to be deleted
     * -  the notification is not a clear notification
     * -  the notification id is the current one in the tracker
     * -  if the strategy is the update only if not dismissed option, the notification is still visible
     *
     * @param uniqueNotificationId represents the unique id for the notification.
     * @return true, if the notification should be pushed onto the device, false otherwise.
     */
    private boolean shouldNotificationBePushed(int uniqueNotificationId) {
        // This is checked again under the lock because the caller's first presence check ran
        // outside it.
        if (!consolidationTracker.isNotificationIdPresent(uniqueNotificationId)) {
            return true;
        }
        if (consolidationTracker.isNotificationMarkedDelete(uniqueNotificationId)) {
            return false;
        }
        // A clear notification is never shown. It only leads to its own deletion and any cleanup
        // of earlier notifications.
        if (isClearNotification(uniqueNotificationId)) {
            return false;
        }
        if (!consolidationTracker.isNotificationIdCurrent(uniqueNotificationId)) {
            return false;
        }
        // Calling equals on the stored strategy relies on it being non-null. Entries added through
        // this class always carry a name, because getConsolidationStrategy falls back to
        // NO_STRATEGY.
        if (consolidationTracker.getStrategy(uniqueNotificationId).equals(ValidConsolidationStrategies.UPDATE_IF_NOT_DISMISSED.name())) {
            return consolidationTracker.isNotificationVisible(uniqueNotificationId);
        }
        return true;
    }

    /**
     * Returns true if the notification's strategy is one of the strategies that cause cleanup when a notification is pushed.
     *
     * @param uniqueNotificationId represents the unique id for the notification.
     * @return true, if the notification's strategy is one of the set of strategies that cause cleanup when the notification is pushed to the device.
     */
    private boolean doesStrategyCauseCleanup(int uniqueNotificationId) {
        return ValidConsolidationStrategies.getCleanUpStrategyList()
                .contains(consolidationTracker.getStrategy(uniqueNotificationId));
    }

    /**
     * Cancels the notifications the tracker lists for deletion and deletes their saved gif images.
     * If the current notification is marked for deletion, then it clears its associated gif images and
     * removes the notification id from tracker.
     *
     * @param context the context of the application.
     * @param uniqueNotificationId represents the unique id for the notification.
     */
    private void clearConsolidatedNotifications(Context context, int uniqueNotificationId) {
        // Each listed id is cancelled and its saved gifs are deleted, and the current id is
        // handled separately below.
        final List<Integer> notificationIdList = consolidationTracker.getNotificationIdsToDelete(uniqueNotificationId);
        for (Integer notificationId: notificationIdList) {
            MShopSystemNotificationManagerUtil.cancelNotification(notificationId, context);
            GifDeleter.deleteAllSavedGifImages(TAG, context, notificationId);
        }
        // A discarded or failed current notification is removed from the tracker, so a later call
        // with the same id treats it as untracked.
        if (consolidationTracker.isNotificationMarkedDelete(uniqueNotificationId)) {
            consolidationTracker.removeNotificationId(uniqueNotificationId);
            GifDeleter.deleteAllSavedGifImages(TAG, context, uniqueNotificationId);
        }
    }

    /**
     * Returns the Consolidation key associated with the Notification Data.
     *
     * @param notifData object representing a notification object which holds details about the notification and its content.
     * @return string containing the consolidation key for the notification.
     */
    private static String getConsolidationKey(NotificationData notifData) {
        return notifData.getParameterValueFromMap(NotificationData.CommonOptionalVariables.consolidationKey.name());
    }

    /**
     * Returns which of the consolidation strategies is to be used for the current consolidation process.
     *
     * @param notifData object representing a notification object which holds details about the notification and its content.
     * @return string containing consolidation strategy that is to be used for the current consolidation process.
     */
    private static String getConsolidationStrategy(NotificationData notifData) {
        String consolidationStrategyName = notifData.getParameterValueFromMap(NotificationData.CommonOptionalVariables.consolidationStrategy.name());
        // Missing or unknown names fall back to NO_STRATEGY, so entries added here always carry a
        // valid strategy name.
        if ((null == consolidationStrategyName) || !isStrategyValid(consolidationStrategyName)) {
            consolidationStrategyName = ValidConsolidationStrategies.NO_STRATEGY.name();
        }
        return consolidationStrategyName;
    }

    /**
     * Returns the Notification Precedence to be used for the current consolidation process.
     *
     * @param notifData object representing a notification object which holds details about the notification and its content.
     * @return the notification precedence, or null if it is missing or not a number.
     */
    private static Integer getNotificationPrecedence(NotificationData notifData) {
        String consolidationNotificationPrecedence = notifData.getParameterValueFromMap(NotificationData.CommonOptionalVariables.notificationPrecedence.name());
        // Missing, empty or non-numeric values all give null. For example, "5" gives 5 and "abc"
        // gives null.
        if ((null == consolidationNotificationPrecedence) || consolidationNotificationPrecedence.isEmpty()) {
            return null;
        }
        Integer notificationPrecedence;
        try {
            notificationPrecedence = Integer.valueOf(consolidationNotificationPrecedence);
        } catch(NumberFormatException ex){
            notificationPrecedence = null;
        }
        return notificationPrecedence;
    }

    /**
     * Checks if the consolidation strategy given by the user is a valid one or not.
     *
     * @param strategyName name of the strategy that is provided with the NotificationData object.
     * @return true, if the strategy provided by the consumer is valid, false otherwise.
     */
    private static boolean isStrategyValid(String strategyName) {
        return ValidConsolidationStrategies.getStrategyList().contains(strategyName);
    }

    /**
     * Checks if a particular notification is a clear notification.
     *
     * @param uniqueNotificationId represents the unique id for the notification.
     * @return true, if the strategy provided by the notification provider is CLEAR_NOTIFICATION, false otherwise.
     */
    private boolean isClearNotification(int uniqueNotificationId) {
        return consolidationTracker.getStrategy(uniqueNotificationId).equals(ValidConsolidationStrategies.CLEAR_NOTIFICATION.name());
    }
}
