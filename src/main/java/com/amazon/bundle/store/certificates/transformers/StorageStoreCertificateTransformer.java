/*
 * Puts a storage lookup, keyed by the certificate's url, in front of a certificate resolvable.
 * Resolution runs as a task on the shared task queue. A stored file is served as a
 * FileStoreCertificate marked from storage, and the inner resolvable is not called. On a miss, the
 * inner resolvable runs, its certificate is passed on at once, and storing its file is enqueued as
 * a later task. A read error evicts the key and fails the resolve; a write error is only logged
 * and counted in metrics.
 */
package com.amazon.bundle.store.certificates.transformers;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreStorageSystem;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.certificates.FileStoreCertificate;
import com.amazon.bundle.store.certificates.StoreCertificate;
import com.amazon.bundle.store.certificates.StoreCertificateSettings;
import com.amazon.bundle.store.certificates.StoreCertificateStorageException;
import com.amazon.bundle.store.internal.log.Logger;
import com.amazon.bundle.store.internal.metrics.events.KeyedEvent;
import com.amazon.bundle.store.internal.queue.TaskQueue;
import com.amazon.bundle.store.internal.storage.CustomStorageOptions;
import com.amazon.bundle.store.metrics.ABSMetricsReporter;

import java.io.File;
import java.io.IOException;

/**
 * Serves a certificate from storage when it is there; otherwise resolves it and stores it for the
 * next time.
 */
public final class StorageStoreCertificateTransformer
        implements StoreTransformer<StoreCertificate, StoreCertificateSettings> {

    private final StoreStorageSystem<File> storageSystem;
    private final ABSMetricsReporter metricsReporter;

    public StorageStoreCertificateTransformer(StoreStorageSystem<File> storageSystem,
                                              ABSMetricsReporter metricsReporter) {
        this.storageSystem = storageSystem;
        this.metricsReporter = metricsReporter;
    }

    @Override
    public StoreResolvable<StoreCertificate, StoreCertificateSettings> transform(
            final StoreResolvable<StoreCertificate, StoreCertificateSettings> resolvable) {
        return new StoreResolvable<StoreCertificate, StoreCertificateSettings>() {
            @Override
            public StoreCertificateSettings getSettings() {
                return resolvable.getSettings();
            }

            @Override
            public void resolve(final ResolvedCallback<StoreCertificate> onResolved,
                                final ResolveFailedCallback onResolveFailed) {
                // The same shared queue runs the lookup now and the store step later.
                final TaskQueue queue = TaskQueue.shared();
                queue.execute(() -> {
                    final StoreCertificateSettings settings = getSettings();
                    // The url is the one key used for reading, evicting and writing.
                    final String url = settings.getUrl();
                    final File stored;
                    try {
                        stored = storageSystem.get(url);
                    } catch (IOException e) {
                        // The entry that could not be read is evicted before the failure is
                        // reported, so a later resolve does not read the same entry again.
                        storageSystem.evict(url);
                        onResolveFailed.call(new StoreCertificateStorageException());
                        return;
                    }
                    // null means nothing is stored under the url, so control falls through to the
                    // inner resolvable.
                    if (stored != null) {
                        final FileStoreCertificate certificate = new FileStoreCertificate(settings, stored);
                        // Marked from storage, so metadata readers can tell a cached certificate
                        // from a fetched one.
                        certificate.setFromStorage(true);
                        onResolved.call(certificate);
                        return;
                    }
                    // Reached only on a miss. If the inner resolvable fails, the failure goes
                    // straight to onResolveFailed and nothing is stored.
                    resolvable.resolve(certificate -> {
                        // The caller gets the certificate before the write is attempted, so a slow
                        // or failing write never delays or fails the resolve.
                        onResolved.call(certificate);
                        queue.enqueue(() -> {
                            try {
                                // Stores the file at the certificate's path under the url with no
                                // custom options; the next resolve for the same url is served from
                                // storage.
                                storageSystem.put(url, new File(certificate.getCertificatePath()),
                                        CustomStorageOptions.none());
                            } catch (Exception e) {
                                Logger.error("Failed to store certificate", e);
                                // Counts one storageFailedCertificate event, tagged with the
                                // settings' feature and segment. Storage failures show up only in
                                // metrics and the log, because the caller already has the
                                // certificate.
                                metricsReporter.recordEvent(new KeyedEvent("storageFailedCertificate", "Updater")
                                        .setFeatureId(settings.getFeatureId())
                                        .setSegmentId(settings.getSegmentId())
                                        .setCount(1));
                            }
                        });
                    }, onResolveFailed);
                });
            }
        };
    }
}
