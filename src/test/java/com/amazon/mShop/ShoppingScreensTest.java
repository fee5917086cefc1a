package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazon.mShop.buyitagain.web.BuyItAgainWebActivity;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.mShop.details.FullScreenVideoActivity;
import com.amazon.mShop.fling.FlingDebugSettingsActivity;
import com.amazon.mShop.fling.FlingFragment;
import com.amazon.mShop.fling.FlingUtils;
import com.amazon.mShop.fling.fling.FlingManager;
import com.amazon.mShop.opl.web.WebPurchaseMigrationActivity;
import com.amazon.mShop.order.web.WebViewOrderActivity;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.recommendations.web.WebRecommendationsActivity;
import com.amazon.mShop.search.SearchCartListener;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.wishlist.WebWishListMigrationActivity;
import com.amazon.mShop.wishlist.WebWishListService;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.ui.results.ProductViewFeatureName;
import com.amazon.retailsearch.interaction.AddToCartInteractionListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The phone app's shopping screens as the app reaches them, after a start that skips the sign-in prompt: a page's
 * events (through its MASH event plugin) reach the fling tray's receiver (the tray slides off the page and back) and
 * the list bottom sheet's, whose list choice adds the page's item to that list; a search result's Pantry item is added
 * to the cart and the action bar shows the new count, any other result through the cart's rio call; the wish list
 * service opens the web wish list; the debug menu's fling screen shows the tray; the buy-again, order, recommendations
 * and purchase web screens open the page they are started with; a video plays full screen. One start of the real app
 * for all (it starts once a process): runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingScreensTest {

    private final PhoneAppHost mHost = new PhoneAppHost();

    private Activity home() throws Exception {
        mHost.startFromLauncher().findViewById(com.amazon.mShop.android.lib.R.id.skip_sign_in_button).performClick();
        return mHost.follow();
    }

    private static MASHWebView webViewIn(final View view) {
        if (view instanceof MASHWebView) {
            return (MASHWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final MASHWebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static FlingManager trayOf(final Activity activity) {
        return ((FlingFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fling_fragment)).getFlingManager();
    }

    /** Runs the main looper until the condition holds (background work posts its results to it). */
    private static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A search result's add-to-cart callback that keeps to the outcome a test overrides. */
    private abstract static class SearchCartCallbackAdapter implements AddToCartInteractionListener.SearchCartCallback {
        @Override
        public void success() {
        }

        @Override
        public void success(final Map<ProductViewFeatureName, String> featureMessages) {
        }

        @Override
        public void success(final int resultCode, final String item, final int requestId) {
        }

        @Override
        public void success(final HashMap<Integer, SpannableString> messages) {
        }

        @Override
        public void error(final int resultCode, final String item, final int requestId) {
        }

        @Override
        public void error() {
        }
    }

    @Test
    public void theShoppingScreensDoTheirJobs() throws Exception {
        final Activity home = home();

        // A page's events, sent through its MASH event plugin, reach the tray's and the bottom sheet's receivers.
        final CordovaPlugin events = webViewIn(home.getWindow().getDecorView()).getCordovaWebView()
                .getPluginManager().getPlugin("MASHEventPlugin");
        final CallbackContext callback = new CallbackContext("events", null) {
            @Override
            public void sendPluginResult(final PluginResult result) {
            }
        };
        trayOf(home).show();
        final View tray = home.findViewById(R.id.fling_tray_menu_container);
        events.execute("dispatchEvent", "{\"type\":\"app.hideFlingTray\"}", callback);
        mHost.follow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(trayOf(home).isHiddenInCurrentPage());
        assertTrue(tray.getTranslationY() > 0);
        // The page's show event slides the tray back.
        events.execute("dispatchEvent", "{\"type\":\"app.showFlingTray\"}", callback);
        mHost.follow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(trayOf(home).isHiddenInCurrentPage());
        assertEquals(0f, tray.getTranslationY(), 0f);

        // Adding to a list from a page: the page asks for the lists bottom sheet, which lists what the lists endpoint
        // answers (answered here in this JVM, no server); picking a list sends the page its add-to-list event.
        final AnsweredConnections server = AnsweredConnections.install();
        server.reply("https://localhost/", "[{\"isEditable\":\"1\",\"isPrivate\":\"0\",\"name\":\"Birthday\","
                + "\"isDefault\":\"1\",\"isSearchable\":\"1\",\"id\":\"LIST1\",\"type\":\"wishlist\",\"privacyString\":\"\"}]");
        final List<String> pageEvents = new ArrayList<>();
        events.execute("addEventListener", "{}", new CallbackContext("page", null) {
            @Override
            public void sendPluginResult(final PluginResult result) {
                pageEvents.add(result.getMessage());
            }
        });
        events.execute("dispatchEvent", "{\"type\":\"wishlist.ShowNativeBottomSheet\"}", callback);
        mHost.follow();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        final ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.fling_menu_first_level_list_view);
        waitFor(() -> menu.getAdapter() != null);
        assertEquals("Birthday", ((TextView) menu.getAdapter().getView(1, null, menu)
                .findViewById(R.id.wlbs_menu_item_main_text)).getText().toString());
        menu.performItemClick(null, 1, 1);
        PhoneAppHost.idle();
        assertTrue(pageEvents.toString(), pageEvents.contains("{\"type\":\"wishlist.AddToListFromNativeBottomSheet\","
                + "\"detail\":{\"sheetMenu\":{\"wishlistID\":\"LIST1\",\"wishlistType\":\"wishlist\"}}}"));
        // An own list and a friend's gift list (no idea lists) still offer "Create a list", once.
        server.reply("https://localhost/", "[{\"isEditable\":\"1\",\"isPrivate\":\"0\",\"name\":\"Birthday\","
                + "\"isDefault\":\"1\",\"isSearchable\":\"1\",\"id\":\"LIST1\",\"type\":\"wishlist\",\"privacyString\":\"\"},"
                + "{\"isEditable\":\"0\",\"isPrivate\":\"0\",\"name\":\"Mom\",\"isDefault\":\"0\",\"isSearchable\":\"1\","
                + "\"id\":\"GIFT1\",\"type\":\"giftlist\",\"privacyString\":\"\"}]");
        events.execute("dispatchEvent", "{\"type\":\"wishlist.ShowNativeBottomSheet\"}", callback);
        mHost.follow();
        final ListView withGiftList = ShadowDialog.getLatestDialog().findViewById(R.id.fling_menu_first_level_list_view);
        waitFor(() -> withGiftList.getAdapter() != null);
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < withGiftList.getAdapter().getCount(); i++) {
            rows.add(((TextView) withGiftList.getAdapter().getView(i, null, withGiftList)
                    .findViewById(R.id.wlbs_menu_item_main_text)).getText().toString());
        }
        assertEquals(rows.toString(), 1, rows.stream().filter(home.getString(R.string.wlbs_create_a_list)::equals).count());

        // Adding a Pantry item to the cart from search results (through the results screen's cart listener): the
        // item is posted to the marketplace's Pantry add-items page (answered here), whose reply sets the action bar's
        // cart count. The session is the one that the marketplace's pages give (a cookie).
        CookieManager.getInstance().setCookie("https://www.amazon.com", "session-id=130-0000000-0000001");
        server.reply("https://www.amazon.com/gp/pantry/", "{\"hasError\":0,\"quantityAdded\":\"2\",\"cartCount\":7}");
        final List<Map<ProductViewFeatureName, String>> added = new ArrayList<>();
        new SearchCartListener(home).addToCart("B00PANTRY1", "OFFER1", "MERCHANT1", "qid1", "1-1", 2, null, null,
                "pantry", new SearchCartCallbackAdapter() {
                    @Override
                    public void success(final Map<ProductViewFeatureName, String> featureMessages) {
                        added.add(featureMessages);
                    }
                });
        waitFor(() -> !added.isEmpty());
        final String post = server.requestTo("https://www.amazon.com/gp/pantry/add-items-ajax-app.html/ref=pt_ap_sx_atc_and");
        assertTrue(post, post.startsWith("POST ") && post.contains("asin=B00PANTRY1")
                && post.contains("offeringId=OFFER1") && post.contains("quantity=2")
                && post.contains("sessionId=130-0000000-0000001"));
        assertEquals("7", ((TextView) home.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_cart_count))
                .getText().toString());

        // Any other search result goes to the cart through the cart controller's rio call, which the phone's signed
        // service sends to the service URL (answered here): RSC version, no error, an empty cart and its subtotal.
        final String serviceUrl = AndroidPlatform.getInstance().getServiceUrl();
        server.reply(serviceUrl, "RSC\u0001\0\0\0\0\0\0\0\0\u0006$19.99\u0001\u0001\u0001\u0001\u0001\u0001\u0001");
        final List<String> carted = new ArrayList<>();
        new SearchCartListener(home).addToCart("B00CART001", "OFFER2", "MERCHANT1", "qid1", "1-2", 1, null, null,
                null, new SearchCartCallbackAdapter() {
                    @Override
                    public void success() {
                        carted.add(CartController.getInstance().getCart().getSubtotal());
                    }
                });
        waitFor(() -> !carted.isEmpty());
        assertEquals("[$19.99]", carted.toString());
        final String call = server.requestTo(serviceUrl);
        assertTrue(call, call.startsWith("POST ") && call.contains("add_to_cart_v27") && call.contains("B00CART001"));

        // The wish list service opens the web wish list.
        assertTrue(ShopKitProvider.getService(WebWishListService.class)
                .startWishListActivity(home, new NavigationOrigin(getClass())));
        final WebWishListMigrationActivity lists = Robolectric.buildActivity(WebWishListMigrationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(WebWishListMigrationActivity.createWishListUrl(null), lists.getUrl());

        // The debug menu's fling screen brings the tray back.
        FlingUtils.startFlingDebugActivity(home);
        final FlingDebugSettingsActivity debug = Robolectric.buildActivity(FlingDebugSettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        debug.findViewById(R.id.fling_show_tray_button).performClick();
        assertTrue(trayOf(debug).isVisible());

        // The web screens that add nothing to the web activity, and the purchase screen, open the page they are started with.
        for (final Class<? extends Activity> screen : new Class[] {BuyItAgainWebActivity.class,
                WebViewOrderActivity.class, WebRecommendationsActivity.class, WebPurchaseMigrationActivity.class}) {
            final String url = "https://www.amazon.com/" + screen.getSimpleName();
            final Activity page = Robolectric.buildActivity(screen,
                    ActivityUtils.getStartWebActivityIntent(home, screen, url, -1)).setup().get();
            PhoneAppHost.idle();
            assertEquals(url, shadowOf(webViewIn(page.getWindow().getDecorView())).getLastLoadedUrl());
        }

        // A video plays full screen.
        final FullScreenVideoActivity player = Robolectric.buildActivity(FullScreenVideoActivity.class,
                new Intent(home, FullScreenVideoActivity.class).putExtra("VideoURI", Uri.parse("http://localhost/v.mp4")))
                .setup().get();
        assertTrue(player.getFragment().getView() instanceof VideoView);
        assertTrue(player.getFragment().getView().isShown());

        // On mobile data the video pauses and asks; "yes" plays it on.
        final ConnectivityManager connectivity = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        PhoneAppHost.idle();
        final VideoView video = (VideoView) player.getFragment().getView();
        assertFalse(video.isPlaying());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneAppHost.idle();
        assertTrue(video.isPlaying());
    }
}
