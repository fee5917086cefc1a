/*
 * Builds the Localization module with an arguments facade that returns Java-only arrays and maps.
 * It then calls the module's two async getters with promises that collect into one shared list.
 * The answers are compared with those of the app's Localization service.
 */
package com.amazon.mobile.ssnap.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Localization module answers the app's current marketplace, and lists the supported
 * marketplaces without those of the exports domain. Java-only maps and arrays stand for the native
 * ones (no React Native native library here). Starts the real app: runs in the surefire execution
 * "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class LocalizationModuleTest {

    @Test
    public void answersTheMarketplaceAndListsTheSupportedOnesButExports() {
        // Supplying the facade lets the module build its results without the native bridge.
        final LocalizationModule module = new LocalizationModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), new ArgumentsFacade() {
                    @Override
                    public WritableArray createArray() {
                        return new JavaOnlyArray();
                    }

                    @Override
                    public WritableMap createMap() {
                        return new JavaOnlyMap();
                    }
                });
        final Localization localization = ShopKitProvider.getService(Localization.class);
        final List<Object> resolved = new ArrayList<>();
        // Resolve adds the first argument and reject adds the whole argument array, so a rejection
        // would show up as an Object[] at this index and fail the equality.
        module.getMarketplaceAsync(new PromiseImpl(args -> resolved.add(args[0]), args -> resolved.add(args)));
        assertEquals(localization.getCurrentMarketplace().getDesignator(), resolved.get(0));

        module.getAllSupportedMarketplaceInfoAsync(new PromiseImpl(args -> resolved.add(args[0]), args -> resolved.add(args)));
        // Index 1 assumes the first promise added exactly one entry; a second settle from it would
        // shift this read.
        final ReadableArray listed = (ReadableArray) resolved.get(1);
        int expected = 0;
        int exports = 0;
        // Splits the service's marketplaces by config domain; for example, with 20 supported and 3
        // in the exports domain, the module must list 17.
        for (final Marketplace marketplace : localization.getSupportedMarketplaces()) {
            if (LocalizationModule.EXPORTS_DOMAIN.equals(marketplace.getConfigDomain())) {
                exports++;
            } else {
                expected++;
            }
        }
        // Both counts must be positive; otherwise the size check could pass on a list that never
        // had exports to drop.
        assertTrue(expected > 0 && exports > 0);
        assertEquals(expected, listed.size());
    }
}
