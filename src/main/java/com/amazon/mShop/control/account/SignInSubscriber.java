package com.amazon.mShop.control.account;

import com.amazon.mShop.control.GenericSubscriber;

/**
 * Subscriber for the sign in flow.
 */
public interface SignInSubscriber extends GenericSubscriber {

}
