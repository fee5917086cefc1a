package com.amazon.mShop.android.weblab;

import com.amazon.mShop.android.net.PageLoadObserver;
import com.amazon.mShop.util.DebugUtil;

/**
 * Times a page that an experiment decides, and records the experiment's trigger (that a user met
 * the experiment on its path) when the page completes, unless told to ignore the trigger. The
 * above-the-fold and critical-feature marks are logged with the time they took.
 */
public class ExperimentObserver extends PageLoadObserver {
    private static final String TAG = "ExperimentObserver";

    private final FeatureController.Experiment mExperiment;
    private final FeatureController.Path mPath;
    private boolean mIgnoreTrigger;

    public ExperimentObserver(FeatureController.Experiment experiment, FeatureController.Path path, String pageType) {
        super(pageType);
        mExperiment = experiment;
        mPath = path;
    }

    public FeatureController.Experiment getExperiment() {
        return mExperiment;
    }

    public FeatureController.Path getPath() {
        return mPath;
    }

    /** Whether completing the page leaves the experiment's trigger unrecorded. */
    public void setIgnoreTrigger(boolean ignoreTrigger) {
        mIgnoreTrigger = ignoreTrigger;
    }

    public void onAboveTheFold() {
        mark("above the fold");
    }

    public void onCriticalFeature() {
        mark("critical feature");
    }

    @Override
    public void onComplete() {
        if (finish("complete", null) && !mIgnoreTrigger) {
            DebugUtil.Log.d(TAG, "trigger " + mExperiment.name() + ":" + mPath);
        }
    }

    private void mark(String what) {
        if (!isFinished()) {
            DebugUtil.Log.d(TAG, mExperiment.name() + ":" + mPath + " " + getPageType() + " " + what + " in "
                    + elapsed() + " ms");
        }
    }
}
