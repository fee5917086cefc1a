/*
 * Turns certificate store entries into parsed X.509 certificates, with an in-memory cache keyed by
 * certificate settings. getCertificate answers from the cache when it can. Otherwise it resolves
 * the entry through the store, parses the first certificate in the file at its path, caches it and
 * passes it on. A parsing failure is recorded as an updateFailed metric and wrapped in
 * StoreCertificateLoadingFailedException; store failures pass through unchanged.
 */
package com.amazon.bundle.store.internal.security;

import com.amazon.bundle.store.Store;
import com.amazon.bundle.store.certificates.StoreCertificate;
import com.amazon.bundle.store.certificates.StoreCertificateLoadingFailedException;
import com.amazon.bundle.store.certificates.StoreCertificateSettings;
import com.amazon.bundle.store.internal.metrics.art.ARTNativeMetricsAdapter;
import com.amazon.bundle.store.internal.metrics.events.KeyedEvent;
import com.amazon.bundle.store.metrics.ABSMetricsCollector;
import com.amazon.bundle.store.metrics.ABSMetricsReporter;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides signing certificates from the certificate store, keeping each loaded certificate in
 * memory for the next request.
 */
public final class A2ZCertificateProvider implements CertificateProvider {

    private final Store<StoreCertificate, StoreCertificateSettings> store;
    private final ABSMetricsReporter reporter;
    /**
     * ConcurrentHashMap lets threads read and write without extra locking. Keys need consistent
     * equals and hashCode for a cached entry to be found again.
     */
    private final Map<StoreCertificateSettings, X509Certificate> loaded = new ConcurrentHashMap<>();

    public A2ZCertificateProvider(Store<StoreCertificate, StoreCertificateSettings> store,
                                  ABSMetricsCollector metricsCollector) {
        this.store = store;
        this.reporter = new ARTNativeMetricsAdapter(metricsCollector);
    }

    @Override
    public void getCertificate(final StoreCertificateSettings settings, final OnResolveCallback onResolveCallback,
                               final OnResolveFailedCallback onResolveFailedCallback) {
        final X509Certificate cached = loaded.get(settings);
        // A hit calls back at once on the caller's thread, without touching the store.
        if (cached != null) {
            onResolveCallback.call(cached);
            return;
        }
        // Two requests for the same settings made before either finishes both go to the store; the
        // later put overwrites the earlier one.
        store.get(settings).resolve(certificate -> {
            final X509Certificate x509;
            // try-with-resources closes the file whether parsing succeeds or fails.
            try (InputStream in = new FileInputStream(certificate.getCertificatePath())) {
                // The leaf certificate comes first in the chain file.
                x509 = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            } catch (Exception e) {
                // Every failure caught here, from a missing file to a body that isn't X.509, is
                // recorded the same way: a certLoading failure with count 1.
                reporter.recordEvent(new KeyedEvent("updateFailed", "Updater")
                        .setFeatureId(settings.getFeatureId())
                        .setSegmentId(settings.getSegmentId())
                        .setUrl(settings.getUrl())
                        .setType("certLoading")
                        .setCount(1));
                onResolveFailedCallback.call(new StoreCertificateLoadingFailedException(e));
                return;
            }
            // Only parsed certificates are cached, so a failed load is attempted again on the next
            // request.
            loaded.put(settings, x509);
            onResolveCallback.call(x509);
        }, onResolveFailedCallback::call);
    }

    @Override
    public boolean hasCertificate(StoreCertificateSettings settings) {
        return loaded.containsKey(settings);
    }
}
