/*
 * Dagger module for the permission service. The unscoped providers fetch app-wide services
 * (runtime config, application information, marketplace resources, SSNAP) from ShopKitProvider on
 * each injection, and the DataStore from the platform factory. The permission service's own
 * objects are singletons built from one another here: storage over the app Context, a checker over
 * that storage and the test state, and a manifest reader that combines native, dynamic and test
 * manifest sources with the event logger. Anything that injects FeatureLevelPermissionStorage in
 * this component therefore shares one store, including both migrations.
 */
package com.amazon.mShop.permission.v2.di;

import android.content.Context;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.permission.v2.MShopPermissionService;
import com.amazon.mShop.permission.v2.PermissionServiceInternal;
import com.amazon.mShop.permission.v2.manifest.DynamicManifestProvider;
import com.amazon.mShop.permission.v2.manifest.ManifestProvider;
import com.amazon.mShop.permission.v2.manifest.NativeManifestReader;
import com.amazon.mShop.permission.v2.manifest.PermissionManifestReader;
import com.amazon.mShop.permission.v2.manifest.TestManifestProvider;
import com.amazon.mShop.permission.v2.smash.ext.PermissionAuditScriptLoader;
import com.amazon.mShop.permission.v2.smash.ext.PermissionRequestParser;
import com.amazon.mShop.permission.v2.storage.FeatureLevelPermissionStorage;
import com.amazon.mShop.permission.v2.storage.PermissionChecker;
import com.amazon.mShop.permission.v2.storage.PermissionCheckerImpl;
import com.amazon.mShop.permission.v2.storage.SharedPreferencesPermissionStorage;
import com.amazon.mShop.permission.v2.storage.TestPermissionState;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigService;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * The permission service's own objects, and the app services that it reads through ShopKit.
 */
@dagger.Module
public class MShopPermissionServiceInternalModule {

    /**
     * Scoped as a singleton, so the application context is looked up once and then reused by the
     * storage and the audit script loader.
     */
    @Provides
    @Singleton
    public Context providesContext() {
        return ShopKitProvider.getService(ContextService.class).getAppContext();
    }

    /**
     * Unscoped: each injection asks ShopKit again and keeps no reference here.
     */
    @Provides
    public RuntimeConfigService providesConfigService() {
        return ShopKitProvider.getService(RuntimeConfigService.class);
    }

    @Provides
    public ApplicationInformation providesApplicationInformation() {
        return ShopKitProvider.getService(ApplicationInformation.class);
    }

    @Provides
    public MarketplaceResources providesMarketplaceResources() {
        return ShopKitProvider.getService(MarketplaceResources.class);
    }

    @Provides
    public SsnapService providesSsnapService() {
        return ShopKitProvider.getService(SsnapService.class);
    }

    /**
     * Read from the platform factory, not from ShopKit like the providers above.
     */
    @Provides
    public DataStore providesDataStore() {
        return Platform.Factory.getInstance().getDataStore();
    }

    @Provides
    @Singleton
    public PermissionManifestReader providesMShopPermissionServiceManifestReader(
            final NativeManifestReader nativeManifestReader,
            final DynamicManifestProvider dynamicManifestProvider,
            final TestManifestProvider testManifestProvider,
            final EventLogger eventLogger) {
        // One ManifestProvider answers every PermissionManifestReader lookup; it receives the
        // native, dynamic and test sources in that argument order.
        return new ManifestProvider(nativeManifestReader, dynamicManifestProvider, testManifestProvider, eventLogger);
    }

    @Provides
    @Singleton
    public FeatureLevelPermissionStorage providesPermissionStorage(final Context context) {
        // SharedPreferences-backed and built from the singleton Context above, so every consumer
        // reads and writes the same stored answers.
        return new SharedPreferencesPermissionStorage(context);
    }

    @Provides
    @Singleton
    public PermissionChecker providesPermissionChecker(final FeatureLevelPermissionStorage storage,
                                                       final TestPermissionState testPermissionState) {
        // The checker gets both the stored answers and the test-support state, so a test run can
        // set states without touching storage.
        return new PermissionCheckerImpl(storage, testPermissionState);
    }

    @Provides
    @Singleton
    public PermissionRequestParser providesPermissionRequestParser() {
        return new PermissionRequestParser();
    }

    @Provides
    @Singleton
    public PermissionServiceInternal providesPermissionService() {
        // Built with no arguments, unlike the other singletons here, which receive their inputs
        // from this module's providers.
        return new MShopPermissionService();
    }

    @Provides
    @Singleton
    public PermissionAuditScriptLoader providePermissionAuditScriptLoader(final Context context,
                                                                         final EventLogger eventLogger) {
        return new PermissionAuditScriptLoader(context, eventLogger);
    }
}
