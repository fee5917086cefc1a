package com.amazon.mls.config.internal.core.configuration;

/**
 * Regions of the internal metrics endpoint.
 */
public enum Region {
    NA,
    EU,
    FE,
    CN
}
