package com.amazon.mls.config.settings;

/**
 * Defines the endpoint region for MLS Endpoints.
 * It enables customers to choose which region they would like to send data to.
 */
public enum EndpointRegion {
    /**
     * Each region carries one fixed endpoint host name, set once per constant when the enum loads.
     */
    NA("na.endpoint.example"),
    EU("eu.endpoint.example"),
    FE("fe.endpoint.example"),
    CN("cn.endpoint.example");

    private final String endpointValue;

    EndpointRegion(final String endpointValue) {
        this.endpointValue = endpointValue;
    }
}
