/*
 * A checked exception that carries only a message, with no cause or extra fields.
 */
package com.amazon.mShop.pushnotification;

public class NotificationException extends Exception {

    public NotificationException(String message) {
        super(message);
    }
}
