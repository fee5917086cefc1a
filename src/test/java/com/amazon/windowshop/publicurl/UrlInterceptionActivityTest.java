/*
 * Sends web links to the interception screen and custom-scheme product links to the public link
 * screen, then inspects the intent each one starts. The cart and home cases also rebuild the
 * launch URL from that intent. So the refmarker, taken from the link's ref parameter, has to
 * travel through an intent extra into the page path. The home case goes further: it starts the
 * home screen from the forwarded intent, runs the main looper and reads what its web view loaded.
 */
package com.amazon.windowshop.publicurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.prewarm.Pie;
import com.amazon.windowshop.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * An intercepted cart or home link opens the cart or the home page through the tablet's rule engine and Pie (the launch URLs that Pie
 * prewarms are the ones the cart and home screens load); a public product link opens the product's detail page.
 */
@RunWith(TabletAppRunner.class)
public class UrlInterceptionActivityTest {

    @Test
    public void anInterceptedCartLinkOpensTheCart() {
        // Building the intent with the class makes it explicit; the link is only its data.
        final Intent link = new Intent(RuntimeEnvironment.getApplication(), UrlInterceptionActivity.class)
                .setData(Uri.parse("https://www.amazon.com/gp/cart/view.html?ref=nav_cart"));
        // Only create runs, so the screen has to forward during creation for the started intent to
        // be recorded.
        final UrlInterceptionActivity activity =
                Robolectric.buildActivity(UrlInterceptionActivity.class, link).create().get();

        final Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        // Only the stopwatch extra's presence is checked, not its value.
        assertTrue(cart.getParcelableExtra(Pie.EXTRA_STOPWATCH) != null);
        // The link's ref value, nav_cart, is moved into the refmarker extra.
        assertEquals("nav_cart", cart.getStringExtra("INTENT_KEY_REFMARKER"));
        // The launch URL puts the refmarker into the path, as ref=nav_cart after the cart page,
        // not back into the query.
        assertTrue(CartActivity.getLaunchUrl(activity, cart).contains("/gp/cart/view.html/ref=nav_cart"));
    }

    @Test
    public void aPublicProductLinkOpensItsDetailPage() {
        final Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.amazon.mobile.shopping://www.amazon.com/products/B00TEST001?ref=pub_test"))
                .setClass(RuntimeEnvironment.getApplication(), PublicURLActivity.class);
        final PublicURLActivity activity = Robolectric.buildActivity(PublicURLActivity.class, link).create().get();

        final Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The product path's last segment becomes the asin extra, and the ref parameter, pub_test,
        // becomes the refmarker.
        assertEquals("B00TEST001", details.getStringExtra("com.amazon.windowshop.refinement.asin"));
        assertEquals("pub_test", details.getStringExtra("INTENT_KEY_REFMARKER"));
        // As in the web case, the link screen finishes after handing off.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHomeLaunchUrlCarriesTheIntentsRefmarker() {
        // Builds the home launch URL straight from an intent that holds only a refmarker, with no
        // link or screen involved.
        final Intent home = new Intent().putExtra("INTENT_KEY_REFMARKER", "logo");
        assertTrue(HomeActivity.getLaunchUrl(RuntimeEnvironment.getApplication(), home).contains("/tablet-browse/ref=logo"));
    }

    @Test
    public void anInterceptedHomeLinkOpensTheHomePageInAFreshTask() {
        final Intent link = new Intent(RuntimeEnvironment.getApplication(), UrlInterceptionActivity.class)
                .setData(Uri.parse("https://www.amazon.com/gp/homepage.html?ref=nav_logo"));
        final UrlInterceptionActivity activity =
                Robolectric.buildActivity(UrlInterceptionActivity.class, link).create().get();

        final Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlInterceptionHomeActivity.class.getName(), home.getComponent().getClassName());
        // Both flags are checked, so the home page starts in a new task that replaces whatever
        // task held the earlier screens.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The intent that was started is used to build the home screen, as the system would on
        // receiving it.
        final UrlInterceptionHomeActivity screen = Robolectric.buildActivity(UrlInterceptionHomeActivity.class, home)
                .setup().get();
        // Idling runs the work posted during setup, so the web view's load has happened before its
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        final WebView page = ((WebFragment) screen.getFragmentManager().findFragmentById(R.id.web_fragment)).getWebView();
        // The loaded URL doubles as the failure message, so a mismatch shows what was actually
        // loaded.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/tablet-browse/ref=nav_logo"));
    }
}
