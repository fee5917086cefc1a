package com.amazon.mShop.location;

/**
 * Receives the result of a location call that succeeded.
 *
 * @param <T> the result type
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
