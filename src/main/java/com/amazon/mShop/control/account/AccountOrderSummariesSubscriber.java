package com.amazon.mShop.control.account;

import com.amazon.mShop.model.auth.UserSubscriber;

/**
 * Marker type for order summary subscribers. It adds nothing to UserSubscriber.
 */
public interface AccountOrderSummariesSubscriber extends UserSubscriber {

}
