package com.amazon.mShop.metrics.events;

/**
 * The Nexus producers that the app's events are logged under (the name is the producer id).
 */
public enum NexusProducerID {
    MOBILE_GROWTH_FOUNDATIONS
}
