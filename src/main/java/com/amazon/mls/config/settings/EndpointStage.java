package com.amazon.mls.config.settings;

/**
 * Stages of the logging service that events go to.
 */
public enum EndpointStage {
    PROD,
    PREPROD
}
