/*
 * Three tests on the store picker, each building it through Robolectric and inspecting its views
 * or started intents. The sign-in test depends on order. The connection stub and the package
 * signature are set before the app starts. The account is stored before the picker is built, so
 * the picker has an account when it asks for its panels. That test then polls the shared content
 * model and taps a panel button by posting an event on the default event bus.
 */
package com.amazon.windowshop.storepicker;

import static com.amazon.windowshop.TabletAccountScreensTest.waitForStart;
import static com.amazon.windowshop.TabletScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.amazon.identity.auth.device.AuthPortalSignInActivity;
import com.amazon.identity.auth.device.framework.ServiceUtilityContext.ActivityInvocationHelper;
import com.amazon.mShop.AnsweredConnections;
import com.amazon.mShop.PhoneAppHost;
import com.amazon.windowshop.R;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.account.MAPLoginActivity;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.home.HomeLauncherActivity;
import com.amazon.windowshop.storepicker.events.ButtonEvents;
import com.amazon.windowshop.util.WSAppUtils;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The store picker: opened without a network it hides its panel gallery (it has nothing to show) and keeps its stores;
 * its store cells open their stores and its search button the search; on a tablet signed in through the account
 * manager's sign-in screen it fetches its panels from the mobile service.
 */
@RunWith(TabletAppRunner.class)
public class StorePickerActivityTest {
    @Test
    public void withoutANetworkTheGalleryIsHidden() {
        final ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the shadow connectivity manager reports no connection;
        // it is set before the screen is built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final StorePickerActivity screen = Robolectric.buildActivity(StorePickerActivity.class).setup().get();

        assertEquals(View.GONE, screen.findViewById(R.id.storepicker_gallery).getVisibility());
        // The store list still shows, so only the gallery depends on a network.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.storepicker_store_list).getVisibility());
    }

    @Test
    public void afterASignInTheStorePickerFetchesItsPanels() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The stub answers this one address, made from the mobile service URL plus the content
        // path. The reply holds one slot with two buttons, and each button is a
        // semicolon-separated list of key=value pairs.
        AnsweredConnections.install().reply(WSAppUtils.getMobileServiceUrl(app) + "/tablet/storepicker/content-v2",
                "{\"content\":{\"slots\":[{\"slotName\":\"sp-1\","
                        + "\"thumbnailImage\":\"https://m.media-amazon.com/sp1.jpg\","
                        + "\"landscapeImage\":\"https://m.media-amazon.com/sp1-l.jpg\","
                        + "\"portraitImage\":\"https://m.media-amazon.com/sp1-p.jpg\","
                        + "\"button0\":\"action=store-picker-show-browse-node;"
                        + "S.store-picker-button-text=Shop lamps;\","
                        // A second button with no text of its own: it searches the apps store for "a&b #c".
                        + "\"button1\":\"action=store-picker-show-search;S.store-picker-action-info-store=apps;"
                        + "S.store-picker-action-info-query=a%26b%20%23c;\"}]}}");
        // The sign-in page trusts only callers signed as the app is (the app itself here).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b0c")};
        // The app starts from its launcher while no account exists yet.
        new PhoneAppHost().startFromLauncher();
        // Pins the starting state, so the account read later can only have come from the sign-in
        // below.
        assertFalse(SSO.hasAmazonAccount(app));

