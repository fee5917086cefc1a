package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.LinkTreeDebugSettingsActivity;
import com.amazon.mShop.gno.linktree.LinkTreeFetcher;
import com.amazon.mShop.goldbox.WebGoldboxActivity;
import com.amazon.mShop.home.web.MShopWebGatewayMigrationActivity;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.web.MShopWebViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chrome's screens that the app starts by their intents, in one app start: the debug menu's link tree settings
 * (its endpoint and cache state), the deals page and the web gateway. Starts the real app: runs in the surefire
 * execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class ChromeScreensTest {

    @Test
    public void screensShowWhatTheirIntentsAsk() throws Exception {
        final PhoneAppHost host = new PhoneAppHost();
        host.startFromLauncher().findViewById(com.amazon.mShop.android.lib.R.id.skip_sign_in_button).performClick();
        final Activity home = host.follow();

        // As the debug menu opens it.
        home.startActivity(new Intent(home, LinkTreeDebugSettingsActivity.class));
        final Activity linkTree = host.follow();
        final EditText endpoint = linkTree.findViewById(R.id.text_edit_linktree_endpoint);
        assertEquals(LinkTreeFetcher.getDefaultEndpoint(), endpoint.getText().toString());
        assertEquals("LT Cache doesn't exist",
                ((TextView) linkTree.findViewById(R.id.text_view_linktree_status)).getText().toString());
        linkTree.findViewById(R.id.button_dev_endpoint).performClick();
        assertEquals(linkTree.getString(R.string.linktree_dev_endpoint), endpoint.getText().toString());
        linkTree.findViewById(R.id.button_reset_endpoint).performClick();
        assertEquals(LinkTreeFetcher.getDefaultEndpoint(), endpoint.getText().toString());

        home.startActivity(new Intent(home, WebGoldboxActivity.class).setData(Uri.parse("https://www.amazon.com/gp/goldbox")));
        assertEquals("https://www.amazon.com/gp/goldbox", shadowOf(((MShopWebViewContainer) host.follow().findViewById(
                com.amazon.mShop.android.lib.R.id.mshop_webView_container)).getWebView()).getLastLoadedUrl());

        // As the app starts its home page.
        home.startActivity(ActivityUtils.getStartWebActivityIntent(home, MShopWebGatewayMigrationActivity.class,
                "https://www.amazon.com/gp/aw", -1));
        assertTrue(host.follow().findViewById(com.amazon.mShop.android.lib.R.id.web_home_search_bar).isShown());
    }
}
