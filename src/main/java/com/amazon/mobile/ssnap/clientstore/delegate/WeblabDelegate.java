package com.amazon.mobile.ssnap.clientstore.delegate;

/**
 * Gives the client store the treatments of the host's weblabs.
 */
public interface WeblabDelegate {

    /**
     * @param weblabName name of the weblab
     * @param defaultTreatment treatment to report when the weblab has no assignment
     * @return the weblab's treatment at the time of the call
     */
    WeblabSnapshot getSnapshot(String weblabName, String defaultTreatment);
}
