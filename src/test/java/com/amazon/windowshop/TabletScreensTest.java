/*
 * Starts the tablet app's screens under Robolectric by the intents the app uses, and checks what
 * each shows and which screen or page it opens next. start runs the whole setup and idles the main
 * looper. startGrid does the same but hands back the controller, so a test can later pause, stop,
 * resume or send a new intent. Background work is awaited by waitFor, idleFor and
 * leaveAfterTheFetchFailed, each sleeping 20 ms and idling the main looper per pass. Replies come
 * from two places. The AnsweredConnections server, installed once per class, answers registered
 * URLs with JSON from results or rio bytes from cart. answerServiceCalls swaps the global Platform
 * for a proxy whose shop service answers calls by method name from a map, and the tests that use
 * it restore the original platform in finally.
 */
package com.amazon.windowshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazon.mShop.AnsweredConnections;
import com.amazon.mShop.android.cvsd.CVSDRefinementsView;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.mShop.control.cvsd.CVSDReceivedResult;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.rio.j2me.client.codec.DefaultEncoder;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderFullSummaries;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderFullSummary;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderPeriod;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.rio.j2me.client.services.mShop.ConfirmPurchaseResponse;
import com.amazon.rio.j2me.client.services.mShop.GiftOption;
import com.amazon.rio.j2me.client.services.mShop.GiftOptionItem;
import com.amazon.rio.j2me.client.services.mShop.GiftOptionSummary;
import com.amazon.rio.j2me.client.services.mShop.Item;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.rio.j2me.client.services.mShop.Order;
import com.amazon.rio.j2me.client.services.mShop.OrderSummary;
import com.amazon.rio.j2me.client.services.mShop.PackageStatus;
import com.amazon.rio.j2me.client.services.mShop.PaymentMethod;
import com.amazon.rio.j2me.client.services.mShop.PaymentPlan;
import com.amazon.rio.j2me.client.services.mShop.PaymentType;
import com.amazon.rio.j2me.client.services.mShop.PurchaseOrderResponse;
import com.amazon.rio.j2me.client.services.mShop.PurchaseStatus;
import com.amazon.rio.j2me.client.services.mShop.Shipment;
import com.amazon.rio.j2me.client.services.mShop.ShipmentInfo;
import com.amazon.rio.j2me.client.services.mShop.ShipmentItem;
import com.amazon.rio.j2me.client.services.mShop.ShipmentSummary;
import com.amazon.rio.j2me.client.services.mShop.ShippingOption;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;
import com.amazon.rio.j2me.client.services.mShop.Subtotal;
import com.amazon.rio.j2me.client.services.mShop.SubtotalSection;
import com.amazon.rio.j2me.client.services.mShop.TrackingSummary;
import com.amazon.windowshop.account.OtterLoginActivity;
import com.amazon.windowshop.android.AppInfoActivity;
import com.amazon.windowshop.android.NoNetworkDialogActivity;
import com.amazon.windowshop.browse.LegacyBrowseActivity;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.cart.CartItemView;
import com.amazon.windowshop.cart.CartWebActivity;
import com.amazon.windowshop.cvsd.CVSDAddNewAddressActivity;
import com.amazon.windowshop.cvsd.WSCVSDRefinmentsActivity;
import com.amazon.windowshop.deals.DealsActivity;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.details.PopupOfferActivity;
import com.amazon.windowshop.fling.tutorial.Tutorial;
import com.amazon.windowshop.gno.linktree.LinkTreeModel;
import com.amazon.windowshop.gno.linktree.LinkTreeSaveTask;
import com.amazon.windowshop.grid.ItemView;
import com.amazon.windowshop.grid.PopupGridActivity;
import com.amazon.windowshop.grid.RecommendationsActivity;
import com.amazon.windowshop.grid.SearchActivity;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.media.FullScreenGalleryActivity;
import com.amazon.windowshop.media.FullScreenVideoActivity;
import com.amazon.windowshop.media.WSGallery;
import com.amazon.windowshop.opl.PurchaseWebActivity;
import com.amazon.windowshop.opl.WSPurchaseActivity;
import com.amazon.windowshop.pushnotification.NotificationSettingsActivity;
import com.amazon.windowshop.pushnotification.NotificationSettingsWebActivity;
import com.amazon.windowshop.retailsearch.RetailSearchActivity;
import com.amazon.windowshop.sns.SnsActivity;
import com.amazon.windowshop.ui.DemoActivity;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.ui.WebViewActivity;
import com.amazon.windowshop.ui.beacon.BeaconActionBar;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.AppWebActivity;
import com.amazon.windowshop.web.BrowserWebActivity;
import com.amazon.windowshop.web.ModalWebActivity;
import com.amazon.windowshop.web.WebFragment;
import com.amazon.windowshop.widget.progress.ProgressBarFragment;
import com.amazon.windowshop.wishlist.FindSomeoneActivity;
import com.amazon.windowshop.wishlist.PersonResultActivity;
import com.amazon.windowshop.wishlist.WishListWebActivity;
import com.amazon.windowshop.youraccount.AmazonPointsAcitivity;
import com.amazon.windowshop.youraccount.YourOrdersActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tablet screens started by their intents in the tablet app, as the app starts them: what each shows or where it
 * goes on.
 */
