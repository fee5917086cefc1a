package com.amazon.windowshop.pushnotification;

import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.account.PushNotificationController;
import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscription;

import java.util.List;

/**
 * Service call for getting subscriptions for a registration ID.
 */
public final class GetSubscriptionsServiceCall implements PushServiceCall {

    /**
     * The Push Notification controller
     */
    private PushNotificationController mController;

    /**
     * Optional callback to the application to tell the application when we are/are not busy.
     */
    private TaskCallback mCallback;

    /**
     * Object which is notified of the service call's success or failure.
     */
    private NotificationServiceCallSubscriber<List<PushNotificationSubscription>> mSubscriber;

    /**
     * Construct a new GetSubscriptionsServiceCall.
     */
    GetSubscriptionsServiceCall(PushNotificationController controller, TaskCallback callback,
                                NotificationServiceCallSubscriber<List<PushNotificationSubscription>>  subscriber) {
        // Callback and subscriber may each be null. onSuccess and onError check both before using
        // them.
        mController = controller;
        mCallback = callback;
        mSubscriber = subscriber;
    }

    /**
     * Construct a new GetSubscriptionsServiceCall.
     */
    GetSubscriptionsServiceCall(PushNotificationController controller) {
        // With no callback and no subscriber, completing this call only advances the manager's
        // queue, and nobody is told of the result.
        mController = controller;
    }

    @Override
    public final void startCall(String regId) {
        // The result arrives later through the manager, which routes it to onSuccess or onError of
        // the call at the head of its queue.
        mController.getNotificationSubscriptions(regId);
    }

    @Override
    public final void onSuccess(final Object completionInfo) {
        // This cast is unchecked. The value is whatever list the manager received in
        // getSubscriptionsComplete, and it may be null.
        final List<PushNotificationSubscription> response = (List<PushNotificationSubscription>) completionInfo;

        //inform the application that this call is complete
        if (mCallback != null) {
            // endTask runs before the subscriber is told. It balances the beginTask made when the
            // call was queued.
            mCallback.endTask();
        }
        //inform subscriber of success
        if (mSubscriber != null) {
            mSubscriber.onSuccess(response);
        }
    }

    @Override
    public final void onError(Exception e) {

        //inform the application that this call is complete
        if (mCallback != null) {
            mCallback.endTask();
        }
        if (mSubscriber != null) {
            mSubscriber.onError(e);
        }
    }
}
