package com.amazon.mobile.ssnap.clientstore.delegate;

/**
 * Delegate for a host without weblabs: every weblab is in its default treatment.
 */
public class DefaultWeblabDelegate implements WeblabDelegate {

    @Override
    public WeblabSnapshot getSnapshot(String weblabName, final String defaultTreatment) {
        return new WeblabSnapshot() {
            @Override
            public String getTreatment() {
                return defaultTreatment;
            }

            @Override
            public String getTreatmentAndRecordTrigger() {
                return defaultTreatment;
            }
        };
    }
}
