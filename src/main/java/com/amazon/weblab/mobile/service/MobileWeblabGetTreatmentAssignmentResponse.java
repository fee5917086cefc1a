package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Date;
import java.util.Map;

/**
 * Answer of the service to a treatment assignment request: the assignments of the active weblabs,
 * and the weblabs that are deactivated, whose treatment is the default the client registered.
 */
public class MobileWeblabGetTreatmentAssignmentResponse {
    private final Map<String, TreatmentAssignment> mTreatmentAssignments;

    private final Map<String, DeactivatedTreatmentAssignmentBuilder> mDeactivatedWeblabs;

    public MobileWeblabGetTreatmentAssignmentResponse(Map<String, TreatmentAssignment> treatmentAssignments,
            Map<String, DeactivatedTreatmentAssignmentBuilder> deactivatedWeblabs) {
        mTreatmentAssignments = treatmentAssignments;
        mDeactivatedWeblabs = deactivatedWeblabs;
    }

    public Map<String, TreatmentAssignment> getTreatmentAssignments() {
        return mTreatmentAssignments;
    }

    public Map<String, DeactivatedTreatmentAssignmentBuilder> getDeactivatedWeblabs() {
        return mDeactivatedWeblabs;
    }

    /**
     * Everything of a deactivated weblab's assignment but its treatment, which the client supplies.
     */
    public static class DeactivatedTreatmentAssignmentBuilder {
        private final String mWeblab;
        private final String mVersion;
        private final Date mDateModified;
        private final Date mExpirationDate;

        DeactivatedTreatmentAssignmentBuilder(String weblab, String version, Date dateModified,
                Date expirationDate) {
            mWeblab = weblab;
            mVersion = version;
            mDateModified = dateModified;
            mExpirationDate = expirationDate;
        }

        /**
         * @param defaultTreatment the treatment the client registered for the weblab
         * @return an assignment of the default treatment that can't be triggered
         */
        public TreatmentAssignment build(String defaultTreatment) {
            return new TreatmentAssignment(mWeblab, defaultTreatment, mVersion, mDateModified, mExpirationDate,
                    false);
        }
    }
}
