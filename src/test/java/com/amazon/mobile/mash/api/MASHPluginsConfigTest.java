/*
 * Parses the app's Cordova configuration from an activity's context with ConfigXmlParser. It
 * checks that every entry's class exists and is a CordovaPlugin, then loads chosen plugins through
 * plugin() the way Cordova would and calls their actions. After each call the main looper is
 * drained, so posted work has run before the effects are read from Robolectric shadows or from a
 * counting cart subscriber. Subscribers are added and removed in try/finally, so the shared
 * subscriber list does not carry over into other tests.
 */
package com.amazon.mobile.mash.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.web.NativeAppNotification;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The web views' Cordova configuration (res/xml/config.xml, as MASHWebView.init reads it) names a plugin class for
 * each service the pages call, and each of them loads as Cordova's plugin manager loads it; a page's call then
 * reaches its plugin: vibrate the device, or tell the cart screens that the cart count changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MASHPluginsConfigTest {

    /** Records what a plugin answers instead of sending it to a web view. */
    private static final class RecordingCallback extends CallbackContext {
        /**
         * Answers in the order the plugin sent them.
         */
        final List<PluginResult> mResults = new ArrayList<>();

        RecordingCallback() {
            // There is no web view; the overridden sendPluginResult keeps answers here instead.
            super("callback1", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            mResults.add(pluginResult);
        }
    }

    @Test
    public void everyConfiguredServiceLoadsItsPlugin() throws Exception {
        // setup() takes the activity through create, start and resume, so it can back a
        // CordovaInterfaceImpl.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity.getApplicationContext());

        final List<String> services = new ArrayList<>();
        for (PluginEntry entry : parser.getPluginEntries()) {
            // The message is the class name, so a failure names the bad entry; Class.forName
            // throws if the class is absent.
            assertTrue(entry.pluginClass, CordovaPlugin.class.isAssignableFrom(Class.forName(entry.pluginClass)));
            services.add(entry.service);
        }
        // containsAll lets the configuration hold more services than these three.
        assertTrue(services.containsAll(List.of("MASHNavStackPlugin", "MASHMShopDetailPagePlugin", "ShowBottomSheetFeature")));

        final CordovaPlugin notification = plugin(parser, "MASHNotificationPlugin", activity);
        // execute returns true when the action is accepted; the vibration runs only after the
        // looper is idled below.
        assertTrue(notification.execute("Vibrate", "{\"milliseconds\":200}", new RecordingCallback()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // A one-element array lets the lambda change the count, because captured locals must be
        // effectively final.
        final int[] cartChanges = {0};
        final NativeAppNotification.NativeCartSubscriber cart = () -> cartChanges[0]++;
        NativeAppNotification.addNativeCartSubscriber(cart);
        try {
            final RecordingCallback callback = new RecordingCallback();
            plugin(parser, "MASHMShopCartPlugin", activity).execute("UpdateCartCount", "{\"newCartQuantity\":3}", callback);
            shadowOf(Looper.getMainLooper()).idle();
            // getStatus returns an int, so the status is compared by its ordinal.
            assertEquals(PluginResult.Status.OK.ordinal(), callback.mResults.get(0).getStatus());
            assertEquals(1, cartChanges[0]);
        } finally {
            // Removed even when an assertion fails, so later tests do not see an extra subscriber.
            NativeAppNotification.removeNativeCartSubscriber(cart);
        }
    }

    /** A screen that shows the web cart, as the cart's screens tell their content type. */
    public static class WebCartActivity extends Activity implements ContentTypeProvider {
        @Override
        public String getContentType() {
            // "WEB_CART" is what sets this activity apart from the plain Activity of the first
            // test.
            return "WEB_CART";
        }
    }

    @Test
    public void theWebCartsCartCountUpdateIsAnsweredWithoutTellingTheNativeCart() throws Exception {
        final Activity cartPage = Robolectric.buildActivity(WebCartActivity.class).setup().get();
        final ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(cartPage.getApplicationContext());
        final int[] cartChanges = {0};
        final NativeAppNotification.NativeCartSubscriber cart = () -> cartChanges[0]++;
        NativeAppNotification.addNativeCartSubscriber(cart);
        try {
            final RecordingCallback callback = new RecordingCallback();
            plugin(parser, "MASHMShopCartPlugin", cartPage).execute("UpdateCartCount", "{\"newCartQuantity\":3}", callback);
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one OK answer, yet the subscriber count stays 0: the update is acknowledged
            // but the native cart is not told.
            assertEquals(1, callback.mResults.size());
            assertEquals(PluginResult.Status.OK.ordinal(), callback.mResults.get(0).getStatus());
            assertEquals(0, cartChanges[0]);
        } finally {
            NativeAppNotification.removeNativeCartSubscriber(cart);
        }
    }

    /**
     * Takes the first entry whose service matches. It builds the plugin through its no-argument
     * constructor and initializes it with a CordovaInterfaceImpl around the activity, no web view
     * and the parsed preferences; an unconfigured service fails the test with an AssertionError.
     */
    private static CordovaPlugin plugin(ConfigXmlParser parser, String service, Activity activity) throws Exception {
        for (PluginEntry entry : parser.getPluginEntries()) {
            if (entry.service.equals(service)) {
                final CordovaPlugin plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
                plugin.privateInitialize(service, new CordovaInterfaceImpl(activity), null, parser.getPreferences());
                return plugin;
            }
        }
        throw new AssertionError(service + " is not configured");
    }
}
