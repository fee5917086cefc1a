package com.amazon.mShop.securestorage.api;

import com.amazon.mShop.securestorage.NonRetryableException;
import com.amazon.mShop.securestorage.RetryableException;
import com.amazon.mShop.securestorage.model.SecureItem;

import java.util.List;

/**
 * Every operation reports failure as either RetryableException or NonRetryableException, so
 * callers must handle both. The type tells them whether repeating the same call is worthwhile. No
 * operation returns an error code; callers read it from the exception's getErrorCode.
 */
public interface SecureStorage<T> {

    ///// Read

    /**
     * Retrieves the data for the passed in item
     * @param item - the item whose data is requested
     * @return SecureItem
     * @throws RetryableException - when a recoverable error occurs during data retrieval
     * @throws NonRetryableException - when an unrecoverable error occurs during data retrieval
     */
    SecureItem<T> get(final SecureItem<T> item) throws RetryableException, NonRetryableException;


    ///// Write

    /**
     * Stores the passed in data
     * @param item - the data that needs to be stored
     * @throws RetryableException - when a recoverable error occurs during data store
     * @throws NonRetryableException - when an unrecoverable error occurs during data store
     */
    void put(final SecureItem<T> item) throws RetryableException, NonRetryableException;


    ///// Remove

    /**
     * Removes the data for the passed in item
     * @param item - the data that needs to be removed
     * @throws RetryableException - when a recoverable error occurs during data removal
     * @throws NonRetryableException - when an unrecoverable error occurs during data removal
     */
    void removeItem(final SecureItem<T> item) throws RetryableException, NonRetryableException;


    ///// Util methods

    List<String> getIds() throws RetryableException, NonRetryableException;

    /**
     * Fails through the same two exception types as the other operations.
     */
    void clear() throws RetryableException, NonRetryableException;

}
