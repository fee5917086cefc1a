package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.chrome.actionbar.ChromeActionBarView;
import com.amazon.mShop.home.HomeSearchBar;
import com.amazon.mShop.home.web.MShopWebGatewayActivity;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.sso.SigninPromptActivity;
import com.amazon.mShop.web.MShopWebViewContainer;
import com.amazon.mobile.mash.constants.WebConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The phone app starts from its launcher, through MShopApplication, the ShopKit modules and the startup sequence:
 * a first start with nobody signed in ends on the sign-in prompt, and skipping it shows the home, the web gateway of
 * the current marketplace with its search bar, inside the chrome's action bar (menu button and cart; its search icon
 * gives way to the home's search bar).
 * The app starts once a process: this test runs in the surefire execution "real-app" (a fresh JVM per class).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAppStartTest {

    @Test
    public void firstStartAsksToSignInAndSkippingItShowsTheHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MShopApplication);
        final PhoneAppHost host = new PhoneAppHost();
        final Activity prompt = host.startFromLauncher();
        assertTrue(String.valueOf(prompt), prompt instanceof SigninPromptActivity);

        prompt.findViewById(R.id.skip_sign_in_button).performClick();
        final Activity home = host.follow();
        assertTrue(String.valueOf(home), home instanceof MShopWebGatewayActivity);
        assertTrue(home.findViewById(R.id.web_home_search_bar) instanceof HomeSearchBar);
        final ChromeActionBarView actionBar = home.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_view);
        assertTrue(actionBar.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_burger).isShown());
        // the home's own search bar stands in for the action bar's search icon while the home shows
        assertFalse(actionBar.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_search).isShown());
        assertTrue(actionBar.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_cart).isShown());
        final MShopWebViewContainer content = home.findViewById(R.id.mshop_webView_container);
        assertTrue(content.getWebView() != null);
        // after a frame the search bar spans the screen and the page fills the rest below it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        final View screen = home.findViewById(R.id.web_home_search_bar).getRootView();
        assertEquals(screen.getWidth(), home.findViewById(R.id.web_home_search_bar).getWidth());
        assertEquals(screen.getWidth(), content.getWidth());
        assertTrue(content.getHeight() > screen.getHeight() / 2);
        // the gateway page of the default marketplace, an app page rather than a third-party one
        assertEquals("https://www.amazon.com/gp/aw", home.getIntent().getStringExtra(WebConstants.getWebViewUrlKey()));
        // the start hands the localization service to the older locale helper, which the app-start metrics read
        assertEquals("en_US", AppLocale.getInstance().getCurrentLocaleName());
    }
}
