/*
 * Assembles a feature store from a metadata-server repository and a fixed list of transformers.
 * get asks the repository for a resolvable and passes it, along with that list, to
 * Transformers.apply. Builder checks the required dependencies and fills in defaults for the HTTP
 * client, the environment and the metrics reporter. It shares one environment between the
 * repository and the reporter. The two static helpers build the metric callbacks; each is used
 * twice, once for the server request and once for the overall update, distinguished by the
 * serverRequest flag.
 */
package com.amazon.bundle.store.feature.store;

import android.content.Context;

import com.amazon.bundle.store.AbsApplicationSettings;
import com.amazon.bundle.store.SettingsStorage;
import com.amazon.bundle.store.Store;
import com.amazon.bundle.store.StoreEnvironment;
import com.amazon.bundle.store.StoreRepository;
import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreStorageSystem;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.feature.StoreFeature;
import com.amazon.bundle.store.feature.StoreFeatureFetchException;
import com.amazon.bundle.store.feature.StoreFeatureParseException;
import com.amazon.bundle.store.feature.StoreFeatureSaveException;
import com.amazon.bundle.store.feature.StoreFeatureSettings;
import com.amazon.bundle.store.feature.repositories.A2ZStoreFeatureRepository;
import com.amazon.bundle.store.feature.repositories.StoreFeatureUpdateException;
import com.amazon.bundle.store.feature.transformers.CertificateCacheTransformer;
import com.amazon.bundle.store.feature.transformers.StorageStoreFeatureTransformer;
import com.amazon.bundle.store.internal.feature.PersistentEnvironment;
import com.amazon.bundle.store.internal.http.HttpClient;
import com.amazon.bundle.store.internal.http.okhttp.OkHttpHttpClient;
import com.amazon.bundle.store.internal.metrics.art.ARTNativeMetricsAdapter;
import com.amazon.bundle.store.internal.metrics.events.KeyedEvent;
import com.amazon.bundle.store.internal.metrics.transformers.MeasuredStoreTransformer;
import com.amazon.bundle.store.internal.security.CertificateProvider;
import com.amazon.bundle.store.internal.utils.Preconditions;
import com.amazon.bundle.store.internal.utils.Transformers;
import com.amazon.bundle.store.metrics.ABSEnvironmentAwareReporter;
import com.amazon.bundle.store.metrics.ABSMetricsCollector;
import com.amazon.bundle.store.metrics.ABSMetricsReporter;
import com.amazon.bundle.store.transformers.DedupeRequestTransformer;
import com.amazon.bundle.store.transformers.NetworkExceptionTransformer;
import com.amazon.bundle.store.transformers.RetryOnFailureStoreTransformer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The {@link A2ZFeatureStore} combines a {@link StoreRepository} with a chain of
 * {@link StoreTransformer}s to provide a {@link StoreFeature}. To get a
 * {@link StoreFeature} from the store, you can call...
 *
 * <pre>{@code
 *    A2ZFeatureStore store;
 *    A2ZStoreFeatureSettings settings;
 *
 *    store.get(settings).resolve(
 *        feature -> {
 *            // Called when feature is resolved.
 *        },
 *        throwable -> {
 *            // Called when the feature cannot be resolved.
 *        }
 *    );
 * }</pre>
 */
public final class A2ZFeatureStore implements Store<StoreFeature, StoreFeatureSettings> {
    private final StoreRepository<StoreFeature, StoreFeatureSettings> repository;
    /**
     * A fixed-size list backed by the constructor's varargs array; its order is exactly the
     * argument order given in Builder.build.
     */
    private final List<StoreTransformer<StoreFeature, StoreFeatureSettings>> transformers;

    @SafeVarargs
    private A2ZFeatureStore(
            final StoreRepository<StoreFeature, StoreFeatureSettings> repository,
            StoreTransformer<StoreFeature, StoreFeatureSettings>... transformers
    ) {
        this.repository = repository;
        this.transformers = Arrays.asList(transformers);
    }

