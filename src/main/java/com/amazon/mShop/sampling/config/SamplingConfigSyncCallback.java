package com.amazon.mShop.sampling.config;

/**
 * Told how a fetch of a sampling configuration ended.
 *
 * @param <T> the type of the fetched configuration
 */
public interface SamplingConfigSyncCallback<T> {
    void onSuccess(T config);

    void onFailure(Exception e);
}
