/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics.transport;

/**
 * Gives the metrics transport the OAuth token of the signed-in customer.
 */
public interface OAuthHelper {
    String getAccessToken() throws Exception;
}
