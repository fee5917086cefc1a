package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.cart.web.WebCartFragment;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.error.AmazonErrorBox;
import com.amazon.mShop.navigation.MainActivity;
import com.amazon.mShop.rendering.BottomTabsBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Without a session (no session cookie), the cart tab's web cart covers the screen with the server error box
 * (before the cart has a page of its own), and the bar selects the cart. Starts the real app: runs in the surefire
 * execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class CartWithoutSessionTest {

    private static boolean showsErrorBox(final View view) {
        if (view instanceof AmazonErrorBox) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsErrorBox(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void cartWithoutASessionShowsTheServerErrorBox() throws Exception {
        final PhoneAppHost host = new PhoneAppHost();
        final MainActivity main = (MainActivity) host.startWithBottomTabs();
        CookieManager.getInstance().removeAllCookies(null);

        ((ViewGroup) main.findViewById(R.id.bottom_tabs_container)).getChildAt(BottomTabStack.CART.ordinal())
                .performClick();
        host.follow();

        assertTrue(PhoneAppHost.viewTree(main.getWindow().getDecorView()),
                showsErrorBox(main.getWindow().getDecorView()));
        // The cart without a page has no URL, and the bar selects the cart on the first tap.
        assertNull(((WebCartFragment) main.getFragment()).getUrl());
        assertEquals(BottomTabStack.CART, main.getChromeExtensionManager().getExtension(BottomTabsBar.class).getSelectedTab());
    }
}
