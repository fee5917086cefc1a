package com.amazon.shopapp.voice.module;

/**
 * The app's experiment and feature states, by name.
 */
public interface FeatureConfiguration {
    String getFeatureState(String feature);

    boolean isFeatureActivated(String feature);
}
