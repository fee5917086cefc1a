/*
 * Maps feature names onto FeatureController experiments and reports each one's treatment as its
 * path string. A null name or one that matches no Experiment constant falls back to the C path's
 * string. AppWeblabClient returns that treatment and, for known experiments, records a trigger by
 * starting and completing an ExperimentObserver. AppFeatureConfiguration counts any state other
 * than the C string as activated.
 */
package com.amazon.windowshop;

import com.amazon.mShop.android.weblab.ExperimentObserver;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.retailsearch.android.api.experimentation.FeatureConfiguration;
import com.amazon.retailsearch.android.api.experimentation.WeblabClient;

public final class AppExtensionsInitializer {
    public static FeatureController.Experiment getExperiment(String featureName) {
        if (featureName == null) return null;

        try {
            // valueOf needs the exact, case-sensitive constant name; an unknown name throws
            // IllegalArgumentException, which is turned into null here.
            return FeatureController.Experiment.valueOf(featureName);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String getFeatureStateFromFeatureName(String featureName) {
        // Default state, kept for null or unknown names.
        String state = FeatureController.Path.C.toString();

        FeatureController.Experiment experiment = getExperiment(featureName);
        if (experiment != null) {
            state = experiment.getPath().toString();
        }

        return state;
    }

    public static final class AppWeblabClient
            implements WeblabClient {

        public AppWeblabClient() {}

        public final String getTreatment(String feature) {
            return AppExtensionsInitializer.getFeatureStateFromFeatureName(feature);
        }

        public final String getTreatmentAndTrigger(String feature) {
            // The trigger is posted before the treatment is read; for a name with no experiment,
            // only the default C string comes back.
            postFeatureTrigger(feature);
            return getTreatment(feature);
        }

        public final void postFeatureTrigger(String feature) {
            FeatureController.Experiment experiment = AppExtensionsInitializer.getExperiment(feature);

            // Ignore - Not an experiment we care about.
            if (experiment == null) return;

            ExperimentObserver experimentObserver = new ExperimentObserver(experiment,
                    experiment.getPath(), null);

            experimentObserver.onStart();
            experimentObserver.onComplete();
        }
    }

    public static final class AppFeatureConfiguration
            implements FeatureConfiguration {

        public AppFeatureConfiguration() {}

        public final boolean isFeatureActivated(String featureName) {
            // An unknown name yields the C string, so this returns false.
            return ! FeatureController.Path.C.toString().equals(getFeatureState(featureName));
        }

        public final String getFeatureState(String featureName) {
            return AppExtensionsInitializer.getFeatureStateFromFeatureName(featureName);
        }
    }

}
