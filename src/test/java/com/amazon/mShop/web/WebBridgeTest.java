package com.amazon.mShop.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.endpoint.OpenIdResponse;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;
import com.amazon.mShop.AnsweredConnections;
import com.amazon.mShop.eventcenter.Event;
import com.amazon.mShop.eventcenter.EventCenter;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.aui.BottomSheetDialog;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.MASHEventPlugin;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.event.AmazonMASHNotificationReceiver;
import com.amazon.mobile.smash.ext.AmazonBottomSheetDialogFragment;
import com.amazon.mobile.ssnap.SsnapTransparentModalActivity;
import com.amazon.mshop.testsupport.weblab.WeblabTestSupportProvider;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.testsupport.core.TestSupportCore;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import main.bottomSheet.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The web bridge in the started phone app: the plugins that config.xml registers answer a page's calls through the
 * screen's plugin manager, the event translator that the app start registers carries events both ways, and a
 * page's photo capture hands the camera a MASH file provider URI and gets the photo back, a page's compare and
 * location calls open their sheets, a sheet keeps its page across a quick pause, and a page's cart count update
 * changes the action bar's cart. Runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private static final String PAGE = "https://www.amazon.com/gp/help";

    /** Records what a plugin answers instead of sending it to the page. */
    private static final class RecordingCallback extends CallbackContext {
        final List<PluginResult> mResults = new ArrayList<>();

        RecordingCallback() {
            super("callback1", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            mResults.add(pluginResult);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent webIntent(Class<?> screen, String url) {
        return ActivityUtils.getStartWebActivityIntent(RuntimeEnvironment.getApplication(), screen, url, -1);
    }

    private static RecordingCallback call(PluginManager plugins, String service, String action, String args)
            throws Exception {
        final RecordingCallback callback = new RecordingCallback();
        plugins.getPlugin(service).execute(action, args, callback);
        idle();
        return callback;
    }

    /**
     * Creates the content providers that the manifest declares, as Android does when the app's process starts
     * (Robolectric creates one only when something first asks for its authority).
     */
    private static void startTheManifestsProviders() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        for (final ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    /** One start of the app a JVM: each job below runs in it in turn. */
    @Test
    public void pagesReachTheApp() throws Exception {
        startTheManifestsProviders();
        pagesCallTheConfiguredPlugins();
        theEventTranslatorCarriesEventsBetweenPagesAndTheApp();
        aPagesPhotoCaptureGoesThroughTheFileProvider();
        aPageOpensTheCompareSheet();
        aSheetKeepsItsPageAcrossAQuickPause();
        final AnsweredConnections answers = AnsweredConnections.install();
        aPageOpensTheLocationSheet(answers);
        aPagesCartCountUpdateChangesTheActionBarCart(answers);
    }

    private void pagesCallTheConfiguredPlugins() throws Exception {
        final MShopWebActivity screen = start(MShopWebActivity.class,
                webIntent(MShopWebActivity.class, PAGE).putExtra("com.amazon.csm.appStart", true));
        final PluginManager plugins = screen.getWebView().getCordovaWebView().getPluginManager();

        final RecordingCallback appStart = call(plugins, "CSMCordovaPlugin", "buildAMZNPerformance", "{}");
        final RecordingCallback later = call(plugins, "CSMCordovaPlugin", "buildAMZNPerformance", "{}");
        assertTrue(appStart.mResults.get(0).getMessage().contains("usesAppStartTime"));
        assertTrue(new JSONObject(appStart.mResults.get(0).getMessage()).getJSONObject("transition")
                .has("appStartedInForeground"));
        assertFalse(later.mResults.get(0).getMessage().contains("usesAppStartTime"));

        final RecordingCallback installed = new RecordingCallback();
        plugins.getPlugin("MShopWeChatPaymentPlugin").execute("isWeChatInstalled", new JSONArray(), installed);
        assertFalse(new JSONObject(installed.mResults.get(0).getMessage()).getBoolean("isWeChatInstalled"));
        final RecordingCallback pay = new RecordingCallback();
        plugins.getPlugin("MShopWeChatPaymentPlugin").execute("payWithWeChat", new JSONArray(List.of("order1", "")), pay);
        assertEquals(MASHError.UNKNOWN.getCode(), new JSONObject(pay.mResults.get(0).getMessage()).getInt("code"));
        final RecordingCallback empty = new RecordingCallback();
        plugins.getPlugin("MShopWeChatPaymentPlugin").execute("payWithWeChat", new JSONArray(List.of("", "")), empty);
        assertEquals(MASHError.INVALID_ARGUMENTS.getCode(), new JSONObject(empty.mResults.get(0).getMessage()).getInt("code"));

        // The sheet plugin answers under the service name it gives itself (Robolectric's web view has no size to
        // snapshot, so only its argument check runs here).
        final RecordingCallback sheet = call(plugins, "AUISheetPlugin", "prepareSheet", "{\"height\":300}");
        assertEquals("failed to parse JSON", sheet.mResults.get(0).getStrMessage());
        assertEquals("AUISheetPlugin", plugins.getPlugin("AUISheetPlugin").getServiceName());
        // With all its keys the sheet is prepared although the snapshot has no drawing cache: the plugin's kept
        // (first) callback hears "sheetPrepared", and removing the sheet gives the screen its orientation back.
        final int orientation = screen.getRequestedOrientation();
        call(plugins, "AUISheetPlugin", "prepareSheet",
                "{\"height\":300,\"duration\":0.3,\"closeEnabled\":true,\"closeMessage\":\"\"}");
        assertEquals("sheetPrepared", sheet.mResults.get(1).getStrMessage());
        // Shown, hidden and shown again, the sheet holds the page again.
        final View page = screen.getWebView().getCordovaWebView().getView();
        call(plugins, "AUISheetPlugin", "showSheet", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        call(plugins, "AUISheetPlugin", "hideSheet", "{}");
        call(plugins, "AUISheetPlugin", "showSheet", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("sheetShown", sheet.mResults.get(4).getStrMessage());
        assertTrue(page.getParent() != null && page.getRootView() != screen.getWindow().getDecorView());
        call(plugins, "AUISheetPlugin", "hideSheet", "{}");
        call(plugins, "AUISheetPlugin", "removeSheet", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(orientation, screen.getRequestedOrientation());
    }

    private void theEventTranslatorCarriesEventsBetweenPagesAndTheApp() throws Exception {
        idle();
        final Application app = RuntimeEnvironment.getApplication();
        final List<Event> appEvents = new ArrayList<>();
        ShopKitProvider.getService(EventCenter.class).register(appEvents::add);
        final List<Intent> pageEvents = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pageEvents.add(intent);
            }
        }, new IntentFilter(MASHEventPlugin.NATIVE_EVENT_ACTION));

        AmazonMASHNotificationReceiver.sendMASHEvent(app, "cartChanged", "{\"count\":2}");
        idle();
        assertEquals("cartChanged", appEvents.get(0).getEventName());
        assertEquals(2, appEvents.get(0).getPayload().getInt("count"));

        ShopKitProvider.getService(EventCenter.class).forward(new Event("signedIn", new JSONObject("{\"id\":7}")), null);
        idle();
        final Intent toPages = pageEvents.get(pageEvents.size() - 1);
        assertEquals("signedIn", toPages.getStringExtra("type"));
        assertEquals(7, new JSONObject(toPages.getStringExtra("detail")).getInt("id"));
    }

    private void aPagesPhotoCaptureGoesThroughTheFileProvider() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MShopWebActivity screen = start(MShopWebActivity.class, webIntent(MShopWebActivity.class, PAGE));
        final MASHWebView webView = screen.getWebView();
        final Uri[][] chosen = {null};
        final WebChromeClient.FileChooserParams photo = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> chosen[0] = value, photo));

        final Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        final Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        final Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.amazon.mShop.android.mash.fileprovider", output.getAuthority());
        final Cursor named = screen.getContentResolver().query(output, null, null, null, null);
        assertTrue(named.moveToFirst());
        final String name = named.getString(named.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        named.close();
        // The camera app saves the photo where the URI points.
        final File photoFile = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DCIM), "browser-photos/" + name);
        Files.write(photoFile.toPath(), new byte[] {1, 2, 3});
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, null);
        idle();
        assertEquals(Uri.fromFile(photoFile), chosen[0][0]);
    }

    private void aPageOpensTheCompareSheet() throws Exception {
        final MShopWebActivity screen = start(MShopWebActivity.class, webIntent(MShopWebActivity.class, PAGE));
        final PluginManager plugins = screen.getWebView().getCordovaWebView().getPluginManager();

        call(plugins, "ShowBottomSheetFeature", "showBottomSheet", "{\"useCase\":\"compare\",\"paramsInJson\":\"{}\"}");
        final DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("compare");
        assertTrue(sheet instanceof AmazonBottomSheetDialogFragment);
        assertTrue(sheet.getDialog().isShowing());
        assertNotNull(sheet.getView().findViewById(R.id.bottomSheetContent));
    }

    /**
     * The sheet of the sheet plugin, paused and resumed within 250 ms (the plugin takes the page out on resume and
     * the sheet adds it back): the page stays in the sheet.
     */
    private void aSheetKeepsItsPageAcrossAQuickPause() {
        final MShopWebActivity screen = start(MShopWebActivity.class, webIntent(MShopWebActivity.class, PAGE));
        final View page = new View(screen);
        final BottomSheetDialog sheet = new BottomSheetDialog.Builder(screen).setContentView(page).setHeight(300).build();
        sheet.show();
        idle();
        final ViewGroup container = (ViewGroup) page.getParent();

        sheet.onPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        container.removeView(page);
        sheet.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(container, page.getParent());
        sheet.dismiss();
        idle();
    }

    /**
     * A page's location call: with no SSNAP sheet here, the native location sheet opens and shows what the address
     * service (answered in this JVM, no server) gives for the page; when that fetch fails, the sheet closes. With
     * location auto-detection on, its "Use my current location" opens the location permission prompt.
     */
    private void aPageOpensTheLocationSheet(AnsweredConnections answers) throws Exception {
        answers.reply("https://www.amazon.com/gp/glow/get-address-selections.html?pageType=Gateway",
                "{\"addressSection\":{\"signInText\":\"Sign in to see your addresses\"}}");
        final MShopWebActivity screen = start(MShopWebActivity.class, webIntent(MShopWebActivity.class, PAGE));

        final DialogFragment sheet = openLocationSheet(screen, "Gateway");
        assertTrue(sheet.getDialog().isShowing());
        final View content = sheet.getView().findViewById(R.id.bottomSheetContent);
        waitFor(() -> content.findViewById(main.locux.R.id.loc_ux_layout) != null);
        assertEquals("Sign in to see your addresses",
                ((TextView) content.findViewById(main.locux.R.id.loc_ux_sign_in_prompt)).getText().toString());
        assertEquals(View.GONE, content.findViewById(main.locux.R.id.spinnerLayout).getVisibility());
        sheet.dismiss();
        idle();

        // No answer for this page's addresses: the sheet closes with an error toast.
        openLocationSheet(screen, "Detail");
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("locux") == null);
        assertEquals("Internal error, please retry", ShadowToast.getTextOfLatestToast());

        // With location auto-detection on, the sheet offers "Use my current location": the app is in the foreground
        // (the process lifecycle that the manifest starts), so the permission service opens its location prompt.
        TestSupportCore.getInstance().setComponentState(Collections.singletonMap(WeblabTestSupportProvider.COMPONENT_KEY,
                "{\"MSHOP_ANDROID_LOCATION_AUTO_DETECTION_95792\":\"T1\"}"));
        answers.reply("https://www.amazon.com/gp/glow/get-address-selections.html?pageType=Search",
                "{\"addressSection\":{},\"geolocationSection\":{\"placeholder\":\"Use my current location\"}}");
        final View located = openLocationSheet(screen, "Search").getView();
        waitFor(() -> located.findViewById(main.locux.R.id.loc_ux_update_current_pin_code) != null);
        final TextView useMyLocation = located.findViewById(main.locux.R.id.loc_ux_update_current_pin_code);
        waitFor(() -> useMyLocation.getText().length() > 0);
        assertEquals("Use my current location", useMyLocation.getText().toString());
        assertTrue(useMyLocation.isShown());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens that the jobs above started
        }
        useMyLocation.performClick();
        idle();
        final Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no prompt: the app thinks it is in the background", prompt);
        assertEquals(SsnapTransparentModalActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("mshop-permission-service", prompt.getStringExtra("launchFeature"));
        assertEquals("delivery-location-native",
                prompt.getBundleExtra("launchOptions").getBundle("request").getString("featureId"));
    }

    /**
     * A page's cart count update: the action bar's cart fetches the count again from the marketplace's API (answered
     * in this JVM) and shows what comes back. The user is signed in (the account and token as the sign-in page's
     * landing leaves them): a signed-out request is signed with the cart client's placeholder secret, which fails.
     */
    private void aPagesCartCountUpdateChangesTheActionBarCart(AnsweredConnections answers) throws Exception {
        final MShopWebActivity screen = start(MShopWebActivity.class, webIntent(MShopWebActivity.class, PAGE));
        new MAPAccountManager(screen).getAccount();
        final OpenIdResponse landing = new OpenIdResponse("https://www.amazon.com/ap/maplanding"
                + "?openid.identity=https%3A%2F%2Fwww.amazon.com%2Fap%2Fid%2Famzn1.account.CART"
                + "&openid.oa2.scope=device_auth_access&openid.oa2.access_token=Atza%7Cabc&openid.oa2.expires_in=3600");
        LocalTokenAccessor.getInstance().setPrimaryAccountDirectedId(landing.getDirectedId());
        LocalTokenAccessor.getInstance().storeToken(landing.getAccessToken());
        answers.reply("https://localhost/marketplaces/ATVPDKIKX0DER/cart/count", "{\"type\":\"cart.count/v1\",\"entity\":{\"items\":7}}");

        call(screen.getWebView().getCordovaWebView().getPluginManager(), "MASHMShopCartPlugin", "UpdateCartCount",
                "{\"newCartQuantity\":7}");
        final TextView badge = screen.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_cart_count);
        waitFor(() -> "7".equals(badge.getText().toString()));
    }

    private static DialogFragment openLocationSheet(MShopWebActivity screen, String pageType) throws Exception {
        call(screen.getWebView().getCordovaWebView().getPluginManager(), "ShowBottomSheetFeature", "showBottomSheet",
                new JSONObject().put("useCase", "locux")
                        .put("paramsInJson", new JSONObject().put("pageType", pageType).toString()).toString());
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("locux");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
