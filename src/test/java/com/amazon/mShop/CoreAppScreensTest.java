package com.amazon.mShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.localization.MarketplaceSwitchView;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.web.MShopWebMigrationActivity;
import com.amazon.mShop.web.MShopWebViewJavaScriptClient;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import org.apache.cordova.PluginManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * The part's screens that nothing in this version starts, reached by an explicit intent as the manifest declares
 * them: the help and history web screens show the page of their intent (and a page's interaction metrics reach the
 * app through the part's web plugin), and the set-country screen switches to the store and language tapped and closes;
 * then the localization picker from the menu. It runs in the started app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class CoreAppScreensTest {

    private static Activity start(final String name, final String url) throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        final Intent intent = new Intent().setClassName(app, name);
        assertEquals(name, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        if (url != null) {
            intent.putExtra(WebConstants.getWebViewUrlKey(), url);
        }
        final Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The app starts once a process, so the screens are one case: each part ends with its screen's check. */
    @Test
    public void screensShowTheirPageAndSwitchTheStore() throws Exception {
        final String[] screens = {"com.amazon.mShop.help.web.WebAIVHelpActivity",
            "com.amazon.mShop.help.web.WebContactUsActivity", "com.amazon.mShop.help.web.WebCustomerServiceActivity",
            "com.amazon.mShop.history.web.WebHistoryActivity"};
        MShopWebActivity page = null;
        for (final String screen : screens) {
            final String url = "https://www.amazon.com/" + screen.substring(screen.lastIndexOf('.') + 1);
            page = (MShopWebActivity) start(screen, url);
            assertEquals(screen, url, shadowOf(page.getFragment().getWebView()).getLastLoadedUrl());
            assertTrue(screen, page.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_view).isShown());
        }

        // a page's interaction timeline, sent through the interaction metrics plugin (config.xml), is recorded as the
        // web view's interaction with the page's source
        final PluginManager plugins = page.getWebView().getCordovaWebView().getPluginManager();
        plugins.exec("InteractionMetricsPlugin", "send", "callback1", new JSONObject().put("message",
                "{\"topic\":\"interaction.addToCurrent\",\"data\":{\"source\":\"search\",\"time\":5,"
                + "\"timeline\":[{\"name\":\"click\",\"offset\":0}],\"tags\":[{\"name\":\"pageType\"}]}}").toString());
        shadowOf(Looper.getMainLooper()).idle();
        final File recorded = new File(page.getFilesDir(), "nexus/mshopcoreandroid");
        final String events = new String(Files.readAllBytes(recorded.toPath()), StandardCharsets.UTF_8);
        assertTrue(events, events.contains("\"source\":\"search\""));

        // the set-country screen: a tap on a store's language switches to it
        final Localization localization = ShopKitProvider.getService(Localization.class);
        final Activity activity = start("com.amazon.mShop.startup.StartupSetCountryActivity", null);
        final ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content))
                .getChildAt(0);
        assertTrue(list instanceof MarketplaceSwitchView);
        final ListAdapter rows = list.getAdapter();
        for (int position = list.getHeaderViewsCount(); position < rows.getCount(); position++) {
            final View row = rows.getView(position, null, list);
            final String store = ((TextView) row.findViewById(R.id.marketplace_name)).getText().toString();
            final String language = ((TextView) row.findViewById(R.id.marketplace_country)).getText().toString();
            // no check marks on this screen: a tap switches at once
            assertEquals(View.INVISIBLE, row.findViewById(R.id.check_mark).getVisibility());
            if (store.equals(" - Amazon.com") && language.endsWith("(español)")) {
                list.performItemClick(row, position, position);
                break;
            }
        }
        assertEquals(new Locale("es", "US"), localization.getCurrentApplicationLocale());
        assertTrue(activity.isFinishing());
        // the app's own switch listener ends the switch: it tells the app the locale changed
        final Application app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(sent ->
                "com.amazon.mShop.LOCALE_SWITCHED".equals(sent.getAction()) && "US".equals(sent.getStringExtra("locale"))));

        // the menu's customer preferences item opens the localization picker on the store's customer preferences
        // page, with the page's web client bound; the picker under its other name shows that page too
        AppNavigator.navigate(app, AppNavigator.Target.customer_preferences, null);
        final Intent pickerIntent = shadowOf(app).getNextStartedActivity();
        final String pickerPage = localization.getCurrentMarketplace().getSecureWebViewHost() + "/gp/customer-preferences";
        for (final String picker : new String[] {pickerIntent.getComponent().getClassName(),
                "com.amazon.mShop.startup.StartupLocalizationSelectionMigrationActivity"}) {
            final MShopWebMigrationActivity screen = (MShopWebMigrationActivity) start(picker,
                    pickerIntent.getStringExtra(WebConstants.getWebViewUrlKey()));
            final ShadowWebView web = shadowOf(screen.getFragment().getWebView());
            assertEquals(picker, pickerPage, web.getLastLoadedUrl());
            assertTrue(picker, web.getJavascriptInterface("webclient") instanceof MShopWebViewJavaScriptClient);
        }
    }
}
