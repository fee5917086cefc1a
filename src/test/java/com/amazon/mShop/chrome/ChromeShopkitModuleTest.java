package com.amazon.mShop.chrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.mShop.menu.rdc.overrides.NotificationHubMenuItemOverride;
import com.amazon.mShop.menu.rdc.service.MenuData2PService;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.service.ShopKitProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start initializes the chrome ShopKit module (ShopKit's module initialization in
 * MShopApplication.onCreate); the nav menu initializer that the module posts then fills the "AppNav"
 * menu through the module's subcomponent and services.
 */
@RunWith(RobolectricTestRunner.class)
public class ChromeShopkitModuleTest {

    /**
     * The registries and the module's subcomponent are the process's: the app (created after this,
     * before each test) and later tests start from new ones.
     */
    @BeforeClass
    @AfterClass
    public static void forgetProcessState() {
        ReflectionHelpers.setStaticField(RegistryFactory.class, "sRegistry", null);
        ReflectionHelpers.setStaticField(ShopKitProvider.class, "sAppScopeRegistry", null);
        ChromeShopkitModule.sChromeSubcomponent = null;
    }

    @Test
    public void appStartSetsUpTheNavigationMenuThroughTheChromeSubcomponent() {
        shadowOf(Looper.getMainLooper()).idle();

        final MenuDataService menuData = ChromeShopkitModule.getSubcomponent().getMenuDataService();
        // One instance backs the ShopKit services of the module.
        assertSame(menuData, ShopKitProvider.getService(MenuDataService.class));
        assertSame(menuData, ShopKitProvider.getService(MenuData2PService.class));

        assertTrue(menuData.getOverrides("AppNav").get("nhb") instanceof NotificationHubMenuItemOverride);
        assertEquals(3, menuData.getItemHandlers("AppNav").size());
    }
}
