/*
 * Builds and serves an asset store: get asks an A2ZStoreAssetRepository for a resolvable matching
 * the settings and passes it through a fixed list of store transformers via Transformers.apply.
 * The Builder collects collaborators and fills defaults for the metrics reporter, HTTP client and
 * environment. It assembles the list in one order: fetch tracing, signature verification, optional
 * zip and bundle-diff steps, storage, a second signature verification, request dedupe, failure
 * metrics, three retries and success metrics. The two static callback factories turn resolve
 * outcomes into KeyedEvent records sent to one ABSEnvironmentAwareReporter, built from the
 * reporter and the environment.
 */
package com.amazon.bundle.store.assets.store;

import android.content.Context;

import com.amazon.bundle.store.SettingsStorage;
import com.amazon.bundle.store.Store;
import com.amazon.bundle.store.StoreEnvironment;
import com.amazon.bundle.store.StoreRepository;
import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreStorageSystem;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.assets.StoreAssetStorageException;
import com.amazon.bundle.store.assets.StoreAssetValidationException;
import com.amazon.bundle.store.assets.repositories.A2ZStoreAssetRepository;
import com.amazon.bundle.store.assets.transformers.A2ZBundleDiffConfigurationProvider;
import com.amazon.bundle.store.assets.transformers.BundleDiffConfigurationProvider;
import com.amazon.bundle.store.assets.transformers.BundleDiffStoreAssetTransformer;
import com.amazon.bundle.store.assets.transformers.SignatureVerifierStoreAssetTransformer;
import com.amazon.bundle.store.assets.transformers.StorageStoreAssetTransformer;
import com.amazon.bundle.store.assets.transformers.ZipStoreAssetTransformer;
import com.amazon.bundle.store.internal.feature.PersistentEnvironment;
import com.amazon.bundle.store.internal.http.HttpClient;
import com.amazon.bundle.store.internal.http.HttpResponseException;
import com.amazon.bundle.store.internal.http.okhttp.OkHttpHttpClient;
import com.amazon.bundle.store.internal.metrics.art.ARTNativeMetricsAdapter;
import com.amazon.bundle.store.internal.metrics.events.KeyedEvent;
import com.amazon.bundle.store.internal.metrics.transformers.MeasuredStoreTransformer;
import com.amazon.bundle.store.internal.security.CertificateProvider;
import com.amazon.bundle.store.internal.security.SignatureValidator;
import com.amazon.bundle.store.internal.utils.Preconditions;
import com.amazon.bundle.store.internal.utils.Transformers;
import com.amazon.bundle.store.metrics.ABSEnvironmentAwareReporter;
import com.amazon.bundle.store.metrics.ABSMetricsCollector;
import com.amazon.bundle.store.metrics.ABSMetricsReporter;
import com.amazon.bundle.store.transformers.DedupeRequestTransformer;
import com.amazon.bundle.store.transformers.RetryOnFailureStoreTransformer;
import com.amazon.bundle.store.transformers.TraceStoreTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class A2ZAssetStore implements Store<StoreAsset, StoreAssetSettings> {

    /**
     * Source of raw resolvables; on every get, the transformers wrap what it returns.
     */
    @NotNull
    private final StoreRepository<StoreAsset, StoreAssetSettings> repository;

    /**
     * Private copy of the transformer list, so later changes to the caller's collection do not
     * alter the chain; its order is the order handed to Transformers.apply.
     */
    @NotNull
    private final List<StoreTransformer<StoreAsset, StoreAssetSettings>> transformers;

    private A2ZAssetStore(@NotNull StoreRepository<StoreAsset, StoreAssetSettings> repository,
                         @NotNull Collection<? extends StoreTransformer<StoreAsset, StoreAssetSettings>> transformers) {
        this.repository = repository;
        this.transformers = new ArrayList<>(transformers);
    }

    /**
     * Each call builds a new chain: a fresh resolvable from the repository, wrapped by the
     * transformers in list order.
     */
    @NotNull
    @Override
    public StoreResolvable<StoreAsset, StoreAssetSettings> get(@NotNull StoreAssetSettings settings) {
        StoreResolvable<StoreAsset, StoreAssetSettings> resolvable = repository.query(settings);
        return Transformers.apply(resolvable, transformers);
    }

    /**
     * Factory for the failure callback. The event type defaults to fileDownloadFailed. An
     * HttpResponseException keeps that type and adds its status code, a
     * StoreAssetValidationException becomes assetVerification, a StoreAssetStorageException
     * becomes ioOperationBundle, and any other throwable stays fileDownloadFailed. Example: an
     * HTTP 404 yields type fileDownloadFailed with response code 404 and count 1.
     */
    private static MeasuredStoreTransformer.ResolveFailedCallback<StoreAssetSettings> recordFailedMetric(
            @NotNull final ABSMetricsReporter reporter) {
        return (settings, throwable, outputTime) -> {
            // Time comes from the measured output, and the URL and IDs come from the settings that
            // failed, since no asset exists on failure.
            final KeyedEvent event = new KeyedEvent("updateFailed", "Updater")
                    .setFeatureId(settings.getFeatureId())
                    .setSegmentId(settings.getSegmentId())
                    .setTime(outputTime.elapsedMillis())
                    .setCount(1)
                    .setErrorMessage(throwable.getLocalizedMessage())
                    .setType("fileDownloadFailed")
                    .setUrl(settings.getUrl());

            if (throwable instanceof HttpResponseException) {
                event.setErrorResponseCode(((HttpResponseException) throwable).getStatusCode());
            } else if (throwable instanceof StoreAssetValidationException) {
                event.setType("assetVerification");
            } else if (throwable instanceof StoreAssetStorageException) {
                event.setType("ioOperationBundle");
            }

            reporter.recordEvent(event);
        };
    }

    /**
     * Factory for the success callback: reads the IDs from the asset's own settings, records its
     * retry count, and marks it with exactly one of the storage or server counters depending on
     * isFromStorage.
     */
    private static MeasuredStoreTransformer.ResolvedCallback<StoreAsset> recordMetric(
            @NotNull final ABSMetricsReporter reporter) {
        return (asset, outputTime) -> {
            final StoreAssetSettings settings = asset.getSettings();
            final KeyedEvent event = new KeyedEvent("fileDownloadSuccessful", "Updater")
                    .setFeatureId(settings.getFeatureId())
                    .setSegmentId(settings.getSegmentId())
                    .setTime(outputTime.elapsedMillis())
                    .setCount(1)
                    .setNumberOfRetries(asset.getNumberOfRetries());

            if (asset.isFromStorage()) {
                event.setFromStorageCounter();
            } else {
                event.setFromServerCounter();
            }

            reporter.recordEvent(event);
        };
    }

    /**
     * Mutable setup object; only context is fixed at construction, and build reads the other
     * fields once to assemble the store.
     */
    @SuppressWarnings("unused")
    public static final class Builder {

        @NotNull
        private final Context context;
        private String domain;
        private StoreStorageSystem<File> storageSystem;
        private SignatureValidator signatureValidator;
        private CertificateProvider certificateProvider;
        private HttpClient httpClient;
        private StoreEnvironment environment;
        private ABSMetricsReporter metricsReporter;
        private ABSMetricsCollector metricsCollector;
        private boolean zipSupport;
        private BundleDiffConfigurationProvider bundleDiffConfigurationProvider;
        private SettingsStorage settings;

        public Builder(@NotNull Context context) {
            this.context = context;
        }

        /**
         * Only required when no environment is present at build time, where it names the
         * PersistentEnvironment.
         */
        public Builder domain(@NotNull final String domain) {
            this.domain = domain;
            return this;
        }

        public Builder signatureValidator(@NotNull final SignatureValidator signatureValidator) {
            this.signatureValidator = signatureValidator;
            return this;
        }

        public Builder certificateProvider(@NotNull final CertificateProvider certificateProvider) {
            this.certificateProvider = certificateProvider;
            return this;
        }

        public Builder storageSystem(@NotNull final StoreStorageSystem<File> storageSystem) {
            this.storageSystem = storageSystem;
            return this;
        }

        /**
         * May be null; build then hands null to the default ARTNativeMetricsAdapter.
         */
        public Builder metricsCollector(@Nullable final ABSMetricsCollector metricsCollector) {
            this.metricsCollector = metricsCollector;
            return this;
        }

        /**
         * Like domain, only needed to create the default PersistentEnvironment.
         */
        public Builder settings(@NotNull final SettingsStorage settings) {
            this.settings = settings;
            return this;
        }

        public A2ZAssetStore build() {
            // These three are required in every configuration: storageSystem serves the storage
            // and diff steps, and the validator and certificate provider feed both verification
            // steps.
            Preconditions.nonNull(storageSystem, "storageSystem isn't specified!");
            Preconditions.nonNull(certificateProvider, "certificateProvider isn't specified!");
            Preconditions.nonNull(signatureValidator, "signatureValidator isn't specified!");

            // A reporter and a collector are mutually exclusive. With no reporter, the collector
            // (possibly null) is wrapped in a default ARTNativeMetricsAdapter; with both set,
            // build throws IllegalArgumentException.
            if (metricsReporter == null) {
                metricsReporter = new ARTNativeMetricsAdapter(metricsCollector);
            } else if (metricsCollector != null) {
                throw new IllegalArgumentException("Cannot specify both metrics reporter " +
                        "and collector. If this is not a mistake, add the collector manually " +
                        "by calling addCollector on the reporter.");
            }

            // Defaults to the shared OkHttpHttpClient instance, which is handed to the repository.
            if (httpClient == null) {
                httpClient = OkHttpHttpClient.getInstance();
            }

            // Domain and settings are checked only here, so a builder that already has an
            // environment can omit them.
            if (environment == null) {
                Preconditions.nonNull(domain, "domain isn't specified!");
                Preconditions.nonNull(settings, "settings isn't specified!");
                environment = new PersistentEnvironment(context, domain, settings);
            }

            // Wraps the reporter with the environment for the two metric callbacks; the storage
            // step below receives the unwrapped metricsReporter instead.
            final ABSEnvironmentAwareReporter reporter = new ABSEnvironmentAwareReporter(
                    metricsReporter,
                    environment
            );

            // A mutable list, because the zip steps may be inserted between the first verification
            // and the storage step; the trace labels mark the fetch and the first verification.
            final List<StoreTransformer<StoreAsset, StoreAssetSettings>> transformers =
                    new ArrayList<>(Arrays.<StoreTransformer<StoreAsset, StoreAssetSettings>>asList(
                            new TraceStoreTransformer<>("abs::asset::fetch"),
                            new SignatureVerifierStoreAssetTransformer(
                                    signatureValidator,
                                    certificateProvider
                            ),
                            new TraceStoreTransformer<>("abs::asset::verify::fetch"))
                    );

            // The diff step needs a provider; if none was given, one is created that reads
            // previous bundles from the same storageSystem. Zip extraction is listed before the
            // diff step.
            if (zipSupport) {
                if (bundleDiffConfigurationProvider == null) {
                    bundleDiffConfigurationProvider =
                            new A2ZBundleDiffConfigurationProvider(storageSystem);
                }
                transformers.addAll(Arrays.asList(
                        new ZipStoreAssetTransformer(),
                        new BundleDiffStoreAssetTransformer(bundleDiffConfigurationProvider)
                ));
            }

            // Retry count 3 is passed here; in the list, the failure metric step sits before the
            // retry step and the success metric step after it.
            transformers.addAll(Arrays.<StoreTransformer<StoreAsset, StoreAssetSettings>>asList(
                    new StorageStoreAssetTransformer(storageSystem, metricsReporter),
                    // Verify that signature of the asset is correct.
                    new SignatureVerifierStoreAssetTransformer(
                            signatureValidator,
                            certificateProvider
                    ),
                    new DedupeRequestTransformer<>(),
                    // Records metric for failed requests.
                    new MeasuredStoreTransformer<>(recordFailedMetric(reporter)),
                    new RetryOnFailureStoreTransformer<>(3),
                    // Records metric for all requests whether they are fetched from storage
                    // or from the server based on if they are flagged as `fromStorage`.
                    new MeasuredStoreTransformer<>(recordMetric(reporter))
            ));

            // Built last, after all defaults are settled, with the chosen HTTP client.
            final StoreRepository<StoreAsset, StoreAssetSettings> repository =
                    new A2ZStoreAssetRepository(httpClient);

            return new A2ZAssetStore(repository, transformers);
        }
    }
}
