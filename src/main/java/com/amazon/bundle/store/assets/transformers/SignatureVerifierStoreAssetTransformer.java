/*
 * Store transformer that adds signature verification to a resolvable by wrapping it in a
 * VerifiedStoreAssetResolvable built from the validator and certificate provider it holds. The
 * asset store places two of these in its chain: one right after the fetch trace and one after the
 * storage step.
 */
package com.amazon.bundle.store.assets.transformers;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreTransformer;
import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.internal.security.CertificateProvider;
import com.amazon.bundle.store.internal.security.SignatureValidator;

import org.jetbrains.annotations.NotNull;

public final class SignatureVerifierStoreAssetTransformer implements StoreTransformer<StoreAsset, StoreAssetSettings> {

    @NotNull
    private final SignatureValidator signatureValidator;
    @NotNull
    private final CertificateProvider certificateProvider;

    public SignatureVerifierStoreAssetTransformer(@NotNull SignatureValidator signatureValidator,
                                                  @NotNull CertificateProvider certificateProvider) {
        this.signatureValidator = signatureValidator;
        this.certificateProvider = certificateProvider;
    }

    /**
     * Returns a new wrapper on each call; the validator and certificate provider instances are
     * shared across all of them.
     */
    @NotNull
    @Override
    public StoreResolvable<StoreAsset, StoreAssetSettings> transform(@NotNull StoreResolvable<StoreAsset, StoreAssetSettings> resolvable) {
        return new VerifiedStoreAssetResolvable(
                signatureValidator,
                resolvable,
                certificateProvider
        );
    }
}
