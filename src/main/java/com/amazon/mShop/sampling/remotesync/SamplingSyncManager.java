package com.amazon.mShop.sampling.remotesync;

import android.content.Context;

import com.amazon.mShop.sampling.config.SamplingConfigSyncCallback;
import com.amazon.mShop.sampling.exception.SamplingConfigSyncException;

/**
 * Fetches sampling configuration sets from the remote configuration service. That service can't be
 * reached from this build, so every fetch fails and callers keep the configuration they have.
 */
public final class SamplingSyncManager {
    private static final SamplingSyncManager INSTANCE = new SamplingSyncManager();

    private SamplingSyncManager() {
    }

    public static SamplingSyncManager getInstance() {
        return INSTANCE;
    }

    public <T> void perform(final Context context, final String configSetName, final SamplingConfigSyncCallback<T> callback) {
        callback.onFailure(new SamplingConfigSyncException("No remote configuration service for " + configSetName,
                new UnsupportedOperationException(configSetName)));
    }
}
