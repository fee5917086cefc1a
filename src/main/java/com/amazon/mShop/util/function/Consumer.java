package com.amazon.mShop.util.function;

/**
 * An operation on one value (java.util.function.Consumer is not on every supported API level).
 */
public interface Consumer<T> {

    void accept(T t);
}
