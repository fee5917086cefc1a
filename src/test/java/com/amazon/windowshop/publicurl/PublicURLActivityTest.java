/*
 * Starts the public link screen with a view intent for a custom-scheme link and reads, through its
 * shadow, the next activity it started. The first test checks that an item-origin path becomes an
 * https page in the web screen. The second checks that a search term arrives decoded and a browse
 * node arrives still encoded.
 */
package com.amazon.windowshop.publicurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;

import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.web.AppWebActivity;
import com.amazon.windowshop.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A public shopping link that the tablet app is asked to view: an item-origin link of the current marketplace opens
 * in the shop app's web screen, and the link screen closes.
 */
@RunWith(TabletAppRunner.class)
public class PublicURLActivityTest {
    @Test
    public void anItemOriginLinkOpensInTheWebScreen() {
        // The custom scheme carries the host and path; the expected web address keeps the path and
        // changes only the scheme to https and the host to its www form.
        final Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.amazon.mobile.shopping://amazon.com/itemorigin/B00TEST123"));
        // setClass targets the link screen explicitly, so the test does not rely on intent filters
        // resolving the custom scheme.
        link.setClass(RuntimeEnvironment.getApplication(), PublicURLActivity.class);
        final PublicURLActivity screen = Robolectric.buildActivity(PublicURLActivity.class, link).setup().get();

        // getNextStartedActivity takes the intent off the shadow's queue, so each call reads the
        // next one this screen started.
        final Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.amazon.com/itemorigin/B00TEST123", opened.getStringExtra(WebActivity.getIntentKeyUrl()));
        // The link screen only passes the link on, so it is finishing once the web screen has been
        // started.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSearchOrBrowseLinkKeepsItsTermAsGiven() {
        // The query is percent-encoded: %25 becomes a percent sign and %20 a space, so the term
        // must be decoded exactly once to arrive as 50% off.
        final Intent search = new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.amazon.mobile.shopping://amazon.com/products?q=50%25%20off"))
                .setClass(RuntimeEnvironment.getApplication(), PublicURLActivity.class);
        final PublicURLActivity searchScreen = Robolectric.buildActivity(PublicURLActivity.class, search).setup().get();
        assertEquals("50% off", shadowOf(searchScreen).getNextStartedActivity().getStringExtra(SearchManager.QUERY));

        // For a browse node the browse path keeps the value as given, %2B included, instead of
        // decoding it to a plus sign.
        final Intent browse = new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.amazon.mobile.shopping://amazon.com/products?node=a%2Bb"))
                .setClass(RuntimeEnvironment.getApplication(), PublicURLActivity.class);
        final PublicURLActivity browseScreen = Robolectric.buildActivity(PublicURLActivity.class, browse).setup().get();
        assertEquals("/s/browse?node=a%2Bb",
                shadowOf(browseScreen).getNextStartedActivity().getStringExtra("com.amazon.windowshop.browse.uri"));
    }
}
