/*
 * Checks that running the initializer's two start phases, initialize and then
 * initializeModulesRequiredOnAppStart, wires an app-start module to the services already placed in
 * the registry. The test builds an empty registry, seeds proxy-backed services into it, and runs
 * both phases in that order. It then checks that the module's subcomponent hands back the very
 * instance that was seeded. The after-method clears two static fields so that the next test starts
 * with no registry and no cached subcomponent.
 */
package com.amazon.shopkit.runtime.internal;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.fling.FlingShopKitModule;
import com.amazon.mShop.startup.latency.StartupLatencyLogger;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.ShopKitModuleBuildInformationImpl;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Collections;

/**
 * ShopKit's start, as MShopApplication runs it, initializes the build's app-start modules with the
 * subcomponent that the generated component builds for them, and their services come through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopKitModuleInitializerTest {

    @After
    public void forgetTheModules() {
        // The registry lives in a static field and outlives this test in the same JVM; nulling it
        // lets the next initServiceRegistry start from nothing.
        ReflectionHelpers.setStaticField(ShopKitProvider.class, "sAppScopeRegistry", null);
        // The module keeps its subcomponent in a static field, so a later test would otherwise
        // read the one built here.
        ReflectionHelpers.setStaticField(FlingShopKitModule.class, "flingSubComponent", null);
    }

    @Test
    public void appStartModuleReachesItsServicesThroughItsSubcomponent() {
        // The name-to-implementation map is empty, so every service the start reaches for has to
        // be seeded by hand below.
        ShopKitProvider.initServiceRegistry(Collections.<String, String>emptyMap());
        final MarketplaceResources marketplaceResources = seedService(MarketplaceResources.class);
        // What the other app-start modules consume when they start.
        seedService(StartupTaskService.class);
        seedService(Localization.class);

        final ShopKitModuleInitializer initializer = new ShopKitModuleInitializer(
                new ShopKitModuleBuildInformationImpl(), RuntimeEnvironment.getApplication(),
                StartupLatencyLogger.getInstance());
        initializer.initialize();
        initializer.initializeModulesRequiredOnAppStart();

        // assertSame compares identity, so it passes only if the subcomponent returns the seeded
        // object itself and not another instance.
        assertSame(marketplaceResources, FlingShopKitModule.getSubcomponent().getMarketplaceResources());
    }

    /**
     * Builds a dynamic proxy of the interface, where any method returning primitive boolean
     * answers true and every other method answers null, and registers a supplier that always
     * returns that one object, so every lookup sees the same instance.
     */
    private <T> T seedService(final Class<T> serviceClass) {
        final T service = serviceClass.cast(Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {serviceClass},
                (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.TRUE : null));
        new ShopKitProvider().seed(serviceClass, () -> service);
        return service;
    }
}
