package com.amazon.mShop.control;

/**
 * This interface represents an abstract subscriber for an object.
 */
public interface ObjectSubscriber extends GenericSubscriber {
}