    @Override
    public StoreResolvable<StoreFeature, StoreFeatureSettings> get(final StoreFeatureSettings settings) {
        return Transformers.apply(
                repository.query(settings),
                transformers
        );
    }

    /**
     * build writes the defaults it creates back into these fields. A second build on the same
     * builder therefore reuses the same client, environment and reporter. If a metrics collector
     * was set, that second build throws IllegalArgumentException, because the reporter field is
     * now filled.
     */
    public static final class Builder {
        private Context context;
        private String domain;
        private AbsApplicationSettings applicationSettings;
        private StoreStorageSystem<File> storageSystem;
        private SettingsStorage settings;
        private ABSMetricsCollector metricsCollector;
        private ABSMetricsReporter metricsReporter;
        private HttpClient httpClient;
        private StoreEnvironment environment;
        private CertificateProvider certificateProvider;

        /**
         * The context is used only when build creates the default PersistentEnvironment.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder applicationSettings(final AbsApplicationSettings applicationSettings) {
            this.applicationSettings = applicationSettings;
            return this;
        }

        public Builder storageSystem(final StoreStorageSystem<File> storageSystem) {
            this.storageSystem = storageSystem;
            return this;
        }

        public Builder settings(final SettingsStorage settings) {
            this.settings = settings;
            return this;
        }

        public Builder metricsCollector(final ABSMetricsCollector metricsCollector) {
            this.metricsCollector = metricsCollector;
            return this;
        }

        public Builder certificateProvider(final CertificateProvider certificateProvider) {
            this.certificateProvider = certificateProvider;
            return this;
        }

        /**
         * The storage system, settings storage and certificate provider are always checked. The
         * domain is checked only when no environment is present.
         */
        public A2ZFeatureStore build() {
            Preconditions.nonNull(storageSystem, "storageSystem isn't specified!");
            Preconditions.nonNull(settings, "settings isn't specified!");
            Preconditions.nonNull(certificateProvider, "certificateProvider isn't specified!");

            // Falls back to the shared OkHttp client instance.
            if (httpClient == null) {
                httpClient = OkHttpHttpClient.getInstance();
            }
            if (environment == null) {
                Preconditions.nonNull(domain, "domain isn't specified!");
                // The environment is created from the same SettingsStorage that the storage
                // transformer later receives.
                environment = new PersistentEnvironment(context, domain, settings);
            }
            // A reporter and a collector are mutually exclusive. With no reporter, the collector
            // is adapted into one. With a reporter, passing a collector as well is rejected rather
            // than silently ignored.
            if (metricsReporter == null) {
                metricsReporter = new ARTNativeMetricsAdapter(metricsCollector);
            } else {
                if (metricsCollector != null) {
                    throw new IllegalArgumentException(
                            "Cannot specify both metrics reporter and collector. If this is not a " +
                            "mistake, add the collector manually by calling addCollector on the reporter."
                    );
                }
            }

            // This single wrapper is shared by the storage transformer and all three measured
            // transformers, so every event goes through the same environment.
            final ABSEnvironmentAwareReporter reporter = new ABSEnvironmentAwareReporter(
                    metricsReporter,
                    environment
            );

            // The first measured transformer uses the server-request event names. The later two
            // use the update names. The retry transformer, constructed with 3, sits between the
            // failure metric and the success metric that records retry counts.
            return new A2ZFeatureStore(
                    new A2ZStoreFeatureRepository(
                            environment,
                            httpClient,
                            applicationSettings
                    ),
                    new CertificateCacheTransformer(certificateProvider),
                    // Record metrics for the metadata server request.
                    new MeasuredStoreTransformer<>(
                            /* resolvedCallback */ recordMetric(reporter, true),
                            /* resolveFailedCallback */ recordFailedMetric(reporter, true)
                    ),
                    new StorageStoreFeatureTransformer(storageSystem, settings, reporter),
                    // Track all failed attempts.
                    new MeasuredStoreTransformer<>(recordFailedMetric(reporter, false)),
                    // If something fails, re-attempt to get a valid StoreFeature.
                    new RetryOnFailureStoreTransformer<>(3),
                    // Record the successful result, including the number of retries.
                    new MeasuredStoreTransformer<>(recordMetric(reporter, false)),
                    new NetworkExceptionTransformer<>(),
                    // Share a single request between concurrent identical requests.
                    new DedupeRequestTransformer<>()
            );
        }
    }

