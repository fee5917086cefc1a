package com.amazon.mShop.control.account;

import com.amazon.mShop.control.GenericSubscriber;

/**
 * Subscriber for the sign out flow.
 */
public interface SignOutSubscriber extends GenericSubscriber {

    /**
     * The sign out has completed; failureMessage is null on success.
     */
    void onSignOutComplete(String failureMessage);
}
