package com.amazon.mbp.control;

/**
 * Optional listener that a beta program service call is handed along with its subscriber.
 */
public interface TaskCallback {
}
