package com.amazon.traffic.automation.notification.scheduler;

/**
 * Thrown when a notification's schedule time lies in the past or too far ahead to be scheduled.
 */
public class BadTimeException extends Exception {

    public BadTimeException(final String message) {
        super(message);
    }
}
