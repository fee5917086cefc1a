package com.amazon.mShop.control.item;

import com.amazon.mShop.control.GenericSubscriber;

/**
 * ProductController notifies listeners of various product related events using
 * ProductSubscriber interface.
 */
public interface ProductSubscriber extends GenericSubscriber {

}
