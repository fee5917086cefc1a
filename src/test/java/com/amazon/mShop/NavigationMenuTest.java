package com.amazon.mShop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.amazon.mShop.navigationmenu.gno.GNOFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's screens get their chrome from the content decorators: the first screen of a start shows the
 * action bar, and the navigation drawer that its menu button toggles holds the navigation menu's rows.
 * Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationMenuTest {

    @Test
    public void theActionBarMenuButtonOpensTheNavigationMenu() throws Exception {
        final AmazonActivity screen = (AmazonActivity) new PhoneAppHost().startFromLauncher();
        assertNotNull(screen.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_view));

        screen.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_burger).performClick();
        PhoneAppHost.idle();

        final Fragment menu = screen.getSupportFragmentManager().findFragmentById(com.amazon.mShop.chrome.R.id.gno_menu_container);
        assertTrue(String.valueOf(menu), menu instanceof GNOFragment);
        final ViewGroup rows = menu.getView().findViewById(com.amazon.mShop.navigationmenu.R.id.gno_nav_layout);
        assertTrue(rows.getChildCount() > 0);
    }
}
