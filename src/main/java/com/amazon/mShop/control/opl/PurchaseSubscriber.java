package com.amazon.mShop.control.opl;

import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.mShop.Notification;

import java.util.List;

/**
 * This receives purchase results and checkout expiry events. Through UserSubscriber it also gets
 * user callbacks.
 */
public interface PurchaseSubscriber extends UserSubscriber {

    /**
     * The response from handling a purchase action
     *
     * @param successful - true if the purchase was successful
     * @param orderIds   - returned order Ids
     * @param notification - notification to show to the user
     */
    public void onPurchaseConfirmed(boolean successful, final List orderIds, final Notification notification);

    /**
     * Will be called when a purchase update was received.
     */
    public void onPurchaseUpdated();

    /**
     * Will be called when the checkout expiration time is updated.
     */
    public void onCheckoutExpirationTimeUpdated();

    /**
     * Will be called when the checkout expiration time expires.
     */
    public void onCheckoutExpired();
}
