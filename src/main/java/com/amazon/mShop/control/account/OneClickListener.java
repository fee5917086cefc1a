package com.amazon.mShop.control.account;

/**
 * Told when the customer's 1-Click setting is switched on or off.
 */
public interface OneClickListener {
    void oneClickStatusChanged(boolean isOneClick);
}
