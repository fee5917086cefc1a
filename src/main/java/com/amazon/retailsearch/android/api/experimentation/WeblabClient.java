package com.amazon.retailsearch.android.api.experimentation;

/**
 * The host app's weblabs, as the search library asks for them: by feature name.
 */
public interface WeblabClient {

    /**
     * @return the feature's treatment, without recording a trigger
     */
    String getTreatment(String feature);

    /**
     * @return the feature's treatment, recording a trigger
     */
    String getTreatmentAndTrigger(String feature);

    /**
     * Records a trigger of the feature.
     */
    void postFeatureTrigger(String feature);
}
