package com.amazon.mShop.chrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.mShop.menu.rdc.overrides.NotificationHubMenuItemOverride;
import com.amazon.mShop.menu.rdc.service.MenuData2PService;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.platform.service.ShopKitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start initializes the chrome ShopKit module (ShopKit's module initialization in
 * MShopApplication.onCreate); the nav menu initializer that the module posts then fills the "AppNav"
 * menu through the module's subcomponent and services.
 */
@RunWith(RobolectricTestRunner.class)
public class ChromeShopkitModuleTest {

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
