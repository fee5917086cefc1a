/*
 * Sends a controller request that sets a list of push subscriptions for a target, then reports the
 * outcome. startCall passes the target and the stored list to the controller. onSuccess or onError
 * first ends the callback's task, when a callback was given, and only then tells the subscriber.
 */
package com.amazon.windowshop.pushnotification;

import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.account.PushNotificationController;
import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscription;

import java.util.List;

/**
 * Submits a request to set the notification subscriptions for a registration ID and notifies the subscriber on success or failure
 */
public final class SetSubscriptionsServiceCall implements PushServiceCall {
    /**
     * Used without a null check in both completion methods, so a subscriber must always be
     * supplied.
     */
    private PushNotificationController mController;
    /**
     * Optional; when null, the completion methods skip ending a task and go straight to the
     * subscriber.
     */
    private TaskCallback mCallback;
    private NotificationServiceCallSubscriber<Void> mSubscriber;
    private List<PushNotificationSubscription> mSubscriptions;

    SetSubscriptionsServiceCall(final PushNotificationController controller,
                                final TaskCallback callback,
                                final List<PushNotificationSubscription> subscriptions,
                                final NotificationServiceCallSubscriber<Void> subscriber) {
        mController = controller;
        mCallback = callback;
        mSubscriptions = subscriptions;
        mSubscriber = subscriber;
    }

    @Override
    public void startCall(final String target) {
        mController.setNotificationSubscriptions(target, mSubscriptions);
    }

    @Override
    public void onSuccess(final Object response) {
        if (mCallback != null) {
            mCallback.endTask();
        }

        // The server response is dropped because the subscriber's result type is Void, so it
        // learns only that the call succeeded.
        mSubscriber.onSuccess(null);
    }

    @Override
    public void onError(final Exception ex) {
        if (mCallback != null) {
            mCallback.endTask();
        }

        mSubscriber.onError(ex);
    }
}
