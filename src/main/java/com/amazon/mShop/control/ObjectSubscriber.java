package com.amazon.mShop.control;

/**
 * This interface represents an abstract subscriber for an object.
 * A listing browser tells its subscribers of each object, the available count, the end of each
 * page and a cancelled request; a subscriber overrides what it follows.
 */
public interface ObjectSubscriber extends GenericSubscriber {

    /** The object at the index arrived. */
    default void onObjectReceived(Object object, int index) {
    }

    /** The number of objects available arrived. */
    default void onAvailableCountReceived(int availableCount) {
    }

    /** The page's request ended. */
    default void onPageComplete() {
    }

    /** The request was cancelled. */
    default void onCancelled() {
    }
}
