/*
 * Dagger bindings for the client store's file-backed stores. Four FileStoreImpl instances are
 * made, each over its own private app directory. The bundle and manifest stores get the injected
 * FileSignatureValidator, while the certificate and signature stores get
 * FileSignatureValidator.NO_OP. The validator in turn reads from the certificate and signature
 * stores. The bundle and manifest stores feed BundleStore and ManifestStore, which both feed
 * FeatureStore. Every provider is @Singleton, so each object is made once per component.
 */
package com.amazon.mobile.ssnap.clientstore.dagger;

import android.content.Context;

import com.amazon.core.services.context.ContextService;
import com.amazon.mobile.ssnap.clientstore.bundlestore.BundleStore;
import com.amazon.mobile.ssnap.clientstore.bundlestore.BundleStoreImpl;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureManager;
import com.amazon.mobile.ssnap.clientstore.featurestore.FeatureStore;
import com.amazon.mobile.ssnap.clientstore.featurestore.FeatureStoreImpl;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStoreImpl;
import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestParser;
import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestStore;
import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestStoreImpl;
import com.amazon.mobile.ssnap.internal.FileSignatureValidator;
import com.amazon.mobile.ssnap.clientstore.signaturevalidation.FileSignatureValidatorImpl;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.internal.security.SecureContentValidator;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.platform.service.ShopKitProvider;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Module
public class ClientStoreModule {

    /**
     * Passes true as an extra argument that the certificate and signature stores omit. getDir
     * creates the directory named by BundleStoreImpl.FOLDER_NAME if it does not exist yet.
     */
    @Provides
    @Named("BundleFileStore")
    @Singleton
    public FileStore provideBundleFileStore(
            OkHttpClient okHttpClient,
            SsnapMetricsHelper ssnapMetricsHelper,
            MarketplaceDelegate marketplaceDelegate,
            FileSignatureValidator fileSignatureValidator,
            ClientStorePlatform clientStorePlatform) {
        return new FileStoreImpl(
                okHttpClient,
                ssnapMetricsHelper,
                marketplaceDelegate,
                obtainAppContext().getDir(BundleStoreImpl.FOLDER_NAME, Context.MODE_PRIVATE),
                fileSignatureValidator,
                true,
                clientStorePlatform);
    }

    @Provides
    @Singleton
    public BundleStore provideBundleStore(@Named("BundleFileStore") final FileStore secureFileStore) {
        return new BundleStoreImpl(secureFileStore);
    }

    /**
     * Same setup as the bundle file store, but over a separate manifest-store directory, so the
     * two stores keep their files apart.
     */
    @Provides
    @Named("ManifestFileStore")
    @Singleton
    public FileStore provideManifestFileStore(
            OkHttpClient okHttpClient,
            SsnapMetricsHelper ssnapMetricsHelper,
            MarketplaceDelegate marketplaceDelegate,
            FileSignatureValidator fileSignatureValidator,
            ClientStorePlatform clientStorePlatform) {
        return new FileStoreImpl(
                okHttpClient,
                ssnapMetricsHelper,
                marketplaceDelegate,
                obtainAppContext().getDir("manifest-store", Context.MODE_PRIVATE),
                fileSignatureValidator,
                true,
                clientStorePlatform
        );
    }

    /**
     * Takes the manifest file store by name, because Dagger has no unqualified FileStore binding
     * to fall back on.
     */
    @Provides
    @Singleton
    public ManifestStore provideManifestStore(
            DeveloperHooks developerHooks,
            @Named("ManifestFileStore") final FileStore fileStore,
            FeatureManager featureManager,
            ManifestParser manifestParser,
            SsnapMetricsHelper ssnapMetricsHelper,
            ClientStorePlatform clientStorePlatform) {
        return new ManifestStoreImpl(developerHooks, fileStore, featureManager, manifestParser, ssnapMetricsHelper, clientStorePlatform);
    }

    /**
     * Uses the no-op validator instead of the injected one. The injected validator depends on this
     * store, so injecting it here would form a dependency cycle that Dagger cannot build.
     */
    @Provides
    @Named("CertificateStore")
    @Singleton
    public FileStore provideCertificateStore(
            OkHttpClient okHttpClient,
            SsnapMetricsHelper ssnapMetricsHelper,
            MarketplaceDelegate marketplaceDelegate,
            ClientStorePlatform clientStorePlatform) {
        return new FileStoreImpl(
                okHttpClient,
                ssnapMetricsHelper,
                marketplaceDelegate,
                obtainAppContext().getDir("ssnap-cert-store", Context.MODE_PRIVATE),
                FileSignatureValidator.NO_OP,
                clientStorePlatform);
    }

    /**
     * Same as the certificate store, but over its own directory. The component also exposes it
     * through signatureStore().
     */
    @Provides
    @Named("SignatureStore")
    @Singleton
    public FileStore provideSignatureStore(
            OkHttpClient okHttpClient,
            SsnapMetricsHelper ssnapMetricsHelper,
            MarketplaceDelegate marketplaceDelegate,
            ClientStorePlatform clientStorePlatform) {
        return new FileStoreImpl(
                okHttpClient,
                ssnapMetricsHelper,
                marketplaceDelegate,
                obtainAppContext().getDir("ssnap-sign-store", Context.MODE_PRIVATE),
                FileSignatureValidator.NO_OP,
                clientStorePlatform);
    }

    /**
     * Lazy defers building the SecureContentValidator until its first get(), and later calls
     * return that same instance.
     */
    @Provides
    @Singleton
    public FileSignatureValidator provideFileSignatureValidator(
            Lazy<SecureContentValidator> secureContentValidator,
            @Named("CertificateStore") FileStore certificationStore,
            @Named("SignatureStore") FileStore signatureStore,
            SsnapMetricsHelper ssnapMetricsHelper,
            DeveloperHooks developerHooks) {
        return new FileSignatureValidatorImpl(
                secureContentValidator,
                certificationStore,
                signatureStore,
                ssnapMetricsHelper,
                developerHooks);
    }

    /**
     * Each argument resolves to its singleton, so this store shares its bundle and manifest stores
     * with every other consumer in the component.
     */
    @Provides
    @Singleton
    public FeatureStore provideFeatureStore(
            final BundleStore bundleStore,
            final ManifestStore manifestStore,
            SsnapMetricsHelper ssnapMetricsHelper) {
        return new FeatureStoreImpl(bundleStore, manifestStore, ssnapMetricsHelper);
    }

    /**
     * Looks up the application context through ShopKitProvider on each call instead of holding
     * one. Every store directory comes from this context.
     */
    private Context obtainAppContext() {
        return ShopKitProvider.getService(ContextService.class).getAppContext();
    }

}
