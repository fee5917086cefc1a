/*
 * Holds the feature name, launch point, options Bundle and UI launch attributes for one screen
 * launch. Instances come only from the nested Builder, because the constructor is private. The
 * Builder collects values, defaulting the view to LaunchView.DEFAULT and the progress-bar flag to
 * false. build() hands them to the constructor, which packs the view type and flag into a fresh
 * attributes Bundle. The getters read those two values back out of that Bundle, and the Bundle
 * itself is exposed so launchers can forward it whole.
 */
package com.amazon.mobile.ssnap.api;

import android.os.Bundle;

/**
 * This class represents all the behavior needed to launch a new mshop screen.
 */
public class FeatureLaunchParameters {

    private final String mFeatureName;
    private final String mLaunchPoint;
    private final Bundle mLaunchOptions;
    private final Bundle mLaunchAttributes;


    private FeatureLaunchParameters(final String featureName,
                                    final String launchPoint,
                                    final Bundle launchOptions,
                                    final SsnapConstants.LaunchView launchViewType,
                                    final boolean isProgressBarDisabled) {
        mFeatureName = featureName;
        mLaunchPoint = launchPoint;
        mLaunchOptions = launchOptions;

        // Each instance gets its own attributes Bundle. A null view type is still stored under its
        // key.
        final Bundle launchAttributes = new Bundle();
        launchAttributes.putSerializable(SsnapConstants.LaunchAttributes.LAUNCH_VIEW, launchViewType);
        launchAttributes.putBoolean(SsnapConstants.LaunchAttributes.DISABLE_PROGRESS_BAR, isProgressBarDisabled);
        mLaunchAttributes = launchAttributes;
    }

    public String getFeatureName() {
        return mFeatureName;
    }

    public String getLaunchPoint() {
        return mLaunchPoint;
    }

    public Bundle getLaunchOptions() {
        return mLaunchOptions;
    }

    public SsnapConstants.LaunchView getLaunchViewType() {
        // The constructor always sets the Bundle and the view key, so this returns whatever the
        // Builder held. That is null if launchViewType(null) was called.
        if (mLaunchAttributes != null && mLaunchAttributes.containsKey(SsnapConstants.LaunchAttributes.LAUNCH_VIEW)) {
            return (SsnapConstants.LaunchView) mLaunchAttributes.getSerializable(SsnapConstants.LaunchAttributes.LAUNCH_VIEW);
        }
        return null;
    }

    public boolean isProgressBarDisabled() {
        if (mLaunchAttributes == null) {
            return false;
        }

        return mLaunchAttributes.getBoolean(SsnapConstants.LaunchAttributes.DISABLE_PROGRESS_BAR, false);
    }

    /**
     * @hide
     */
    public Bundle getLaunchAttributes() {
        // Returns the field itself rather than a copy, so a caller that changes it changes what
        // getLaunchViewType and isProgressBarDisabled report.
        return mLaunchAttributes;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String mFeatureName;
        private String mLaunchPoint;
        private Bundle mLaunchOptions;
        /**
         * Starts as DEFAULT, whose string form equals NON_MODAL's, so a Builder that never sets a
         * view still records a non-null view.
         */
        private SsnapConstants.LaunchView mLaunchViewType = SsnapConstants.LaunchView.DEFAULT;
        private boolean mDisableProgressBar;

        /**
         * Sets the value build() passes on as the feature name. It is not validated, so null is
         * kept.
         */
        public Builder launchBundle(String featureName) {
            mFeatureName = featureName;
            return this;
        }

        public Builder launchPoint(String launchPoint) {
            mLaunchPoint = launchPoint;
            return this;
        }

        public Builder launchOptions(Bundle launchOptions) {
            mLaunchOptions = launchOptions;
            return this;
        }

        public Builder launchViewType(final SsnapConstants.LaunchView launchViewType) {
            mLaunchViewType = launchViewType;
            return this;
        }

        /**
         * @hide
         */
        public Builder disableProgressBar(boolean isDisabled) {
            mDisableProgressBar = isDisabled;
            return this;
        }

        /**
         * Each call makes a new instance with a new attributes Bundle. The options Bundle is
         * passed by reference, so objects built from one Builder share it.
         */
        public FeatureLaunchParameters build() {
            return new FeatureLaunchParameters(mFeatureName,
                                                mLaunchPoint,
                                                mLaunchOptions,
                                                mLaunchViewType,
                                                mDisableProgressBar);
        }
    }
}
