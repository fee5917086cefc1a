package com.amazon.mShop.sampling.api;

import android.content.Context;

import com.amazon.mShop.sampling.config.SamplingConfig;
import com.amazon.mShop.sampling.config.SamplingConfigSyncCallback;

/**
 * Decides whether a key falls in a sample, and fetches sampling configurations.
 */
public interface SamplingService {
    boolean isSampled(SamplingConfig samplingConfig, String key);

    <T> void asyncFetchSamplingConfig(String configSetName, Context context, SamplingConfigSyncCallback<T> callback);
}
