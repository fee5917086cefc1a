/*
 * Checks that creating HistoryActivity starts MShopWebActivity at the current marketplace's base
 * address plus "/gp/history", and that the activity then finishes. Setup replaces
 * ShopKitProvider's static registry with a new, empty one that holds only a Localization proxy. It
 * also clears the Localization cached in ActivityUtils.ShopKitServiceHolder, so the activity reads
 * the proxy and not a value left by an earlier test. Teardown puts the saved registry back.
 */
package com.amazon.mShop.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;

/**
 * History's front door hands over to the recently viewed items page of the current marketplace
 * and leaves the back stack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryActivityTest {
    /**
     * Private static field of ShopKitProvider, reached by reflection; its old value is kept so
     * teardown can restore it.
     */
    private Field mRegistryField;
    private Object mSavedRegistry;
    private Field mHeldLocalization;

    @Before
    public void setUp() throws Exception {
        mRegistryField = ShopKitProvider.class.getDeclaredField("sAppScopeRegistry");
        mRegistryField.setAccessible(true);
        mSavedRegistry = mRegistryField.get(null);
        // Nulls the registry so the one initialized below is the one this test seeds.
        mRegistryField.set(null, null);
        mHeldLocalization = ActivityUtils.ShopKitServiceHolder.class.getDeclaredField("mLocalization");
        mHeldLocalization.setAccessible(true);
        // The holder is a singleton that keeps its Localization across tests, so it is reset
        // before seeding.
        mHeldLocalization.set(ActivityUtils.ShopKitServiceHolder.INSTANCE, null);
        ShopKitProvider.initServiceRegistry(Collections.emptyMap());
        // Every method of this proxy returns the same base string, so whichever getter the
        // activity uses for the store address gets it.
        final Marketplace marketplace = (Marketplace) Proxy.newProxyInstance(Marketplace.class.getClassLoader(),
                new Class<?>[] {Marketplace.class}, (proxy, method, args) -> "https://www.amazon.de");
        // Every Localization method returns the marketplace proxy, so any current-marketplace
        // lookup reaches it.
        final Localization localization = (Localization) Proxy.newProxyInstance(Localization.class.getClassLoader(),
                new Class<?>[] {Localization.class}, (proxy, method, args) -> marketplace);
        new ShopKitProvider().seed(Localization.class, () -> localization);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the holder again so the proxy does not carry into later tests.
        mHeldLocalization.set(ActivityUtils.ShopKitServiceHolder.INSTANCE, null);
        mRegistryField.set(null, mSavedRegistry);
    }

    @Test
    public void opensRecentlyViewedItemsAndFinishes() {
        // setup() drives create, start and resume, and the hand-over happens within them.
        final HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        final Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MShopWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.amazon.de/gp/history", next.getStringExtra(WebConstants.getWebViewUrlKey()));
        assertTrue(activity.isFinishing());
    }
}
