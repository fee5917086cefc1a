/*
 * Wraps the AdData passed to AmazonOOAdListener.onAdReceived.
 */
package com.amazon.device.ads;

public class AmazonOOAdResponse {
    private AdData ad_;

    AmazonOOAdResponse(final AdData ad) {
        ad_ = ad;
    }
}
