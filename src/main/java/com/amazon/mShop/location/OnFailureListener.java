package com.amazon.mShop.location;

/**
 * Receives the exception of a location call that failed.
 *
 * @param <E> the exception type
 */
public interface OnFailureListener<E extends Exception> {
    void onFailure(E exception);
}
