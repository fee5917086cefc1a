/*
 * Assembles the certificate pipeline: the Builder fills in defaults for the HTTP client, metrics
 * reporter and certificate validator, then creates a store from an HTTP-backed repository and a
 * fixed list of transformers. Each get call asks the repository for a fresh resolvable for the
 * given settings and passes it, together with that list, to Transformers.apply. Callers therefore
 * receive the decorated resolvable, not the raw download. The two static factories turn download
 * failures and successes into keyed metric events sent to the shared reporter.
 */
package com.amazon.bundle.store.certificates.stores;

import android.content.Context;

import com.amazon.bundle.store.Store;
import com.amazon.bundle.store.StoreRepository;
import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreStorageSystem;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.certificates.StoreCertificate;
import com.amazon.bundle.store.certificates.StoreCertificateLoadingFailedException;
import com.amazon.bundle.store.certificates.StoreCertificateSettings;
import com.amazon.bundle.store.certificates.StoreCertificateStorageException;
import com.amazon.bundle.store.certificates.StoreCertificateValidationException;
import com.amazon.bundle.store.certificates.repositories.A2ZStoreCertificateRepository;
import com.amazon.bundle.store.certificates.transformers.CertificateVerifierStoreCertificateTransformer;
import com.amazon.bundle.store.certificates.transformers.StorageStoreCertificateTransformer;
import com.amazon.bundle.store.internal.http.HttpClient;
import com.amazon.bundle.store.internal.http.okhttp.OkHttpHttpClient;
import com.amazon.bundle.store.internal.log.Logger;
import com.amazon.bundle.store.internal.metrics.art.ARTNativeMetricsAdapter;
import com.amazon.bundle.store.internal.metrics.events.KeyedEvent;
import com.amazon.bundle.store.internal.metrics.transformers.MeasuredStoreTransformer;
import com.amazon.bundle.store.internal.security.A2ZCertificateValidator;
import com.amazon.bundle.store.internal.security.CertificateValidator;
import com.amazon.bundle.store.internal.utils.Preconditions;
import com.amazon.bundle.store.internal.utils.Transformers;
import com.amazon.bundle.store.metrics.ABSMetricsCollector;
import com.amazon.bundle.store.metrics.ABSMetricsReporter;
import com.amazon.bundle.store.transformers.DedupeRequestTransformer;
import com.amazon.bundle.store.transformers.RetryOnFailureStoreTransformer;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

/**
 * ABS store certificate store that handles downloading certificate to storage
 * and verifying certificate using publicKeys specified in it
 * ABSMetricsCollector can be provided to store metricsCollector
 *
 * Required transformers order:
 *      (1) certificate verifier:       Skip if downloaded certificate is invalid
 *      (2) storage store transformer:  Stores certificate to physical storage
 *      (3) certificate verifier:       Skips if certificate is invalid
 *      (4) measured failure:           Records metric if download failed
 *      (5) retry on failure:           Retries download up to 3 times
 *      (6) measured success:           Records metric when download succeeds
 *      (7) dedupe request :            Resolves all pending requests
 *
 */
public final class A2ZCertificateStore implements Store<StoreCertificate, StoreCertificateSettings> {
    private final StoreRepository<StoreCertificate, StoreCertificateSettings> repository;

    /**
     * Held in the order the constructor received them; that order is what Transformers.apply
     * receives, so reordering the build arguments changes what it is given.
     */
    private final List<StoreTransformer<StoreCertificate, StoreCertificateSettings>> transformers;

    @SafeVarargs
    private A2ZCertificateStore(final StoreRepository<StoreCertificate, StoreCertificateSettings> repository, final StoreTransformer<StoreCertificate, StoreCertificateSettings>... transformers) {
        this.repository = repository;
        // Arrays.asList wraps the varargs array as a fixed-size list, so the transformer set
        // cannot grow after construction.
        this.transformers = Arrays.asList(transformers);
    }

    private static MeasuredStoreTransformer.ResolveFailedCallback<StoreCertificateSettings> recordFailedMetric(final ABSMetricsReporter reporter) {
        return (certificateSettings, t, measurement) -> {
            // Every failure starts with type "certDownload", a count of 1 and the elapsed time
            // from the measurement; the checks below only replace the type.
            final KeyedEvent keyedEvent = new KeyedEvent("updateFailed", "Updater")
                    .setFeatureId(certificateSettings.getFeatureId())
                    .setSegmentId(certificateSettings.getSegmentId())
                    .setUrl(certificateSettings.getUrl())
                    .setErrorMessage(t.getLocalizedMessage())
                    .setType("certDownload")
                    .setCount(1)
                    .setTime(measurement.elapsedMillis());

            // The first matching class wins, so a StoreCertificateStorageException becomes
            // "ioOperationCert" even if it would also match a later check, and an exception that
            // matches none keeps "certDownload".
            if (t instanceof StoreCertificateStorageException) {
                keyedEvent.setType("ioOperationCert");
            } else if (t instanceof StoreCertificateLoadingFailedException) {
                keyedEvent.setType("certLoading");
            } else if (t instanceof StoreCertificateValidationException) {
                keyedEvent.setType("certVerification");
            } else if (t instanceof GeneralSecurityException) {
                keyedEvent.setType("certStoreInitFailedSecurityException");
            }
            reporter.recordEvent(keyedEvent);
        };
    }

