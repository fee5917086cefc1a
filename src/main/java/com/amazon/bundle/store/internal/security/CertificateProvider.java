package com.amazon.bundle.store.internal.security;

import com.amazon.bundle.store.certificates.StoreCertificateSettings;

import java.security.cert.X509Certificate;

/**
 * Provides the certificates that sign the bundle store's assets.
 */
public interface CertificateProvider {

    interface OnResolveCallback {
        void call(X509Certificate certificate);
    }

    interface OnResolveFailedCallback {
        void call(Throwable throwable);
    }

    void getCertificate(StoreCertificateSettings settings, OnResolveCallback onResolveCallback,
                        OnResolveFailedCallback onResolveFailedCallback);

    /**
     * @return whether the certificate is already at hand, without fetching
     */
    boolean hasCertificate(StoreCertificateSettings settings);
}
