package com.amazon.mobile.mash.scheduling;

/**
 * Thrown when a {@link Scheduler} can't take a task.
 */
public class SchedulingException extends RuntimeException {
    public SchedulingException(String message) {
        super(message);
    }
}
