package com.amazon.weblab.mobile;

/**
 * Represents the result of a call to trigger a weblab from client.
 * 
 */
public interface IMobileWeblabTreatmentAndTriggerResult {

    /**
     * Returns the treatment.
     * 
     * @return the treatment
     */
    String getTreatment();
}
