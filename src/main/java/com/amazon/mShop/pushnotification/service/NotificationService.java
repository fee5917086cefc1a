package com.amazon.mShop.pushnotification.service;

import android.content.Context;

import com.amazon.mShop.control.pushnotification.NotificationSubscriber;

/**
 * A Remote Notification Push service.
 */
public interface NotificationService {

    /**
     * A callback used for notifying when a operation as completed successfully or
     * has failed.
     */
    interface UpdateCallback {

        /**
         * Called if the request completed successfully.
         */
        void onSuccess();

        /**
         * Called if the request failed completely.
         */
        void onException(final Exception exception);
    }

    /**
     * A callback used for notifying when a registration has been requested.
     * A token will be returned or an exception will be thrown depending on the
     * result.
     */
    interface RegistrationCallback {

        /**
         * Called if the request completed successfully.
         *
         * @param token The generated token for the users registered device.
         */
        void onSuccess(final String token);

        /**
         * Called if the request failed completely.
         */
        void onException(final Exception exception);
    }

    /**
     * Registers the application with a Push service for push notifications.
     *
     * @param context The Android application context.
     * @param registrationCallback The callback that will be notified upon registration complete.
     */
    void registerApplication(final Context context, final RegistrationCallback registrationCallback);

    /**
     * Updates the push specific data for the device and application.
     *
     * @param context The Android application context.
     * @param updateCallback The callback that will be notified upon update complete.
     */
    void updateAppInfo(final Context context, final UpdateCallback updateCallback);

    /**
     * Enables and disables notifications for specific marketplaces.
     *
     * @param context The application context.
     * @param marketplace The name of the target marketplace.
     * @param subscriber The subscriber object defining the topics and status for this marketplace.
     */
    void toggleNotificationByMarketplace(final Context context, final String marketplace, final NotificationSubscriber subscriber);

    /**
     * Updates the notification targets a marketplace and enabled state.
     * @param context The application context.
     * @param marketplace The name of the target marketplace.
     */
    void updateNotificationTarget(final Context context, final String marketplace, final String topic, final String status);

    /**
     * This is the single point that decides the NotificationService implementation.
     */
    class Factory {

        public static NotificationService createNotificationService() {
            // Every call builds a new PFENotificationService. Nothing is cached or shared between
            // callers.
            return new PFENotificationService();
        }
    }
}
