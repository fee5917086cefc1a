package com.amazon.retailsearch.android.api.experimentation;

/**
 * The host app's feature switches, as the search library asks for them: by feature name.
 */
public interface FeatureConfiguration {

    boolean isFeatureActivated(String featureName);

    String getFeatureState(String featureName);
}