@RunWith(TabletAppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class TabletScreensTest {
    /**
     * The intent's component is set to the screen class in the application's context before
     * building. Callers may therefore pass a bare Intent or one holding only an action and extras.
     * setup() drives the activity through create, start, resume and visible, and the idle
     * afterwards runs what those steps posted to the main looper.
     */
    static <T extends Activity> T start(final Class<T> screen, final Intent intent) {
        final T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Does the same as start but keeps the controller. Grids need this, because their fetch only
     * ends when the screen is paused and stopped, and some tests also resume the screen or send
     * newIntent.
     */
    static <T extends Activity> ActivityController<T> startGrid(final Class<T> screen, final Intent intent) {
        final ActivityController<T> grid = Robolectric.buildActivity(screen,
                intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    /**
     * A grid fetches its items from the mobile service, which isn't on this machine: the failure shows the network
     * alert, and the grid fetches again at its next layout, until the screen stops (GridActivity.onStop cancels the
     * fetch). The test leaves the screen, so that no late failure shows its alert in a later test.
     */
    static void leaveAfterTheFetchFailed(final ActivityController<? extends Activity> grid) throws InterruptedException {
        // Polls up to ten seconds for the failure alert. If the fetch never fails, getLatestDialog
        // is not an AlertDialog, and the cast in the assertion below throws.
        final long end = System.currentTimeMillis() + 10000;
        while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(grid.get().getString(R.string.error_network_no_connection_message),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Pausing and stopping ends the repeated fetch. Without it, a late failure alert could
        // show during a later test.
        grid.pause().stop();
    }

    /**
     * Shared by all tests of this class and created on first use by server().
     */
    private static AnsweredConnections sServer;

    /**
     * Answers the app's service URLs in this JVM (the windowshop service's http://localhost/?..., the rio service that
     * the data store's service URL setting points at): installed once, as this class runs in a JVM of its own.
     */
    static AnsweredConnections server() {
        // Created lazily on the first call. Replies registered by one test remain for later tests,
        // each keyed by its URL.
        if (sServer == null) {
            sServer = AnsweredConnections.install();
        }
        return sServer;
    }

    /**
     * Checks the condition, and until it holds or ten seconds pass, sleeps 20 ms and idles the
     * main looper so results posted by worker threads get applied. The last check runs once more
     * through assertTrue, so a timeout fails the test instead of returning.
     */
    public static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The windowshop service's search results: items of these titles, ASINs B00TEST00n, 1,234 reviews each. */
    private static String results(final String... titles) {
        // Each title becomes one JSON item whose ASIN and price come from its index. For
        // results("Desk lamp", "Floor lamp"), i = 0 gives asin B00TEST001 and formattedPrice
        // $10.99, and i = 1 gives B00TEST002 and $11.99. Every item gets reviewCount 1234. A comma
        // goes before every item but the first.
        final StringBuilder items = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            items.append(i == 0 ? "" : ",").append("{\"asin\":\"B00TEST00").append(i + 1).append("\",\"itemTitle\":\"")
                    .append(titles[i]).append("\",\"formattedPrice\":\"$1").append(i).append(".99\",\"reviewCount\":1234}");
        }
        // availableResultCount is the number of titles, and all items sit in one listResults
        // entry. With no titles this gives a count of 0 and an empty asinInfo array.
        return "{\"listResults\":[{\"availableResultCount\":" + titles.length + ",\"asinInfo\":[" + items + "]}]}";
    }

    /** The titles that a grid shows, once its items have come. */
    private static String titles(final Activity grid) throws InterruptedException {
        // The grid is read once it has any child. Each child's title text is then joined with ",
        // ", so the result depends on how many item views exist at that moment.
        final ViewGroup items = grid.findViewById(R.id.results_grid);
        waitFor(() -> items.getChildCount() > 0);
        final StringBuilder titles = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Each title view holds the item's position as well as its name, for example "1. Desk
            // lamp", as the assertions in the tests expect.
            titles.append(i == 0 ? "" : ", ").append(((TextView) items.getChildAt(i).findViewById(R.id.grid_item_title)).getText());
        }
        return titles.toString();
    }

    @Test
    public void aSearchShowsTheItemsItFetchedATapOpensAnItemsDetailsAndAnEmptySearchOpensNothing() throws Exception {
        // Replies are registered per URL. The keyword is written URL-encoded, so "desk lamp"
        // becomes desk%20lamp, and the URL ends with "&". The second reply serves the follow-up
        // search further down.
        server().reply("http://localhost/?func=get-refined-search&keyword=desk%20lamp&", results("Desk lamp", "Floor lamp"));
        server().reply("http://localhost/?func=get-refined-search&keyword=garden%20hose&",
                results("Garden hose", "Hose reel", "Nozzle"));
        final ActivityController<SearchActivity> grid = startGrid(SearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "desk lamp"));
        final SearchActivity screen = grid.get();
        // The grid's titles come from the first reply, numbered from 1. The progress bar fragment
        // must also be present in its container.
        assertEquals("1. Desk lamp, 2. Floor lamp", titles(screen));
        assertTrue(screen.getFragmentManager().findFragmentById(R.id.progress_bar_fragment) instanceof ProgressBarFragment);

        final ViewGroup items = screen.findViewById(R.id.results_grid);
        assertTrue(items.getChildAt(0) instanceof ItemView);
        // The review count 1234 from the reply is shown formatted with a grouping comma, as 1,234.
        final TextView reviews = items.getChildAt(0).findViewById(R.id.grid_item_review_count);
        assertTrue(reviews.getText().toString(), reviews.getText().toString().contains("1,234"));
        items.getChildAt(0).performClick();
        // A tap on the first item loads its detail page in the same screen's web fragment. Only
        // the URL's path is compared: it carries the ASIN B00TEST001 and ref ws_sr_1, the ref
        // ending in the item's position.
        assertEquals("/udp/B00TEST001/ref=ws_sr_1", Uri.parse(shadowOf(webPage(screen)).getLastLoadedUrl()).getPath());

        final TextView searchBox = screen.findViewById(R.id.action_bar_search_field);
        searchBox.setText("garden hose");
        // The editor action starts a new search through the application, so the started intent is
        // taken from the application's shadow and run as a second grid.
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ActivityController<SearchActivity> next = startGrid(SearchActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("1. Garden hose, 2. Hose reel, 3. Nozzle", titles(next.get()));

        // a hardware Enter key, down then up, starts the search once
        searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A key down followed by a key up makes a single search. One intent is read with the
        // query, and the next read must be null.
        searchBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("garden hose", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra(SearchManager.QUERY));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        searchBox.setText("");
        // With an empty box the editor action starts nothing.
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Both grids are paused and stopped so their fetch pools end before the next test runs.
        next.pause().stop();
        grid.pause().stop();
    }

    @Test
    public void aPausedSearchEndsItsIdleFetchThreads() throws Exception {
        server().reply("http://localhost/?func=get-refined-search&keyword=lamp%20shade&", results("Lamp shade"));
        final ActivityController<SearchActivity> grid = startGrid(SearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "lamp shade"));
        assertEquals("1. Lamp shade", titles(grid.get()));
        // Reads the activity's private field mExecutor, and in it the field mExecuter that holds
        // the pool. Renaming either field makes this reflection fail at run time.
        final ThreadPoolExecutor pool = ReflectionHelpers.getField(ReflectionHelpers.getField(grid.get(), "mExecutor"),
                "mExecuter");
        // Waits until the lamp shade fetch has finished, so the pause below is what ends the
        // pool's idle threads.
        waitFor(() -> pool.getActiveCount() == 0);
        grid.pause();
        // awaitTermination returns true only if the pool has shut down and its threads ended
        // within five seconds. The pause alone must therefore shut the pool down.
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        grid.stop();
    }

    @Test
    public void aSearchShowsItsGridUnderTheActionBar() throws Exception {
        // No reply is registered for "kindle". The test expects the fetch to fail and ends through
        // leaveAfterTheFetchFailed.
        final ActivityController<SearchActivity> grid = startGrid(SearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "kindle"));
        final SearchActivity screen = grid.get();
        final View actionBar = screen.findViewById(R.id.action_bar_custom);
        assertTrue(actionBar instanceof BeaconActionBar && actionBar.isShown());
        assertEquals("kindle", ((TextView) screen.findViewById(R.id.action_bar_search_field)).getText().toString());
        assertTrue(screen.findViewById(R.id.results_grid).isShown());
        leaveAfterTheFetchFailed(grid);
    }

    @Test
    public void aRetailSearchShowsItsQueryInTheActionBar() {
        final RetailSearchActivity screen = start(RetailSearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "kindle"));
        assertEquals("kindle", ((TextView) screen.findViewById(R.id.action_bar_search_field)).getText().toString());
        assertTrue(screen.findViewById(R.id.rs_search_result_view).isShown());
    }

    @Test
    public void aDepartmentShowsItsGridWithoutRefinementsAndTheSearchKeyOpensTheSearchBox() throws Exception {
        final ActivityController<LegacyBrowseActivity> grid = startGrid(LegacyBrowseActivity.class,
                new Intent().putExtra("com.amazon.windowshop.BrowseNodeId", "283155"));
        final LegacyBrowseActivity screen = grid.get();
        assertTrue(screen.findViewById(R.id.action_bar_custom).isShown());
        assertTrue(screen.findViewById(R.id.results_grid).isShown());
        // A department grid keeps its filter button INVISIBLE rather than GONE, so the button's
        // space in the layout remains.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.refinement_menu_filter_button).getVisibility());

        final View searchBox = screen.findViewById(R.id.action_bar_search_field);
        assertFalse(searchBox.hasFocus());
        // The hardware search key, sent to the screen rather than to a view, moves focus into the
        // action bar's search box and hides the logo.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        assertTrue(searchBox.hasFocus());
        assertEquals(View.GONE, screen.findViewById(R.id.action_bar_logo).getVisibility());
        leaveAfterTheFetchFailed(grid);
    }

    @Test
    public void recommendationsAskAGuestToSignInAndTheSignInPageReturns() {
        // A guest starts the sign-in screen at once instead of seeing recommendations.
        final RecommendationsActivity screen = start(RecommendationsActivity.class, new Intent());
        final Intent signIn = shadowOf(screen).getNextStartedActivity();
        assertEquals(OtterLoginActivity.class.getName(), signIn.getComponent().getClassName());

        final OtterLoginActivity login = start(OtterLoginActivity.class, signIn);
        final WebView page = webPage(login);
        final String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("/ap/signin?"));
        // The sign-in page's openid.return_to parameter is fed back to the page's web client with
        // openid.mode=id_res appended, as the page would after a successful sign-in. The client
        // handles that URL itself, returning true, and finishes the screen with RESULT_OK.
        final String returnTo = Uri.parse(url).getQueryParameter("openid.return_to");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, returnTo + "?openid.mode=id_res"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aHelpPageOpensInTheBrowserScreenThatItsButtonCloses() {
        final Application app = RuntimeEnvironment.getApplication();
        final BrowserWebActivity browser = start(BrowserWebActivity.class,
                BrowserWebActivity.getIntentForURL(app, "https://www.amazon.com/help"));
        assertEquals("https://www.amazon.com/help", shadowOf(webPage(browser)).getLastLoadedUrl());
        browser.findViewById(R.id.close_btn).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void notificationSettingsShowNoSubscriptionsToAGuest() {
        final NotificationSettingsActivity screen = start(NotificationSettingsActivity.class, new Intent());
        assertTrue(screen.findViewById(R.id.action_bar_custom).isShown());
        // A guest has no shipment or subscription settings, so both blocks are GONE rather than
        // just empty.
        assertEquals(View.GONE, screen.findViewById(R.id.notification_shipments_block).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.notification_sns_block).getVisibility());
    }

    @Test
    public void aDealsLinkOpensTheDealsPageOfTheMobileService() {
        final Application app = RuntimeEnvironment.getApplication();
        // startDealsActivity starts the screen from the application context, so its intent is read
        // from the application's shadow.
        DealsActivity.startDealsActivity(app, Uri.parse("https://www.amazon.com/gp/goldbox/ref=GB_TOP?ie=UTF8"));
        final DealsActivity deals = start(DealsActivity.class, shadowOf(app).getNextStartedActivity());
        final Uri page = Uri.parse(shadowOf(webPage(deals)).getLastLoadedUrl());
        // Only the page's authority is compared, and it must equal the mobile service URL's
        // authority. The path must end in the ref segment, and the query must keep ie=UTF8.
        assertEquals(Uri.parse(WSAppUtils.getMobileServiceUrl(app)).getAuthority(), page.getAuthority());
        // The ref changes case on the way: ref=GB_TOP in the link becomes ref=gb_top in the page
        // path.
        assertTrue(page.getPath(), page.getPath().endsWith("/deals/ref=gb_top"));
        assertEquals("UTF8", page.getQueryParameter("ie"));
    }

    @Test
    public void aWishListOpensItsRegistryPageAndTellsItWhenItReappears() {
        final Application app = RuntimeEnvironment.getApplication();
        final Bundle list = new Bundle();
        list.putString("registryId", "3KZ8W7QH");
        // The bundle's registryId goes into the page URL as the registryID parameter. The 0L and
        // false arguments are passed as is.
        WishListWebActivity.startWishListWebActivity(app, list, 0L, false);
        final Intent intent = shadowOf(app).getNextStartedActivity();
        final Uri page = Uri.parse(intent.getStringExtra(AppWebActivity.getIntentKeyUrl()));
        assertEquals("/gp/registry/mobile/", page.getPath());
        assertEquals("3KZ8W7QH", page.getQueryParameter("registryID"));

        final WishListWebActivity wishList = start(WishListWebActivity.class, intent);
        assertTrue(webPage(wishList).isShown());
        // After the page is shown, the last URL loaded into the web view must contain the
        // app.willReappear() call.
        assertTrue(shadowOf(webPage(wishList)).getLastLoadedUrl().contains("app.willReappear()"));
    }

    @Test
    public void withoutANetworkTheNoNetworkScreenShowsItsDialogUntilItCloses() {
        final Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the device offline for this test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        final NoNetworkDialogActivity screen = start(NoNetworkDialogActivity.class, new Intent());
        // The no-network screen shows its dialog as a framework DialogFragment, which is found by
        // its tag.
        final DialogFragment noWifi = (DialogFragment) screen.getFragmentManager().findFragmentByTag("NO_WIFI_DIALOG");
        assertTrue(noWifi.getDialog().isShowing());
        assertFalse(screen.isFinishing());

        noWifi.getDialog().dismiss();
        // The dismiss callbacks run on the main looper. It is idled before checking that the
        // screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void appInfoShowsTheAppsVersion() throws Exception {
        final AppInfoActivity screen = start(AppInfoActivity.class, new Intent());
        // The expected values come from the package manager's record for the app's package, so the
        // assertions hold for whatever version the manifest declares.
        final PackageInfo app = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0);
        assertEquals(app.versionName, ((TextView) screen.findViewById(R.id.app_info_version_name)).getText().toString());
        assertEquals(String.valueOf(app.versionCode),
                ((TextView) screen.findViewById(R.id.app_info_version_number)).getText().toString());
    }

    @Test
    public void aNewConvenienceStoreAddressIsFoundThroughTheStoreSearch() {
        final CVSDAddNewAddressActivity screen = start(CVSDAddNewAddressActivity.class, new Intent());
        assertTrue(screen.findViewById(R.id.cvsd_search_query).isShown());
        // A result for request code 7 with RESULT_OK is delivered as the store search's answer.
        // The screen passes RESULT_OK on and finishes.
        shadowOf(screen).callOnActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPickedConvenienceStoreCandidateGoesBackByItsIndex() {
        // The two candidates are appended to the static list receivedAddresss, which the
        // refinements screen reads when it is set up. They must therefore be added before start.
        for (final String street : new String[] {"1-1 Ginza", "2-2 Shibuya"}) {
            final Address candidate = new Address();
            candidate.setAddress1(street);
            candidate.setCity("Tokyo");
            CVSDReceivedResult.receivedAddresss.add(candidate);
        }
        final WSCVSDRefinmentsActivity screen = start(WSCVSDRefinmentsActivity.class, new Intent());
        final ListView candidates = (ListView) ((ViewGroup) screen.findViewById(R.id.central_view)).getChildAt(0);
        // Each candidate is listed as its first address line and its city, joined by ", ".
        assertEquals("2-2 Shibuya, Tokyo", candidates.getAdapter().getItem(1));
        // Clicking position 1 returns 1 under KEY_REFINEMENTS_SELECTED_INDEX with RESULT_OK. The
        // -1 default would show that the extra is missing.
        candidates.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra(CVSDRefinementsView.KEY_REFINEMENTS_SELECTED_INDEX, -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVideoPlaysAndStopsToAskBeforeStreamingOverAMobileNetwork() {
        final Application app = RuntimeEnvironment.getApplication();
        final FullScreenVideoActivity video = start(FullScreenVideoActivity.class,
                new Intent().putExtra("VideoURI", Uri.parse("https://www.amazon.com/video/demo.mp4")));
        final VideoView view = video.findViewById(R.id.windowshop_video);
        assertEquals("https://www.amazon.com/video/demo.mp4", shadowOf(view).getVideoURIString());
        // Playback starts as soon as the screen is set up, from the VideoURI extra.
        assertTrue(view.isPlaying());

        // The active network becomes a connected mobile network, and the connectivity change is
        // broadcast. After the idle, playback must have stopped and the WAN_STREAMING_ALERT dialog
        // must be on screen.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isPlaying());
        final DialogFragment alert = (DialogFragment) video.getFragmentManager().findFragmentByTag("WAN_STREAMING_ALERT");
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button declines streaming over the mobile network, and after the idle the
        // screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
    }

    @Test
    public void aGalleryOpensFullScreenOverTheFlingTrayAndItsButtonCloses() throws Exception {
        final String[] images = {"http://localhost/images/1.jpg", "http://localhost/images/2.jpg"};
        final AppInfoActivity page = start(AppInfoActivity.class, new Intent());
        // The gallery is opened at index 1, the second of the two images, and getCurrentPage must
        // report that page.
        FullScreenGalleryActivity.startFullScreenGalleryActivity(page, images, 1);
        final ActivityController<FullScreenGalleryActivity> full = startGrid(FullScreenGalleryActivity.class,
                shadowOf(page).getNextStartedActivity());
        final FullScreenGalleryActivity gallery = full.get();
        assertEquals(1, ((WSGallery) gallery.findViewById(R.id.ws_fullscreen_gallery)).getCurrentPage());
        assertTrue(gallery.findViewById(R.id.fling_tray_list_view).isShown());
        gallery.findViewById(R.id.fullscreen_gallery_close_btn).performClick();
        assertTrue(gallery.isFinishing());
        // After the close button finishes the gallery, its controller is paused before the next
        // screen starts.
        full.pause();
        // made again by the system, as after a turn of the screen, the gallery has no images left and closes
        assertTrue(start(FullScreenGalleryActivity.class, new Intent()).isFinishing());

        // from a popup, the gallery opens as a popup too: the popup's close button closes it, its own is hidden
        final AppInfoActivity popupPage = start(AppInfoActivity.class,
                new Intent().putExtra("com.amazon.windowshop.displayMode", "popup"));
        // The popup page passes popup display mode on to the gallery it opens, here at index 0.
        FullScreenGalleryActivity.startFullScreenGalleryActivity(popupPage, images, 0);
        final ActivityController<FullScreenGalleryActivity> popup = startGrid(FullScreenGalleryActivity.class,
                shadowOf(popupPage).getNextStartedActivity());
        assertTrue(popup.get().findViewById(R.id.ws_fullscreen_gallery).isShown());
        // In popup mode the gallery's own close button is INVISIBLE, and the popup frame's
        // close_btn is the one that finishes it.
        assertEquals(View.INVISIBLE, popup.get().findViewById(R.id.fullscreen_gallery_close_btn).getVisibility());
        popup.get().findViewById(R.id.close_btn).performClick();
        assertTrue(popup.get().isFinishing());
        popup.pause();
    }

    /** The texts of the rows that the GNO menu's link tree panel lists. */
    private static List<String> rowTexts(final ViewGroup panel) {
        // Only children that contain a gno_panel_text view are counted. Other children are
        // skipped, so the list holds just the labelled rows, in order.
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            final View text = panel.getChildAt(i).findViewById(R.id.gno_panel_text);
            if (text != null) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Unlike waitFor, this has no condition. It always runs for the full time, letting background
     * tasks and the UI updates they post happen over fixed real time.
     */
    private static void idleFor(final long millis) throws InterruptedException {
        final long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theMenusShopByDepartmentListsTheDepartmentsAndACategorysSubcategories() throws Exception {
        final HomeActivity home = start(HomeActivity.class, new Intent());
        // the department tree as the app saves it after a fetch, fetched a moment ago
        new LinkTreeSaveTask(home.getCacheDir() + "/shopall").execute("{\"data\":{\"text\":\"All\"},\"children\":["
                + "{\"data\":{\"text\":\"Books\",\"android-tablet-icon\":\"http://localhost/images/books.png\"},\"children\":["
                + "{\"data\":{\"text\":\"Fiction\",\"url\":\"/s?node=17\"}},"
                + "{\"data\":{\"text\":\"Kids\"},\"children\":[{\"data\":{\"text\":\"Picture books\",\"url\":\"/s?node=4\"}}]}]},"
                + "{\"data\":{\"text\":\"Music\",\"url\":\"/s?node=5174\"}}]}");
        // Marks the saved tree as fetched just now, in the platform's data store, so the menu
        // shows the saved tree.
        AndroidPlatform.getInstance().getDataStore().putLong("GNOFragment.LastFetch", System.currentTimeMillis());
        // Gives the save task 200 ms of real time to write the tree before the menu opens.
        idleFor(200);

        home.findViewById(R.id.action_bar_hamburger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The hamburger opens the menu, and shop-by-department then fills the first link tree
        // panel from the saved tree.
        home.findViewById(R.id.menu_sbd).performClick();
        idleFor(500);
        final ViewGroup departments = home.findViewById(R.id.gno_linktree_layout_1);
        // The top level lists only the root's children, Books and Music. The root "All" itself
        // does not appear.
        assertEquals(Arrays.asList("Books", "Music"), rowTexts(departments));

        // The child clicked is the second-to-last of the panel. It is the Books row, since its
        // subcategories are what appear next.
        departments.getChildAt(departments.getChildCount() - 2).performClick();
        idleFor(500);
        // Kids has children of its own, so it shows upper-cased as a heading, KIDS, followed by
        // its child Picture books. Fiction, a leaf, keeps its case.
        assertEquals(Arrays.asList("Fiction", "KIDS", "Picture books"),
                rowTexts((ViewGroup) home.findViewById(R.id.gno_linktree_layout_2)));
    }

    @Test
    public void theMenusShopByDepartmentShowsATreeThatComesAfterAPause() throws Exception {
        // no tree saved or fetched yet: the menu waits for it
        LinkTreeModel.clearInstance();
        // startGrid keeps the controller so the screen can be paused and resumed around the late
        // tree.
        final ActivityController<HomeActivity> screen = startGrid(HomeActivity.class, new Intent());
        final HomeActivity home = screen.get();
        // With the fetch marked as recent and no tree saved, the panel opens with no rows.
        AndroidPlatform.getInstance().getDataStore().putLong("GNOFragment.LastFetch", System.currentTimeMillis());
        home.findViewById(R.id.action_bar_hamburger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.menu_sbd).performClick();
        idleFor(500);
        final ViewGroup departments = home.findViewById(R.id.gno_linktree_layout_1);
        assertEquals(Arrays.asList(), rowTexts(departments));

        // The tree is saved while the screen is paused. After resume and half a second, the same
        // panel lists both departments without being opened again.
        screen.pause();
        new LinkTreeSaveTask(home.getCacheDir() + "/shopall").execute("{\"data\":{\"text\":\"All\"},\"children\":["
                + "{\"data\":{\"text\":\"Books\",\"url\":\"/s?node=283155\"}},{\"data\":{\"text\":\"Music\",\"url\":\"/s?node=5174\"}}]}");
        idleFor(200);
        screen.resume();
        idleFor(500);
        assertEquals(Arrays.asList("Books", "Music"), rowTexts(departments));
    }

    @Test
    public void theFlingTraysMenuButtonOpensItsMenu() {
        final HomeActivity home = start(HomeActivity.class, new Intent());
        // The menu shows as a support-library DialogFragment tagged PopupDialogFragment, not a
        // framework one, so it is looked up through the support fragment manager.
        home.findViewById(R.id.fling_scratchpad_single_menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final android.support.v4.app.DialogFragment popup = (android.support.v4.app.DialogFragment)
                home.getSupportFragmentManager().findFragmentByTag("PopupDialogFragment");
        final ExpandableListView menu = popup.getDialog().findViewById(R.id.fling_menu_expandable_list_view);
        assertTrue(menu.isShown());
        // The first group of the menu's expandable list is the change-wish-list entry.
        assertEquals(home.getString(R.string.fling_menu_change_wish_list),
                ((TextView) menu.getChildAt(0).findViewById(R.id.fling_menu_first_level_item_text)).getText().toString());
    }

    @Test
    public void onAKindleTheWishListsMenuOpensTheBooksStore() throws Exception {
        // Sets the build's manufacturer and model. The rows the wish list menu lists below depend
        // on these values.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTT");
        final Bundle list = new Bundle();
        list.putString("registryId", "3KZ8W7QH");
        WishListWebActivity.startWishListWebActivity(RuntimeEnvironment.getApplication(), list, 0L, false);
        final WishListWebActivity wishList = start(WishListWebActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        wishList.findViewById(R.id.action_bar_hamburger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Wish List", "Amazon", "Books", "Newsstand", "Digital city"),
                rowTexts((ViewGroup) wishList.findViewById(R.id.gno_nav_layout)));

        wishList.findViewById(R.id.wishlist_books_store).performClick();
        // The store link's work is given two seconds of real time. Only then is the started intent
        // read, and its package must match the expected one.
        idleFor(2000);
        assertEquals("com.amazon.kindle", shadowOf(wishList).getNextStartedActivity().getPackage());
    }

    /**
     * Finds the WebFragment by its container id on the framework fragment manager. With no
     * fragment there the call throws NullPointerException, and with another kind of fragment
     * ClassCastException.
     */
    static WebView webPage(final Activity screen) {
        return ((WebFragment) screen.getFragmentManager().findFragmentById(R.id.web_fragment)).getWebView();
    }

    @Test
    public void findingSomeoneListsThePeopleByThatName() {
        final FindSomeoneActivity finder = start(FindSomeoneActivity.class, new Intent());
        ((EditText) finder.findViewById(R.id.ws_wish_list_find_someone_name_input)).setText("Ann");
        // The find button starts the person results screen for the typed name.
        finder.findViewById(R.id.ws_wish_list_find_someone_find_button).performClick();
        final Intent people = shadowOf(finder).getNextStartedActivity();
        assertEquals(PersonResultActivity.class.getName(), people.getComponent().getClassName());

        final PersonResultActivity results = start(PersonResultActivity.class, people);
        // The results screen shows the query wrapped in double quotes.
        assertEquals("\"Ann\"", ((TextView) results.findViewById(R.id.ws_wish_list_person_query)).getText().toString());
        assertTrue(results.findViewById(R.id.ws_wish_list_person_result_list).isShown());
    }

    @Test
    public void aPointsHelpLinkOpensItsPageInAModalThatItsButtonCloses() {
        final AmazonPointsAcitivity points = start(AmazonPointsAcitivity.class, new Intent());
        // The help map array holds pairs: a link's text, then the URL it loads. The grid therefore
        // has half as many links as the array has entries, and link 1 shows entry 2 and loads
        // entry 3.
        final String[] helpMap = points.getResources().getStringArray(R.array.ya_points_help_map);
        final GridView links = points.findViewById(R.id.amazon_points_help_grid);
        assertEquals(helpMap.length / 2, links.getAdapter().getCount());
        assertEquals(helpMap[2], ((TextView) links.getChildAt(1).findViewById(R.id.ya_help_link)).getText().toString());

        links.getChildAt(1).findViewById(R.id.ya_help_link).performClick();
        final ModalWebViewActivity help = start(ModalWebViewActivity.class, shadowOf(points).getNextStartedActivity());
        assertEquals(helpMap[3], shadowOf(webPage(help)).getLastLoadedUrl());
        help.findViewById(R.id.close_btn).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theCartPageShowsOnceLoadedAndItsCheckoutLinkOpensTheCheckoutPage() throws Exception {
        final CartWebActivity cart = start(CartWebActivity.class, new Intent());
        final WebView page = webPage(cart);
        final Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("https", url.getScheme());
        assertEquals("/gp/cart/view.html", url.getPath());
        // Until the page finishes loading, a dialog is showing and the modal root is INVISIBLE.
        // onPageFinished hides the dialog and makes the root VISIBLE.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.modal_root).getVisibility());

        shadowOf(page).getWebViewClient().onPageFinished(page, url.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.modal_root).getVisibility());

        // A link carrying app-action=checkout is not loaded in the cart. The page's webclient
        // routes it to the checkout screen, which loads the checkout portal with
        // proceedToCheckout=1.
        navigate(page, "https://www.amazon.com/gp/buy/spc?app-action=checkout");
        final PurchaseWebActivity checkout = start(PurchaseWebActivity.class, shadowOf(cart).getNextStartedActivity());
        final WebView checkoutPage = webPage(checkout);
        final Uri checkoutUrl = Uri.parse(shadowOf(checkoutPage).getLastLoadedUrl());
        assertEquals("/gp/checkoutportal/enter-checkout.html", checkoutUrl.getPath());
        assertEquals("1", checkoutUrl.getQueryParameter("proceedToCheckout"));
        // The title that the checkout page's chrome client receives becomes the screen's title
        // text.
        shadowOf(checkoutPage).getWebChromeClient().onReceivedTitle(checkoutPage, "Place your order");
        assertEquals("Place your order", ((TextView) checkout.findViewById(R.id.title)).getText().toString());
    }

    /** The page follows a link through the web client's navigate call (window.webclient.navigate). */
    private static void navigate(final WebView page, final String url) throws Exception {
        // The object registered on the web view as "webclient" is looked up, and its public
        // navigate(String) is found by reflection. setAccessible lets the call go through even
        // when the object's class is not public.
        final Object webClient = shadowOf(page).getJavascriptInterface("webclient");
        final Method navigate = webClient.getClass().getMethod("navigate", String.class);
        navigate.setAccessible(true);
        navigate.invoke(webClient, url);
        // The main looper is idled so whatever navigate posted runs before the caller reads the
        // started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePagesSignInScreenClosesWithoutASignIn() throws Exception {
        final CartWebActivity cart = start(CartWebActivity.class, new Intent());
        // app-action=signin makes the page start the sign-in screen.
        navigate(webPage(cart), "https://www.amazon.com/gp/cart/view.html?app-action=signin");
        final Intent signIn = shadowOf(cart).getNextStartedActivity();
        assertEquals(OtterLoginActivity.class.getName(), signIn.getComponent().getClassName());

        // The screen is built by hand rather than with start, keeping the controller so the test
        // can run it through to destroy.
        final ActivityController<OtterLoginActivity> login = Robolectric.buildActivity(OtterLoginActivity.class, signIn).setup();
        // Going back without signing in must leave the result RESULT_CANCELED, which is still
        // readable after destroy.
        login.get().onBackPressed();
        login.pause().stop().destroy();
        assertTrue(login.get().isDestroyed());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login.get()).getResultCode());
    }

    /** The strings' rio form (their UTF-8 length, then the bytes). */
    private static void strings(final DataOutputStream out, final String... values) throws IOException {
        for (final String value : values) {
            // Each value goes through the rio string encoder in turn, so the strings appear in the
            // output in argument order.
            DefaultEncoder.getStringInstance().encode(value, out);
        }
    }

    /**
     * The rio service's cart reply (the RSC version, no error, then the cart): its items, four values each (ASIN, title,
     * price, quantity; each in the cart, with an image and no shipping offer), and the subtotal.
     */
    private static byte[] cart(final String subtotal, final String... items) throws IOException {
        // The items are read four at a time. cart("$39.98", "B00LAMP001", "Desk lamp", "$19.99",
        // "2") gives one item, and cart("$0.00") gives none. A count of items that is not a
        // multiple of four reads past the array and throws ArrayIndexOutOfBoundsException.
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0x52534301);
        out.writeBoolean(false);
        // The item count written is items.length / 4. With no items it is 0, and only the subtotal
        // part follows.
        out.writeInt(items.length / 4);
        for (int i = 0; i < items.length; i += 4) {
            // The line and offer ids are derived from the ASIN, for example item-B00LAMP001 and
            // offer-B00LAMP001, followed by the ASIN itself and the title.
            strings(out, "item-" + items[i], "offer-" + items[i], items[i], items[i + 1]);
            out.writeBoolean(true); // no short description
            strings(out, items[i + 2]);
            // The quantity string is parsed to an int and written through the integer encoder
            // bounded by the full int range. A string that is not a number throws
            // NumberFormatException here.
            DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(Integer.valueOf(items[i + 3]), out);
            out.write(new byte[] {1, 0, 1, 1, 1, 0}); // no messages, not saved, quantity editable, no points or expiry
            // The image URL is built from the ASIN under the local server's images path.
            strings(out, "http://localhost/images/" + items[i] + ".jpg");
            out.write(new byte[] {1, 1, 1, 0, 0, 1, 1, 1, 1}); // none but "not eligible for super saver shipping"
        }
        strings(out, subtotal);
        out.write(new byte[] {1, 1, 1, 1, 1, 1, 1}); // no messages, points total or buttons
        return bytes.toByteArray();
    }

    @Test
    public void theCartShowsItsItemsAndOnceEmptyAsksAGuestToSignIn() throws Exception {
        final String rio = "http://localhost/rio/";
        // Both service URL settings point at the local rio path, so the cart's plain and secure
        // requests both reach the reply registered for it.
        AndroidPlatform.getInstance().getDataStore().putString("currentServiceUrl", rio);
        AndroidPlatform.getInstance().getDataStore().putString("currentServiceSecureUrl", rio);
        // One lamp, quantity 2 at $19.99, with a subtotal of $39.98.
        server().reply(rio, cart("$39.98", "B00LAMP001", "Desk lamp", "$19.99", "2"));
        // a cart load that an earlier test's action bar started and whose outcome that test's looper never ran
        CartController.getInstance().cancel();
        // The cart is started after the earlier load is cancelled, so what it shows comes from the
        // reply registered above.
        final CartActivity cart = start(CartActivity.class, new Intent());
        final ListView rows = cart.findViewById(R.id.cart_list_view);
        // The first item is child 1 of the list, as the cast below requires. More than one child
        // therefore means that item has arrived.
        waitFor(() -> rows.getChildCount() > 1);
        assertEquals("$39.98", ((TextView) cart.findViewById(R.id.cart_subtotal)).getText().toString());
        final CartItemView item = (CartItemView) rows.getChildAt(1);
        assertEquals("Desk lamp", ((TextView) item.findViewById(R.id.cart_item_title)).getText().toString());
        assertEquals("2", ((TextView) item.findViewById(R.id.cart_item_quantity)).getText().toString());
        item.performClick();
        // A tap on the item opens its details screen.
        assertEquals(DetailsActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // The reply is switched to an empty cart before the delete, so the load that follows the
        // delete returns no items.
        server().reply(rio, cart("$0.00"));
        item.findViewById(R.id.cart_delete_button).performClick();
        // An empty cart for a guest hides the list and the continue-shopping button and shows the
        // sign-in button.
        waitFor(() -> cart.findViewById(R.id.cart_empty_group).isShown());
        assertFalse(rows.isShown());
        assertFalse(cart.findViewById(R.id.cart_continue_shopping_button).isShown());
        assertTrue(cart.findViewById(R.id.cart_sign_in_button).isShown());
        // opened again, the cart shows the empty cart it holds
        assertTrue(start(CartActivity.class, new Intent()).findViewById(R.id.cart_sign_in_button).isShown());
    }

    @Test
    public void aModalPageOpensTheLinkItWasGiven() {
        final Application app = RuntimeEnvironment.getApplication();
        // ModalWebActivity.start starts the screen from the application, so its intent is read
        // from the application's shadow.
        ModalWebActivity.start(app, "https://www.amazon.com/gp/help/customer/display.html");
        final ModalWebActivity modal = start(ModalWebActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("https://www.amazon.com/gp/help/customer/display.html", shadowOf(webPage(modal)).getLastLoadedUrl());
    }

    @Test
    public void theNotificationSettingsPageNeedsThisDevicesPushRegistration() {
        final Application app = RuntimeEnvironment.getApplication();
        // With no push registration stored, the page loads no URL at all.
        assertEquals(null, shadowOf(webPage(start(NotificationSettingsWebActivity.class, new Intent()))).getLastLoadedUrl());

        // Writing regId into the GCM shared preferences gives the device a registration. The page
        // URL then carries it as d, the app's GCM id as a, and the type GCM as t.
        app.getSharedPreferences("com.google.android.gcm", 0).edit().putString("regId", "reg-7").commit();
        final Uri page = Uri.parse(shadowOf(webPage(start(NotificationSettingsWebActivity.class, new Intent())))
                .getLastLoadedUrl());
        assertEquals("/ss/mobile/services/subscriptions/", page.getPath());
        assertEquals("reg-7", page.getQueryParameter("d"));
        assertEquals("com.amazon.windowshop.android.tablet.gcm", page.getQueryParameter("a"));
        assertEquals("GCM", page.getQueryParameter("t"));
    }

    @Test
    public void aPopupGridListsItsSearchAndOutsideAPopupCloses() throws Exception {
        // Popup mode comes from the displayMode extra. In it the grid uses the list column count
        // from the resources.
        final ActivityController<PopupGridActivity> grid = startGrid(PopupGridActivity.class,
                new Intent().putExtra("query", "kindle").putExtra("com.amazon.windowshop.displayMode", "popup"));
        final PopupGridActivity popup = grid.get();
        assertTrue(popup.findViewById(R.id.results_grid).isShown());
        assertEquals(popup.getResources().getInteger(R.integer.grid_view_column_count_list),
                ((GridView) popup.findViewById(R.id.results_grid)).getNumColumns());
        assertFalse(popup.isFinishing());
        leaveAfterTheFetchFailed(grid);

        // Without popup mode this screen finishes as soon as it starts.
        assertTrue(start(PopupGridActivity.class, new Intent().putExtra("query", "kindle")).isFinishing());
        // A screen that is only created and then destroyed, never started, must tear down without
        // throwing.
        Robolectric.buildActivity(PopupGridActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PopupGridActivity.class).putExtra("query", "kindle")).create().destroy();
    }

    @Test
    public void aPopupOfferOpensTheDetailPageAsAPopupAndPassesOnItsOutcome() {
        final PopupOfferActivity offer = start(PopupOfferActivity.class, new Intent().putExtra("asin", "B00TEST123"));
        final Intent details = shadowOf(offer).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The offer passes its ASIN under the refinement extra, asks for popup display, and gives
        // the details screen a ref containing puo_.
        assertEquals("B00TEST123", details.getStringExtra("com.amazon.windowshop.refinement.asin"));
        assertEquals("popup", details.getStringExtra("com.amazon.windowshop.displayMode"));
        assertTrue(details.getStringExtra("ref"), details.getStringExtra("ref").contains("puo_"));

        // The details screen's RESULT_OK is passed on as the offer's own result, and the offer
        // finishes.
        shadowOf(offer).receiveResult(details, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(offer).getResultCode());
        assertTrue(offer.isFinishing());
    }

    @Test
    public void theDemoScreenShowsNoDialogOutsideRetailDemoMode() {
        final DemoActivity demo = start(DemoActivity.class, new Intent());
        // No dialog has been shown since the demo screen started.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(demo.isFinishing());
    }

    @Test
    public void theSubscribeAndSavePageOpensTheSubscriptionsManager() {
        // SnsActivity.getIntent builds the intent that opens the subscriptions manager path.
        final SnsActivity sns = start(SnsActivity.class, SnsActivity.getIntent(RuntimeEnvironment.getApplication()));
        assertEquals("/gp/subscribe-and-save/manager", Uri.parse(shadowOf(webPage(sns)).getLastLoadedUrl()).getPath());
    }

    @Test
    public void theFlingTutorialPlaysItsFirstGesturesVideo() {
        final Application app = RuntimeEnvironment.getApplication();
        // Tutorial.start starts the tutorial from the application context, and its intent is read
        // back from the application's shadow.
        Tutorial.start(app);
        final Tutorial tutorial = start(Tutorial.class, shadowOf(app).getNextStartedActivity());
        // The first page is the view pager's child 0. Its title and video URL come from the first
        // page's string resources.
        final View firstPage = ((ViewPager) tutorial.findViewById(R.id.fling_tutorial_view_pager)).getChildAt(0);
        assertEquals(tutorial.getString(R.string.fling_tutorial_page_1_title),
                ((TextView) firstPage.findViewById(R.id.fling_tutorial_content_title)).getText().toString());
        final VideoView video = firstPage.findViewById(R.id.fling_tutorial_video);
        assertEquals(tutorial.getString(R.string.fling_video_tutorial_insert_gesture_url), shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }

    @Test
    public void aSellerLinkOpensInAModalPageThatItsButtonCloses() {
        final Application app = RuntimeEnvironment.getApplication();
        WebViewActivity.start(app, "https://www.amazon.com/gp/help/seller/home.html");
        final WebViewActivity link = start(WebViewActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("https://www.amazon.com/gp/help/seller/home.html",
                shadowOf((WebView) link.findViewById(R.id.webview)).getLastLoadedUrl());
        link.findViewById(R.id.close_btn).performClick();
        assertTrue(link.isFinishing());
    }

    /**
     * With orders, the orders screen lists each order's shipments: a shipped one opens its tracking, a planned one its
     * cancellation, which says so when no item is checked; its period button lists the periods. The shop service
     * answers from the test.
     */
    @Test
    public void yourOrdersListTheShipmentsWhoseTrackingAndCancellationOpen() throws Exception {
        final AccountOrderPeriod period = new AccountOrderPeriod();
        period.period = "Last 30 days";
        period.periodKey = "last30";
        final AccountOrderPeriod year = new AccountOrderPeriod();
        year.period = "2013";
        year.periodKey = "year-2013";
        // The shipped shipment gets a tracking number and a ship method, and the test expects it
        // to offer tracking. The planned one is the shipment the test cancels.
        final ShipmentSummary shipped = shipmentSummary("Shipped", item("L1", "Desk lamp"));
        shipped.trackingNumber = "1Z999";
        shipped.shipMethod = "UPS";
        final ShipmentSummary planned = shipmentSummary("Planned", item("L2", "Garden hose"));
        final AccountOrderFullSummary summary = new AccountOrderFullSummary();
        summary.orderId = "111-2";
        summary.orderTotal = "$42.00";
        summary.status = "open";
        summary.recipient = "Jane Doe";
        // The order 111-2 holds both shipments, and the summaries offer two periods. The period
        // button shows the first one, "Last 30 days".
        summary.shipmentSummary = vector(shipped, planned);
        final AccountOrderFullSummaries summaries = new AccountOrderFullSummaries();
        summaries.accountOrderPeriod = vector(period, year);
        summaries.accountOrderFullSummary = vector(summary);

        final ShipmentInfo info = new ShipmentInfo();
        info.trackingNumber = "1Z999";
        info.arrivalDate = 0;
        final PackageStatus update = new PackageStatus();
        update.location = "Seattle, WA";
        final TrackingSummary tracking = new TrackingSummary();
        tracking.setShipmentInfo(info);
        tracking.setPackageStatus(vector(update));

        final AccountOrder order = new AccountOrder();
        order.orderId = "111-2";
        // shipment() reuses each summary's item Vector, so the full order's shipments hold the
        // same items as the summaries.
        order.shipment = vector(shipment(shipped), shipment(planned));

        // Each key is the name of an MShopService method whose calls answerServiceCalls answers
        // with the mapped object.
        final Map<String, Object> answers = new HashMap<>();
        answers.put("getAccountOrderFullSummary", summaries);
        answers.put("trackPackage", tracking);
        answers.put("viewAccountOrder", order);
        // The original platform is kept for the finally block. Without restoring it, later tests
        // would still talk to this proxy.
        final Platform app = answerServiceCalls(answers);
        try {
            final YourOrdersActivity orders = start(YourOrdersActivity.class, new Intent());
            shadowOf(Looper.getMainLooper()).idle();
            final TextView periodButton = orders.findViewById(R.id.ws_your_account_order_period);
            assertEquals("Last 30 days", periodButton.getText().toString());
            periodButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The period list is the content view of the latest popup window. Its row 1 is the
            // second period, 2013.
            final ListView periods = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView();
            assertEquals("2013", ((TextView) periods.getChildAt(1).findViewById(R.id.ws_your_account_period_selection_name))
                    .getText().toString());
            // The period popup is dismissed before the order list is read.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            final ListView list = (ListView) ((ViewGroup) orders.findViewById(R.id.ws_your_account_order_summary_list)).getChildAt(0);
            // The view for order 0 is built straight from the adapter rather than read from the
            // laid-out list.
            final View order1 = list.getAdapter().getView(0, null, list);
            assertEquals("111-2", ((TextView) order1.findViewById(R.id.ws_ya_order_summary_order_id)).getText().toString());
            final ViewGroup shipments = order1.findViewById(R.id.ws_ya_order_summary_order_shipment_list);
            // There is one shipment row per shipment summary, so there are two.
            assertEquals(2, shipments.getChildCount());

            shipments.getChildAt(0).findViewById(R.id.ws_ya_order_summary_track_package).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The track button makes a trackPackage call, answered on the main looper. The
            // tracking dialog shows the number and the first status line's location.
            final Dialog trackingDialog = ShadowDialog.getLatestDialog();
            assertEquals("1Z999", ((TextView) trackingDialog.findViewById(R.id.ws_ya_tracking_number)).getText().toString());
            final ViewGroup updates = trackingDialog.findViewById(R.id.ws_ya_track_shipment_lines);
            assertEquals("Seattle, WA", ((TextView) updates.getChildAt(0).findViewById(R.id.ws_ya_location)).getText().toString());

            final View cancel = shipments.getChildAt(1).findViewById(R.id.ws_ya_order_summary_cancel_order);
            // Only the planned shipment has a cancel link. The shipped one's is GONE.
            assertEquals(View.GONE, shipments.getChildAt(0).findViewById(R.id.ws_ya_order_summary_cancel_order).getVisibility());
            cancel.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            final Dialog cancellation = ShadowDialog.getLatestDialog();
            assertEquals(orders.getString(R.string.past_orders_cancel_title),
                    ((TextView) cancellation.findViewById(R.id.view_title)).getText().toString());
            // Pressing cancel with no item checked shows the no-items toast. The test reads its
            // text from the toast's own view.
            cancellation.findViewById(R.id.ya_cancel_items_button).performClick();
            assertEquals(orders.getString(R.string.past_orders_cancel_no_items_to_cancel),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());

            // the order in full, now of one shipment
            order.orderTotal = "$42.00";
            // The map holds this same order object, so these changes reach the viewAccountOrder
            // answers given from now on. One address object serves as both shipping and billing
            // address.
            order.shippingAddress = order.billingAddress = new Address();
            order.paymentPlan = new PaymentPlan();
            final Shipment one = shipment(planned);
            one.shippingSpeed = new ShippingSpeed();
            one.shippingOption = new ShippingOption();
            // Setting the price on the copied shipment's item also sets it on the planned
            // summary's item, because shipment() shares the item Vector.
            one.shipmentItem.get(0).price = "$9.99";
            order.shipment = vector(one);
            // The marketplace id from the app's config is passed along with the view-order intents
            // below.
            final String marketplace = ConfigUtils.getString(orders, R.string.config_marketplace_obfuscated_id);
            // after another period was picked, a new intent that only views the order lists the default period again
            final ActivityController<YourOrdersActivity> again = startGrid(YourOrdersActivity.class, new Intent());
            // On the second orders screen, the period list's row 1 is picked before the view-order
            // intent arrives.
            again.get().findViewById(R.id.ws_your_account_order_period).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                    .performItemClick(null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            // An intent that only views an order brings the period button back to the default
            // "Last 30 days".
            again.newIntent(new Intent().putExtra("intent_view_order_view", "111-2")
                    .putExtra("intent_view_order_marketplace", marketplace));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Last 30 days",
                    ((TextView) again.get().findViewById(R.id.ws_your_account_order_period)).getText().toString());
            // after an intent to cancel the order, which opens its cancellation, one that only views it opens no other
            again.newIntent(new Intent().putExtra("order_to_cancel", "111-2"));
            shadowOf(Looper.getMainLooper()).idle();
            // The order_to_cancel intent opens the cancellation view as the view animator's
            // current child.
            final View cancelling = again.get().getViewAnimator().getCurrentView();
            assertNotNull(cancelling.findViewById(R.id.ya_cancel_items_button));
            again.newIntent(new Intent().putExtra("intent_view_order_view", "111-2")
                    .putExtra("intent_view_order_marketplace", marketplace));
            shadowOf(Looper.getMainLooper()).idle();
            // A later view-only intent leaves the cancellation view current instead of opening
            // another.
            assertSame(cancelling, again.get().getViewAnimator().getCurrentView());

            // cancelling the progress of two orders that load at once cancels both and shows the list
            answers.remove("viewAccountOrder");
            // With viewAccountOrder removed, its answer is null. A null matches no completed
            // method, so both order loads stay pending and their progress dialog stays up.
            final YourOrdersActivity both = start(YourOrdersActivity.class, new Intent().putExtra("order_to_cancel",
                    "111-2").putExtra("intent_view_order_view", "111-3").putExtra("intent_view_order_marketplace", marketplace));
            // Cancelling the progress dialog cancels the calls, and each call tells its listener
            // once. The list then shows again with the default period.
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Last 30 days",
                    ((TextView) both.findViewById(R.id.ws_your_account_order_period)).getText().toString());
        } finally {
            // Puts the original platform back whether the test passed or failed.
            Platform.Factory.setInstance(app);
        }
    }

    /**
     * A buy now that the service starts shows its order to review, with its summary; the item's gift options (no wrap
     * first, then the wrap offered at a price) and the gift card open their forms, its shipping address opens the
     * address picker, whose add link opens the new address form, its payment method the payment picker, whose card
     * type opens the new card form, and the placed order shows its confirmation.
     */
    @Test
    public void aBuyNowReviewsItsOrderWhoseAddressAndCardFormsOpenAndPlacesIt() throws Exception {
        final Item lamp = new Item();
        lamp.title = "Desk lamp";
        lamp.price = "$24.99";
        lamp.quantity = 1;
        lamp.lineItemId = "L1";
        final Order order = new Order();
        order.orderId = "o1";
        order.item = vector(lamp);
        order.shippingSpeed = vector();
        order.shippingOption = vector();
        final Address home = new Address();
        home.addressId = "a1";
        home.name = "Jane Doe";
        home.city = "Seattle";
        final PaymentPlan card = new PaymentPlan();
        card.desc = "Visa ending in 1111";
        card.paymentMethodId = "visa";
        // purchase() fills in the order, the address and the card, and leaves empty lists where
        // the service sends them. This response also gets saved payment methods and an order
        // summary.
        final PurchaseOrderResponse purchase = purchase(order, home, card);
        purchase.paymentMethod = vector(method("visa", "Visa"), method("invoice", "Invoice"));
        purchase.orderSummary = new OrderSummary();
        // Two sections of one line each make three rows in the summary table, so the total is
        // child 2.
        purchase.orderSummary.subtotalSection = vector(section("Items:", "$24.99"), section("Order total:", "$26.99"));
        // the lamp can be gift wrapped, at a price
        final GiftOption wrap = new GiftOption();
        // The lamp's single wrap option charges $3.99 per unit.
        wrap.giftOptionKey = "wrap";
        wrap.desc = "Gift wrap";
        wrap.unitCharge = "$3.99";
        final GiftOptionItem gift = new GiftOptionItem();
        gift.lineItemId = "L1";
        gift.giftOption = vector(wrap);
        final GiftOptionSummary gifts = new GiftOptionSummary();
        gifts.orderId = "o1";
        // With printPrice set, the wrap option lists its charge, shown as "Gift wrap ($3.99)".
        gifts.printPrice = true;
        gifts.giftOptionItem = vector(gift);
        purchase.giftOptionSummary = vector(gifts);
        // A second response, built from the same order, moves to the OrderConfirmation step with
        // confirmed order id 111-3.
        final PurchaseOrderResponse placed = purchase(order, home, card);
        placed.purchaseStatus.nextStep = "OrderConfirmation";
        placed.confirmedOrderId = vector("111-3");
        final ConfirmPurchaseResponse confirmed = new ConfirmPurchaseResponse();
        confirmed.purchaseOrderResponse = placed;
        // the placed order as the confirmation loads it, its one shipment on its way
        final ShipmentItem shipped = new ShipmentItem();
        // The shipped order's one shipment: quantity 1, delivery status Friday, standard speed.
        shipped.quantity = 1;
        final Shipment shipment = new Shipment();
        shipment.shipmentItem = vector(shipped);
        // The delivery status is shown after "Delivery estimate: ".
        shipment.deliveryStatus = "Friday";
        shipment.shippingSpeed = new ShippingSpeed();
        shipment.shippingSpeed.shipSpeedText = "Standard";
        final AccountOrder placedOrder = new AccountOrder();
        placedOrder.orderId = "111-3";
        placedOrder.shippingAddress = home;
        placedOrder.shipment = vector(shipment);

        // buyAsin and setPurchasePaymentMethod both return the review response, and
        // confirmPurchase returns the placed one. viewAccountOrder returns the order that the
        // confirmation loads.
        final Map<String, Object> answers = new HashMap<>();
        answers.put("buyAsin", purchase);
        answers.put("confirmPurchase", confirmed);
        answers.put("setPurchasePaymentMethod", purchase);
        answers.put("viewAccountOrder", placedOrder);
        final Platform app = answerServiceCalls(answers);
        try {
            final WSPurchaseActivity checkout = start(WSPurchaseActivity.class, new Intent().putExtra("asin", "B00TEST123"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Desk lamp", ((TextView) checkout.findViewById(R.id.opl_item_title)).getText().toString());
            final ViewGroup summary = checkout.findViewById(R.id.opl_order_summary_table);
            assertEquals(3, summary.getChildCount()); // the two sections' lines and the line between them
            assertEquals("$26.99", ((TextView) summary.getChildAt(2).findViewById(R.id.order_summary_row_amount)).getText().toString());

            // the lamp's gift options, and the gift card's code, open their forms
            checkout.findViewById(R.id.opl_shipment_items_list).findViewById(R.id.opl_picker_text).performClick();
            // Each picker opens a form as the view animator's current child, and onBackPressed
            // returns to the review.
            shadowOf(Looper.getMainLooper()).idle();
            final View giftForm = checkout.getViewAnimator().getCurrentView();
            assertTrue(giftForm.findViewById(R.id.opl_gift_message).isShown());
            final ViewGroup wraps = giftForm.findViewById(R.id.opl_gift_wrap_radio_group);
            // The first wrap choice is always the no-wrap string, ahead of the offered wrap.
            assertEquals(checkout.getString(R.string.opl_gift_options_no_gift_wrap),
                    ((TextView) wraps.getChildAt(0).findViewById(R.id.option_description)).getText().toString());
            assertEquals("Gift wrap ($3.99)", ((TextView) wraps.getChildAt(1).findViewById(R.id.option_description)).getText().toString());
            checkout.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            checkout.findViewById(R.id.opl_gift_card_promo_code_group).findViewById(R.id.opl_picker_change_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(checkout.getViewAnimator().getCurrentView().findViewById(R.id.opl_promo_code) instanceof EditText);
            checkout.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();

            checkout.findViewById(R.id.opl_shipping_address_group).findViewById(R.id.opl_picker_change_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            final ListView picker = (ListView) ((ViewGroup) checkout.getViewAnimator().getCurrentView()
                    .findViewById(R.id.central_view)).getChildAt(0);
            final String addShipping = checkout.getString(R.string.opl_address_picker_add_shipping);
            // Each row is built from the adapter and compared with the add-shipping text. The
            // matching row is clicked at its position, so the link is found wherever it sits in
            // the list.
            for (int i = 0; i < picker.getAdapter().getCount(); i++) {
                final View row = picker.getAdapter().getView(i, null, picker);
                if (row instanceof TextView && addShipping.equals(((TextView) row).getText().toString())) {
                    picker.performItemClick(row, i, i);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            final View form = checkout.getViewAnimator().getCurrentView();
            assertTrue(form.findViewById(R.id.opl_address_zip).isShown());
            form.findViewById(R.id.opl_address_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            checkout.findViewById(R.id.opl_payment_method_group).findViewById(R.id.opl_picker_change_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((ListView) ((ViewGroup) checkout.getViewAnimator().getCurrentView().findViewById(R.id.central_view)).getChildAt(0))
                    .performItemClick(null, 0, 0);
            // Picking row 0 of the payment picker opens the new card form.
            shadowOf(Looper.getMainLooper()).idle();
            final View cardForm = checkout.getViewAnimator().getCurrentView();
            assertTrue(cardForm.findViewById(R.id.opl_credit_card_number).isShown());
            cardForm.findViewById(R.id.opl_credit_card_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // picking the invoice leaves the card's row, bold as the plan's, no longer bold
            checkout.findViewById(R.id.opl_payment_method_group).findViewById(R.id.opl_picker_change_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            final ListView methods = (ListView) ((ViewGroup) checkout.getViewAnimator().getCurrentView()
                    .findViewById(R.id.central_view)).getChildAt(0);
            // Row 1 holds the card the plan uses and is bold. Clicking row 2 makes row 1 normal,
            // and this is checked before the looper is idled, so the change happens in the click
            // itself.
            assertEquals(Typeface.BOLD, ((TextView) methods.getChildAt(1)).getTypeface().getStyle());
            methods.performItemClick(methods.getChildAt(2), 2, 2);
            assertEquals(Typeface.NORMAL, ((TextView) methods.getChildAt(1)).getTypeface().getStyle());
            shadowOf(Looper.getMainLooper()).idle();

            // Placing the order calls confirmPurchase. Its answer leads to the confirmation, which
            // loads the placed order through viewAccountOrder.
            checkout.findViewById(R.id.opl_place_order_button_bottom).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(checkout.getString(R.string.opl_confirmation_thank_you_title),
                    ((TextView) checkout.findViewById(R.id.opl_order_confirmation_title)).getText().toString());
            final ViewGroup shipments = checkout.findViewById(R.id.opl_orders_container).findViewById(R.id.shipments);
            assertEquals("Delivery estimate: Friday", ((TextView) shipments.getChildAt(0)).getText().toString());
            // Once the placed order has loaded, the loading indicator is GONE.
            assertEquals(View.GONE, checkout.findViewById(R.id.opl_order_loading_indicator).getVisibility());
        } finally {
            Platform.Factory.setInstance(app);
        }
    }

    /** A buy now whose order still needs a delivery time (one offered, none chosen) says so above the order. */
    @Test
    public void aBuyNowWhoseOrderStillNeedsADeliveryTimeAsksForOne() throws Exception {
        final ShippingSpeed speed = new ShippingSpeed();
        speed.shipSpeedText = "Standard";
        // The selected speed offers one delivery time, morning, but the order names no chosen
        // time.
        speed.selected = 1;
        final KeyValuePair morning = new KeyValuePair();
        morning.setKey("am");
        morning.setValue("Morning");
        speed.deliveryTimePreference = vector(morning);
        final Order order = new Order();
        order.orderId = "o1";
        order.item = vector(new Item());
        order.shippingSpeed = vector(speed);
        order.shippingOption = vector();
        final Map<String, Object> answers = new HashMap<>();
        final Address home = new Address();
        home.addressId = "a1";
        // Only buyAsin is answered. The review's own check, without any service call, must show
        // the delivery time error.
        answers.put("buyAsin", purchase(order, home, new PaymentPlan()));
        final Platform app = answerServiceCalls(answers);
        try {
            final WSPurchaseActivity checkout = start(WSPurchaseActivity.class, new Intent().putExtra("asin", "B00TEST123"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(checkout.getString(R.string.opl_delivery_time_select_error),
                    ((TextView) checkout.findViewById(R.id.opl_error_text)).getText().toString());
        } finally {
            Platform.Factory.setInstance(app);
        }
    }

    /** A purchase of the order to the address with the card, with the empty lists that the service sends. */
    private static PurchaseOrderResponse purchase(final Order order, final Address address, final PaymentPlan card) {
        // The lists the service sends empty are set to empty Vectors rather than left null, and
        // the payment types offer one new-card choice.
        final PurchaseOrderResponse purchase = new PurchaseOrderResponse();
        purchase.order = vector(order);
        purchase.shippingAddress = address;
        purchase.address = vector(address);
        purchase.paymentPlan = card;
        purchase.purchaseStatus = new PurchaseStatus();
        purchase.purchaseStatus.status = vector();
        purchase.giftOptionSummary = vector();
        final PaymentType newCard = new PaymentType();
        newCard.typeKey = "creditCard";
        // The credit card type is the only payment type offered.
        purchase.paymentType = vector(newCard);
        return purchase;
    }

    /** A section of an order summary with its one line. */
    private static SubtotalSection section(final String name, final String amount) {
        // Each section holds exactly one subtotal line.
        final Subtotal line = new Subtotal();
        line.name = name;
        line.amount = amount;
        final SubtotalSection section = new SubtotalSection();
        section.subtotal = vector(line);
        return section;
    }

    /** A list as the service's replies hold them. */
    @SafeVarargs
    private static <T> Vector<T> vector(final T... elements) {
        // Reply fields are Vectors, so the elements are copied into a new Vector. With no
        // arguments the Vector is empty.
        return new Vector<>(Arrays.asList(elements));
    }

    private static PaymentMethod method(final String method, final String issuer) {
        final PaymentMethod saved = new PaymentMethod();
        saved.method = method;
        saved.issuer = issuer;
        return saved;
    }

    private static ShipmentItem item(final String lineItemId, final String title) {
        final ShipmentItem item = new ShipmentItem();
        item.lineItemId = lineItemId;
        item.title = title;
        item.quantity = 1;
        return item;
    }

    private static ShipmentSummary shipmentSummary(final String status, final ShipmentItem item) {
        final ShipmentSummary shipment = new ShipmentSummary();
        shipment.status = status;
        shipment.shipmentItem = vector(item);
        return shipment;
    }

    private static Shipment shipment(final ShipmentSummary summary) {
        final Shipment shipment = new Shipment();
        // The summary's item Vector is shared, not copied, so a change to an item through either
        // object shows in both.
        shipment.shipmentItem = summary.shipmentItem;
        return shipment;
    }

    /**
     * The app's shop service answers each call named in the map with its answer, handed to the call's listener on the
     * main looper as a reply from the network would be; a call's cancel tells its listener. The app's platform serves
     * everything else. Returns the app's platform, to put back.
     */
    private static Platform answerServiceCalls(final Map<String, Object> answers) {
        // The original platform is the target of every call except getMShopService, and it is
        // returned so the caller can restore it.
        final Platform app = Platform.Factory.getInstance();
        final ClassLoader loader = TabletScreensTest.class.getClassLoader();
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call on the proxy service looks up its answer by method name and treats args[1] as
        // its listener. Every answered method must therefore take its listener as the second
        // argument.
        final MShopService service = (MShopService) Proxy.newProxyInstance(loader, new Class<?>[] {MShopService.class},
                (proxy, method, args) -> {
                    // The answer is null for a method missing from the map, and that call then
                    // never completes.
                    final Object answer = answers.get(method.getName());
                    // a cancel tells the call's listener, once, as the transport does
                    final ServiceCall call = new ServiceCall() {
                        // Set on the first cancel, so the listener's cancelled call happens at
                        // most once per call.
                        private boolean mCancelled;

                        @Override
                        public void cancel() {
                            if (!mCancelled) {
                                mCancelled = true;
                                ((ResponseListener) args[1]).cancelled(this);
                            }
                        }

                        @Override
                        public String getMethod() {
                            // getMethod reports null and replay does nothing. The answer is
                            // delivered through completed only.
                            return null;
                        }

                        @Override
                        public void replay() {
                        }
                    };
                    // Searches the listener's public methods for completed overloads whose first
                    // parameter accepts the answer. A null answer matches none, and every overload
                    // that matches gets its own post.
                    for (final Method completed : args[1].getClass().getMethods()) {
                        if (completed.getName().equals("completed") && completed.getParameterTypes()[0].isInstance(answer)) {
                            completed.setAccessible(true);
                            // The reply runs when the main looper next idles, as a network reply
                            // would, not during the service call itself.
                            main.post(() -> {
                                try {
                                    completed.invoke(args[1], answer, call);
                                } catch (final ReflectiveOperationException e) {
                                    // A failed reflective call becomes an AssertionError thrown on
                                    // the main looper, which fails the test at the idle that runs
                                    // it.
                                    throw new AssertionError(e);
                                }
                            });
                        }
                    }
                    return call;
                });
        // The global platform is replaced by a proxy that returns the fake service for
        // getMShopService and forwards every other method to the original through reflection.
        Platform.Factory.setInstance((Platform) Proxy.newProxyInstance(loader, new Class<?>[] {Platform.class},
                (proxy, method, args) -> method.getName().equals("getMShopService") ? service : method.invoke(app, args)));
        return app;
    }
}
