package com.amazon.windowshop.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.amazon.mShop.PhoneAppHost;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.windowshop.R;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.android.WindowshopApplication;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.grid.SearchActivity;
import com.amazon.windowshop.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tablet app starts from its launcher (HomeLauncherActivity), through WindowshopApplication,
 * and reaches its home screen: the home page in the web view under the action bar, the fling tray
 * over it; the action bar's search box searches for what is typed, its menu button opens the GNO menu.
 */
@RunWith(TabletAppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class TabletAppStartTest {
    @Test
    public void startsFromTheLauncherToTheHomeScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WindowshopApplication);
        final Activity screen = new PhoneAppHost().startFromLauncher();
        assertTrue(String.valueOf(screen), screen instanceof HomeActivity);
        final WindowshopWebView webView = ((AppWebActivity) screen).getWebView();
        assertTrue(PhoneAppHost.viewTree(screen.getWindow().getDecorView()), webView.isShown());
        assertTrue(webView.getUrl(), webView.getUrl().contains("/tablet-browse"));
        assertTrue(screen.findViewById(R.id.fling_tray_list_view).isShown());

        final TextView searchBox = screen.findViewById(R.id.action_bar_search_field);
        assertTrue(searchBox.isShown());
        searchBox.setText("kindle");
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("kindle", search.getStringExtra(SearchManager.QUERY));

        screen.findViewById(R.id.action_bar_hamburger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GNOFragment.isOpen(screen));
    }
}
