package com.amazon.mobile.ssnap.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.amazon.mShop.meTab.AccountInformationSsnapModule;
import com.amazon.pantry.PantryUtilsService;
import com.amazon.pantry.RCTBridge.SearchScopeOverrider;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shared components package that every SSNAP feature's React instance gets carries the app's
 * native modules; with no one signed in, the account module's email-or-number call answers ""; a feature's store page
 * sets the scope of the next search through the search scope module.
 * Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class MShopSsnapSharedComponentsReactPackageTest {

    @Test
    public void featuresGetTheAppsNativeModules() {
        final List<NativeModule> modules = new MShopSsnapSharedComponentsReactPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        final List<String> names = new ArrayList<>();
        AccountInformationSsnapModule account = null;
        SearchScopeOverrider scope = null;
        for (final NativeModule module : modules) {
            names.add(module.getName());
            if (AccountInformationSsnapModule.NAME.equals(module.getName())) {
                account = (AccountInformationSsnapModule) module;
            } else if (module instanceof SearchScopeOverrider) {
                scope = (SearchScopeOverrider) module;
            }
        }
        assertNotNull(account);
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Fling", "InternalPermissionService", "AppXHub",
                "SearchScopeOverrider", "WNDBridgeSSNAP", "SecureStorageSSNAPModule", "GoalsRegionMonitoring")));

        final List<Object> resolved = new ArrayList<>();
        account.getUserEmailOrNumber(new PromiseImpl(args -> resolved.add(args[0]), args -> resolved.add(args)));
        assertEquals(1, resolved.size());
        assertEquals("", resolved.get(0));

        // A feature's store page scopes the search started from it.
        scope.overrideSearchScope(JavaOnlyMap.of("alias", "prime-wardrobe", "category", "Wardrobe",
                "searchURL", "/s?i=wardrobe", "pageURL", "https://www.amazon.com/wardrobe"), 0);
        final Intent search = new Intent();
        ShopKitProvider.getService(PantryUtilsService.class).addSearchScoping(search);
        assertEquals("prime-wardrobe", search.getStringExtra("CATEGORY_ALIAS"));
        assertEquals("/s?i=wardrobe", search.getStringExtra("CATEGORY_URL"));
    }
}
