/*
 * Wires the client store's object graph. The Builder collects delegates, modules, a platform and
 * an HTTP client, and build validates them and fills in defaults before the constructor runs
 * initialize once. initialize turns each input into a Provider and chains factory providers. File
 * signature validation feeds the manifest and bundle file stores, those feed the manifest, bundle
 * and feature stores, and these plus the ABS client feed the fetcher selector. The public
 * accessors just call get on the matching provider, so each object is built lazily on first
 * request. Providers wrapped in DoubleCheck act as singletons within one component; the others are
 * not cached here.
 */
package com.amazon.mobile.ssnap.clientstore.dagger;

import com.amazon.mobile.ssnap.clientstore.abs.AbsClient;
import com.amazon.mobile.ssnap.clientstore.abs.AbsClient_Factory;
import com.amazon.mobile.ssnap.clientstore.abs.AbsDebugFeatureFetcher;
import com.amazon.mobile.ssnap.clientstore.abs.AbsDebugFeatureFetcher_Factory;
import com.amazon.mobile.ssnap.clientstore.abs.AbsFeatureFetcher;
import com.amazon.mobile.ssnap.clientstore.abs.AbsFeatureFetcher_Factory;
import com.amazon.mobile.ssnap.clientstore.abs.AbsPing_Factory;
import com.amazon.mobile.ssnap.clientstore.bundlestore.BundleStore;
import com.amazon.mobile.ssnap.clientstore.delegate.DeveloperHooksDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.MetricsDelegate;
import com.amazon.mobile.ssnap.clientstore.delegate.WeblabDelegate;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks_Factory;
import com.amazon.mobile.ssnap.clientstore.featurefetcher.FeatureFetcherSelector;
import com.amazon.mobile.ssnap.clientstore.featurefetcher.FeatureFetcherSelector_Factory;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureManager;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureManager_Factory;
import com.amazon.mobile.ssnap.clientstore.featurestore.FeatureStore;
import com.amazon.mobile.ssnap.clientstore.featurestore.SsnapFeatureFetcher;
import com.amazon.mobile.ssnap.clientstore.featurestore.SsnapFeatureFetcher_Factory;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestParser_Factory;
import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestStore;
import com.amazon.mobile.ssnap.internal.FileSignatureValidator;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.internal.security.SecureContentValidator;
import com.amazon.mobile.ssnap.internal.security.SecurityModule;
import com.amazon.mobile.ssnap.internal.security.SecurityModule_ProvideSecureContentValidatorFactory;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerClientStoreComponent implements ClientStoreComponent {
  /**
   * Every provider field is assigned only in initialize, which runs once from the constructor, and
   * none is reassigned afterwards.
   */
  private Provider<DeveloperHooksDelegate> developerHooksDelegateProvider;

  private Provider<MarketplaceDelegate> marketplaceDelegateProvider;

  private Provider<MetricsDelegate> metricsDelegateProvider;

  private Provider<ClientStorePlatform> clientStorePlatformProvider;

  private Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  private Provider<SecureContentValidator> provideSecureContentValidatorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The four FileStore providers share one type and differ only in the module method that feeds
   * them. Passing the wrong one to a factory would still compile but would wire the wrong store.
   */
  private Provider<FileStore> provideCertificateStoreProvider;

  private Provider<FileStore> provideSignatureStoreProvider;

  private Provider<FileSignatureValidator> provideFileSignatureValidatorProvider;

  private Provider<FileStore> provideManifestFileStoreProvider;

  private Provider<FeatureManager> featureManagerProvider;

  private Provider<DeveloperHooks> developerHooksProvider;

  private Provider<ManifestStore> provideManifestStoreProvider;

  private Provider<FileStore> provideBundleFileStoreProvider;

  private Provider<BundleStore> provideBundleStoreProvider;

  private Provider<FeatureStore> provideFeatureStoreProvider;

  private Provider<SsnapFeatureFetcher> ssnapFeatureFetcherProvider;

  private Provider<AbsClient> absClientProvider;

  private Provider<AbsFeatureFetcher> absFeatureFetcherProvider;

  private Provider<AbsDebugFeatureFetcher> absDebugFeatureFetcherProvider;

  private Provider<FeatureFetcherSelector> featureFetcherSelectorProvider;

  /**
   * The constructor is private, so instances come only from Builder.build, which has already
   * checked required inputs and filled in defaults.
   */
  private DaggerClientStoreComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Caller-supplied objects become InstanceFactory providers, which return that same object on
    // every get.
    this.clientStorePlatformProvider = InstanceFactory.create(builder.clientStorePlatform);
    this.developerHooksDelegateProvider = InstanceFactory.create(builder.developerHooksDelegate);
    // This provider is not wrapped in DoubleCheck, so this component does not cache
    // DeveloperHooks, and every consumer's get goes through the factory.
    this.developerHooksProvider = DeveloperHooks_Factory.create(developerHooksDelegateProvider);
    this.okHttpClientProvider = InstanceFactory.create(builder.okHttpClient);
    this.metricsDelegateProvider = InstanceFactory.create(builder.metricsDelegate);
    this.marketplaceDelegateProvider = InstanceFactory.create(builder.marketplaceDelegate);
    // DoubleCheck memoizes: the first get builds the object and later calls return that same
    // instance. The metrics helper is passed to most of the providers below, so they all share one
    // helper.
    this.ssnapMetricsHelperProvider = DoubleCheck.provider(SsnapMetricsHelper_Factory.create(metricsDelegateProvider, marketplaceDelegateProvider));
    this.provideSecureContentValidatorProvider = DoubleCheck.provider(SecurityModule_ProvideSecureContentValidatorFactory.create(builder.securityModule, ssnapMetricsHelperProvider));
    // Each create call captures the provider fields as they stand at that moment. A provider
    // therefore has to be assigned above any factory that takes it; for example, the signature
    // validator below needs the security, certificate, signature and developer-hooks providers
    // already set, or it would capture null.
    this.provideCertificateStoreProvider = DoubleCheck.provider(ClientStoreModule_ProvideCertificateStoreFactory.create(builder.clientStoreModule, okHttpClientProvider, ssnapMetricsHelperProvider, marketplaceDelegateProvider, clientStorePlatformProvider));
    this.provideSignatureStoreProvider = DoubleCheck.provider(ClientStoreModule_ProvideSignatureStoreFactory.create(builder.clientStoreModule, okHttpClientProvider, ssnapMetricsHelperProvider, marketplaceDelegateProvider, clientStorePlatformProvider));
    // One shared file signature validator, built from the secure content validator and the
    // certificate and signature stores, is handed to both the manifest and bundle file stores
    // below.
    this.provideFileSignatureValidatorProvider = DoubleCheck.provider(ClientStoreModule_ProvideFileSignatureValidatorFactory.create(builder.clientStoreModule, provideSecureContentValidatorProvider, provideCertificateStoreProvider, provideSignatureStoreProvider, ssnapMetricsHelperProvider, developerHooksProvider));
    this.provideManifestFileStoreProvider = DoubleCheck.provider(ClientStoreModule_ProvideManifestFileStoreFactory.create(builder.clientStoreModule, okHttpClientProvider, ssnapMetricsHelperProvider, marketplaceDelegateProvider, provideFileSignatureValidatorProvider, clientStorePlatformProvider));
    this.featureManagerProvider = DoubleCheck.provider(FeatureManager_Factory.create(developerHooksProvider));
    // ManifestParser_Factory.create() is passed directly and not wrapped, so this component does
    // not cache the parser.
    this.provideManifestStoreProvider = DoubleCheck.provider(ClientStoreModule_ProvideManifestStoreFactory.create(builder.clientStoreModule, developerHooksProvider, provideManifestFileStoreProvider, featureManagerProvider, ManifestParser_Factory.create(), ssnapMetricsHelperProvider, clientStorePlatformProvider));
    this.provideBundleFileStoreProvider = DoubleCheck.provider(ClientStoreModule_ProvideBundleFileStoreFactory.create(builder.clientStoreModule, okHttpClientProvider, ssnapMetricsHelperProvider, marketplaceDelegateProvider, provideFileSignatureValidatorProvider, clientStorePlatformProvider));
    this.provideBundleStoreProvider = DoubleCheck.provider(ClientStoreModule_ProvideBundleStoreFactory.create(builder.clientStoreModule, provideBundleFileStoreProvider));
    // The feature store depends on both the bundle store and the manifest store, so it sits below
    // every file store in the chain.
    this.provideFeatureStoreProvider = DoubleCheck.provider(ClientStoreModule_ProvideFeatureStoreFactory.create(builder.clientStoreModule, provideBundleStoreProvider, provideManifestStoreProvider, ssnapMetricsHelperProvider));
    // From here down nothing is wrapped in DoubleCheck. Each featureFetcherSelector() call goes
    // back through these factories instead of returning a cached object.
    this.ssnapFeatureFetcherProvider = SsnapFeatureFetcher_Factory.create(provideFeatureStoreProvider, provideManifestStoreProvider);
    this.absClientProvider = AbsClient_Factory.create(developerHooksProvider, clientStorePlatformProvider, ssnapMetricsHelperProvider);
    this.absFeatureFetcherProvider = AbsFeatureFetcher_Factory.create(absClientProvider, ssnapMetricsHelperProvider, AbsPing_Factory.create());
    // MembersInjectors.noOp() performs no field injection, so the debug fetcher gets its
    // dependencies only through its constructor arguments. Each ABS fetcher receives its own
    // AbsPing_Factory.create() instance.
    this.absDebugFeatureFetcherProvider = AbsDebugFeatureFetcher_Factory.create(MembersInjectors.<AbsDebugFeatureFetcher>noOp(), absClientProvider, developerHooksProvider, okHttpClientProvider, ssnapMetricsHelperProvider, AbsPing_Factory.create());
    // The selector receives the SSNAP fetcher, both ABS fetchers and the developer hooks provider,
    // which covers every fetcher provider built above.
    this.featureFetcherSelectorProvider = FeatureFetcherSelector_Factory.create(ssnapFeatureFetcherProvider, absFeatureFetcherProvider, absDebugFeatureFetcherProvider, developerHooksProvider);
  }

  @Override
  public ClientStorePlatform clientStorePlatform() {
    return clientStorePlatformProvider.get();
  }

  @Override
  public ManifestStore manifestStore() {
    return provideManifestStoreProvider.get();
  }

  @Override
  public BundleStore bundleStore() {
    return provideBundleStoreProvider.get();
  }

  @Override
  public FeatureStore featureStore() {
    return provideFeatureStoreProvider.get();
  }

  @Override
  public FeatureManager featureManager() {
    return featureManagerProvider.get();
  }

  @Override
  public DeveloperHooksDelegate developerHooksDelegate() {
    return developerHooksDelegateProvider.get();
  }

  @Override
  public FileStore signatureStore() {
    return provideSignatureStoreProvider.get();
  }

  @Override
  public FeatureFetcherSelector featureFetcherSelector() {
    // This provider has no DoubleCheck wrapper, so the component does not guarantee the same
    // selector on repeated calls.
    return featureFetcherSelectorProvider.get();
  }

  @Override
  public SsnapMetricsHelper ssnapMetricsHelper() {
    return ssnapMetricsHelperProvider.get();
  }

  @Override
  public OkHttpClient okHttpClient() {
    return okHttpClientProvider.get();
  }

  /**
   * The Builder collects the inputs for one component. Setters reject null immediately, and build
   * decides which missing values receive defaults and which are errors.
   */
  public static final class Builder {
    private ClientStoreModule clientStoreModule;

    private SecurityModule securityModule;

    private WeblabDelegate weblabDelegate;

    private DeveloperHooksDelegate developerHooksDelegate;

    private MarketplaceDelegate marketplaceDelegate;

    private MetricsDelegate metricsDelegate;

    private ClientStorePlatform clientStorePlatform;

    private OkHttpClient okHttpClient;

    private Builder() {
    }

    public ClientStoreComponent build() {
      // The security module, the client store module and the HTTP client fall back to newly
      // created default instances.
      if (securityModule == null) {
        this.securityModule = new SecurityModule();
      }
      if (clientStoreModule == null) {
        this.clientStoreModule = new ClientStoreModule();
      }
      // The checks run in this order, so if the weblab and metrics delegates are both missing,
      // only the weblab one is reported in the IllegalStateException.
      if (weblabDelegate == null) {
        throw new IllegalStateException(WeblabDelegate.class.getCanonicalName() + " must be set");
      }
      if (developerHooksDelegate == null) {
        throw new IllegalStateException(DeveloperHooksDelegate.class.getCanonicalName() + " must be set");
      }
      if (marketplaceDelegate == null) {
        throw new IllegalStateException(MarketplaceDelegate.class.getCanonicalName() + " must be set");
      }
      if (metricsDelegate == null) {
        throw new IllegalStateException(MetricsDelegate.class.getCanonicalName() + " must be set");
      }
      // When no client is supplied, a fresh OkHttpClient with OkHttp's defaults is created. It is
      // then shared through okHttpClientProvider by every store and fetcher that takes a client.
      if (okHttpClient == null) {
        this.okHttpClient = new OkHttpClient();
      }
      return new DaggerClientStoreComponent(this);
    }

    /**
     * Each setter throws NullPointerException on null, so a setter cannot clear a value. Calling a
     * setter twice keeps the last value.
     */
    public Builder clientStoreModule(ClientStoreModule clientStoreModule) {
      this.clientStoreModule = Preconditions.checkNotNull(clientStoreModule);
      return this;
    }

    public Builder securityModule(SecurityModule securityModule) {
      this.securityModule = Preconditions.checkNotNull(securityModule);
      return this;
    }

    public Builder weblabDelegate(WeblabDelegate weblabDelegate) {
      this.weblabDelegate = Preconditions.checkNotNull(weblabDelegate);
      return this;
    }

    public Builder developerHooksDelegate(DeveloperHooksDelegate developerHooksDelegate) {
      this.developerHooksDelegate = Preconditions.checkNotNull(developerHooksDelegate);
      return this;
    }

    public Builder marketplaceDelegate(MarketplaceDelegate marketplaceDelegate) {
      this.marketplaceDelegate = Preconditions.checkNotNull(marketplaceDelegate);
      return this;
    }

    public Builder metricsDelegate(MetricsDelegate metricsDelegate) {
      this.metricsDelegate = Preconditions.checkNotNull(metricsDelegate);
      return this;
    }

    public Builder clientStorePlatform(ClientStorePlatform clientStorePlatform) {
      this.clientStorePlatform = Preconditions.checkNotNull(clientStorePlatform);
      return this;
    }

    public Builder okHttpClient(OkHttpClient okHttpClient) {
      this.okHttpClient = Preconditions.checkNotNull(okHttpClient);
      return this;
    }
  }
}
