package com.amazon.mShop.control.account;

import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.rio.j2me.client.services.mShop.Notification;

/**
 * Subscriber for the new account flow.
 */
public interface NewAccountSubscriber extends GenericSubscriber {

    /**
     * The account request has completed: success when the new account's login data came back,
     * with the notification the response carries.
     */
    void onNewAccountCreation(boolean success, Notification notification);
}
