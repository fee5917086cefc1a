package com.amazon.mobile.mash.jungo;

/**
 * Thrown when a message can't be handled; the dispatcher answers the message with the error.
 */
public class MessageHandlerException extends RuntimeException {
    public MessageHandlerException(String message) {
        super(message);
    }

    public MessageHandlerException(String message, Throwable cause) {
        super(message, cause);
    }

    public MessageHandlerException(Throwable cause) {
        super(cause);
    }
}
