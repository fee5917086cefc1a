/*
 * Holds one feature's metadata as a fixed record, except for the expiry time, which setExpiryTime
 * can change after construction. The constructor indexes the given asset list by asset name in an
 * insertion-ordered map. getAssetSettings looks assets up by name, and getAllAssetSettings returns
 * them in list order as a fresh list. Upload metadata is exposed through a read-only view of the
 * map the caller passed in.
 */
package com.amazon.bundle.store.feature.repositories;

import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.certificates.StoreCertificateSettings;
import com.amazon.bundle.store.feature.StoreFeature;
import com.amazon.bundle.store.feature.StoreFeatureSettings;
import com.amazon.bundle.store.internal.Meta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Feature metadata as the A2Z bundle store server describes it.
 */
public final class A2ZStoreFeature extends Meta implements StoreFeature {

    private final StoreFeatureSettings settings;
    private final String bundleId;
    private final int bundleVersionCode;
    private final String bucket;
    private final int ttl;
    /**
     * Not final, unlike the other fields: setExpiryTime replaces it after construction.
     */
    private long expiryTime;
    private final StoreCertificateSettings certificateSettings;
    private final String primaryAssetName;
    /**
     * Keyed by asset name; LinkedHashMap keeps the order in which the constructor put the assets.
     */
    private final Map<String, StoreAssetSettings> assets = new LinkedHashMap<>();
    private final Map<String, Object> uploadMetadata;

    public A2ZStoreFeature(StoreFeatureSettings settings, String bundleId, int bundleVersionCode, String bucket,
                           int ttl, long expiryTime, StoreCertificateSettings certificateSettings,
                           String primaryAssetName, List<StoreAssetSettings> assets, Map<String, Object> uploadMetadata) {
        this.settings = settings;
        this.bundleId = bundleId;
        this.bundleVersionCode = bundleVersionCode;
        this.bucket = bucket;
        this.ttl = ttl;
        this.expiryTime = expiryTime;
        this.certificateSettings = certificateSettings;
        this.primaryAssetName = primaryAssetName;
        // When two assets share a name, only the later one is kept, at the position of the first.
        // For example, [a, b, a'] leaves a' then b.
        for (StoreAssetSettings asset : assets) {
            this.assets.put(asset.getName(), asset);
        }
        // A view, not a copy, so later changes to the caller's map show through. A null map throws
        // NullPointerException here.
        this.uploadMetadata = Collections.unmodifiableMap(uploadMetadata);
    }

    @Override
    public StoreFeatureSettings getSettings() {
        return settings;
    }

    @Override
    public String getBundleId() {
        return bundleId;
    }

    @Override
    public int getBundleVersionCode() {
        return bundleVersionCode;
    }

    @Override
    public String getBucket() {
        return bucket;
    }

    @Override
    public int getTTL() {
        return ttl;
    }

    @Override
    public long getExpiryTime() {
        return expiryTime;
    }

    @Override
    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    @Override
    public StoreCertificateSettings getCertificateSettings() {
        return certificateSettings;
    }

    @Override
    public String getPrimaryAssetName() {
        return primaryAssetName;
    }

    @Override
    public StoreAssetSettings getAssetSettings(String assetName) {
        return assets.get(assetName);
    }

    /** Every asset of the feature, in the order the server listed them. */
    public Collection<StoreAssetSettings> getAllAssetSettings() {
        // Copies the values, so changes to the returned list never reach the map.
        return new ArrayList<>(assets.values());
    }

    @Override
    public Map<String, Object> getUploadMetadata() {
        return uploadMetadata;
    }

    @Override
    public String toString() {
        // Lists only the asset names, and leaves out bucket, TTL, expiry, certificate and upload
        // metadata.
        return "A2ZStoreFeature{settings=" + settings + ", bundleId='" + bundleId + "', bundleVersionCode="
                + bundleVersionCode + ", assets=" + assets.keySet() + '}';
    }
}
