/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics;

/**
 * How the values of an event are aggregated.
 */
public enum MetricEventType {
    DEFAULT, AVERAGING
}
