/*
 * Checked exception signalling an invalid sunsetting config; only the constructor taking a message
 * and cause is public, the other two are package-private.
 */
package com.amazon.mShop.sunsetting.control;

public class InvalidSunsettingConfigException extends Exception {

    InvalidSunsettingConfigException() {
        super();
    }

    InvalidSunsettingConfigException(final String message) {
        super(message);
    }

    public InvalidSunsettingConfigException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
