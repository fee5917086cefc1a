package com.amazon.mShop.acceleration.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A page's metric call from a screen that is not a web screen of the app is counted and refused with "Not on
 * webContext"; an action the plugin doesn't have is neither counted nor answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InteractionMetricsPluginTest {

    /** Records what the plugin answers instead of sending it to a web view. */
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

    @Test
    public void aCallOutsideAWebScreenIsCountedAndRefused() throws Exception {
        final List<String> counters = new ArrayList<>();
        final InteractionMetricsPlugin plugin = new InteractionMetricsPlugin(new MetricsHelper("InteractionMetrics") {
            @Override
            void logCounter(String name) {
                counters.add(name);
            }
        });
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.privateInitialize("InteractionMetricsPlugin", new CordovaInterfaceImpl(activity), null,
                new CordovaPreferences());

        final RecordingCallback send = new RecordingCallback();
        assertFalse(plugin.execute("send", new JSONObject().put("message", "{}"), send));
        assertEquals(Arrays.asList("smash:send", "smash:send:error:NotWebContext"), counters);
        assertEquals("Not on webContext", new JSONObject(send.mResults.get(0).getMessage()).getString("message"));

        final RecordingCallback other = new RecordingCallback();
        assertFalse(plugin.execute("open", new JSONObject(), other));
        assertEquals(2, counters.size());
        assertEquals(0, other.mResults.size());
    }
}
