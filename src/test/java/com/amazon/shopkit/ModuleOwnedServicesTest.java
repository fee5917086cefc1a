package com.amazon.shopkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.fling.FlingShopKitModule;
import com.amazon.mShop.listsService.ListsServiceImpl;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * After the app's start, the services that a ShopKit module owns (and that the service map doesn't name) are
 * found through the ShopKitProvider: the start seeds them from the component's providers, and the first lookup
 * initializes the owning module.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleOwnedServicesTest {

    /**
     * The registries are the process's: the app (created after this, before the test) and later tests start from
     * new ones.
     */
    @BeforeClass
    @AfterClass
    public static void forgetProcessState() throws Exception {
        ReflectionHelpers.setStaticField(RegistryFactory.class, "sRegistry", null);
        ReflectionHelpers.setStaticField(ShopKitProvider.class, "sAppScopeRegistry", null);
    }

    @Test
    public void modulesServicesReachTheirConsumers() throws Exception {
        final ApplicationInformation applicationInformation = ChromeShopkitModule.getSubcomponent().applicationInformation();
        assertEquals("Amazon.com/1.0.0 (Android/" + Build.VERSION.RELEASE + "/" + Build.MODEL + ")",
                applicationInformation.getUserAgent());

        assertTrue(FlingShopKitModule.getSubcomponent().getListsService() instanceof ListsServiceImpl);
    }
}
