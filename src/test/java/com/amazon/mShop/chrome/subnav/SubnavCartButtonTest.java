/*
 * Starts the app's web screen on the saved list's URL, clicks the cart subnav item through a
 * SubnavButtonOnClickListener and captures the intent that click starts. It then builds that
 * intent's activity, which must be a WebCartMigrationActivity, and asks that screen's navigation
 * rule engine to handle the cart URL as a user navigation. The engine must decline, and no further
 * activity may start.
 */
package com.amazon.mShop.chrome.subnav;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.amazon.mShop.cart.web.WebCartMigrationActivity;
import com.amazon.mShop.mash.urlrules.NavigationRuleConfiguration;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.web.MShopWebMigrationActivity;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The cart subnav's cart button, while the web cart is not pushed through the navigation service, opens the web cart
 * screen; a cart link on that screen stays there (no second cart). Starts the real app: runs in the surefire
 * execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class SubnavCartButtonTest {

    @Test
    public void theCartButtonOpensTheCartScreenWhereACartLinkStays() throws Exception {
        // Runs the main looper tasks queued during app start before the first screen is built.
        shadowOf(Looper.getMainLooper()).idle();
        final Application app = RuntimeEnvironment.getApplication();
        final SubnavItem saved = new SubnavItem("saved", null, "Saved", "https://www.amazon.com/gp/registry/wishlist");
        final SubnavItem cart = new SubnavItem("cart", null, "Cart", "https://www.amazon.com/gp/cart/view.html");
        // The first screen shows the saved item's URL, so the cart item is not the current one
        // when it is clicked.
        final MShopWebMigrationActivity page = Robolectric.buildActivity(MShopWebMigrationActivity.class,
                ActivityUtils.getStartWebActivityIntent(app, MShopWebMigrationActivity.class, saved.getUri(), -1)).setup().get();
        new SubnavButtonOnClickListener(page, page, "CartSubnav", SubnavModuleController.SubnavType.SIBLING_BASED_SUBNAV,
                Arrays.asList(saved, cart), cart, 0, null).onClick(null);
        final Intent started = shadowOf(app).getNextStartedActivity();

        // The started component's class is loaded and cast with asSubclass, so the test fails with
        // a ClassCastException if the click opens anything other than a WebCartMigrationActivity
        // subclass.
        final WebCartMigrationActivity cartScreen = Robolectric.buildActivity(Class.forName(started.getComponent()
                .getClassName()).asSubclass(WebCartMigrationActivity.class), started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // false means the rule engine does not take the cart link itself.
        assertFalse(NavigationRuleConfiguration.getNavigationRuleEngine(cartScreen).handle(new NavigationRequest(
                Uri.parse(cart.getUri()), NavigationType.USER_NAV, 0L, cartScreen.getWebView())));
        // Nothing was started by the link either, so no second cart screen opens.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
