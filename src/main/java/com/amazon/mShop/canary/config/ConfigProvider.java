package com.amazon.mShop.canary.config;

import android.text.TextUtils;

import com.amazon.mShop.runtimeconfig.api.RuntimeConfigNotFoundException;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Map;

/**
 * Provides functionality to retrieve the Canary configuration using runtime control plans
 */
public class ConfigProvider {

    private static final String TAG = ConfigProvider.class.getSimpleName();

    private RuntimeConfigService mRuntimeConfigService;
    private final RedstoneWeblabController mRedstoneWeblabController;
    private CanaryConfig mCanaryConfig;
    private int mConfigFetchRequestCount;
    private boolean mIsConfigFetchSuccessful;

    public ConfigProvider(RuntimeConfigService runtimeConfigService, RedstoneWeblabController weblabController) {
        mRuntimeConfigService = runtimeConfigService;
        mRedstoneWeblabController = weblabController;
        // The first fetch happens here and counts toward the limit of 3 attempts.
        fetchCanaryConfig();
    }

    /**
     * Fetch Canary configuration from
     * runtime control service. Fetches Canary
     * config at most 3 times.
     */
    void fetchCanaryConfig() {
        // Don't fetch if there have already been 3 requests
        if (mConfigFetchRequestCount >= 3) {
            return;
        }

        // The count goes up before the fetch, so failed attempts also use up the limit.
        mConfigFetchRequestCount++;
        try {
            String configJson = mRuntimeConfigService.getConfig("com.amazon.mshop.canary.config");
            mCanaryConfig = new Gson().fromJson(configJson, CanaryConfig.class);
            mIsConfigFetchSuccessful = true;
        } catch (RuntimeConfigNotFoundException e) {
            mIsConfigFetchSuccessful = false;
        } catch (JsonSyntaxException e) {
            // Malformed JSON is marked as fetched, so getCanaryConfig will not ask for it again.
            mIsConfigFetchSuccessful = true;
        }

        if (mCanaryConfig != null) {
            // Validates the config version to make sure it is a supported version, and then validates the inner fields
            if (!"1.0".equals(mCanaryConfig.getVersion()) || !mCanaryConfig.isValid()) {
                mCanaryConfig = null;
            } else {
                // This runs only after validation, so the experiment list is non-null here.
                registerWeblabs(mCanaryConfig.getExperiments());
            }
        }
    }

    /**
     * @return Canary configuration from runtime control service
     */
    public CanaryConfig getCanaryConfig() {
        // A config that was not found is fetched again on access, until the attempt limit is
        // reached.
        if (!mIsConfigFetchSuccessful) {
            fetchCanaryConfig();
        }

        return mCanaryConfig;
    }

    private void registerWeblabs(final List<CanaryExperiment> experiments) {
        // Registers the launch weblab and the dependent weblabs of each experiment with treatment "C"
        for(CanaryExperiment experiment : experiments){
            String launchWeblab = experiment.getLaunchWeblab();
            mRedstoneWeblabController.addWeblab(launchWeblab,"C");
            Map<String,String> dependentWeblabs = experiment.getDependentWeblabs();
            if(dependentWeblabs!=null)
                for(String weblabName:dependentWeblabs.keySet())
                    if(!TextUtils.isEmpty(weblabName)){
                        try{
                            mRedstoneWeblabController.addWeblab(weblabName, "C");
                        }catch (Exception e){
                            DebugUtil.Log.e(TAG,"Failed to register weblab: " + e.getMessage());
                        }
                    }
        }
    }
}
