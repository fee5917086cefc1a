package com.amazon.mShop.securestorage.model;

/**
 * Turns a feature's value into the form that is encrypted and stored (S) and back.
 *
 * @param <S> the stored form
 * @param <T> the feature's value type
 */
public interface AttributeTransformer<S, T> {

    S convert(T value);

    T unconvert(S storedValue);
}
