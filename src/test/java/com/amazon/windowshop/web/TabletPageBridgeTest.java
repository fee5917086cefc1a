package com.amazon.windowshop.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amazon.mShop.PhoneAppHost;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mobile.mash.event.AmazonMASHNotificationReceiver;
import com.amazon.mobile.mash.windowshop.LegacyMashClientInterface;
import com.amazon.windowshop.R;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.TabletServicesTest;
import com.amazon.windowshop.account.OtterLoginActivity;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.fling.FlingWebViewEventHandler;
import com.amazon.windowshop.fling.fling.FlingStateManager;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.mash.api.MASHNavigationPlugin;
import com.amazon.windowshop.media.FullScreenGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A tablet page calls the app through its old bridge ("mashClient", LegacyMashClientInterface): the service that
 * the bridge names for the call is the tablet's plugin registered in config.xml, which does the job (a navigation
 * to the cart opens the cart, a detail page's image gallery opens the full-screen gallery; the cart's update, the core
 * chooser, an intent URL, notification settings, sign-in, a navigation stack sequence, shop by department, a wish list
 * update event).
 */
@RunWith(TabletAppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class TabletPageBridgeTest {
    @Test
    public void aPagesCallsReachTheTabletsPlugins() throws Exception {
        TabletServicesTest.refuseServiceCalls();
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

        // the cart page's update shows the new count on the action bar
        new LegacyMashClientInterface(webView).execute("CartDidUpdateAction", "{\"newCartQuantity\":3}", "callback3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", ((TextView) screen.findViewById(R.id.cart_count)).getText().toString());

        // the core chooser shows the page's choices
        new LegacyMashClientInterface(webView).execute("ShowChooserAction",
                "{\"title\":\"Pick\",\"buttonTitles\":[\"One\",\"Two\"]}", "callback4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());

        // a page's intent URL starts the screen that it names
        new LegacyMashClientInterface(webView).execute("LaunchIntentURLAction",
                "{\"url\":\"#Intent;action=com.amazon.windowshop.CATEGORY_BROWSE;end\"}", "callback8");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.amazon.windowshop.CATEGORY_BROWSE", shadowOf(screen).getNextStartedActivity().getAction());

        // notification settings, while the push service has not made them available: the page hears why
        new LegacyMashClientInterface(webView).execute("ShowNotificationSettingsAction", "{}", "callback5");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("Notifications are not supported"));

        // signing in from a page opens the sign-in screen
        new LegacyMashClientInterface(webView).execute("ShowLoginDialogAction", "{}", "callback6");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OtterLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // a page's navigation stack sequence runs on its web view: a forward loads the page it names
        webView.getCordovaWebView().getPluginManager().exec("MASHNavStackPlugin", "PerformNavigationStackSequence",
                "callback9", "{\"operations\":[{\"op\":\"forward\",\"url\":\"https://www.amazon.com/gp/help\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.amazon.com/gp/help", shadowOf(webView).getLastLoadedUrl());

        // a search page's "shop by department" opens the GNO menu
        webView.getCordovaWebView().getPluginManager().exec("MASHMShopSearchPlugin", "ShowShopByDepartment",
                "callback7", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GNOFragment.isOpen(screen));

        // a page's wish list update reaches the fling tray's listeners (FlingWebViewEventHandler)
        final boolean[] updated = new boolean[1];
        FlingStateManager.getInstance().setMigratedToWishLists(true);
        FlingWebViewEventHandler.getInstance(screen).addWishListUpdateListener(() -> updated[0] = true);
        AmazonMASHNotificationReceiver.sendMASHEvent(screen, "wishlist.ListUpdated", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(updated[0]);
    }
}
