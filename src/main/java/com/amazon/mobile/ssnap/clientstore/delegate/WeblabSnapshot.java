package com.amazon.mobile.ssnap.clientstore.delegate;

/**
 * The treatment of one weblab, read at the time the snapshot was taken.
 */
public interface WeblabSnapshot {

    /**
     * @return the treatment, without recording a trigger.
     */
    String getTreatment();

    /**
     * @return the treatment, recording a trigger for the weblab.
     */
    String getTreatmentAndRecordTrigger();
}
