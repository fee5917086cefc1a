package com.amazon.identity.auth.device.api;

/**
 * A listener of an operation that ends in a success, an error or a cancel by the user.
 *
 * @param <S> the success result
 * @param <C> the cancel result
 * @param <E> the error
 */
public interface CancellableListener<S, C, E> {
    void onSuccess(S result);

    void onError(E error);

    void onCancel(C result);
}
