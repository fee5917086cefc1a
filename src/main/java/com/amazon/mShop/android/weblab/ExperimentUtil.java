package com.amazon.mShop.android.weblab;

/**
 * Finds the tablet app's experiments by the names the weblab service knows them by (the voice
 * module asks for a feature's state by such a name).
 */
public final class ExperimentUtil {
    private ExperimentUtil() {
    }

    /** The experiment known by this weblab name, or null when the app has none by that name. */
    public static FeatureController.Experiment findExperiment(String weblabName) {
        for (FeatureController.Experiment experiment : FeatureController.Experiment.values()) {
            for (String name : experiment.getWeblabNames()) {
                if (name.equals(weblabName)) {
                    return experiment;
                }
            }
        }
        return null;
    }
}
