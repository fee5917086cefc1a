package com.amazon.mShop.pushnotification.service;

import com.amazon.CoralAndroidClient.Exception.ClientException;

/**
 * An exception indicating there was an authentication error when calling the service
 */
public class NotificationServiceAuthenticationException extends ClientException {

    public NotificationServiceAuthenticationException(final String message) {
        // The message is passed unchanged to ClientException.
        super(message);
    }
}
