package com.amazon.windowshop.pushnotification;

import com.amazon.mShop.control.account.PushNotificationController;

/**
 * Notifies the server that the registration ID changed from the old ID to the new one.
 */
public final class UpdateIDServiceCall implements PushServiceCall {
    private String mOldId;
    private String mNewId;
    PushNotificationController mController;

    /**
     * @param controller - call controller
     * @param oldId original target registration ID for subscriptions
     * @param newId current target ID that should carry subscriptions
     */
    UpdateIDServiceCall(final PushNotificationController controller,
                        final String oldId,
                        final String newId) {
        // Both IDs are forwarded to the server without checks.
        mController = controller;
        mOldId = oldId;
        mNewId = newId;
    }

    @Override
    public void startCall(final String target) {
        // target is ignored here. The controller takes the new ID first and the old ID second.
        mController.startMShopServerUpdate(mNewId, mOldId);
    }

    /**
     * Outcomes are deliberately ignored because this call only informs the backend of the change.
     */
    @Override
    public void onSuccess(final Object response) {
        // no-op as this call only notifies the backend that the regid changed,
        // so we don't need to know if it's successful.
    }

    @Override
    public void onError(final Exception ex) {
        // no-op, as described above
    }
}
