package com.amazon.alexa.sdk.ui.provider;

/**
 * Marker interface for providers that receive Alexa UI callbacks.
 */
public interface UIProvider {
}
