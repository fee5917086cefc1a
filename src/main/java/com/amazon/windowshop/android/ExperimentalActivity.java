package com.amazon.windowshop.android;

import com.amazon.mShop.android.net.PageLoadObserver;
import com.amazon.mShop.android.weblab.ExperimentObserver;
import com.amazon.mShop.android.weblab.FeatureController;

/**
 * Base for activities whose page-load timing is reported against a weblab experiment. Subclasses
 * supply the experiment and the page type.
 */
public abstract class ExperimentalActivity extends WindowshopBaseActivity {
    protected abstract FeatureController.Experiment getExperiment();
    protected abstract String getPageType();

    // return true if the device is assigned to the T1 treatment of the weblab
    protected final boolean isWeblabAssignmentTreatment() {
        return getExperiment().getPath() == FeatureController.Path.T1;
    }

    @Override
    protected PageLoadObserver startPageLoadObserver() {
        // getExperiment is called twice here, and both calls must return the same experiment.
        final ExperimentObserver observer = new ExperimentObserver(getExperiment(), getExperiment().getPath(), getPageType());
        observer.onStart();
        return observer;
    }

    /** The observer that times this screen's load in its experiment. */
    protected final ExperimentObserver getExperimentObserver() {
        return (ExperimentObserver) getPageLoadObserver();
    }

    /**
     * The cast holds only while getPageLoadObserver returns the observer built by
     * startPageLoadObserver.
     */
    public final void onAboveTheFold() {
        ((ExperimentObserver) getPageLoadObserver()).onAboveTheFold();
    }

    public final void onCriticalFeature() {
        ((ExperimentObserver) getPageLoadObserver()).onCriticalFeature();
    }
}
