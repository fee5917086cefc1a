/*
 * Produces an OptionalService around MBPService: get() hands the module's
 * providesOptionalMBPService a lazy ShopKitServiceProvider along with freshly fetched module
 * information and module initializer, and rejects a null result. The factory stores only the
 * module and three providers, so results are not cached between calls.
 */
package com.amazon.mShop.chrome;

import com.amazon.mbp.api.MBPService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link OptionalService} {@link MBPService}.
 */
public final class ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalMBPServiceFactory implements Factory<OptionalService<MBPService>> {
    private final ChromeSubcomponentShopKitDaggerModule module;
    /**
     * Used only through DoubleCheck.lazy in get(); a fresh wrapper per call means laziness and the
     * single fetch hold within one call, not across calls.
     */
    private final Provider<ShopKitServiceProvider<MBPService>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalMBPServiceFactory(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<MBPService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        // Checked only when assertions are enabled, so a run without them stores nulls as given.
        assert module != null;
        this.module = module;
        assert shopKitServiceProvider != null;
        this.shopKitServiceProvider = shopKitServiceProvider;
        assert moduleInformationProvider != null;
        this.moduleInformationProvider = moduleInformationProvider;
        assert shopKitModuleInitializerProvider != null;
        this.shopKitModuleInitializerProvider = shopKitModuleInitializerProvider;
    }

    /**
     * The two eager get() calls on the other providers happen every time, before the module method
     * runs, even if the module never touches the lazy ShopKitServiceProvider.
     * Preconditions.checkNotNull turns a null from the module into a NullPointerException.
     */
    @Override
    public OptionalService<MBPService> get() {
        return Preconditions.checkNotNull(
                module.providesOptionalMBPService(
                        DoubleCheck.lazy(shopKitServiceProvider),
                            moduleInformationProvider.get(),
                            shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static convenience that forwards its four arguments unchanged to the constructor.
     */
    public static Factory<OptionalService<MBPService>> create(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<MBPService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new ChromeSubcomponentShopKitDaggerModule_ProvidesOptionalMBPServiceFactory(
                module,
                shopKitServiceProvider,
                moduleInformationProvider,
                shopKitModuleInitializerProvider);
    }
}
