/*
 * Prefetches a resolved feature's certificate in the background when the CertificateProvider does
 * not already hold it. transform wraps each resolvable in an inner class that hands settings and
 * resolution straight to it and steps in only on the success path. Failures go unchanged to the
 * caller's failure callback.
 */
package com.amazon.bundle.store.feature.transformers;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.feature.StoreFeature;
import com.amazon.bundle.store.feature.StoreFeatureSettings;
import com.amazon.bundle.store.internal.log.Logger;
import com.amazon.bundle.store.internal.queue.TaskQueue;
import com.amazon.bundle.store.internal.security.CertificateProvider;

/** To cache the certificate of the particular feature. */
public final class CertificateCacheTransformer implements StoreTransformer<StoreFeature, StoreFeatureSettings> {

  private final CertificateProvider certificateProvider;

  public CertificateCacheTransformer(CertificateProvider certificateProvider) {
    this.certificateProvider = certificateProvider;
  }

  /** Wraps the resolvable so that a missing certificate of the resolved feature is prefetched. */
  @Override
  public StoreResolvable<StoreFeature, StoreFeatureSettings> transform(
      StoreResolvable<StoreFeature, StoreFeatureSettings> resolvable) {
    return new CertificateCacheResolvable(resolvable);
  }

  private final class CertificateCacheResolvable
      implements StoreResolvable<StoreFeature, StoreFeatureSettings> {
    private final StoreResolvable<StoreFeature, StoreFeatureSettings> resolvable;

    CertificateCacheResolvable(StoreResolvable<StoreFeature, StoreFeatureSettings> resolvable) {
      this.resolvable = resolvable;
    }

    @Override
    public StoreFeatureSettings getSettings() {
      return resolvable.getSettings();
    }

    @Override
    public void resolve(
        ResolvedCallback<StoreFeature> callback, ResolveFailedCallback failureCallback) {
      resolvable.resolve(
          feature -> {
            // The check and the enqueue run on whatever thread the wrapped resolvable calls back
            // on; only the certificate fetch itself is deferred to the shared TaskQueue.
            if (!certificateProvider.hasCertificate(feature.getCertificateSettings())) {
              // The fetched certificate is discarded and errors are only logged, so a failed
              // prefetch never turns a successful resolution into a failure.
              TaskQueue.shared()
                  .enqueue(
                      () ->
                          certificateProvider.getCertificate(
                              feature.getCertificateSettings(),
                              certificate -> {},
                              e -> Logger.error("Failed to prefetch a certificate", e)));
            }
            // The feature is handed on right after enqueueing, without waiting, so the caller gets
            // it even while the prefetch is pending or after it fails.
            callback.call(feature);
          },
          failureCallback);
    }
  }
}
