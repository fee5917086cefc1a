/*
 * Sets up proxy services for a US marketplace, registers a receiver for the app's context-update
 * broadcast, and runs the resolver's startup hook so it listens for address changes. Each test
 * then sends an address-change broadcast and drains the main looper so the local broadcasts are
 * delivered. It checks three effects: the current and origin domains read back from device
 * storage, the transition state carried by the update broadcast, and the calls to
 * syncCustomerPreferencesWithChanges. The service registry and the broadcast manager are static
 * singletons, so both are cleared after each test.
 */
package com.amazon.aee.resolver.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.amazon.aee.resolver.EEResolverPublicUtils;
import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * A new shipping address, broadcast by the address picker, moves the app between the export
 * experience and the retail website of the current marketplace: the resolver registered at app
 * start stores the domain, tells the app the transition, and syncs the customer's preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressChangeTest {
    private Application mApp;
    /**
     * Filled by the proxied Localization and by the broadcast receiver, in call order; each test
     * instance starts with both lists empty.
     */
    private final List<String> mSyncCalls = new ArrayList<>();
    private final List<String> mTransitions = new ArrayList<>();

    /**
     * Builds a dynamic proxy of a single interface; every call goes to the handler, which here
     * answers by method name.
     */
    private static <T> T proxy(final Class<T> type, final java.lang.reflect.InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    @Before
    public void startOnTheUsMarketplace() {
        mApp = RuntimeEnvironment.getApplication();
        // The US marketplace, not an international store, with en_US as its only locale; methods
        // the switch does not name answer null.
        final Marketplace us = proxy(Marketplace.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getDesignator": return "US";
                case "getPrimaryLocale": return Locale.US;
                case "getSupportedLocales": return Collections.singleton(Locale.US);
                case "isInternationalStore": return false;
                default: return null;
            }
        });
        final Localization localization = proxy(Localization.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getCurrentMarketplace": return us;
                case "getCurrentApplicationLocale": return Locale.US;
                case "getSupportedLocales": return Collections.singleton(Locale.US);
                case "getMarketplaceForObfuscatedId": return us;
                case "registerMarketplaceSwitchListener": return true;
                case "syncCustomerPreferencesWithChanges":
                    // Records the marketplace's designator and the fourth argument, which the
                    // first test expects to read as "US en_US".
                    mSyncCalls.add(((Marketplace) a[0]).getDesignator() + " " + a[3]);
                    return null;
                default: return null;
            }
        });
        final ContextService contextService = proxy(ContextService.class,
                (p, m, a) -> "getAppContext".equals(m.getName()) ? mApp : null);
        // The registry is initialised with no entries before either service is seeded into it; the
        // after method clears the same static so the next test can initialise it again.
        ShopKitProvider.initServiceRegistry(Collections.<String, String>emptyMap());
        new ShopKitProvider().seed(ContextService.class, () -> contextService);
        new ShopKitProvider().seed(Localization.class, () -> localization);

        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // Keeps only the aisTransitionState extra, so the tests see IN, OUT or NONE in
                // arrival order.
                mTransitions.add(intent.getStringExtra("aisTransitionState"));
            }
        }, new IntentFilter("com.amazon.shopkit.service.localization.DEXPACKARD_UPDATE_AIS_CONTEXT_NOTIFICATION"));

        // as the app-start listener registry creates and calls it
        new EEResolverStartup().onReadyForUserInteraction();
    }

    @After
    public void forgetTheServices() {
        ReflectionHelpers.setStaticField(ShopKitProvider.class, "sAppScopeRegistry", null);
        // the receivers registered at start stay in the process-wide broadcast manager
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    private void addressChangedTo(final String countryCode) {
        // LocalBroadcastManager delivers through the main thread, so the looper is idled before
        // any assertion reads the results.
        LocalBroadcastManager.getInstance(mApp).sendBroadcast(
                new Intent("com.amazon.mShop.packard.GLOW_ADDRESS_CHANGE").putExtra("currentCountryCode", countryCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String storedDomain(final String key) {
        // Reads a domain the resolver wrote to device storage under the given key.
        return EEResolverPublicUtils.readConfigDomainFromDeviceStorage(mApp, key);
    }

    @Test
    public void addressAbroadEntersTheExportExperienceAndBackHomeLeavesIt() {
        // Moving from US to DE records retailwebsite as the origin, switches the current domain to
        // exports, broadcasts IN and syncs preferences once.
        addressChangedTo("DE");
        assertEquals("exports", storedDomain("aisCurrentConfigDomain"));
        assertEquals("retailwebsite", storedDomain("aisOriginConfigDomain"));
        assertEquals(Collections.singletonList("IN"), mTransitions);
        assertEquals(Collections.singletonList("US en_US"), mSyncCalls);

        // Coming back to US swaps the two stored domains, so the origin becomes exports, and adds
        // an OUT broadcast and a second sync.
        addressChangedTo("US");
        assertEquals("retailwebsite", storedDomain("aisCurrentConfigDomain"));
        assertEquals("exports", storedDomain("aisOriginConfigDomain"));
        assertEquals("OUT", mTransitions.get(1));
        assertEquals(2, mSyncCalls.size());
    }

    @Test
    public void blockedTerritoryAndSameDomainChangeNothingButTellTheApp() {
        // Puerto Rico is blocked for US exports: the app stays on the retail website
        addressChangedTo("PR");
        // The stored domain stays retailwebsite, the app still gets a NONE broadcast, and
        // preferences are not synced.
        assertEquals("retailwebsite", storedDomain("aisCurrentConfigDomain"));
        assertEquals(Collections.singletonList("NONE"), mTransitions);
        assertEquals(Collections.emptyList(), mSyncCalls);
    }
}
