/*
 * Stand-in for the device metrics client library's event type (com.amazon.client.metrics), which no package
 * registry serves: the same event as the library's third-party interface (stubs/com/amazon/client/metrics/thirdparty).
 */
package com.amazon.client.metrics;

/**
 * A metric event: counters, timers, strings and data points under a program and a source.
 */
public interface MetricEvent extends com.amazon.client.metrics.thirdparty.MetricEvent {
}
