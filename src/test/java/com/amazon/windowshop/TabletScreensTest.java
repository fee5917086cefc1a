package com.amazon.windowshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazon.mShop.android.cvsd.CVSDRefinementsView;
import com.amazon.mShop.control.cvsd.CVSDReceivedResult;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.windowshop.account.OtterLoginActivity;
import com.amazon.windowshop.android.AppInfoActivity;
import com.amazon.windowshop.android.NoNetworkDialogActivity;
import com.amazon.windowshop.browse.LegacyBrowseActivity;
import com.amazon.windowshop.cart.CartWebActivity;
import com.amazon.windowshop.cvsd.CVSDAddNewAddressActivity;
import com.amazon.windowshop.cvsd.WSCVSDRefinmentsActivity;
import com.amazon.windowshop.deals.DealsActivity;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.details.PopupOfferActivity;
import com.amazon.windowshop.fling.tutorial.Tutorial;
import com.amazon.windowshop.gno.linktree.LinkTreeSaveTask;
import com.amazon.windowshop.grid.PopupGridActivity;
import com.amazon.windowshop.grid.RecommendationsActivity;
import com.amazon.windowshop.grid.SearchActivity;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.media.FullScreenGalleryActivity;
import com.amazon.windowshop.media.FullScreenVideoActivity;
import com.amazon.windowshop.media.WSGallery;
import com.amazon.windowshop.opl.PurchaseWebActivity;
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
import com.amazon.windowshop.wishlist.FindSomeoneActivity;
import com.amazon.windowshop.wishlist.PersonResultActivity;
import com.amazon.windowshop.wishlist.WishListWebActivity;
import com.amazon.windowshop.youraccount.AmazonPointsAcitivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Tablet screens started by their intents in the tablet app, as the app starts them: what each shows or where it
 * goes on.
 */
