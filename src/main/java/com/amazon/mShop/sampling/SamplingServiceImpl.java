/*
 * isSampled rejects a null config, validates it, then hands the decision to SamplerAccessor, which
 * picks a sampler by the config's method. Fetching a config set is delegated to the
 * SamplingSyncManager singleton, with the callback passed straight through.
 */
package com.amazon.mShop.sampling;

import android.content.Context;

import com.amazon.mShop.sampling.api.SamplingService;
import com.amazon.mShop.sampling.config.SamplingConfig;
import com.amazon.mShop.sampling.config.SamplingConfigSyncCallback;
import com.amazon.mShop.sampling.remotesync.SamplingSyncManager;
import com.amazon.mShop.sampling.sampler.SamplerAccessor;
import com.google.common.base.Preconditions;

public final class SamplingServiceImpl implements SamplingService {
    @Override
    public boolean isSampled(final SamplingConfig samplingConfig, final String key) {
        Preconditions.checkNotNull(samplingConfig, "sampling config cannot be null");
        // Validation runs before sampling. For a HashRandomSamplingConfig, a rate outside 0 to 1,
        // a null or empty name, or a null period or shuffle key throws IllegalArgumentException
        // here instead of producing a result.
        samplingConfig.validate();
        return SamplerAccessor.isSampled(samplingConfig, key);
    }

    @Override
    public <T> void asyncFetchSamplingConfig(final String configSetName, final Context context, final SamplingConfigSyncCallback<T> callback) {
        SamplingSyncManager.getInstance().perform(context, configSetName, callback);
    }
}
