package com.amazon.mShop.canary.config;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * POJO representing a Canary experiment in JSON format
 */
public final class CanaryExperiment {

    /**
     * Unique experiment identifier
     */
    @SerializedName("id")
    private String mId;

    /**
     * Platform for this experiment
     */
    @SerializedName("platform")
    private String mPlatform;

    /**
     * This is a platform identifier specified in canary config to select if current experiment should load in current version of platform.
     */
    @SerializedName("platformVersion")
    private String mPlatformVersion;

    /**
     * The platform version of the running platform
     */
    @Expose(deserialize = false, serialize = false)
    private String mCurrentPlatformVersion;

    /**
     * Max number of executions per day for this experiment
     */
    @SerializedName("maxExecutionsPerDay")
    private int mMaxExecutionsPerDay = 1;

    /**
     * Weblab that decides whether canary should load.
     */
    @SerializedName("launchWeblab")
    private String mLaunchWeblab;

    /**
     * The weblab treatment group: source url for each experiment
     */

    @SerializedName("source")
    private Map<String, String> mWeblabTreatmentToSourceMap;

    /**
     * The source url of current treatment
     */
    @Expose(deserialize = false, serialize = false)
    private String mSource;

    /**
     * One or more dependent weblabs that may need to be loaded for this experiment to run
     */
    @SerializedName("dependentWeblabs")
    private Map<String, String> mDependentWeblabs;

    public String getId() {
        return mId;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getPlatformVersion() {
        return mPlatformVersion;
    }

    /**
     * Set at runtime from the running platform, so the experiment can be compared with its
     * configured platform version.
     */
    public void setCurrentPlatformVersion(String currentPlatformVersion) {
        this.mCurrentPlatformVersion = currentPlatformVersion;
    }

    public String getCurrentPlatformVersion() {
        return mCurrentPlatformVersion;
    }

    public String getLaunchWeblab() {
        return mLaunchWeblab;
    }

    /**
     * Keyed by weblab treatment, each value is the source URL used for that treatment.
     */
    public Map<String, String> getWeblabTreatmentToSourceMap() {
        return mWeblabTreatmentToSourceMap;
    }

    /**
     * Holds the source URL chosen for the current treatment. It is set at runtime, not through the
     * "source" key.
     */
    public void setSource(String source) {
        mSource = source;
    }

    public String getSource() {
        return mSource;
    }

    public Map<String, String> getDependentWeblabs() {
        return mDependentWeblabs;
    }

    /**
     * Defaults to 1 when the config omits maxExecutionsPerDay.
     */
    public int getMaxExecutionsPerDay() {
        return mMaxExecutionsPerDay;
    }

    /**
     * An experiment needs an id, a platform, a launch weblab and at least one treatment-to-source
     * entry. The platform version and dependent weblabs are optional.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mPlatform)
                && !TextUtils.isEmpty(mLaunchWeblab) && mWeblabTreatmentToSourceMap != null &&
                !mWeblabTreatmentToSourceMap.isEmpty();
    }
}
