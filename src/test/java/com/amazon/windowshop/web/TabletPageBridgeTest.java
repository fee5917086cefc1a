package com.amazon.windowshop.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amazon.mShop.PhoneAppHost;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mobile.mash.windowshop.LegacyMashClientInterface;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.mash.api.MASHNavigationPlugin;
import com.amazon.windowshop.media.FullScreenGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * A tablet page calls the app through its old bridge ("mashClient", LegacyMashClientInterface): the service that
 * the bridge names for the call is the tablet's plugin registered in config.xml, which does the job (a navigation
 * to the cart opens the cart, a detail page's image gallery opens the full-screen gallery).
 */
@RunWith(TabletAppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class TabletPageBridgeTest {
    @Test
    public void aPagesCallsReachTheTabletsPlugins() throws Exception {
        final Activity screen = new PhoneAppHost().startFromLauncher();
        final WindowshopWebView webView = ((AppWebActivity) screen).getWebView();

        new LegacyMashClientInterface(webView).execute("NavigateAction",
                "{\"url\":\"https://www.amazon.com/gp/aw/c?app-action=view-cart\"}", "callback1");
        shadowOf(Looper.getMainLooper()).idle();

        final Intent cart = shadowOf(screen).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertTrue(webView.getCordovaWebView().getPluginManager().getPlugin("MASHNavigation") instanceof MASHNavigationPlugin);

        new LegacyMashClientInterface(webView).execute("ShowImageGalleryAction",
                "{\"imageUrls\":[\"https://images.example/1.jpg\",\"https://images.example/2.jpg\"],\"startIndex\":1}",
                "callback2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FullScreenGalleryActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
