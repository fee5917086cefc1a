/*
 * Declares a source for the device type string attached to event context.
 */
package com.amazon.mShop.metrics.api.event;

public interface MShopEventAppContextMetadataProvider {
    String getDeviceType();
}
