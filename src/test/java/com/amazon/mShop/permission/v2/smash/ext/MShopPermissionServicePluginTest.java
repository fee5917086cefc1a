package com.amazon.mShop.permission.v2.smash.ext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.amazon.mobile.mash.error.MASHError;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A web page asks the permission service through the plugin that config.xml registers under its class's name:
 * IsGranted for a built-in feature whose camera permission the app does not hold is answered false; a request
 * without its feature is refused as invalid, an action the service doesn't have as not supported.
 * It runs in the started app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class MShopPermissionServicePluginTest {

    /** Keeps what the plugin answers instead of sending it to a web view. */
    private static final class RecordingCallback extends CallbackContext {
        PluginResult mResult;

        RecordingCallback() {
            super("callback1", null);
        }

        @Override
        public void sendPluginResult(final PluginResult result) {
            mResult = result;
        }
    }

    private static PluginResult call(final CordovaPlugin plugin, final String action, final String args) throws Exception {
        final RecordingCallback callback = new RecordingCallback();
        plugin.execute(action, args, callback);
        shadowOf(Looper.getMainLooper()).idle();
        return callback.mResult;
    }

    @Test
    public void pagesAskTheRegisteredPluginWhetherAFeatureMayUseItsPermissions() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ConfigXmlParser config = new ConfigXmlParser();
        config.parse(activity);
        final PluginEntry entry = config.getPluginEntries().stream()
                .filter(e -> "MShopPermissionServicePlugin".equals(e.service)).findFirst().get();
        final CordovaPlugin plugin = (CordovaPlugin) Class.forName(entry.pluginClass).getDeclaredConstructor().newInstance();
        plugin.privateInitialize(entry.service, new CordovaInterfaceImpl(activity), null, config.getPreferences());

        final PluginResult granted = call(plugin, "IsGranted", "{\"featureId\":\"credit_card_scan\",\"requestId\":\"camera_permission\"}");
        assertEquals(PluginResult.Status.OK.ordinal(), granted.getStatus());
        assertEquals("false", granted.getMessage());

        assertEquals(PluginResult.Status.ERROR.ordinal(), call(plugin, "IsGranted", "{}").getStatus());
        assertEquals(MASHError.NOT_SUPPORTED.toJSONObject().toString(), call(plugin, "Share", "{}").getMessage());
    }
}
