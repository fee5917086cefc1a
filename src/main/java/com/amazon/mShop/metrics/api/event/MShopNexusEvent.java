/*
 * Extends the imported Event type with a setter, so a logger can stamp the producer ID onto an
 * event before sending it.
 */
package com.amazon.mShop.metrics.api.event;

import com.amazon.mls.api.events.Event;

public interface MShopNexusEvent
    extends Event {

    void setProducerId(String producerId);
}
