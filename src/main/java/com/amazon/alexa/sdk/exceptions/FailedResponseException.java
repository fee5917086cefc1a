package com.amazon.alexa.sdk.exceptions;

/**
 * The voice service answered a request with a status the SDK does not accept.
 */
public class FailedResponseException extends Exception {

    public FailedResponseException(String message) {
        super(message);
    }
}
