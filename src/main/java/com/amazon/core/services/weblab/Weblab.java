package com.amazon.core.services.weblab;

/**
 * Represents a Weblab instance.
 */
public interface Weblab {
    /**
     * Reading the treatment never records an encounter; only trigger and triggerAndGetTreatment
     * mark that the caller reached the experiment.
     */
    String getName();
    
    /**
     * Get the relevant treatment for the caller, without triggering the experiment.
     */
    String getTreatment();
    
    /**
     * Get the default (control) treatment for the weblab.
     */
    String getDefaultTreatment();
    
    /**
     * Get the relevant treatment for the caller, and mark that the caller encountered the experiment.
     */
    String triggerAndGetTreatment();

    /**
     * Mark that the caller encountered the experiment (regardless of the resulting treatment).
     */
    void trigger();
}
