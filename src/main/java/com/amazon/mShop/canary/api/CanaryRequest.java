package com.amazon.mShop.canary.api;

/**
 * One canary run handed to a {@link CanaryExecutor}: the page that hosts it, the experiment and
 * the source (the feature or page to load) it measures.
 */
public interface CanaryRequest {

    CanaryPage getCanaryPage();

    String getExperimentId();

    String getSource();
}
