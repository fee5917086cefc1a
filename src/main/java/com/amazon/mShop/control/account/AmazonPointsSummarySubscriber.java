/*
 * Declares a user-subscriber callback that delivers a points summary as a list.
 */
package com.amazon.mShop.control.account;

import com.amazon.mShop.model.auth.UserSubscriber;

import java.util.List;

public interface AmazonPointsSummarySubscriber extends UserSubscriber {
    /**
     * The List is raw, so the compiler does not check its element type.
     */
    public void onReceiveAmazonPointsSummary(List amazonPointsSummary);
}
