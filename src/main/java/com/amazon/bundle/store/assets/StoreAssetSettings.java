package com.amazon.bundle.store.assets;

import com.amazon.bundle.store.StoreSettings;
import com.amazon.bundle.store.certificates.StoreCertificateSettings;

/**
 * Settings for an {@link StoreAsset}.
 *
 */
public interface StoreAssetSettings extends StoreSettings {
    /**
     * The feature in which an asset is used.
     */
    String getFeatureId();

    /**
     * The segment in which an asset is served in a feature.
     */
    String getSegmentId();

    /**
     * The storage key from which previously downloaded asset is reused.
     */
    String getPreviousBundleStorageKey();

    /**
     * The name of the asset.
     */
    String getName();

    /**
     * The type of the asset.
     */
    StoreAssetType getType();

    /**
     * The signature used for signature verification.
     */
    String getSignature();

    /**
     * The remote URL that can be used to download the asset.
     */
    String getUrl();

    /**
     * Certificate settings for an asset.
     */
    StoreCertificateSettings getCertificateSettings();
}
