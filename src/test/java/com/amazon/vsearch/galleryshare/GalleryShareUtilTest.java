/*
 * Checks that GalleryShareUtil.initGalleryShare enables the gallery-share activity alias. Before
 * each test the ShopKitProvider registry is filled with dynamic-proxy services: a ContextService
 * returning the Robolectric application, a Localization whose current marketplace is a proxy
 * Marketplace, and the real MarketplaceResourcesImpl. After each test the static registry is reset
 * to null so the next test registers afresh. The test disables the alias, runs initGalleryShare,
 * and resolves an image ACTION_SEND Intent to confirm that the alias is enabled and forwards to
 * the main activity.
 */
package com.amazon.vsearch.galleryshare;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.amazon.shopkit.service.marketplaceresources.impl.MarketplaceResourcesImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * At start visual search turns the gallery share target on for a marketplace that enables it
 * (the default one does): an image shared from the gallery then opens the app's main activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryShareUtilTest {

    /**
     * Every call on the proxy goes to the handler, so methods the lambdas below don't match return
     * null; a method with a primitive return type would throw on that null.
     */
    private static <T> T proxy(final Class<T> type, final InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    @Before
    public void registerServices() {
        final Application app = RuntimeEnvironment.getApplication();
        final Marketplace us = proxy(Marketplace.class,
                (p, m, a) -> "getObfuscatedId".equals(m.getName()) ? "ATVPDKIKX0DER" : null);
        // The registry is set up with an empty config map before any service is seeded.
        ShopKitProvider.initServiceRegistry(Collections.<String, String>emptyMap());
        final ShopKitProvider services = new ShopKitProvider();
        // Each seed registers a supplier for one service type; ContextService answers only
        // getAppContext, and Localization answers only getCurrentMarketplace.
        services.seed(ContextService.class, () -> proxy(ContextService.class,
                (p, m, a) -> "getAppContext".equals(m.getName()) ? app : null));
        services.seed(Localization.class, () -> proxy(Localization.class,
                (p, m, a) -> "getCurrentMarketplace".equals(m.getName()) ? us : null));
        // The real resources implementation is used, so real code, not a stub, decides whether
        // this marketplace enables the share target.
        services.seed(MarketplaceResources.class, MarketplaceResourcesImpl::new);
    }

    @After
    public void forgetTheServices() {
        // The static registry outlives a single test, so it is cleared by reflection.
        ReflectionHelpers.setStaticField(ShopKitProvider.class, "sAppScopeRegistry", null);
    }

    @Test
    public void defaultMarketplaceOffersTheShareTargetThatOpensMainActivity() {
        final Application app = RuntimeEnvironment.getApplication();
        final PackageManager packageManager = app.getPackageManager();
        final ComponentName alias = new ComponentName(app.getPackageName(), GalleryShareUtil.GALLERY_SHARE_ALIAS);
        // Starting from disabled shows that the enabled state checked below comes from
        // initGalleryShare and not from the manifest; DONT_KILL_APP keeps the process running
        // through the change.
        packageManager.setComponentEnabledSetting(alias, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        GalleryShareUtil.getInstance().initGalleryShare();

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(alias));
        // setPackage limits resolution to the app's own components.
        final ResolveInfo target = packageManager.resolveActivity(
                new Intent(Intent.ACTION_SEND).setType("image/jpeg").setPackage(app.getPackageName()), 0);
        assertEquals(GalleryShareUtil.GALLERY_SHARE_ALIAS, target.activityInfo.name);
        // targetActivity shows that the alias forwards to MainActivity rather than being an
        // activity of its own.
        assertEquals("com.amazon.mShop.navigation.MainActivity", target.activityInfo.targetActivity);
    }
}
