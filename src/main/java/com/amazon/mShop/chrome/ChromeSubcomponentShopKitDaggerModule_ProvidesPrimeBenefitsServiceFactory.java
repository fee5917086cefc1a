/*
 * Supplies PrimeBenefitsService itself, not wrapped in OptionalService, by calling the module's
 * providesPrimeBenefitsService with a lazily resolved ShopKitServiceProvider, the module
 * information and the module initializer. A null return is rejected, so callers always receive a
 * non-null service or an exception.
 */
package com.amazon.mShop.chrome;

import com.amazon.mShop.prime.PrimeBenefitsService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link PrimeBenefitsService}.
 */
public final class ChromeSubcomponentShopKitDaggerModule_ProvidesPrimeBenefitsServiceFactory implements Factory<PrimeBenefitsService> {
    private final ChromeSubcomponentShopKitDaggerModule module;
    /**
     * get() wraps this in a new DoubleCheck lazy on each call, deferring the
     * ShopKitServiceProvider fetch until the module needs it.
     */
    private final Provider<ShopKitServiceProvider<PrimeBenefitsService>> shopKitServiceProvider;
    private final Provider<ModuleInformation> moduleInformationProvider;
    private final Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider;

    public ChromeSubcomponentShopKitDaggerModule_ProvidesPrimeBenefitsServiceFactory(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<PrimeBenefitsService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        // Effective only with JVM assertions enabled.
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
     * Evaluation order is the lazy wrapper, then ModuleInformation, then the initializer, then the
     * module call. Nothing is cached here, so two get() calls run the module method twice.
     */
    @Override
    public PrimeBenefitsService get() {
        // Throws NullPointerException with the message below if the module returns null.
        return Preconditions.checkNotNull(
                module.providesPrimeBenefitsService(
                        DoubleCheck.lazy(shopKitServiceProvider),
                            moduleInformationProvider.get(),
                            shopKitModuleInitializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static alternative to the constructor, returning a new factory each call.
     */
    public static Factory<PrimeBenefitsService> create(
            ChromeSubcomponentShopKitDaggerModule module,
            Provider<ShopKitServiceProvider<PrimeBenefitsService>> shopKitServiceProvider,
            Provider<ModuleInformation> moduleInformationProvider,
            Provider<ShopKitModuleInitializer> shopKitModuleInitializerProvider) {
        return new ChromeSubcomponentShopKitDaggerModule_ProvidesPrimeBenefitsServiceFactory(
                module,
                shopKitServiceProvider,
                moduleInformationProvider,
                shopKitModuleInitializerProvider);
    }
}
