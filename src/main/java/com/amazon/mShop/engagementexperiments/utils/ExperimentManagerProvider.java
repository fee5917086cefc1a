/*
 * Finds an optional ExperimentManager implementation by reflective class lookup and exposes one
 * cached instance. Looking up the class happens once, in the constructor, when getInstance first
 * touches the nested holder. The implementation is read as an enum: get() takes its first constant
 * on the first call and caches it. A missing class is only logged, so get() returns null. Failures
 * while reading the constants are rethrown.
 */
package com.amazon.mShop.engagementexperiments.utils;

import android.util.Log;

import com.amazon.mShop.engagementexperiments.api.ExperimentManager;

/**
 * Provider for experiment manager (PolicyEngine)
 */
public class ExperimentManagerProvider {
    private static final String TAG = ExperimentManagerProvider.class.getSimpleName();

    /**
     * Initialized by the JVM on first access, which gives lazy, once-only construction of the
     * provider.
     */
    private static class ExperimentManagerSingletonHolder {
        private static final ExperimentManagerProvider INSTANCE = new ExperimentManagerProvider();
    }

    private ExperimentManagerProvider() {
        queryForExperimentManagerInBuild();
    }

    /**
     * @return a singleton instance of the given {@link ExperimentManagerProvider} class
     */
    static ExperimentManagerProvider getInstance() {
        return ExperimentManagerProvider.ExperimentManagerSingletonHolder.INSTANCE;
    }

    /**
     * Field initializers run before the constructor body, so the lookup result assigned in the
     * constructor is kept.
     */
    private ExperimentManager mExperimentManager = null;
    private Class mExperimentManagerImplementationClass = null;

    /**
     * @return the singleton instance of the implementation of {@link ExperimentManager}, if present.
     * If absent it returns <code>null</code>
     */
    ExperimentManager get() {
        if (mExperimentManager == null && mExperimentManagerImplementationClass != null) {
            mExperimentManager = getExperimentManagerImpl();
        }
        return mExperimentManager;
    }

    private void queryForExperimentManagerInBuild() {
        try {
            // Passing false defers the class's static initialization until its constants are read.
            mExperimentManagerImplementationClass = Class.forName(
                    "com.amazon.mShop.engagementexperiments.PolicyEngine",
                    false,
                    ExperimentManagerProvider.class.getClassLoader());
        } catch (LinkageError | ClassNotFoundException | SecurityException e) {
            Log.w(TAG, "Experiment Manager is not Available in this build", e);
        }
    }

    private ExperimentManager getExperimentManagerImpl() {
        ExperimentManager result = null;
        if (mExperimentManagerImplementationClass != null) {
            try {
                // getEnumConstants returns constants in declaration order, so the first declared
                // constant is used. No new object is created.
                result = (ExperimentManager) mExperimentManagerImplementationClass.getEnumConstants()[0];
            } catch (LinkageError | SecurityException e) {
                Log.e(TAG, "Experiment Manager is not Available in this build", e);
                // The cached field stays null, so the next get() repeats the attempt.
                throw new RuntimeException("An error has occurred while instantiating the following class: " +
                        mExperimentManagerImplementationClass.getCanonicalName(), e);
            }
        }
        return result;
    }
}
