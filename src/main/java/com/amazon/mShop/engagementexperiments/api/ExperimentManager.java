package com.amazon.mShop.engagementexperiments.api;

import android.app.Activity;

import java.util.List;

/**
 * Interface for Experiment PolicyEngine
 */
public interface ExperimentManager {

    /**
     * Decides whether the given deep link is handled by this manager and handles it if so.
     * @param topActivity activity in top of navigation stack
     * @param uri deep link that will be handled
     * @return true if this handle this uri, returns false in otherwise.
     */
    boolean handleURLEvent(Activity topActivity, String uri);

    /**
     * Checks for matched categories and returns the Experiment IDs of currently showing experiments.
     *
     * @param category the category to check.
     * @return matched Experiment IDs
     */
    List<String> getCurrentlyShowingExperimentMetrics(final String category);

    /**
     * Checks if the given category is being currently shown as an Experiment.
     *
     * @param category the category to check.
     * @return true, if the category is currently being shown.
     */
    boolean isExperimentCategoryShowing(final String category);
}
