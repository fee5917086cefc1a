package com.amazon.mShop.engagementexperiments.utils;

import com.amazon.mShop.engagementexperiments.api.ExperimentManager;
import com.google.common.base.Optional;

/**
 * This is a single-constant enum holder. The result is absent whenever the PolicyEngine class is
 * missing from the build.
 */
public enum ExperimentManagerUtil {
    INSTANCE;

    /**
     * Returns an instance of {@link ExperimentManager}
     *
     * @return an Optional singleton instance of {@link ExperimentManager}. If the instance is <code>null</code> then an absent {@link Optional} is returned.
     * @see com.google.common.base.Optional
     */
    public Optional<ExperimentManager> getOptionalExperimentManagerInstance() {
        return Optional.fromNullable(ExperimentManagerProvider.getInstance().get());
    }
}
