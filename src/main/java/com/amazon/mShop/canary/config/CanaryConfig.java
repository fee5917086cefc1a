/*
 * Holds the canary settings that Gson fills from JSON: a name, a version, daily and spacing
 * limits, and a list of experiments, which isValid checks before use.
 */
package com.amazon.mShop.canary.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO representing a Canary config in JSON format
 */
public class CanaryConfig {
    public String getVersion() {
        return mVersion;
    }

    public int getMaxExperimentsPerDay() {
        return mMaxExperimentsPerDay;
    }

    public int getMinDurationInMinsBetweenEachExecution() {
        return mMinDurationInMinsBetweenEachExecution;
    }

    public List<CanaryExperiment> getExperiments() {
        return mExperiments;
    }

    @SerializedName("name")
    private String mName;
    @SerializedName("version")
    private String mVersion;
    /**
     * Gson builds this class through its no-argument constructor, so 1 and 15 stay in place when
     * the JSON omits these keys.
     */
    @SerializedName("maxExperimentsPerDay")
    private int mMaxExperimentsPerDay = 1;
    @SerializedName("minDurationInMinsBetweenEachExecution")
    private int mMinDurationInMinsBetweenEachExecution = 15; // min duration between each canary execution in minutes
    @SerializedName("experiments")
    private List<CanaryExperiment> mExperiments;

    /**
     * An empty experiment list passes, but any single invalid experiment fails the whole config.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mVersion) || mExperiments == null) return false;

        for (CanaryExperiment experiment : mExperiments) {
            if (!experiment.isValid()) {
                return false;
            }
        }

        return true;
    }
}
