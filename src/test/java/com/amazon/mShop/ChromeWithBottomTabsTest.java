package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.appCX.bottomsheet.AppCXBottomSheetController;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.menu.platform.AppXHubSsnapModule;
import com.amazon.mShop.navigation.MainActivity;
import com.amazon.mShop.search.MShopWebSearchActivity;
import com.amazon.mShop.storemodes.StoreModesActivity;
import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.web.MShopWebMigrationFragment;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mobile.ssnap.components.MShopSsnapSharedComponentsReactPackage;
import com.amazon.mshop.testsupport.weblab.WeblabTestSupportProvider;
import com.amazon.testsupport.core.TestSupportCore;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * With the bottom tabs and the fresh store mode on (weblabs set through the app's weblab test support), in one app
 * start: a page of MainActivity calls the privacy team's bottom sheet plugin and the AppCX bottom sheet plugin
 * (registered in config.xml), the hub
 * module of the shared React package serves the hamburger menu, and a page's link to a store page and a store's deep
 * link enter its store mode; a link to the store's search URL opens the web search screen over the store.
 * Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class ChromeWithBottomTabsTest {

    private static final String STORE_PAGE = "https://www.amazon.com/alm/storefront?node=17506252011";

    private static CallbackContext record(final List<PluginResult> results) {
        return new CallbackContext("callback", null) {
            @Override
            public void sendPluginResult(final PluginResult result) {
                results.add(result);
            }
        };
    }

    @Test
    public void pluginHubModuleAndStoreModeEntry() throws Exception {
        final PhoneAppHost host = new PhoneAppHost();
        TestSupportCore.getInstance().setComponentState(Collections.singletonMap(WeblabTestSupportProvider.COMPONENT_KEY,
                "{\"APPX_ANDROID_BOTTOM_TAB_213495\":\"T1\",\"APPX_ANDROID_STORE_MODES_268464\":\"T1\","
                + "\"F3_NAVX_STOREMODE_ANDROID_FRESH_290814\":\"T1\"}"));
        host.startFromLauncher().findViewById(com.amazon.mShop.android.lib.R.id.skip_sign_in_button).performClick();
        final MainActivity main = (MainActivity) host.follow();

        // No chrome extension of this app is the non-blocking bottom sheet, so the plugin refuses the show.
        final List<PluginResult> results = new ArrayList<>();
        main.getWebView().getCordovaWebView().getPluginManager().getPlugin("PrivacyTeamPublish").execute("privacyTeamPublish",
                "{\"shouldBottomSheetBeVisible\":true,\"bottomSheetContentURL\":\"https://www.amazon.com/privacy\"}",
                new CallbackContext("callback1", null) {
                    @Override
                    public void sendPluginResult(final PluginResult result) {
                        results.add(result);
                    }
                });
        PhoneAppHost.idle();
        assertEquals("NonBlockingBottomSheet is not enabled", new JSONObject(results.get(0).getMessage()).getString("message"));

        // The AppCX bottom sheet service: a page presents a sheet of its URL over the screen and dismisses it; a
        // sheet without a type is refused.
        final CordovaPlugin sheets = main.getWebView().getCordovaWebView().getPluginManager().getPlugin("BottomSheetPlugin");
        sheets.execute("present", "{\"type\":\"standard\",\"url\":\"https://www.amazon.com/gp/help\"}", record(results));
        PhoneAppHost.idle();
        assertTrue(AppCXBottomSheetController.getInstance().isPresented());
        sheets.execute("dismiss", "{}", record(results));
        PhoneAppHost.idle();
        assertEquals(false, AppCXBottomSheetController.getInstance().isPresented());
        sheets.execute("present", "{\"url\":\"https://www.amazon.com/gp/help\"}", record(results));
        PhoneAppHost.idle();
        assertTrue(results.stream().anyMatch(result -> "\"No bottom sheet type provided\"".equals(result.getMessage())));

        // The first call starts loading the menu (nothing cached yet); the next one answers with its pages as JSON.
        AppXHubSsnapModule hub = null;
        for (final NativeModule module : new MShopSsnapSharedComponentsReactPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            if (module instanceof AppXHubSsnapModule) {
                hub = (AppXHubSsnapModule) module;
            }
        }
        final List<Object> menus = new ArrayList<>();
        hub.getMenuDataAsync(new PromiseImpl(args -> menus.add(args[0]), args -> menus.add(args)));
        PhoneAppHost.idle();
        hub.getMenuDataAsync(new PromiseImpl(args -> menus.add(args[0]), args -> menus.add(args)));
        assertEquals(null, menus.get(0));
        new JSONObject((String) menus.get(1));

        // A page's link to a store page, as the user taps it, enters the fresh store: the store screen shows the
        // store's header over the page, which the link pushed onto the store's stack.
        final MShopWebView view = main.getWebView();
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, STORE_PAGE));
        final StoreModesActivity linked = (StoreModesActivity) host.follow();
        assertTrue(linked.findViewById(R.id.store_modes_logo).isShown());
        assertTrue(linked.findViewById(R.id.store_search_bar).isShown());
        assertEquals(STORE_PAGE, ((MShopWebMigrationFragment) linked.getFragment()).getUrl());

        // The deep link enters the fresh store (its store screen) and opens its page over it.
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/s?i=amazonfresh"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(main.getPackageName()));
        final Activity page = host.follow();
        assertEquals("amazon_fresh", StoreModesConfigManager.getInstance().getCurrentStoreConfig().getValue("storeName"));
        page.finish();
        final Activity store = host.follow();
        assertTrue(String.valueOf(store), store instanceof StoreModesActivity);

        // A page's link to the store's search URL: the store's routing opens the web search screen over the store,
        // which loads the search page from the search realm's host (config_srds_serviceURL).
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.amazon.com/s?i=amazonfresh"));
        final MShopWebSearchActivity search = (MShopWebSearchActivity) host.follow();
        assertEquals("https://www.amazon.com/s?i=amazonfresh", search.getUrl());
    }
}
