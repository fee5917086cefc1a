/*
 * Answers weblab queries from the Weblabs registry first and falls back to the Weblab class lookup
 * when the registry throws NoSuchWeblabException for the name. Each of the three methods repeats
 * that two-step pattern on its own, so every call decides again which source serves the name.
 */
package com.amazon.mShop.mash.weblab;

import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.mash.weblab.WeblabClient;
import com.amazon.platform.extension.weblab.NoSuchWeblabException;
import com.amazon.platform.extension.weblab.Weblabs;

/**
 * Implementation of Weblab Client.
 */
public class WeblabClientImpl implements WeblabClient {

    public WeblabClientImpl() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void recordTrigger(final String weblabName) {
        try {
            // trigger only records the exposure and reads no treatment.
            Weblabs.getWeblab(weblabName).trigger();
        } catch (final NoSuchWeblabException e) {
            // Fallback used only when the registry does not know weblabName.
            Weblab.getWeblab(weblabName).getWeblab().recordTrigger();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTreatmentAssignment(final String weblabName) {
        try {
            return Weblabs.getWeblab(weblabName).getTreatment();
        } catch (final NoSuchWeblabException e) {
            return Weblab.getWeblab(weblabName).getWeblab().getTreatmentAssignment();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTreatmentAndRecordTrigger(final String weblabName) {
        try {
            // One call both triggers and returns the treatment; the fallback does the same through
            // getTreatmentAndRecordTrigger.
            return Weblabs.getWeblab(weblabName).triggerAndGetTreatment();
        } catch (final NoSuchWeblabException e) {
            return Weblab.getWeblab(weblabName).getWeblab().
                    getTreatmentAndRecordTrigger().getTreatment();
        }
    }
}
