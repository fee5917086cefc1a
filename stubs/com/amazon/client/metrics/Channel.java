/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics;

/**
 * The stream a recorded event goes to.
 */
public enum Channel {
    ANONYMOUS, NON_ANONYMOUS, LOCATION
}
