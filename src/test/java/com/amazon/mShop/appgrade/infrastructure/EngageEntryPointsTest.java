package com.amazon.mShop.appgrade.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.amazon.appunique.appwidget.DiscoverWidgetBridgeReceiver;
import com.amazon.appunique.appwidget.DiscoverWidgetCache;
import com.amazon.appunique.appwidget.DiscoverWidgetCardsProvider;
import com.amazon.appunique.appwidget.model.DiscoverWidgetData;
import com.amazon.mShop.appgrade.R;
import com.amazon.mShop.appgrade.engine.Command;
import com.amazon.mShop.appgrade.ui.AppgradeKillSwitchActivity;
import com.amazon.mShop.appgrade.ui.AppgradeSsnapActivity;
import com.amazon.mShop.appgrade.ui.AppgradeWebViewActivity;
import com.amazon.mShop.control.cvsd.CVSDReceivedResult;
import com.amazon.mShop.cvsd.CVSDRefinmentsActivity;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.permission.v2.ssnap.InternalPermissionServiceSSNAPModule;
import com.amazon.mShop.pushnotification.NotificationUtil;
import com.amazon.mShop.pushnotification.WebNotificationsSettingsActivity;
import com.amazon.mShop.sns.SnsManageYourSubscribesActivity;
import com.amazon.mShop.sns.SnsWebViewActivity;
import com.amazon.mShop.sunsetting.control.SunsetDebugActivity;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.wonderland.WonderlandDebugSettingsActivity;
import com.amazon.mobile.ssnap.components.MShopSsnapSharedComponentsReactPackage;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.rio.j2me.client.services.mShop.Address;
import com.amazon.shopkit.service.localization.Localization;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Entry points of the engage part in the started app: a hard wall campaign command opens its page on the
 * marketplace's host in the appgrade web screen, or its SSNAP feature in the appgrade SSNAP screen, and a kill switch command closes the app to its own screen
 * until cancelled; the debug menu's Wonderland and sunsetting screens (a
 * treatment button locks the Wonderland weblab; the sunset screen offers the config environments), and the
 * permission service's React Native module, created by the shared package, answering whether a feature holds its
 * permissions; the discover widget's data fetch and the part's web screens. It starts the real app: surefire execution
 * "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class EngageEntryPointsTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Starts the screen as the debug menu's handler does (the menu is empty unless the build is debuggable). */
    private <T extends android.app.Activity> T openAsTheDebugMenuDoes(final Class<T> screen) throws Exception {
        final Intent started = ActivityUtils.getStartActivityIntent(mApp, screen, -1);
        assertEquals(screen.getName(), mApp.getPackageManager().getActivityInfo(started.getComponent(), 0).name);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void appgradeAndDebugScreensAndThePermissionModuleDoTheirJobs() throws Exception {
        final Command hardWall = CompositionRoot.createDeserializer(mApp).readValue(
                "{\"id\":\"c1\",\"type\":\"HARD_WALL_WEB_VIEW\",\"url\":\"/gp/appgrade\"}", Command.class);
        hardWall.execute();
        final Intent wall = shadowOf(mApp).getNextStartedActivity();
        final AppgradeWebViewActivity page = Robolectric.buildActivity(AppgradeWebViewActivity.class, wall).setup().get();
        final String host = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getSecureWebViewHost();
        assertEquals(host + "/gp/appgrade", page.getFragment().getUrl());
        CompositionRoot.createDeserializer(mApp).readValue("{\"id\":\"s1\",\"type\":\"SSNAP_VIEW\",\"isSoftwall\":false,"
                + "\"featureName\":\"ssnap-canary\",\"applicationComponent\":\"test\"}", Command.class).execute();
        final AppgradeSsnapActivity article = Robolectric.buildActivity(AppgradeSsnapActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        assertTrue(article.getSupportFragmentManager().findFragmentById(R.id.appgrade_ssnap_fragment_container)
                instanceof SsnapFragment);

        final WonderlandDebugSettingsActivity wonderland =
                openAsTheDebugMenuDoes(WonderlandDebugSettingsActivity.class);
        final LinearLayout treatments = wonderland.findViewById(com.amazon.mShop.chrome.R.id.wnd_debug_treatment_buttons);
        assertEquals(4, treatments.getChildCount());
        treatments.getChildAt(1).performClick();
        assertEquals("Treatment: T1",
                ((TextView) wonderland.findViewById(com.amazon.mShop.chrome.R.id.wnd_debug_weblab_text)).getText().toString());

        final SunsetDebugActivity sunset = openAsTheDebugMenuDoes(SunsetDebugActivity.class);
        assertEquals(sunset.getString(com.amazon.mShop.sunsetting.R.string.urlSunsetConfigDebug),
                sunset.findViewById(com.amazon.mShop.sunsetting.R.id.rbtn_sunset_config_debug_url).getTag());

        InternalPermissionServiceSSNAPModule permissions = null;
        for (final NativeModule module : new MShopSsnapSharedComponentsReactPackage()
                .createNativeModules(new ReactApplicationContext(mApp))) {
            if (InternalPermissionServiceSSNAPModule.NAME.equals(module.getName())) {
                permissions = (InternalPermissionServiceSSNAPModule) module;
            }
        }
        final List<Object> answers = new ArrayList<>();
        permissions.isGranted("credit_card_scan", "camera_permission", new PromiseImpl(args -> answers.add(args[0]), answers::add));
        permissions.getAndroidPermissionString("camera", new PromiseImpl(args -> answers.add(args[0]), answers::add));
        assertEquals("[false, android.permission.CAMERA]", answers.toString());

        widgetUpdateFetchesTheCardsFromTheProductApi();
        webScreensShowTheirPages(host);

        // last, as it closes the app: the kill switch leaves only its own screen enabled, until it is cancelled
        final Command killSwitch = CompositionRoot.createDeserializer(mApp).readValue(
                "{\"id\":\"k1\",\"type\":\"KILL_SWITCH_WEB_VIEW\",\"url\":\"/gp/closed\"}", Command.class);
        final ComponentName main = new ComponentName(mApp, "com.amazon.mShop.navigation.MainActivity");
        killSwitch.execute();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, mApp.getPackageManager().getComponentEnabledSetting(main));
        final AppgradeKillSwitchActivity closed = Robolectric.buildActivity(AppgradeKillSwitchActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        assertEquals(host + "/gp/closed",
                shadowOf((WebView) closed.findViewById(R.id.appgrade_kill_switch_webview)).getLastLoadedUrl());
        killSwitch.cancel();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, mApp.getPackageManager().getComponentEnabledSetting(main));
    }

    /**
     * The discover widget's update, as its provider asks the app's main process for it: the bridge receiver asks the
     * product API (discover_widget_aapi_url, this machine) for the customer's recommendation widgets, then for their
     * products, keeps the cards that have a price and a cached image, writes them and tells the widget, whose cards
     * service then serves them.
     */
    private void widgetUpdateFetchesTheCardsFromTheProductApi() throws Exception {
        final Uri api = Uri.parse(mApp.getString(com.amazon.appunique.appwidget.R.string.discover_widget_aapi_url));
        final List<String> asked = Collections.synchronizedList(new ArrayList<>());
        final HttpServer server = HttpServer.create(new InetSocketAddress(api.getHost(), api.getPort()), 0);
        server.createContext(api.getPath(), exchange -> {
            asked.add(exchange.getRequestURI().toString());
            final String price = "{\"price\":{\"entity\":{\"priceToPay\":{\"moneyValueOrRange\":"
                    + "{\"value\":{\"amount\":12.5,\"currencyCode\":\"USD\"}}}}}}";
            final byte[] body = (exchange.getRequestURI().getPath().endsWith("/native-widgets")
                    ? "{\"widgets\":[{\"metadataMap\":[{\"key\":\"name\",\"value\":\"TopDeals\"}],"
                    + "\"nativeRecommendations\":[{\"asin\":\"B000000001\",\"metadataMap\":[]},"
                    + "{\"asin\":\"B000000002\",\"metadataMap\":[]}]}]}"
                    : "[{\"entity\":{\"asin\":\"B000000001\",\"buyingOptions\":[" + price + "],\"productImages\":"
                    + "{\"entity\":{\"images\":[{\"variant\":\"MAIN\",\"lowRes\":{\"physicalId\":\"a1\",\"extension\":\"jpg\"}}]}}}},"
                    + "{\"entity\":{\"asin\":\"B000000002\",\"buyingOptions\":[" + price + "]}}]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // the first product's image is cached from an earlier fetch; the second product has none
            DiscoverWidgetCache.getMain(mApp).cacheJpeg("B000000001", new byte[] {1, 2, 3});
            // the provider's request, delivered as the host does to the receiver that the manifest declares for it
            final Intent fetch = DiscoverWidgetBridgeReceiver.makeIntent(mApp, "com.amazon.mshop.widget.action.FETCH_DATA",
                    new int[] {7});
            final BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(
                    mApp.getPackageManager().getReceiverInfo(fetch.getComponent(), 0).name).getDeclaredConstructor().newInstance();
            final BroadcastReceiver.PendingResult result = ReflectionHelpers.callStaticMethod(
                    ShadowBroadcastPendingResult.class, "create", ClassParameter.from(int.class, 0),
                    ClassParameter.from(String.class, null), ClassParameter.from(Bundle.class, null),
                    ClassParameter.from(boolean.class, false));
            receiver.setPendingResult(result);
            receiver.onReceive(mApp, fetch);
            ((ShadowBroadcastPendingResult) Shadow.extract(result)).getFuture().get(20, TimeUnit.SECONDS);
        } finally {
            server.stop(0);
        }
        assertEquals("[/aapi/native-widgets?locale=en-US, /aapi/products?asins=B000000001%2CB000000002]", asked.toString());
        final List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
        assertEquals("com.amazon.mshop.widget.action.DATA_UPDATE", sent.get(sent.size() - 1).getAction());

        final RemoteViewsService.RemoteViewsFactory cards = Robolectric.setupService(DiscoverWidgetCardsProvider.class)
                .onGetViewFactory(DiscoverWidgetCardsProvider.makeProviderIntent(mApp, new int[] {7}, new ArrayList<>()));
        cards.onDataSetChanged();
        assertEquals(1, cards.getCount());
        final DiscoverWidgetData card = DiscoverWidgetCache.getSub(mApp).getCacheData().get(0);
        assertEquals("B000000001 12.5 USD https://amazon.com/dp/B000000001",
                card.getAsin() + " " + card.getPrice() + " " + card.getCurrencyCode() + " " + card.getDestination());
    }

    /**
     * The engage part's web screens: Subscribe & Save opens, as the app's navigation asks for it, in its own screen;
     * the other screens, which nothing in the app starts, by their declared intents: the SNS web screen shows the page
     * it is given, the notification settings screen its settings page with the app's install id, and the
     * convenience-store refinements screen lists the last search's addresses and hands back the one picked.
     */
    private void webScreensShowTheirPages(final String host) throws Exception {
        shadowOf(mApp).clearNextStartedActivities();
        AppNavigator.navigate(mApp, AppNavigator.Target.your_subscribe_and_save);
        final Intent sns = shadowOf(mApp).getNextStartedActivity();
        assertEquals(SnsManageYourSubscribesActivity.class.getName(),
                mApp.getPackageManager().getActivityInfo(sns.getComponent(), 0).name);
        assertEquals(host + "/gp/subscribe-and-save/manager",
                Robolectric.buildActivity(SnsManageYourSubscribesActivity.class, sns).setup().get().getUrl());

        assertEquals(host + "/gp/sns", Robolectric.buildActivity(SnsWebViewActivity.class,
                ActivityUtils.getStartWebActivityIntent(mApp, SnsWebViewActivity.class, host + "/gp/sns", -1)).setup().get().getUrl());
        final String settings = Robolectric.buildActivity(WebNotificationsSettingsActivity.class,
                new Intent(mApp, WebNotificationsSettingsActivity.class)).setup().get().getUrl();
        assertEquals("http://localhost/gp/notifications/settings?aiid=" + NotificationUtil.getApplicationInstallId(), settings);

        final Address address = new Address();
        address.setName("Store 1");
        CVSDReceivedResult.receivedAddresss.add(address);
        final CVSDRefinmentsActivity refinements = Robolectric.buildActivity(CVSDRefinmentsActivity.class,
                new Intent(mApp, CVSDRefinmentsActivity.class)).setup().get();
        final ListView list = (ListView) refinements.getCurrentView();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(refinements).getResultCode());
    }
}
