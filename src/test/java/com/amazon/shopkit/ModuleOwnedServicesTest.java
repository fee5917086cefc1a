package com.amazon.shopkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.fling.FlingShopKitModule;
import com.amazon.mShop.listsService.ListsServiceImpl;
import com.amazon.mShop.storemodes.utils.StoreNavigationUtils;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * After the app's start, the services that a ShopKit module owns (and that the service map doesn't name) are
 * found through the ShopKitProvider: the start seeds them from the component's providers, and the first lookup
 * initializes the owning module; the NavigationService routes through the rule engine. It starts the real app:
 * surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleOwnedServicesTest {

    @Test
    public void modulesServicesReachTheirConsumers() throws Exception {
        final ApplicationInformation applicationInformation = ChromeShopkitModule.getSubcomponent().applicationInformation();
        assertEquals("Amazon.com/1.0.0 (Android/" + Build.VERSION.RELEASE + "/" + Build.MODEL + ")",
                applicationInformation.getUserAgent());

        assertTrue(FlingShopKitModule.getSubcomponent().getListsService() instanceof ListsServiceImpl);

        // Routing builds the rule engine from both order lists and the registered rules. The registry gives its
        // rules no rule-type, so no rule joins a sequence: a store-mode URL falls back to the web view and a deep
        // link is left unhandled.
        final Application app = RuntimeEnvironment.getApplication();
        StoreNavigationUtils.route(app, Uri.parse("https://www.amazon.com/luxury"));
        final Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MShopWebActivity.class.getName(), started.getComponent().getClassName());

        assertFalse(ShopKitProvider.getService(NavigationService.class).route(
                RoutingRequest.builder(app, RoutingRequest.RuleType.DEEPLINK).withUri(Uri.parse("https://www.amazon.com/cart")).build()));
    }
}
