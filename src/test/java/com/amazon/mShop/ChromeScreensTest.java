package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amazon.android.address.lib.LocationUpdateRequestActivity;
import com.amazon.android.address.lib.LocationUpdateRequestFragment;
import com.amazon.android.address.lib.UserActionItem;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.LinkTreeDebugSettingsActivity;
import com.amazon.mShop.gno.linktree.LinkTreeFetcher;
import com.amazon.mShop.goldbox.WebGoldboxActivity;
import com.amazon.mShop.home.web.MShopWebGatewayMigrationActivity;
import com.amazon.mShop.navigation.MainSingleStackActivity;
import com.amazon.mShop.packard.GlowSubNavBar;
import com.amazon.mShop.packard.model.GlowViewModel;
import com.amazon.mShop.packard.util.AisContextHandler;
import com.amazon.mShop.rendering.SingleStackNavigationListener;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mobile.smash.ext.AmazonBottomSheetDialogFragment;
import com.amazon.mShop.web.MShopWebViewContainer;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.web.MShopWebMigrationActivity;
import com.amazon.mshop.testsupport.weblab.WeblabTestSupportProvider;
import com.amazon.mshopsearch.api.SearchIntentBuilder;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.searchapp.retailsearch.client.SearchConfiguration;
import com.amazon.searchapp.retailsearch.client.SearchRealm;
import com.amazon.testsupport.core.TestSupportCore;
import com.google.gson.Gson;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The chrome's screens that the app starts by their intents, in one app start: the debug menu's link tree settings
 * (its endpoint and cache state), the deals page, the web gateway and the single-stack main screen; and the location library's location setting
 * screen (core-platform); a signed-in user's list page shows the list app bar, which the page's events change. Starts the real app: runs in the surefire execution "real-app".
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
        final Activity deals = host.follow();
        final MShopWebView dealsPage = ((MShopWebViewContainer) deals.findViewById(
                com.amazon.mShop.android.lib.R.id.mshop_webView_container)).getWebView();
        assertEquals("https://www.amazon.com/gp/goldbox", shadowOf(dealsPage).getLastLoadedUrl());

        // The glow bar among the page's app bars (as a search results page inflates them) registers the glow
        // receivers. The export resolver's AIS broadcast sets the AIS context; the page waits for the store context,
        // which goes to the page once the glow data has one; the page's "glow opening" event waits while the page's
        // QR sheet opens.
        ((MShopWebViewContainer) deals.findViewById(com.amazon.mShop.android.lib.R.id.mshop_webView_container))
                .inflateAppBar(deals, "aps");
        PhoneAppHost.idle();
        final GlowSubNavBar glow = deals.findViewById(R.id.glow_sub_nav_bar_view);
        LocalBroadcastManager.getInstance(deals).sendBroadcastSync(new Intent(
                "com.amazon.shopkit.service.localization.DEXPACKARD_UPDATE_AIS_CONTEXT_NOTIFICATION")
                .putExtra("aisTransitionState", "IN").putExtra("requestedLocale", Locale.CANADA_FRENCH));
        assertEquals("IN", AisContextHandler.getInstance().getAisTransitionState());
        assertEquals("fr_CA", AisContextHandler.getInstance().getAisRequestedLoP());
        final CordovaPlugin events = dealsPage.getCordovaWebView().getPluginManager().getPlugin("MASHEventPlugin");
        final List<String> heard = new ArrayList<>();
        final CallbackContext listener = new CallbackContext("events", null) {
            @Override
            public void sendPluginResult(final PluginResult result) {
                heard.add(result.getMessage());
            }
        };
        events.execute("addEventListener", "{}", listener);
        events.execute("dispatchEvent", "{\"type\":\"glow.waitingForStoreContext\"}", listener);
        PhoneAppHost.idle();
        glow.setGlowViewModel(new Gson().fromJson("{\"storeContext\":\"amazon_fresh\"}", GlowViewModel.class));
        PhoneAppHost.idle();
        assertTrue(heard.contains("{\"type\":\"glow.storeContext\",\"detail\":{\"storeContext\":\"amazon_fresh\"}}"));
        events.execute("dispatchEvent", "{\"type\":\"bottomsheet.qr.opening\"}", listener);
        events.execute("dispatchEvent", "{\"type\":\"bottomsheet.glow.opening\"}", listener);
        host.follow();
        for (final Fragment fragment : ((FragmentActivity) deals).getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof AmazonBottomSheetDialogFragment);
        }

        // As the app starts its home page.
        home.startActivity(ActivityUtils.getStartWebActivityIntent(home, MShopWebGatewayMigrationActivity.class,
                "https://www.amazon.com/gp/aw", -1));
        assertTrue(host.follow().findViewById(com.amazon.mShop.android.lib.R.id.web_home_search_bar).isShown());

        // As SingleStackNavigationListener builds its intent (nothing calls it): the screen shows its fragment
        // switch view inside the chrome, with no page in it yet; back pops the navigation service, which has no
        // stack with the bottom tabs off, so the screen finishes.
        home.startActivity(new Intent().setClassName(home, "com.amazon.mShop.navigation.MainSingleStackActivity")
                .putExtra(SingleStackNavigationListener.CLEAR_MAIN_ACTIVITY_STACK_EXTRA, false));
        final MainSingleStackActivity single = (MainSingleStackActivity) host.follow();
        assertTrue(single.findViewById(R.id.fragment_switch_view).isShown());
        assertTrue(single.findViewById(R.id.chrome_action_bar_view).isShown());
        assertEquals(null, single.getFragment());
        single.onBackPressed();
        host.follow();
        assertTrue(single.isFinishing());

        // As the location library asks for the location setting (LocationConfigurationHelper), with location off:
        // the interstitial shows, and the system's broadcast that location is now on answers the request as granted.
        final LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(false);
        final List<UserActionItem> answers = new ArrayList<>();
        home.startActivity(new Intent(home, LocationUpdateRequestActivity.class)
                .putExtra(LocationUpdateRequestFragment.REQUEST_KEY_CLIENT_KEY, "scanner")
                .putExtra(LocationUpdateRequestFragment.REQUEST_KEY_RESULT_RECEIVER, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(final int resultCode, final Bundle resultData) {
                        answers.add(resultData.getParcelable(LocationUpdateRequestFragment.RESULT_KEY_USER_ACTION_ITEM));
                    }
                }));
        final Activity location = host.follow();
        assertTrue(location.findViewById(com.amazon.android.address.lib.R.id.fallback_interstitial).isShown());
        shadowOf(locations).setLocationEnabled(true);
        location.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        host.follow();
        assertEquals(1, answers.get(0).getAction());
        assertTrue(location.isFinishing());

        // A signed-in user (the account as the sign-in's success hands it to SSOUtil) on a search page tagged as a
        // list page (pageTags=list_action_bar), with the list app bar weblab on: the page's search context inflates
        // the list app bar (ListAppBarProvider, which registered ListAppBarEventHandler for the pages' events). The
        // page hides one button and puts a count, capped at 99, on another. The search realm is the marketplace's
        // host (see ChromeWithBottomTabsTest).
        TestSupportCore.getInstance().setComponentState(Collections.singletonMap(WeblabTestSupportProvider.COMPONENT_KEY,
                "{\"APPNAV_ANDROID_LIST_ACTION_BAR_154472\":\"T1\"}"));
        SearchConfiguration.setConfiguration(new SearchConfiguration.Builder(SearchConfiguration.getConfiguration())
                .setRealm(new SearchRealm.Builder().setHost("https://www.amazon.com/").build()).build());
        SSOUtil.setTempAccountForCurrentLocale("amzn1.account.LISTS");
        final SearchService searches = ShopKitProvider.getService(SearchService.class);
        searches.startSearchActivity(home, searches.buildSearchIntent(new SearchIntentBuilder(home)
                .dataUrl("https://www.amazon.com/s?k=lists&pageTags=list_action_bar").showSearchEntryView(false)),
                new NavigationOrigin(getClass()));
        final MShopWebMigrationActivity lists = (MShopWebMigrationActivity) host.follow();
        final CordovaPlugin listEvents = lists.getWebView().getCordovaWebView().getPluginManager().getPlugin("MASHEventPlugin");
        listEvents.execute("dispatchEvent", "{\"type\":\"com.amazon.search.mash.searchContext\",\"detail\":{\"store\":\"aps\"}}", listener);
        PhoneAppHost.idle();
        final ViewGroup buttons = lists.findViewById(R.id.list_appbar_align_right);
        assertTrue(PhoneAppHost.viewTree(lists.getWindow().getDecorView()), buttons != null && buttons.isShown());
        listEvents.execute("dispatchEvent", "{\"type\":\"AppXAction.hideListButtons\",\"detail\":{\"buttonIds\":[\"list_friends\"]}}", listener);
        listEvents.execute("dispatchEvent", "{\"type\":\"AppXAction.updateNotifications\",\"detail\":"
                + "{\"buttonIds\":[\"list_your_lists\"],\"notificationCount\":150}}", listener);
        PhoneAppHost.idle();
        assertEquals(View.INVISIBLE, buttons.getChildAt(1).getVisibility());
        assertEquals("99", ((TextView) buttons.getChildAt(0).findViewWithTag("Notificationlist_your_lists")).getText().toString());
    }
}
