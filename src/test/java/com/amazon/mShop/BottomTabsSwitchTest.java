package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.cart.web.WebCartFragment;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.navigation.MainActivity;
import com.amazon.mShop.rendering.BottomTabsBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A tap on a bottom tab switches MainActivity to that tab's navigation stack and the bar selects that tab: the cart
 * tab shows the web cart's page. Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class BottomTabsSwitchTest {

    @Test
    public void tappingTheCartTabShowsTheCart() throws Exception {
        final PhoneAppHost host = new PhoneAppHost();
        final MainActivity main = (MainActivity) host.startWithBottomTabs();
        final BottomTabsBar bar = main.getChromeExtensionManager().getExtension(BottomTabsBar.class);
        assertEquals(BottomTabStack.HOME, bar.getSelectedTab());
        // The session that the site's answer to the home page sets (no page loads here).
        CookieManager.getInstance().setCookie("https://www.amazon.com/", "session-id=123-4567890-1234567; Domain=.amazon.com; Path=/");

        final ViewGroup tabs = main.findViewById(R.id.bottom_tabs_container);
        tabs.getChildAt(BottomTabStack.ME.ordinal()).performClick();
        host.follow();
        assertEquals(BottomTabStack.ME, bar.getSelectedTab());
        tabs.getChildAt(BottomTabStack.CART.ordinal()).performClick();
        host.follow();

        assertEquals(BottomTabStack.CART, bar.getSelectedTab());
        assertTrue(String.valueOf(main.getFragment()), main.getFragment() instanceof WebCartFragment);
        assertEquals("https://www.amazon.com/gp/aw/c", ((WebCartFragment) main.getFragment()).getUrl());
        assertEquals("https://www.amazon.com/gp/aw/c", shadowOf(main.getWebView()).getLastLoadedUrl());
    }
}
