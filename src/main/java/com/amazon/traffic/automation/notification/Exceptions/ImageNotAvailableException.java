package com.amazon.traffic.automation.notification.Exceptions;

/**
 * Thrown when an image that a notification view shows can't be had: its url is not in the fetched image map, or the
 * saved image can't be read.
 */
public class ImageNotAvailableException extends Exception {

    public ImageNotAvailableException(final String message) {
        super(message);
    }
}
