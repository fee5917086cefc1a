/*
 * Holds shared string constants; the nested FileStore names act as @Named qualifiers that select
 * one FileStore binding for injection.
 */
package com.amazon.mobile.ssnap.clientstore.util;

public interface StoreConstants {
    String OS = "android";
    String LATENCY_TAG = "SSNAP-ClientStore-Latency";

    /**
     * File stores that can be injected by dagger
     */
    interface FileStore {
        String BUNDLE_FILE_STORE = "BundleFileStore";
        String MANIFEST_FILE_STORE = "ManifestFileStore";
        /**
         * Paired with SIGNATURE_STORE so certificate and signature files go to separate injected
         * stores.
         */
        String CERTIFICATE_STORE = "CertificateStore";
        String SIGNATURE_STORE = "SignatureStore";
        String FEATURE_INTEG_FILE_STORE = "FeatureIntegFileStore";
        String PERMISSION_FILE_STORE = "PermissionFileStore";
    }
}
