package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mShop.about.MShopAppInfoActivity;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.navigationmenu.R;
import com.amazon.mShop.navigationmenu.gno.GNOFragment;
import com.amazon.mShop.sso.SSOUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's screens get their chrome from the content decorators: the first screen of a start shows the
 * action bar, and the navigation drawer that its menu button toggles holds the navigation menu's rows; each row
 * opens what the code handles for it, and the greeting and sign-in rows follow sign-in and sign-out.
 * Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationMenuTest {

    /** One start of the app a JVM: each job below runs in it in turn. */
    @Test
    public void theNavigationMenuServesItsRows() throws Exception {
        final GNOFragment menu = theActionBarMenuButtonOpensTheNavigationMenu();
        final ViewGroup rows = menu.getView().findViewById(R.id.gno_nav_layout);
        everyRowOpensWhatTheCodeHandlesForIt(menu, rows);
        theGreetingAndSignInRowsFollowTheAccount(rows);
    }

    private GNOFragment theActionBarMenuButtonOpensTheNavigationMenu() throws Exception {
        final AmazonActivity screen = (AmazonActivity) new PhoneAppHost().startFromLauncher();
        assertNotNull(screen.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_view));

        screen.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_burger).performClick();
        PhoneAppHost.idle();

        final Object menu = screen.getSupportFragmentManager().findFragmentById(com.amazon.mShop.chrome.R.id.gno_menu_container);
        assertTrue(String.valueOf(menu), menu instanceof GNOFragment);
        assertTrue(((GNOFragment) menu).getView().<ViewGroup>findViewById(R.id.gno_nav_layout).getChildCount() > 0);
        return (GNOFragment) menu;
    }

    /** A row (group headers and spacers have no id) starts a screen or opens its department pane. */
    private void everyRowOpensWhatTheCodeHandlesForIt(GNOFragment menu, ViewGroup rows) throws Exception {
        for (int i = 0; i < rows.getChildCount(); i++) {
            final View row = rows.getChildAt(i);
            if (row.getId() <= 0) {
                continue;
            }
            row.performClick();
            PhoneAppHost.idle();
            final Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            final String name = row.getResources().getResourceEntryName(row.getId());
            assertTrue(name, opened != null || menu.canGoBack());
            if (row.getId() == R.id.menu_app_info) {
                assertEquals(MShopAppInfoActivity.class.getName(), opened.getComponent().getClassName());
            }
            menu.goBack();
        }
    }

    private void theGreetingAndSignInRowsFollowTheAccount(ViewGroup rows) throws Exception {
        final TextView greeting = rows.findViewById(R.id.menu_greet).findViewById(R.id.gno_panel_text);
        final TextView signIn = rows.findViewById(R.id.menu_sign_in_sign_out).findViewById(R.id.gno_panel_text);
        assertEquals("Hello. Sign in", greeting.getText().toString());
        assertEquals("Hello. Sign in", signIn.getText().toString());

        // Signed in as the sign-in's success leaves it: the account for the marketplace, the user with the names.
        SSOUtil.setTempAccountForCurrentLocale("amzn1.account.MENU");
        User.userSignedIn(new User(null, "Pat Doe", "Pat", false, false, null));
        assertEquals("Welcome, Pat", greeting.getText().toString());
        assertEquals("Not Pat? Sign out", signIn.getText().toString());

        rows.findViewById(R.id.menu_sign_in_sign_out).performClick();
        PhoneAppHost.idle();
        assertFalse(User.isLoggedIn());
        assertEquals("Hello. Sign in", greeting.getText().toString());
        assertEquals("Hello. Sign in", signIn.getText().toString());
    }
}
