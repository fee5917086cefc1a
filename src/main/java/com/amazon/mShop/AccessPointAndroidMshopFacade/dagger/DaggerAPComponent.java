/*
 * Wires the access-point object graph. initialize builds one provider per binding and wraps each
 * in DoubleCheck, so the first get creates the instance and later calls reuse it for the life of
 * this component. Dependencies flow from Context, Gson, OkHttpClient, the API URL and
 * SecureStorage, through the MAP and Eliott service accessors and the storage layers, into
 * APMDCSDataProcessor and then APDataProcessor. Only APMDCSClient receives members from this
 * component; the other inject methods do nothing. When no module is given, the component uses a
 * fresh APModule.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import android.content.Context;

import com.amazon.core.services.weblab.WeblabService;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.mShop.AccessPointAndroidMshopFacade.businessLayer.APDataProcessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.businessLayer.APMDCSDataProcessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.clientLayer.APMDCSClient;
import com.amazon.mShop.AccessPointAndroidMshopFacade.clientLayer.APMDCSClient_MembersInjector;
import com.amazon.mShop.AccessPointAndroidMshopFacade.dataLayer.APSecureStorage;
import com.amazon.mShop.AccessPointAndroidMshopFacade.dataLayer.APStorageAccessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer.APEliottServiceAccessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer.APMAPServiceAccessor;
import com.amazon.mShop.securestorage.api.SecureStorage;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public final class DaggerAPComponent implements APComponent {
  /**
   * Each provider field is assigned once in initialize and is not reassigned afterwards.
   */
  private Provider<Gson> providesGsonProvider;

  private Provider<Context> providesContextProvider;

  private Provider<MAPAccountManager> providesMAPAccountManagerProvider;

  private Provider<TokenManagement> providesTokenManagementProvider;

  private Provider<APMAPServiceAccessor> providesAPMAPServiceAccessorProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  private Provider<String> providesELIOTT_API_URLProvider;

  private Provider<APEliottServiceAccessor> providesAPEliottServiceAccessorProvider;

  private Provider<SecureStorage<JSONObject>> providesSecureStorageProvider;

  private Provider<APSecureStorage> providesAPSecureStorageProvider;

  private Provider<APStorageAccessor> providesAPStorageAccessorProvider;

  private Provider<APMDCSDataProcessor> providesAPMDCSDataProcessorProvider;

  private Provider<APDataProcessor> providesAPDataProcessorProvider;

  private Provider<WeblabService> providesWeblabServiceProvider;

  /**
   * Writes APDataProcessor and WeblabService into an APMDCSClient; it is built last because it
   * needs both providers.
   */
  private MembersInjector<APMDCSClient> aPMDCSClientMembersInjector;

  /**
   * The constructor is private, so instances come only from Builder.build, which ensures
   * builder.aPModule is non-null before initialize reads it.
   */
  private DaggerAPComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Equivalent to builder().build() with the default APModule.
   */
  public static APComponent create() {
    return new Builder().build();
  }

  /**
   * Order matters because each create call receives a field's current value, so a provider must be
   * assigned before any line that passes it on. Moving a line above its dependency would hand null
   * to the factory. For example, providesContextProvider must exist before the MAPAccountManager,
   * TokenManagement and MAP service accessor factories.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Nothing is built here; Gson is created on the first get and then shared.
    this.providesGsonProvider = DoubleCheck.provider(APModule_ProvidesGsonFactory.create(builder.aPModule));
    this.providesContextProvider = DoubleCheck.provider(APModule_ProvidesContextFactory.create(builder.aPModule));
    // MAPAccountManager and TokenManagement both draw on the same memoized Context.
    this.providesMAPAccountManagerProvider =
        DoubleCheck.provider(
            APModule_ProvidesMAPAccountManagerFactory.create(
                builder.aPModule, providesContextProvider));
    this.providesTokenManagementProvider =
        DoubleCheck.provider(
            APModule_ProvidesTokenManagementFactory.create(
                builder.aPModule, providesContextProvider));
    // The MAP accessor needs three earlier providers, so it must come after all of them.
    this.providesAPMAPServiceAccessorProvider =
        DoubleCheck.provider(
            APModule_ProvidesAPMAPServiceAccessorFactory.create(
                builder.aPModule,
                providesMAPAccountManagerProvider,
                providesTokenManagementProvider,
                providesContextProvider));
    this.providesOkHttpClientProvider = DoubleCheck.provider(APModule_ProvidesOkHttpClientFactory.create(builder.aPModule));
    this.providesELIOTT_API_URLProvider = DoubleCheck.provider(APModule_ProvidesELIOTT_API_URLFactory.create(builder.aPModule));
    // The Eliott accessor pairs the shared OkHttpClient with the URL string supplied by the
    // module.
    this.providesAPEliottServiceAccessorProvider =
        DoubleCheck.provider(
            APModule_ProvidesAPEliottServiceAccessorFactory.create(
                builder.aPModule, providesOkHttpClientProvider, providesELIOTT_API_URLProvider));
    // Storage chain: SecureStorage feeds APSecureStorage, which in turn feeds APStorageAccessor.
    this.providesSecureStorageProvider = DoubleCheck.provider(APModule_ProvidesSecureStorageFactory.create(builder.aPModule));
    this.providesAPSecureStorageProvider = DoubleCheck.provider(APModule_ProvidesAPSecureStorageFactory.create(builder.aPModule, providesSecureStorageProvider));
    this.providesAPStorageAccessorProvider = DoubleCheck.provider(APModule_ProvidesAPStorageAccessorFactory.create(builder.aPModule, providesAPSecureStorageProvider));
    // Depends on both service accessors and the storage accessor, so it must follow all three.
    this.providesAPMDCSDataProcessorProvider = DoubleCheck.provider(APModule_ProvidesAPMDCSDataProcessorFactory.create(builder.aPModule, providesAPMAPServiceAccessorProvider, providesAPEliottServiceAccessorProvider, providesAPStorageAccessorProvider));
    // The top of the graph: it combines the shared Gson with the MDCS data processor.
    this.providesAPDataProcessorProvider = DoubleCheck.provider(APModule_ProvidesAPDataProcessorFactory.create(builder.aPModule, providesGsonProvider, providesAPMDCSDataProcessorProvider));
    this.providesWeblabServiceProvider = DoubleCheck.provider(APModule_ProvidesWeblabServiceFactory.create(builder.aPModule));
    // Not wrapped in DoubleCheck, because a members injector holds no instance of its own; it only
    // writes into the object passed to injectMembers.
    this.aPMDCSClientMembersInjector = APMDCSClient_MembersInjector.create(providesAPDataProcessorProvider, providesWeblabServiceProvider);
  }

    @Override
    public void inject(APMDCSClient apmdcsClient) {
        // Repeated calls, on the same client or on different ones, receive the same singleton
        // APDataProcessor and WeblabService.
        aPMDCSClientMembersInjector.injectMembers(apmdcsClient);
    }

  /**
   * The no-op injector leaves the argument unchanged. This and the following inject methods only
   * satisfy APComponent.
   */
  @Override
  public void inject(APDataProcessor apDataProcessor) {
      MembersInjectors.<APDataProcessor>noOp().injectMembers(apDataProcessor);
  }

  @Override
  public void inject(APStorageAccessor apStorageAccessor) {
      MembersInjectors.<APStorageAccessor>noOp().injectMembers(apStorageAccessor);
  }

  @Override
  public void inject(APMDCSDataProcessor apmdcsDataProcessor) {
      MembersInjectors.<APMDCSDataProcessor>noOp().injectMembers(apmdcsDataProcessor);
  }

  @Override
  public void inject(APEliottServiceAccessor apEliottServiceAccessor) {
      MembersInjectors.<APEliottServiceAccessor>noOp().injectMembers(apEliottServiceAccessor);
  }

  @Override
  public void inject(APMAPServiceAccessor apmapServiceAccessor) {
      MembersInjectors.<APMAPServiceAccessor>noOp().injectMembers(apmapServiceAccessor);
  }

  @Override
  public void inject(APSecureStorage apSecureStorage) {
      MembersInjectors.<APSecureStorage>noOp().injectMembers(apSecureStorage);
  }

    public static final class Builder {
        private APModule aPModule;

        private Builder() {
        }

        /**
         * A missing module falls back to a new APModule, so create() and builder().build() behave
         * the same.
         */
        public APComponent build() {
            if (aPModule == null) {
                this.aPModule = new APModule();
            }
            return new DaggerAPComponent(this);
        }

        public Builder aPModule(APModule aPModule) {
            // Passing null throws NullPointerException at once, rather than falling back to the
            // default module at build time.
            this.aPModule = Preconditions.checkNotNull(aPModule);
            return this;
        }
    }
}
