/*
 * Creates, for each feature query, a resolvable that carries the shared environment, HTTP client
 * and application settings with the queried feature's settings. Querying does no work itself; what
 * happens on resolve is left to A2ZStoreFeatureResolvable.
 */
package com.amazon.bundle.store.feature.repositories;

import com.amazon.bundle.store.AbsApplicationSettings;
import com.amazon.bundle.store.StoreEnvironment;
import com.amazon.bundle.store.StoreRepository;
import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.feature.StoreFeature;
import com.amazon.bundle.store.feature.StoreFeatureSettings;
import com.amazon.bundle.store.internal.http.HttpClient;

/**
 * Fetches feature metadata from the A2Z bundle store server.
 */
public final class A2ZStoreFeatureRepository implements StoreRepository<StoreFeature, StoreFeatureSettings> {

    private final StoreEnvironment environment;
    private final HttpClient httpClient;
    private final AbsApplicationSettings applicationSettings;

    public A2ZStoreFeatureRepository(StoreEnvironment environment, HttpClient httpClient,
                                     AbsApplicationSettings applicationSettings) {
        this.environment = environment;
        this.httpClient = httpClient;
        this.applicationSettings = applicationSettings;
    }

    @Override
    public StoreResolvable<StoreFeature, StoreFeatureSettings> query(StoreFeatureSettings settings) {
        // A new resolvable on every call; nothing is cached between queries here.
        return new A2ZStoreFeatureResolvable(environment, httpClient, settings, applicationSettings);
    }
}
