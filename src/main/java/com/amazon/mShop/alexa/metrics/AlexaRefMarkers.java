/*
 * Shared constants for Alexa ref markers: the prefix placed before event metric names and the
 * fallback page type.
 */
package com.amazon.mShop.alexa.metrics;

public class AlexaRefMarkers {

    public static final String ALEXA_PREFIX = "msh_alx_anp_";
    public static final String DEFAULT_ALEXA_PAGE_TYPE = "AlexaPage";
}