@RunWith(TabletAppRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class TabletScreensTest {
    static <T extends Activity> T start(final Class<T> screen, final Intent intent) {
        final T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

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
        final long end = System.currentTimeMillis() + 10000;
        while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(grid.get().getString(R.string.error_network_no_connection_message),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        grid.pause().stop();
    }

    @Test
    public void aSearchShowsItsGridUnderTheActionBar() throws Exception {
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
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.refinement_menu_filter_button).getVisibility());

        final View searchBox = screen.findViewById(R.id.action_bar_search_field);
        assertFalse(searchBox.hasFocus());
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        assertTrue(searchBox.hasFocus());
        assertEquals(View.GONE, screen.findViewById(R.id.action_bar_logo).getVisibility());
        leaveAfterTheFetchFailed(grid);
    }

    @Test
    public void recommendationsAskAGuestToSignInAndTheSignInPageReturns() {
        final RecommendationsActivity screen = start(RecommendationsActivity.class, new Intent());
        final Intent signIn = shadowOf(screen).getNextStartedActivity();
        assertEquals(OtterLoginActivity.class.getName(), signIn.getComponent().getClassName());

        final OtterLoginActivity login = start(OtterLoginActivity.class, signIn);
        final WebView page = webPage(login);
        final String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("/ap/signin?"));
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
        assertEquals(View.GONE, screen.findViewById(R.id.notification_shipments_block).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.notification_sns_block).getVisibility());
    }

    @Test
    public void aDealsLinkOpensTheDealsPageOfTheMobileService() {
        final Application app = RuntimeEnvironment.getApplication();
        DealsActivity.startDealsActivity(app, Uri.parse("https://www.amazon.com/gp/goldbox/ref=GB_TOP?ie=UTF8"));
        final DealsActivity deals = start(DealsActivity.class, shadowOf(app).getNextStartedActivity());
        final Uri page = Uri.parse(shadowOf(webPage(deals)).getLastLoadedUrl());
        assertEquals(Uri.parse(WSAppUtils.getMobileServiceUrl(app)).getAuthority(), page.getAuthority());
        assertTrue(page.getPath(), page.getPath().endsWith("/deals/ref=gb_top"));
        assertEquals("UTF8", page.getQueryParameter("ie"));
    }

    @Test
    public void aWishListOpensItsRegistryPageAndTellsItWhenItReappears() {
        final Application app = RuntimeEnvironment.getApplication();
        final Bundle list = new Bundle();
        list.putString("registryId", "3KZ8W7QH");
        WishListWebActivity.startWishListWebActivity(app, list, 0L, false);
        final Intent intent = shadowOf(app).getNextStartedActivity();
        final Uri page = Uri.parse(intent.getStringExtra(AppWebActivity.getIntentKeyUrl()));
        assertEquals("/gp/registry/mobile/", page.getPath());
        assertEquals("3KZ8W7QH", page.getQueryParameter("registryID"));

        final WishListWebActivity wishList = start(WishListWebActivity.class, intent);
        assertTrue(webPage(wishList).isShown());
        assertTrue(shadowOf(webPage(wishList)).getLastLoadedUrl().contains("app.willReappear()"));
    }

    @Test
    public void withoutANetworkTheNoNetworkScreenShowsItsDialogUntilItCloses() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        final NoNetworkDialogActivity screen = start(NoNetworkDialogActivity.class, new Intent());
        final DialogFragment noWifi = (DialogFragment) screen.getFragmentManager().findFragmentByTag("NO_WIFI_DIALOG");
        assertTrue(noWifi.getDialog().isShowing());
        assertFalse(screen.isFinishing());

        noWifi.getDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void appInfoShowsTheAppsVersion() throws Exception {
        final AppInfoActivity screen = start(AppInfoActivity.class, new Intent());
        final PackageInfo app = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0);
        assertEquals(app.versionName, ((TextView) screen.findViewById(R.id.app_info_version_name)).getText().toString());
        assertEquals(String.valueOf(app.versionCode),
                ((TextView) screen.findViewById(R.id.app_info_version_number)).getText().toString());
    }

    @Test
    public void aNewConvenienceStoreAddressIsFoundThroughTheStoreSearch() {
        final CVSDAddNewAddressActivity screen = start(CVSDAddNewAddressActivity.class, new Intent());
        assertTrue(screen.findViewById(R.id.cvsd_search_query).isShown());
        shadowOf(screen).callOnActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPickedConvenienceStoreCandidateGoesBackByItsIndex() {
        for (final String street : new String[] {"1-1 Ginza", "2-2 Shibuya"}) {
            final Address candidate = new Address();
            candidate.setAddress1(street);
            candidate.setCity("Tokyo");
            CVSDReceivedResult.receivedAddresss.add(candidate);
        }
        final WSCVSDRefinmentsActivity screen = start(WSCVSDRefinmentsActivity.class, new Intent());
        final ListView candidates = (ListView) ((ViewGroup) screen.findViewById(R.id.central_view)).getChildAt(0);
        assertEquals("2-2 Shibuya, Tokyo", candidates.getAdapter().getItem(1));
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
        assertTrue(view.isPlaying());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isPlaying());
        final DialogFragment alert = (DialogFragment) video.getFragmentManager().findFragmentByTag("WAN_STREAMING_ALERT");
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isFinishing());
    }

    @Test
    public void aGalleryOpensFullScreenOverTheFlingTrayAndItsButtonCloses() throws Exception {
        final String[] images = {"http://localhost/images/1.jpg", "http://localhost/images/2.jpg"};
        final AppInfoActivity page = start(AppInfoActivity.class, new Intent());
        FullScreenGalleryActivity.startFullScreenGalleryActivity(page, images, 1);
        final ActivityController<FullScreenGalleryActivity> full = startGrid(FullScreenGalleryActivity.class,
                shadowOf(page).getNextStartedActivity());
        final FullScreenGalleryActivity gallery = full.get();
        assertEquals(1, ((WSGallery) gallery.findViewById(R.id.ws_fullscreen_gallery)).getCurrentPage());
        assertTrue(gallery.findViewById(R.id.fling_tray_list_view).isShown());
        gallery.findViewById(R.id.fullscreen_gallery_close_btn).performClick();
        assertTrue(gallery.isFinishing());
        full.pause();

        // from a popup, the gallery opens as a popup too: the popup's close button closes it, its own is hidden
        final AppInfoActivity popupPage = start(AppInfoActivity.class,
                new Intent().putExtra("com.amazon.windowshop.displayMode", "popup"));
        FullScreenGalleryActivity.startFullScreenGalleryActivity(popupPage, images, 0);
        final ActivityController<FullScreenGalleryActivity> popup = startGrid(FullScreenGalleryActivity.class,
                shadowOf(popupPage).getNextStartedActivity());
        assertTrue(popup.get().findViewById(R.id.ws_fullscreen_gallery).isShown());
        assertEquals(View.INVISIBLE, popup.get().findViewById(R.id.fullscreen_gallery_close_btn).getVisibility());
        popup.get().findViewById(R.id.close_btn).performClick();
        assertTrue(popup.get().isFinishing());
        popup.pause();
    }

    /** The texts of the rows that the GNO menu's link tree panel lists. */
    private static List<String> rowTexts(final ViewGroup panel) {
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < panel.getChildCount(); i++) {
            final View text = panel.getChildAt(i).findViewById(R.id.gno_panel_text);
            if (text != null) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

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
        AndroidPlatform.getInstance().getDataStore().putLong("GNOFragment.LastFetch", System.currentTimeMillis());
        idleFor(200);

        home.findViewById(R.id.action_bar_hamburger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.menu_sbd).performClick();
        idleFor(500);
        final ViewGroup departments = home.findViewById(R.id.gno_linktree_layout_1);
        assertEquals(Arrays.asList("Books", "Music"), rowTexts(departments));

        departments.getChildAt(departments.getChildCount() - 2).performClick();
        idleFor(500);
        assertEquals(Arrays.asList("Fiction", "KIDS", "Picture books"),
                rowTexts((ViewGroup) home.findViewById(R.id.gno_linktree_layout_2)));
    }

    @Test
    public void theFlingTraysMenuButtonOpensItsMenu() {
        final HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.fling_scratchpad_single_menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final android.support.v4.app.DialogFragment popup = (android.support.v4.app.DialogFragment)
                home.getSupportFragmentManager().findFragmentByTag("PopupDialogFragment");
        final ExpandableListView menu = popup.getDialog().findViewById(R.id.fling_menu_expandable_list_view);
        assertTrue(menu.isShown());
        assertEquals(home.getString(R.string.fling_menu_change_wish_list),
                ((TextView) menu.getChildAt(0).findViewById(R.id.fling_menu_first_level_item_text)).getText().toString());
    }

    @Test
    public void onAKindleTheWishListsMenuOpensTheBooksStore() throws Exception {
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
        idleFor(2000);
        assertEquals("com.amazon.kindle", shadowOf(wishList).getNextStartedActivity().getPackage());
    }

    static WebView webPage(final Activity screen) {
        return ((WebFragment) screen.getFragmentManager().findFragmentById(R.id.web_fragment)).getWebView();
    }

    @Test
    public void findingSomeoneListsThePeopleByThatName() {
        final FindSomeoneActivity finder = start(FindSomeoneActivity.class, new Intent());
        ((EditText) finder.findViewById(R.id.ws_wish_list_find_someone_name_input)).setText("Ann");
        finder.findViewById(R.id.ws_wish_list_find_someone_find_button).performClick();
        final Intent people = shadowOf(finder).getNextStartedActivity();
        assertEquals(PersonResultActivity.class.getName(), people.getComponent().getClassName());

        final PersonResultActivity results = start(PersonResultActivity.class, people);
        assertEquals("\"Ann\"", ((TextView) results.findViewById(R.id.ws_wish_list_person_query)).getText().toString());
        assertTrue(results.findViewById(R.id.ws_wish_list_person_result_list).isShown());
    }

    @Test
    public void aPointsHelpLinkOpensItsPageInAModalThatItsButtonCloses() {
        final AmazonPointsAcitivity points = start(AmazonPointsAcitivity.class, new Intent());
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
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.modal_root).getVisibility());

        shadowOf(page).getWebViewClient().onPageFinished(page, url.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.modal_root).getVisibility());

        // the page's checkout link goes through the web client's navigate call (window.webclient.navigate)
        final Object webClient = shadowOf(page).getJavascriptInterface("webclient");
        final Method navigate = webClient.getClass().getMethod("navigate", String.class);
        navigate.setAccessible(true);
        navigate.invoke(webClient, "https://www.amazon.com/gp/buy/spc?app-action=checkout");
        shadowOf(Looper.getMainLooper()).idle();
        final PurchaseWebActivity checkout = start(PurchaseWebActivity.class, shadowOf(cart).getNextStartedActivity());
        final WebView checkoutPage = webPage(checkout);
        final Uri checkoutUrl = Uri.parse(shadowOf(checkoutPage).getLastLoadedUrl());
        assertEquals("/gp/checkoutportal/enter-checkout.html", checkoutUrl.getPath());
        assertEquals("1", checkoutUrl.getQueryParameter("proceedToCheckout"));
        shadowOf(checkoutPage).getWebChromeClient().onReceivedTitle(checkoutPage, "Place your order");
        assertEquals("Place your order", ((TextView) checkout.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aModalPageOpensTheLinkItWasGiven() {
        final Application app = RuntimeEnvironment.getApplication();
        ModalWebActivity.start(app, "https://www.amazon.com/gp/help/customer/display.html");
        final ModalWebActivity modal = start(ModalWebActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("https://www.amazon.com/gp/help/customer/display.html", shadowOf(webPage(modal)).getLastLoadedUrl());
    }

    @Test
    public void theNotificationSettingsPageNeedsThisDevicesPushRegistration() {
        final Application app = RuntimeEnvironment.getApplication();
        assertEquals(null, shadowOf(webPage(start(NotificationSettingsWebActivity.class, new Intent()))).getLastLoadedUrl());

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
        final ActivityController<PopupGridActivity> grid = startGrid(PopupGridActivity.class,
                new Intent().putExtra("query", "kindle").putExtra("com.amazon.windowshop.displayMode", "popup"));
        final PopupGridActivity popup = grid.get();
        assertTrue(popup.findViewById(R.id.results_grid).isShown());
        assertEquals(popup.getResources().getInteger(R.integer.grid_view_column_count_list),
                ((GridView) popup.findViewById(R.id.results_grid)).getNumColumns());
        assertFalse(popup.isFinishing());
        leaveAfterTheFetchFailed(grid);

        assertTrue(start(PopupGridActivity.class, new Intent().putExtra("query", "kindle")).isFinishing());
    }

    @Test
    public void aPopupOfferOpensTheDetailPageAsAPopupAndPassesOnItsOutcome() {
        final PopupOfferActivity offer = start(PopupOfferActivity.class, new Intent().putExtra("asin", "B00TEST123"));
        final Intent details = shadowOf(offer).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("B00TEST123", details.getStringExtra("com.amazon.windowshop.refinement.asin"));
        assertEquals("popup", details.getStringExtra("com.amazon.windowshop.displayMode"));
        assertTrue(details.getStringExtra("ref"), details.getStringExtra("ref").contains("puo_"));

        shadowOf(offer).receiveResult(details, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(offer).getResultCode());
        assertTrue(offer.isFinishing());
    }

    @Test
    public void theDemoScreenShowsNoDialogOutsideRetailDemoMode() {
        final DemoActivity demo = start(DemoActivity.class, new Intent());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(demo.isFinishing());
    }

    @Test
    public void theSubscribeAndSavePageOpensTheSubscriptionsManager() {
        final SnsActivity sns = start(SnsActivity.class, SnsActivity.getIntent(RuntimeEnvironment.getApplication()));
        assertEquals("/gp/subscribe-and-save/manager", Uri.parse(shadowOf(webPage(sns)).getLastLoadedUrl()).getPath());
    }

    @Test
    public void theFlingTutorialPlaysItsFirstGesturesVideo() {
        final Application app = RuntimeEnvironment.getApplication();
        Tutorial.start(app);
        final Tutorial tutorial = start(Tutorial.class, shadowOf(app).getNextStartedActivity());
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
}
