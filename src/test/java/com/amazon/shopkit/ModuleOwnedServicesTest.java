package com.amazon.shopkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.fling.FlingShopKitModule;
import com.amazon.mShop.listsService.ListsServiceImpl;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After the app's start, the services that a ShopKit module owns (and that the service map doesn't name) are
 * found through the ShopKitProvider: the start seeds them from the component's providers, and the first lookup
 * initializes the owning module. It starts the real app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleOwnedServicesTest {

    @Test
    public void modulesServicesReachTheirConsumers() throws Exception {
        final ApplicationInformation applicationInformation = ChromeShopkitModule.getSubcomponent().applicationInformation();
        assertEquals("Amazon.com/1.0.0.100 (Android/" + Build.VERSION.RELEASE + "/" + Build.MODEL + ")",
                applicationInformation.getUserAgent());

        assertTrue(FlingShopKitModule.getSubcomponent().getListsService() instanceof ListsServiceImpl);
    }
}
