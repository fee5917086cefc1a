package com.amazon.mShop.mfanotification;

/**
 * Hears when the MFA notification tooltip is shown or hidden, with its height, so that a screen can
 * keep its content clear of it.
 */
public interface MFANotificationViewVisibilityChangeListener {

    void onNotificationViewVisibilityChange(int height, boolean shown);
}
