/*
 * Registers the chrome module with the ShopKit runtime and supplies its service implementations to
 * Dagger. initialize must run first: it stores the module context's subcomponent in a static
 * field, starts AppLifecycleManager and posts a deferred build of the nav menu initializer. Each
 * @Provides method wraps one implementation in a ShopKitServiceProviderBase keyed by its interface
 * class, and the two menu-data providers share one instance.
 */
package com.amazon.mShop.chrome;

import android.os.Handler;

import com.amazon.mShop.chrome.subnav.SubnavServiceImpl;
import com.amazon.mShop.menu.rdc.net.ImagePrefetcherImpl;
import com.amazon.mShop.menu.rdc.service.AppLifecycleManager;
import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;
import com.amazon.mShop.menu.rdc.service.MenuData2PService;
import com.amazon.mShop.menu.rdc.service.MenuDataInternalServiceImpl;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.prime.PrimeBenefitsService;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ChromeShopkitModule implements ShopKitModule {

    /**
     * Shared by every caller of getSubcomponent and by providesPrimeBenefitsService; it stays null
     * until initialize assigns it.
     */
    static ChromeSubcomponent sChromeSubcomponent;

    public static ChromeSubcomponent getSubcomponent() {
        if (sChromeSubcomponent == null) {
            throw new IllegalStateException("This module has not been initialized yet!");
        }
        return sChromeSubcomponent;
    }

    /**
     * One object backs both MenuDataService and MenuData2PService, so state written through either
     * interface is seen through the other.
     */
    private MenuDataInternalServiceImpl mMenuDataServiceImpl = new MenuDataInternalServiceImpl();

    @Override
    public void initialize(ModuleContext moduleContext) {
        sChromeSubcomponent = (ChromeSubcomponent) moduleContext.getSubcomponent();
        // start the app lifecycle manager
        AppLifecycleManager.getInstance().start();
        // A no-argument Handler posts to the calling thread's Looper, so the initializer is built
        // only after the current message finishes; the calling thread must have a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // instantiate the nav menu initializer once the main loop runs
                sChromeSubcomponent.getMShopNavMenuInitializer();
            }
        });
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<MenuDataService> providesMenuDataInternalService () {
        return new ShopKitServiceProviderBase<>(MenuDataService.class, mMenuDataServiceImpl);
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<MenuData2PService> providesMenuData2PService () {
        return new ShopKitServiceProviderBase<>(MenuData2PService.class, mMenuDataServiceImpl);
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<ImagePrefetcherService> providesImagePrefetcherService () {
        return new ShopKitServiceProviderBase<>(ImagePrefetcherService.class,
                new ImagePrefetcherImpl());
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<SubnavService> providesSubnavService() {
        return new ShopKitServiceProviderBase<>(SubnavService.class, new SubnavServiceImpl());
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<PrimeBenefitsService> providesPrimeBenefitsService() {
        // Requires initialize to have run first, because the implementation is fetched from the
        // static subcomponent.
        return new ShopKitServiceProviderBase<>(PrimeBenefitsService.class,
                sChromeSubcomponent.getPrimeBenefitsServiceImpl());
    }
}
