/*
 * Runs every job from one test method, so the app starts once per JVM and later jobs see state
 * left by earlier ones, such as the latest shown dialog. Each job builds its screen through
 * Robolectric's full lifecycle from the intent the app itself would send. It then reads what the
 * shadows recorded: a web view's last loaded URL, the next started activity, the latest dialog.
 * The main looper is drained explicitly where a screen posts work, and one job polls with real
 * sleeps where one drain is not enough.
 */
package com.amazon.mShop.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.amazon.mShop.android.R;
import com.amazon.mShop.moa.interstitial.MessageCenterInterstitialOnMoaCreationWebActivity;
import com.amazon.mShop.publicurl.GenericDeepLinkWebActivity;
import com.amazon.mShop.publicurl.PublicURLActivity;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.MASHConfigurationActivity;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.embeddedbrowser.EmbeddedBrowserActivity;
import com.amazon.mobile.mash.embeddedbrowser.EmbeddedBrowserMigrationActivity;

import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The web part's screens in the started phone app, each started by its intent: the web screens show the page of
 * their intent, a deep link shows its Amazon page once and sends any other link home, a malformed public link shows
 * the app's error (also when relaunched after a marketplace switch), a third-party page opens in
 * the embedded browser, and the MASH configuration screen loads its page. Runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * The help page serves as the ordinary in-app page for the web screens.
     */
    private static final String PAGE = "https://www.amazon.com/gp/help";

    /**
     * Runs every task on the main looper that is due now; tasks posted with a delay stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the screen through create, start, post-create, resume and visible, so its
     * views and fragments exist when this returns.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Uses the app's own helper, so the extras match those of a real launch of that screen.
     */
    private static Intent webIntent(Class<?> screen, String url) {
        return ActivityUtils.getStartWebActivityIntent(RuntimeEnvironment.getApplication(), screen, url, -1);
    }

    /** One start of the app a JVM: each job below runs in it in turn. */
    @Test
    public void screensShowTheirPages() throws Exception {
        webScreensShowThePageOfTheirIntent();
        aDeepLinkOpensItsAmazonPageOnceAndAnyOtherGoesHome();
        aMalformedPublicLinkShowsTheAppsError();
        // Must run after the malformed-link job: the dialog that job leaves is the one this job
        // waits to see replaced.
        aLinkRelaunchedAfterAMarketplaceSwitchIsProcessedAgainOnTheMainThread();
        thirdPartyPagesOpenInTheEmbeddedBrowser();
        theMashConfigurationScreenLoadsItsPage();
    }

    private void webScreensShowThePageOfTheirIntent() {
        final MShopWebMigrationActivity web = start(MShopWebMigrationActivity.class,
                webIntent(MShopWebMigrationActivity.class, PAGE));
        // getUrl is what the screen took from its intent; the shadow's last loaded URL shows that
        // the web view was told to load it.
        assertEquals(PAGE, web.getUrl());
        assertEquals(PAGE, shadowOf(web.getWebView()).getLastLoadedUrl());
        // the page follows its links to other pages and loads its images over https (Cordova's allow list)
        final PluginManager plugins = web.getWebView().getCordovaWebView().getPluginManager();
        // The plugin manager checks navigation and resource requests separately, and an image host
        // outside the app's own domain must still be allowed.
        assertTrue(plugins.shouldAllowNavigation("https://www.amazon.com/gp/goldbox"));
        assertTrue(plugins.shouldAllowRequest("https://images.example.com/product.jpg"));

        final MShopModalWebMigrationActivity modal = start(MShopModalWebMigrationActivity.class,
                webIntent(MShopModalWebMigrationActivity.class, PAGE));
        assertTrue(modal.getFragment() instanceof MShopModalWebFragment);
        assertTrue(modal.isModalEnabled());

        // A plain Activity gives the helper a context to start from; its shadow records the
        // started intent instead of launching it.
        final Activity signedUp = start(Activity.class, new Intent());
        ActivityUtils.startMessageCenterInterstitialOnMoaCreationWebActivity(signedUp);
        final Intent messages = shadowOf(signedUp).getNextStartedActivity();
        final MShopWebActivity messageCenter = start(MessageCenterInterstitialOnMoaCreationWebActivity.class, messages);
        // The URL is also the failure message, so a wrong page shows up in the test output.
        assertTrue(messageCenter.getUrl(), messageCenter.getUrl().endsWith("/gp/message"));

        // The category extras must carry over from the store screen's intent into the search
        // intent it starts for a query.
        final Intent scoped = webIntent(ScopeSearchMigrationActivity.class, PAGE)
                .putExtra("CATEGORY_NAME", "Wardrobe").putExtra("CATEGORY_ALIAS", "prime-wardrobe");
        final ScopeSearchMigrationActivity store = start(ScopeSearchMigrationActivity.class, scoped);
        assertTrue(store.getFragment() instanceof ScopeSearchMigrationFragment);
        store.onSearchRequested("lamp", false);
        final Intent search = shadowOf(store).getNextStartedActivity();
        assertEquals("Wardrobe", search.getStringExtra("CATEGORY_NAME"));
        assertEquals("prime-wardrobe", search.getStringExtra("CATEGORY_ALIAS"));
    }

    private void aDeepLinkOpensItsAmazonPageOnceAndAnyOtherGoesHome() {
        final Uri link = Uri.parse("com.amazon.mobile.shopping.web://www.amazon.com/gp/goldbox");
        final GenericDeepLinkWebActivity deals = start(GenericDeepLinkWebActivity.class,
                new Intent(Intent.ACTION_VIEW, link));
        // The custom deep-link scheme is replaced by https before the page loads.
        assertEquals("https://www.amazon.com/gp/goldbox", shadowOf(deals.getTopFragment().getWebView()).getLastLoadedUrl());
        // After this launch the same link no longer counts as first, while a link not yet opened
        // still does.
        assertFalse(GenericDeepLinkWebActivity.isFirstGenericDeepLinkToUri(link));
        assertTrue(GenericDeepLinkWebActivity.isFirstGenericDeepLinkToUri(Uri.parse("https://www.amazon.com/gp/cart")));

        final GenericDeepLinkWebActivity other = start(GenericDeepLinkWebActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/gp/goldbox")));
        // A link to another host finishes the screen at once and starts some other screen; the
        // test checks only that one was started.
        assertTrue(other.isFinishing());
        assertNotNull(shadowOf(other).getNextStartedActivity());
    }

    /** A public link that the app can't resolve shows the app's own message over the screen; OK closes it. */
    private void aMalformedPublicLinkShowsTheAppsError() throws Exception {
        // The path holds a truncated percent escape, so the link is malformed while its host stays
        // readable for the message.
        final Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/%E0%A4%A/dp/x"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager first checks that the manifest sends browsable
        // links for this host to the public-link screen, as a tap from a browser would.
        final ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(PublicURLActivity.class.getName(), handler.activityInfo.name);
        // setClass makes the intent explicit for Robolectric and keeps its data and category.
        final PublicURLActivity screen = start(PublicURLActivity.class, link.setClass(RuntimeEnvironment.getApplication(),
                PublicURLActivity.class));
        final AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("This link can't be opened in the app: www.amazon.com", shadowOf(error).getMessage().toString());
        // Pressing OK must finish the screen, not just dismiss the dialog; the idle runs the work
        // the click posted.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    /** Back from a marketplace switch, the relaunched link is processed again once sign-in is set up: its error shows. */
    private void aLinkRelaunchedAfterAMarketplaceSwitchIsProcessedAgainOnTheMainThread() throws Exception {
        // Keeps the dialog from the previous job so that the wait below can tell when a new one
        // appears.
        final Dialog before = ShadowDialog.getLatestDialog();
        final Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/%E0%A4%A/dp/x"))
                .setClass(RuntimeEnvironment.getApplication(), PublicURLActivity.class)
                .putExtra("ERROR_CODE", "ERROR_CODE_NEED_SWITCH_LOCALE");
        final PublicURLActivity screen = start(PublicURLActivity.class, link);
        // Up to 200 rounds of a 50 ms real sleep plus a looper drain, about ten seconds, because
        // the new dialog may need more than a single drain.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(50);
            idle();
        }
        final AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, error);
        assertEquals("This link can't be opened in the app: www.amazon.com", shadowOf(error).getMessage().toString());
        // The marketplace-switch extra is expected to be gone from the screen's intent once the
        // link has been processed again.
        assertFalse(screen.getIntent().hasExtra("ERROR_CODE"));
    }

    private void thirdPartyPagesOpenInTheEmbeddedBrowser() {
        // Pins which browser class the migration screen delegates to.
        assertEquals(EmbeddedBrowserActivity.class, EmbeddedBrowserMigrationActivity.embeddedBrowserActivityClass());
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmbeddedBrowserMigrationActivity.class)
                .putExtra("params", NavigationParameters.get(Uri.parse("https://www.example.com/returns")));
        final EmbeddedBrowserMigrationActivity browser = start(EmbeddedBrowserMigrationActivity.class, intent);
        idle();
        // The page's web view is taken as the first child of its container rather than found by an
        // id.
        final WebView page = (WebView) ((android.view.ViewGroup) browser.findViewById(R.id.webview_container)).getChildAt(0);
        assertEquals("https://www.example.com/returns", shadowOf(page).getLastLoadedUrl());

        // Done closes the browser even when the page has history to go back to (the user followed a link).
        shadowOf(page).pushEntryToHistory("https://www.example.com/returns");
        shadowOf(page).pushEntryToHistory("https://www.example.com/returns/label");
        browser.findViewById(R.id.done_button).performClick();
        assertTrue(browser.isFinishing());
        // The caller gets 10002 as the result code, not RESULT_OK or RESULT_CANCELED.
        assertEquals(10002, shadowOf(browser).getResultCode());
    }

    private void theMashConfigurationScreenLoadsItsPage() {
        final MASHConfigurationActivity config = start(MASHConfigurationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MASHConfigurationActivity.class));
        idle();
        // The web view sits in the screen's top fragment, which is cast to the screen's inner
        // fragment class to reach it.
        final MASHWebView page = ((MASHConfigurationActivity.MainWebFragment) config.getTopFragment()).getWebView();
        // The page comes from the app's bundled assets, so no network is involved.
        assertEquals("file:///android_asset/smash/config.html", shadowOf(page).getLastLoadedUrl());
        // Android web views start with JavaScript off, so this fails unless the screen turns it
        // on.
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }
}
