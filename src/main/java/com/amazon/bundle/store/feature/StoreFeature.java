package com.amazon.bundle.store.feature;

import com.amazon.bundle.store.StoreMeta;
import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.certificates.StoreCertificateSettings;

import java.util.Map;

/**
 * The metadata of a feature's current bundle: its id and version, its assets, the certificate that
 * signs them and how long the metadata stays fresh.
 */
public interface StoreFeature extends StoreMeta {

    StoreFeatureSettings getSettings();

    String getBundleId();

    int getBundleVersionCode();

    String getBucket();

    /** Seconds the metadata stays fresh; 0 when the server gave none. */
    int getTTL();

    /** Epoch seconds after which the stored metadata is stale. */
    long getExpiryTime();

    void setExpiryTime(long expiryTime);

    StoreCertificateSettings getCertificateSettings();

    /** The name of the asset to load first. */
    String getPrimaryAssetName();

    /**
     * @return the settings of the asset of that name, or null if the feature has none
     */
    StoreAssetSettings getAssetSettings(String assetName);

    /** What the bundle was uploaded with (its manifest). */
    Map<String, Object> getUploadMetadata();
}
