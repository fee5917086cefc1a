/*
 * A grid screen whose page-load timing is recorded under an experiment: subclasses name the
 * experiment and page type, and startPageLoadObserver starts an ExperimentObserver for the
 * experiment's current path.
 */
package com.amazon.windowshop.android;

import com.amazon.mShop.android.net.PageLoadObserver;
import com.amazon.mShop.android.weblab.ExperimentObserver;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.windowshop.grid.GridActivity;

public abstract class ExperimentalGridActivity extends GridActivity {
    protected abstract FeatureController.Experiment getExperiment();
    protected abstract String getPageType();

    @Override
    protected PageLoadObserver startPageLoadObserver() {
        final ExperimentObserver observer = new ExperimentObserver(getExperiment(), getExperiment().getPath(), getPageType());
        observer.onStart();
        return observer;
    }
}
