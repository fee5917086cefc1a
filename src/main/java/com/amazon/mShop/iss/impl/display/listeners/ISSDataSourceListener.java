package com.amazon.mShop.iss.impl.display.listeners;

/**
 * Receives the data that a suggestions component fetched.
 */
public interface ISSDataSourceListener {

    void fetchComplete(Object results);
}
