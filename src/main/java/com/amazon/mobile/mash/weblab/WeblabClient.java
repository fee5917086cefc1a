package com.amazon.mobile.mash.weblab;

/**
 * Wrapper around a weblab service that allows the retrieval of weblab treatment assignments,
 * as well as tagging weblabs.
 */
public interface WeblabClient {
    /**
     * Retrieves the treatment assignment for a particular weblab and records a trigger on it.
     * @param weblabId The ID of weblab on which the related feature is registered
     * @return the weblab treatment
     */
    String getTreatmentAndRecordTrigger(final String weblabId);

    /**
     * Records a trigger on the given weblab.
     * @param weblabId The ID of weblab on which the related feature is registered
     */
    void recordTrigger(final String weblabId);

    /**
     * Retrieves a treatment assignment for a particular weblab.
     * @param weblabId The ID of weblab on which the related feature is registered
     * @return the weblab treatment
     */
    String getTreatmentAssignment(final String weblabId);
}