    private static MeasuredStoreTransformer.ResolvedCallback<StoreCertificate> recordMetric(final ABSMetricsReporter reporter) {
        return (resolvable, measurement) -> {
            // Success events carry the retry count taken from the resolvable and bump exactly one
            // of the storage or server counters, depending on where the certificate came from.
            final KeyedEvent keyedEvent = new KeyedEvent("certificateDownloadSuccessful", "Updater")
                    .setFeatureId(resolvable.getSettings().getFeatureId())
                    .setSegmentId(resolvable.getSettings().getSegmentId())
                    .setTime(measurement.elapsedMillis())
                    .setCount(1)
                    .setNumberOfRetries(resolvable.getNumberOfRetries());

            if (resolvable.isFromStorage()) {
                keyedEvent.setFromStorageCounter();
            } else {
                keyedEvent.setFromServerCounter();
            }

            reporter.recordEvent(keyedEvent);
        };
    }

    /**
     * {@inheritDoc}
     *
     * The returned resolvable will apply all transformers specified in the builder.
     */
    @Override
    public StoreResolvable<StoreCertificate, StoreCertificateSettings> get(final StoreCertificateSettings storeCertificateSettings) {
        // The repository creates a new resolvable on every call, and the same transformer
        // instances are applied to each one, so any state those transformers hold is shared across
        // calls.
        return Transformers.apply(repository.query(storeCertificateSettings), transformers);
    }

    /**
     * Builder class to deal with optional fields and simplify invocation.
     */
    public static final class Builder {
        private final Context context;

        private CertificateValidator certificateValidator;

        private StoreStorageSystem<File> storageSystem;

        private HttpClient httpClient;

        private ABSMetricsCollector metricsCollector;

        private ABSMetricsReporter metricsReporter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder certificateValidator(CertificateValidator certificateValidator) {
            this.certificateValidator = certificateValidator;
            return this;
        }

        public Builder storageSystem(final StoreStorageSystem<File> storageSystem) {
            this.storageSystem = storageSystem;
            return this;
        }

        public Builder metricsCollector(ABSMetricsCollector metricsCollector) {
            this.metricsCollector = metricsCollector;
            return this;
        }

        public A2ZCertificateStore build() {
            // storageSystem is the only required setting; every other field falls back to a
            // default below.
            Preconditions.nonNull(storageSystem, "storageSystem isn't specified!");

            if(httpClient == null) {
                // Without a supplied client, the shared OkHttp-based instance is used.
                httpClient = OkHttpHttpClient.getInstance();
            }

            if (metricsReporter == null) {
                // With no reporter, the collector, which may be null, is wrapped in an
                // ARTNativeMetricsAdapter, and that adapter then receives every metric this store
                // records.
                metricsReporter = new ARTNativeMetricsAdapter(metricsCollector);
            } else {
                // Supplying both a reporter and a collector is rejected instead of one of them
                // being silently dropped.
                if (metricsCollector != null) {
                    throw new IllegalArgumentException("Cannot specify both metrics reporter and collector. " +
                            "If this is not a mistake, add the collector manually by calling addCollector on the reporter.");
                }
            }

            if(certificateValidator == null) {
                final A2ZCertificateValidator defaultValidator = new A2ZCertificateValidator();
                try{
                    // If initialization throws, the failure is logged and reported as a
                    // "certStoreInitFailed" event, but build continues and the same validator
                    // instance is still installed.
                    defaultValidator.initialize();
                } catch (GeneralSecurityException e) {
                    Logger.error("Failed to initialize A2Z certificate validator");
                    metricsReporter.recordEvent(new KeyedEvent("certStoreInitFailed", "Updater")
                            .setType("generalSecurityException")
                            .setCount(1));
                }

                certificateValidator = defaultValidator;
            }

            // One validator instance serves both verifier positions, and one reporter is shared by
            // the storage transformer and both measured transformers, so all their events reach
            // the same destination.
            return new A2ZCertificateStore(
                    new A2ZStoreCertificateRepository(httpClient),
                    new CertificateVerifierStoreCertificateTransformer(certificateValidator),
                    new StorageStoreCertificateTransformer(storageSystem, metricsReporter),
                    new CertificateVerifierStoreCertificateTransformer(certificateValidator),
                    new MeasuredStoreTransformer<>(recordFailedMetric(metricsReporter)),
                    new RetryOnFailureStoreTransformer<>(3),
                    new MeasuredStoreTransformer<>(recordMetric(metricsReporter)),
                    new DedupeRequestTransformer<>());
        }
    }
}
