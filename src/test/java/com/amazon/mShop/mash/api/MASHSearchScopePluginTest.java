package com.amazon.mShop.mash.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.pantry.PantryUtilsService;
import com.amazon.platform.service.ShopKitProvider;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A store page (here Prime Wardrobe) sets its search scope in the started app: a search started from that page is
 * scoped to the store; a call with an empty title answers "Invalid args". It runs in the started app: surefire
 * execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class MASHSearchScopePluginTest {
    private static final String PAGE = "https://www.amazon.com/wardrobe";

    /** Records what the plugin answers instead of sending it to a web view. */
    private static final class RecordingCallback extends CallbackContext {
        final List<PluginResult> mResults = new ArrayList<>();

        RecordingCallback() {
            super("callback1", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            mResults.add(pluginResult);
        }
    }

    @Test
    public void aStorePageScopesTheNextSearch() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final MASHSearchScopePlugin plugin = new MASHSearchScopePlugin();
        plugin.privateInitialize("MASHSearchScopePlugin", new CordovaInterfaceImpl(activity), null, new CordovaPreferences());

        final RecordingCallback scoped = new RecordingCallback();
        plugin.execute("setSearchScope", new JSONArray(List.of("prime-wardrobe", "Wardrobe", "/s?i=wardrobe", PAGE)), scoped);
        final RecordingCallback invalid = new RecordingCallback();
        plugin.execute("setSearchScope", new JSONArray(List.of("prime-wardrobe", "", "/s?i=wardrobe", PAGE)), invalid);

        assertEquals(PluginResult.Status.OK.ordinal(), scoped.mResults.get(0).getStatus());
        assertEquals("Invalid args", invalid.mResults.get(0).getStrMessage());
        assertTrue(!ShopKitProvider.getService(BottomTabService.class).isTabsEnabled());
        final Intent search = new Intent();
        ShopKitProvider.getService(PantryUtilsService.class).addSearchScoping(search);
        assertEquals("prime-wardrobe", search.getStringExtra("CATEGORY_ALIAS"));
        assertEquals("Wardrobe", search.getStringExtra("CATEGORY_NAME"));
        assertEquals("/s?i=wardrobe", search.getStringExtra("CATEGORY_URL"));
    }
}
