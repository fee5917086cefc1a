/*
 * Declares a Dagger subcomponent that builds the SSNAP framework's object graph from four modules:
 * SsnapModule, SecurityModule, NetworkModule and SsnapFrameworkShopKitDaggerModule. Because it
 * carries @Singleton, bindings scoped @Singleton in those modules are built once per subcomponent
 * instance and shared by every caller of that instance. Two getters hand graph objects to outside
 * code. Each inject overload fills the injectable fields and methods of an object created
 * elsewhere, so that object must be passed in before it reads those fields.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.FeatureProfile;
import com.amazon.mobile.ssnap.SsnapActivity;
import com.amazon.mobile.ssnap.SsnapFragmentImpl;
import com.amazon.mobile.ssnap.SsnapReactPackage;
import com.amazon.mobile.ssnap.api.DispatcherImpl;
import com.amazon.mobile.ssnap.api.LaunchManagerImpl;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.DebugUtils;
import com.amazon.mobile.ssnap.internal.ConfigurationImpl;
import com.amazon.mobile.ssnap.internal.FeatureStoreImpl;
import com.amazon.mobile.ssnap.internal.FileSignatureValidatorImpl;
import com.amazon.mobile.ssnap.internal.FileStoreImpl;
import com.amazon.mobile.ssnap.internal.Manifest;
import com.amazon.mobile.ssnap.internal.ReactExceptionHandler;
import com.amazon.mobile.ssnap.internal.core.Core;
import com.amazon.mobile.ssnap.internal.security.SecurityModule;
import com.amazon.mobile.ssnap.linking.LinkManagerImpl;
import com.amazon.mobile.ssnap.modules.AppInfoModule;
import com.amazon.mobile.ssnap.modules.AppNavigationModule;
import com.amazon.mobile.ssnap.modules.DispatcherModule;
import com.amazon.mobile.ssnap.modules.EnvironmentModule;
import com.amazon.mobile.ssnap.modules.FeatureStoreModule;
import com.amazon.mobile.ssnap.modules.LocalizationModule;
import com.amazon.mobile.ssnap.modules.MetricModule;
import com.amazon.mobile.ssnap.modules.PermissionsModule;
import com.amazon.mobile.ssnap.modules.SsnapDebugModule;
import com.amazon.mobile.ssnap.modules.fling.FlingRegion;
import com.amazon.mobile.ssnap.network.MShopUserAgentNetworkInterceptor;
import com.amazon.mobile.ssnap.network.RetryNetworkInterceptor;
import com.amazon.mobile.ssnap.shopkit.SsnapFrameworkShopKitDaggerModule;
import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;
import com.amazon.mobile.ssnap.startup.CacheWeblabTreatmentStartupTask;
import com.amazon.mobile.ssnap.startup.CleanStoresStartupTask;
import com.amazon.mobile.ssnap.startup.FeatureRegistrationStartupTask;
import com.amazon.mobile.ssnap.startup.SsnapInitializationStartupTask;
import com.amazon.mobile.ssnap.startup.WarmingStartupTask;
import com.amazon.mobile.ssnap.util.DataStore;
import com.amazon.shopkit.service.localization.Localization;

import dagger.Subcomponent;

import javax.inject.Singleton;

/**
 * Dagger Subcomponent of the SSNAP framework.
 */
@Subcomponent(modules = { SsnapModule.class, SecurityModule.class, NetworkModule.class, SsnapFrameworkShopKitDaggerModule.class })
@Singleton
public interface SsnapFramework {

    //region External API
    Localization getLocalization();

    // Returns DebugSettings from the graph; an injected SsnapReactPackage receives the same
    // binding through its mDebugSettings field.
    DebugSettings getDebugSettings();
    //endregion External API

    //region Dagger Injection API
    void inject(SsnapFragmentImpl app);

    // The inject overload is chosen by the argument's static type, so a subclass passed here
    // resolves to its nearest listed supertype, and fields declared only in the subclass are left
    // unset.
    void inject(SsnapActivity app);

    void inject(ReactExceptionHandler app);

    // Filling a SsnapReactPackage sets its mDebugSettings field from the DebugSettings binding,
    // which is the single assignment its members injector makes.
    void inject(SsnapReactPackage app);

    void inject(FeatureProfile featureProfile);

    void inject(DebugUtils app);

    void inject(DataStore dataStore);

    void inject(ConfigurationImpl configuration);

    void inject(DispatcherImpl dispatcher);

    void inject(LaunchManagerImpl launchManager);

    void inject(FeatureStoreImpl featureStore);

    void inject(FileSignatureValidatorImpl fileSignatureValidator);

    void inject(FileStoreImpl fileStore);

    void inject(Manifest manifest);

    void inject(Core core);

    void inject(LinkManagerImpl linkManager);

    void inject(AppInfoModule appInfo);

    void inject(AppNavigationModule appNavigation);

    void inject(DispatcherModule dispatcher);

    void inject(EnvironmentModule environment);

    void inject(FeatureStoreModule featureStore);

    void inject(LocalizationModule localization);

    void inject(MetricModule metric);

    void inject(PermissionsModule permissions);

    void inject(SsnapDebugModule debugModule);

    void inject(FlingRegion flingRegion);

    // Interceptors are filled in place like the other targets, so one built before a subcomponent
    // instance exists cannot be injected until an instance is available.
    void inject(MShopUserAgentNetworkInterceptor interceptor);

    void inject(RetryNetworkInterceptor interceptor);

    void inject(SsnapShopKitModule ssnapShopKitModule);

    // The five startup tasks from here on are filled the same way; each must be passed in before
    // it reads any injected field.
    void inject(CacheWeblabTreatmentStartupTask cacheWeblabTreatmentOnStartupTask);

    void inject(CleanStoresStartupTask cleanStoresStartupTask);

    void inject(FeatureRegistrationStartupTask featureRegistrationStartupTask);

    void inject(SsnapInitializationStartupTask ssnapInitializationStartupTask);

    void inject(WarmingStartupTask warmingStartupTask);

    //endregion Dagger Injection API
}
