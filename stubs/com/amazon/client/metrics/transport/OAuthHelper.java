/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves: the first-party transport's token source, usable wherever the third-party
 * transport (stubs/com/amazon/client/metrics/thirdparty) takes one.
 */
package com.amazon.client.metrics.transport;

/**
 * Gives the metrics transport the OAuth token of the signed-in customer.
 */
public interface OAuthHelper extends com.amazon.client.metrics.thirdparty.transport.OAuthHelper {
}
