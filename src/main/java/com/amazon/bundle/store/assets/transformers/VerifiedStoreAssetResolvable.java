package com.amazon.bundle.store.assets.transformers;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.assets.StoreAssetValidationException;
import com.amazon.bundle.store.certificates.StoreCertificateSettings;
import com.amazon.bundle.store.internal.assets.DelegateStoreAsset;
import com.amazon.bundle.store.internal.queue.TaskQueue;
import com.amazon.bundle.store.internal.security.CertificateProvider;
import com.amazon.bundle.store.internal.security.SignatureValidator;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

/**
 * Passes an asset on only after each of its paths validates against the settings' signature and
 * certificate. On any failure the asset is discarded.
 */
final class VerifiedStoreAssetResolvable implements StoreResolvable<StoreAsset, StoreAssetSettings> {

  private final SignatureValidator signatureValidator;
  private final StoreResolvable<StoreAsset, StoreAssetSettings> storeAssetResolvable;
  private final CertificateProvider certificateProvider;

  VerifiedStoreAssetResolvable(
      final SignatureValidator signatureValidator,
      final StoreResolvable<StoreAsset, StoreAssetSettings> storeAssetResolvable,
      final CertificateProvider certificateProvider
  ) {
    this.signatureValidator = signatureValidator;
    this.storeAssetResolvable = storeAssetResolvable;
    this.certificateProvider = certificateProvider;
  }

  @Override
  public StoreAssetSettings getSettings() {
    return this.storeAssetResolvable.getSettings();
  }

  @Override
  public void resolve(
      final ResolvedCallback<StoreAsset> callback,
      final ResolveFailedCallback failedCallback
  ) {
    this.storeAssetResolvable.resolve(
        asset -> this.handleResolve(asset, callback, failedCallback),
        failedCallback
    );
  }

  private void handleResolve(
      final StoreAsset asset,
      final ResolvedCallback<StoreAsset> callback,
      final ResolveFailedCallback failedCallback
  ) {
    // If the asset has already been verified, don't verify it again; return
    // it to the callback as it is.
    if (asset.isVerified()) {
      callback.call(asset);
      return;
    }

    final StoreCertificateSettings certificateSettings =
        asset.getSettings().getCertificateSettings();
    this.certificateProvider.getCertificate(certificateSettings, certificate -> {
      // File reads and signature checks run on the shared queue rather than inside the certificate
      // callback.
      TaskQueue.shared().execute(() -> {
        try {
          // Every path is checked against the same signature. The first mismatch or read error
          // throws and ends the loop.
          for (final String path : asset) {
            this.validate(certificate, path, asset.getSettings().getSignature());
          }

          // Construct a delegate that will mark the asset as verified.
          final DelegateStoreAsset verifiedAsset = new DelegateStoreAsset(asset);
          verifiedAsset.setVerified(true);
          callback.call(verifiedAsset);
        } catch (final Exception e) {
          // Verification can fail for a few reasons, such as the inability
          // to read a path from the asset, or if an I/O operation fails.
          // The asset is no longer trusted after a verification failure.
          asset.discard();
          failedCallback.call(new StoreAssetValidationException(e));
        }
      });
    }, e -> {
      // If the certificate cannot be obtained, the asset is also discarded. That error is passed
      // on as is, while validation errors are wrapped in StoreAssetValidationException.
      asset.discard();
      failedCallback.call(e);
    });
  }

  private void validate(
      final X509Certificate certificate,
      final String path,
      final String signature
  ) throws IOException, GeneralSecurityException {
    // Use try-with-resources to close the stream.
    try (final InputStream stream =
             new BufferedInputStream(new FileInputStream(path), 8192)) {
      this.signatureValidator.validate(certificate, stream, signature);
    }
  }



}
