package com.amazon.bundle.store.certificates.repositories;

import com.amazon.bundle.store.StoreRepository;
import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.certificates.StoreCertificate;
import com.amazon.bundle.store.certificates.StoreCertificateSettings;
import com.amazon.bundle.store.internal.http.HttpClient;

/**
 * Certificate repository that downloads a certificate from the URL given in the settings.
 *
 * {@link com.amazon.bundle.store.certificates.transformers.CertificateVerifierStoreCertificateTransformer} and
 * {@link com.amazon.bundle.store.certificates.transformers.StorageStoreCertificateTransformer}
 * need to be applied to verify and persist it.
 */
public final class A2ZStoreCertificateRepository implements StoreRepository<StoreCertificate, StoreCertificateSettings> {
    private final HttpClient httpClient;

    public A2ZStoreCertificateRepository(final HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public StoreResolvable<StoreCertificate, StoreCertificateSettings> query(StoreCertificateSettings certificateSettings) {
        // Nothing is downloaded here. The request starts only when resolve is called on the
        // returned resolvable, and every resolve issues its own request.
        return new A2ZStoreCertificateResolvable(httpClient, certificateSettings);
    }
}