        // The account manager's sign-in screen returns to its landing page with the account's token.
        final MAPLoginActivity login = Robolectric.buildActivity(MAPLoginActivity.class, new Intent()).setup().get();
        // waitForStart returns the intent the login screen started, and that intent builds the
        // invocation helper; only create runs before its request is read.
        final ActivityInvocationHelper helper =
                Robolectric.buildActivity(ActivityInvocationHelper.class, waitForStart(login)).create().get();
        // The helper's request for a result is read from its shadow, so the result can be routed
        // back to it below.
        final ShadowActivity.IntentForResult signInIntent = shadowOf(helper).getNextStartedActivityForResult();
        final ActivityController<AuthPortalSignInActivity> controller =
                Robolectric.buildActivity(AuthPortalSignInActivity.class, signInIntent.intent);
        // The calling activity is set before setup, so the sign-in screen sees the helper as its
        // caller when it checks who started it.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(app, ActivityInvocationHelper.class));
        final AuthPortalSignInActivity signIn = controller.setup().get();
        final WebView page = signIn.findViewById(com.amazon.identity.auth.device.R.id.webview);
        // Calling onPageStarted with the landing address acts as if the sign-in page had
        // redirected there; its query carries the account id, scope, access token and expiry.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://www.amazon.com/ap/maplanding"
                + "?openid.identity=https%3A%2F%2Fwww.amazon.com%2Fap%2Fid%2Famzn1.account.TABLET"
                + "&openid.oa2.scope=device_auth_access&openid.oa2.access_token=Atza%7Cabc&openid.oa2.expires_in=3600",
                null);
        // The sign-in screen's result code and intent are passed to the helper by hand as the
        // answer to its request.
        shadowOf(helper).receiveResult(signInIntent.intent, shadowOf(signIn).getResultCode(),
                shadowOf(signIn).getResultIntent());
        // Idling runs the work posted while the result is handled, before the account is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The stored account is the last path segment of the decoded identity parameter.
        assertEquals("amzn1.account.TABLET", SSO.getAmazonAccount(app));

        // The picker is opened with its own action string, after the account exists.
        final StorePickerActivity picker = Robolectric.buildActivity(StorePickerActivity.class,
                new Intent("com.amazon.shop.STOREPICKER")).setup().get();
        final ContentModel panels = ContentModel.getInstance(picker);
        // waitFor polls until the content model holds panels, since the fetch does not finish
        // within setup.
        waitFor(() -> panels.getNumPanels() > 0);
        assertEquals(1, panels.getNumPanels());
        // The first button's title is its store-picker-button-text value, Shop lamps.
        assertEquals("Shop lamps", panels.getPanel(0).getButtonTitle(0));

        // The search button, tapped, searches the apps store for its whole query.
        final ComponentName appStore = new ComponentName("com.amazon.venezia", "com.amazon.venezia.SearchActivity");
        // Registering an activity with an amzn view filter gives the search button's intent a
        // place to resolve.
        final IntentFilter amznLinks = new IntentFilter(Intent.ACTION_VIEW);
        amznLinks.addDataScheme("amzn");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(appStore);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(appStore, amznLinks);
        // The event carries the intent of the second button (index 1) on panel 0, which the picker
        // handles as a tap.
        EventBus.getDefault().post(new ButtonEvents.ButtonActivated(panels.getPanel(0).getButtonIntent(1), 0, 1));
        // The stored query a%26b%20%23c decodes once to a&b #c, and getQueryParameter decodes the
        // s parameter, so the query must arrive neither raw nor encoded twice.
        assertEquals("a&b #c", shadowOf(picker).getNextStartedActivity().getData().getQueryParameter("s"));
    }

    @Test
    public void theShopCellOpensTheShopAndTheSearchButtonTheStoresSearch() {
        // Built without an intent, so the picker's default launch is used.
        final StorePickerActivity screen = Robolectric.buildActivity(StorePickerActivity.class).setup().get();
        screen.findViewById(R.id.storepicker_amazonshop).performClick();
        final Intent shop = shadowOf(screen).getNextStartedActivity();
        // The shop intent is resolved through the package manager instead of read by component, so
        // an implicit intent also passes, as long as it reaches the home launcher.
        assertEquals(HomeLauncherActivity.class.getName(), screen.getPackageManager().resolveActivity(shop, 0).activityInfo.name);

        // onSearchRequested returns true when the screen has started a search.
        assertTrue(screen.onSearchRequested());
        final Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchManager.INTENT_ACTION_GLOBAL_SEARCH, search.getAction());
        // The domain extra set to store is how the started global search is told which domain to
        // use.
        assertEquals("store", search.getStringExtra("domain"));
    }
}
