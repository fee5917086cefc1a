package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.cart.web.WebCartFragment;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.navigation.MainActivity;
import com.amazon.mShop.rendering.BottomTabsBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A tap on a bottom tab switches MainActivity to that tab's navigation stack: the cart tab shows the web cart.
 * Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class BottomTabsSwitchTest {

    @Test
    public void tappingTheCartTabShowsTheCart() throws Exception {
        final PhoneAppHost host = new PhoneAppHost();
        final MainActivity main = (MainActivity) host.startWithBottomTabs();
        final BottomTabsBar bar = main.getChromeExtensionManager().getExtension(BottomTabsBar.class);
        assertEquals(BottomTabStack.HOME, bar.getSelectedTab());

        ((ViewGroup) main.findViewById(R.id.bottom_tabs_container)).getChildAt(BottomTabStack.CART.ordinal())
                .performClick();
        host.follow();

        assertTrue(String.valueOf(main.getFragment()), main.getFragment() instanceof WebCartFragment);
    }
}
