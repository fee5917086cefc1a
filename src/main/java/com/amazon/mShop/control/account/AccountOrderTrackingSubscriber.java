package com.amazon.mShop.control.account;

import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.mShop.TrackingSummary;

/**
 * Receives results of AccountOrderController.getTrackingInfo, delivered later through the
 * platform's invokeLater.
 */
public interface AccountOrderTrackingSubscriber extends UserSubscriber {
	
    /**
     * Notify the receiver that tracking information was received.
     * @param tracking - tracking details
     */
    public void onTrackingInfoReceived(TrackingSummary tracking);

}
