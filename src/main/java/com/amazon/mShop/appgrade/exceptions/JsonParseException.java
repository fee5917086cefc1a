package com.amazon.mShop.appgrade.exceptions;

import java.io.IOException;

/**
 * The engine's answer could not be read; the message is the metric name of the error.
 */
public class JsonParseException extends IOException {

    public JsonParseException(final ExceptionMessage message, final String detail) {
        super(message.withDetail(detail));
    }

    public JsonParseException(final ExceptionMessage message, final Throwable cause) {
        super(message.toString(), cause);
    }
}