    /**
     * Builds the failure callback. A StoreFeatureUpdateException is not reported as a failure;
     * whatever the flag, it becomes a successful server-request event with the no-update counter
     * set. Any other exception gets the flag's event name, count 1, the exception's localized
     * message, error response code 1 and a type chosen by exception class.
     */
    private static MeasuredStoreTransformer.ResolveFailedCallback<StoreFeatureSettings> recordFailedMetric(
            ABSMetricsReporter reporter,
            boolean serverRequest
    ) {
        // true selects metadataServerRequestFailed; false selects updateFailed.
        final String eventName = serverRequest
                ? "metadataServerRequestFailed"
                : "updateFailed";
        return (settings, exception, measurement) -> {
            final KeyedEvent event;
            if (exception instanceof StoreFeatureUpdateException) {
                event = new KeyedEvent(
                        "metadataServerRequestSuccessful",
                        "Updater"
                )
                        .setFeatureId(settings.getFeatureId())
                        .setSegmentId(settings.getSegmentId())
                        .setTime(measurement.elapsedMillis())
                        .setNoUpdateCounter(1);
            } else {
                event = new KeyedEvent(
                        eventName,
                        "Updater"
                )
                        .setFeatureId(settings.getFeatureId())
                        .setSegmentId(settings.getSegmentId())
                        .setTime(measurement.elapsedMillis())
                        .setCount(1)
                        .setErrorMessage(exception.getLocalizedMessage())
                        // Default to metadata response
                        .setType("metadataResponse")
                        .setErrorResponseCode(1);
                // Only the first matching class adjusts the event. Fetch failures add the
                // requested URL and keep type metadataResponse. Parse failures switch to
                // metadataContent, and save failures to metadataIoFailed. Any other exception
                // keeps metadataResponse.
                if (exception instanceof StoreFeatureFetchException) {
                    event.setUrl(((StoreFeatureFetchException) exception).getUrl());
                } else if (exception instanceof StoreFeatureParseException) {
                    event.setType("metadataContent");
                } else if (exception instanceof StoreFeatureSaveException) {
                    event.setType("metadataIoFailed");
                }
            }
            // Record the event we just defined
            reporter.recordEvent(event);
        };
    }

    /**
     * Builds the success callback: one event with the measured elapsed time, count 1 and a counter
     * for whether the feature came from storage or the server.
     */
    private static MeasuredStoreTransformer.ResolvedCallback<StoreFeature> recordMetric(
            ABSMetricsReporter reporter,
            boolean serverRequest
    ) {
        // true selects metadataServerRequestSuccessful; false selects metadataDownloadSuccessful.
        final String eventName = serverRequest
                ? "metadataServerRequestSuccessful"
                : "metadataDownloadSuccessful";
        return (feature, measurement) -> {
            final KeyedEvent event = new KeyedEvent(
                    eventName,
                    "Updater"
            )
                    .setFeatureId(feature.getSettings().getFeatureId())
                    .setSegmentId(feature.getSettings().getSegmentId())
                    .setTime(measurement.elapsedMillis())
                    .setCount(1);

            // Exactly one of the two source counters is set for each event.
            if (feature.isFromStorage()) {
                event.setFromStorageCounter();
            } else {
                event.setFromServerCounter();
            }

            // Retry counts are added only to the update-level event created with serverRequest
            // false.
            if (!serverRequest) {
                event.setNumberOfRetries(feature.getNumberOfRetries());
            }

            // Record the event we just defined
            reporter.recordEvent(event);
        };
    }
}
