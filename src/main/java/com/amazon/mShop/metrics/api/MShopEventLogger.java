/*
 * Declares the contract for logging a Nexus event under a caller-given producer ID.
 */
package com.amazon.mShop.metrics.api;

import com.amazon.mShop.metrics.api.event.MShopNexusEvent;

public interface MShopEventLogger {
    void log(MShopNexusEvent event, String producerId);
}
