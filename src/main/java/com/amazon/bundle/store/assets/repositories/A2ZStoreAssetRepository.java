/*
 * Hands out a new A2ZStoreAssetResolvable for each query, each sharing the same HttpClient and
 * carrying the given settings. Nothing is downloaded until resolve is called on the result.
 */
package com.amazon.bundle.store.assets.repositories;

import com.amazon.bundle.store.StoreRepository;
import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.internal.http.HttpClient;

/**
 * The A2ZStoreAssetRepository provides resolvables that download assets.
 *
 */
public final class A2ZStoreAssetRepository implements StoreRepository<StoreAsset, StoreAssetSettings> {
    /**
     * Shared by every resolvable this repository creates.
     */
    private final HttpClient httpClient;

    public A2ZStoreAssetRepository(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public StoreResolvable<StoreAsset, StoreAssetSettings> query(StoreAssetSettings settings) {
        return new A2ZStoreAssetResolvable(httpClient, settings);
    }
}
