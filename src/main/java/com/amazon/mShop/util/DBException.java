/*
 * Unchecked exception for database failures, carrying only a message.
 */
package com.amazon.mShop.util;

public class DBException extends RuntimeException {

    public DBException(String msg) {
        super(msg);
    }
}
