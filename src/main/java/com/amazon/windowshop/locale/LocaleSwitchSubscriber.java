/*
 * Subscriber callback that receives a locale string once a locale switch completes.
 */
package com.amazon.windowshop.locale;

import com.amazon.mShop.control.GenericSubscriber;

public interface LocaleSwitchSubscriber extends GenericSubscriber {
    public void onLocaleSwitchCompleted(String locale);
}
