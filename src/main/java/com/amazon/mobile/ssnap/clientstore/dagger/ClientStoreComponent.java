/*
 * Dagger component for the client store graph. The six listed dependency types are supplied from
 * outside when the component is built, and the two modules provide the rest. The methods here
 * expose chosen objects to callers. Because the component is @Singleton, its singleton-scoped
 * bindings, such as the file stores and FeatureStore, are created once per component instance.
 */
package com.amazon.mobile.ssnap.clientstore.dagger;

import com.amazon.mobile.ssnap.clientstore.bundlestore.BundleStore;
import com.amazon.mobile.ssnap.clientstore.delegate.DeveloperHooksDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MetricsDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.WeblabDelegate;
import com.amazon.mobile.ssnap.clientstore.featurefetcher.FeatureFetcherSelector;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureManager;
import com.amazon.mobile.ssnap.clientstore.featurestore.FeatureStore;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestStore;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.internal.security.SecurityModule;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Component(
        dependencies = {
                WeblabDelegate.class,
                DeveloperHooksDelegate.class,
                MarketplaceDelegate.class,
                MetricsDelegate.class,
                ClientStorePlatform.class,
                OkHttpClient.class
        },
        modules = {ClientStoreModule.class, SecurityModule.class}
)
@Singleton
public interface ClientStoreComponent {
    ManifestStore manifestStore();
    BundleStore bundleStore();
    FeatureStore featureStore();
    FeatureFetcherSelector featureFetcherSelector();
    FeatureManager featureManager();
    DeveloperHooksDelegate developerHooksDelegate();
    ClientStorePlatform clientStorePlatform();
    SsnapMetricsHelper ssnapMetricsHelper();
    OkHttpClient okHttpClient();

    // The @Named value must match the one on provideSignatureStore in the module. Without it no
    // FileStore binding fits, since every FileStore the module provides is qualified.
    @Named("SignatureStore")
    FileStore signatureStore();
}
