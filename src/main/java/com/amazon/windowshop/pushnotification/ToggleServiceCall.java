package com.amazon.windowshop.pushnotification;

import android.text.TextUtils;

import com.amazon.mShop.control.account.PushNotificationController;
import com.amazon.rio.j2me.client.services.mShop.ToggleMarketplaceNotificationsResponse;

/**
 * Submits a request to toggle a registration ID on and off and notifies the subscriber on success or failure
 */
public final class ToggleServiceCall implements PushServiceCall {
    private PushNotificationController mController;
    private NotificationServiceCallSubscriber<ToggleMarketplaceNotificationsResponse> mSubscriber;
    private boolean mToggleOn;
    private boolean mSendTarget;
    String mRegId;

    /**
     * @param controller - call controller
     * @param subscriber subscriber to notify when operation completes
     * @param toggleOn on or off
     */
    ToggleServiceCall(final PushNotificationController controller,
            final NotificationServiceCallSubscriber<ToggleMarketplaceNotificationsResponse> subscriber,
            final boolean toggleOn) {
        mController = controller;
        mSubscriber = subscriber;
        mToggleOn = toggleOn;
        mSendTarget = true;
    }

    /**
     * @param controller - call controller
     * @param toggleOn on or off
     */
    ToggleServiceCall(final PushNotificationController controller, final boolean toggleOn) {
        mController = controller;
        mToggleOn = toggleOn;
        mSendTarget = true;
    }

    /**
     * @param controller - call controller
     */
    ToggleServiceCall(final PushNotificationController controller) {
        mController = controller;
        mSendTarget = false;
    }

    @Override
    public void startCall(final String target) {
        // Instances built with a toggleOn argument send a registration ID, while the one-argument
        // form always sends null.
        if (mSendTarget) {
            String regid = target;
            // An empty target falls back to mRegId, which is package-visible so callers can preset
            // it. If both are empty, the empty target is sent as it is.
            if (TextUtils.isEmpty(target) && !TextUtils.isEmpty(mRegId)) {
                regid = mRegId;
            }

            new StringBuilder("Toggling notifications ").append(mToggleOn ? "on" : "off").toString();
            mController.toggleNotifications(regid, mToggleOn);
        }
        else {
            // This constructor never assigns mToggleOn, so it keeps its default of false.
            mController.toggleNotifications(null, mToggleOn);
        }
    }

    @Override
    public void onSuccess(final Object response) {
        // A null response passes through the cast; any other type throws ClassCastException.
        final ToggleMarketplaceNotificationsResponse resp = (ToggleMarketplaceNotificationsResponse)response;
        // Only the three-argument constructor sets a subscriber, so instances built the other ways
        // complete without notifying anyone.
        if(mSubscriber != null) {
            mSubscriber.onSuccess(resp);
        }
    }

    @Override
    public void onError(final Exception ex) {
        if (mSubscriber != null) {
            mSubscriber.onError(ex);
        }
    }
}
