package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.MobileWeblabException;

/**
 * Raised when the service refuses a request because its URI is too long (HTTP 414).
 */
class UriTooLongException extends MobileWeblabException {
    UriTooLongException(String message) {
        super(message);
    }
}
