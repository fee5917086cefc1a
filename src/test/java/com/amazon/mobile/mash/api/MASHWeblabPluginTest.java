package com.amazon.mobile.mash.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.amazon.mShop.weblab.Weblab;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A page asks the started app for its weblab treatments: the plugin answers them through the weblab client that
 * the manifest names; a weblab the app doesn't know fails the whole request. It runs in the started app:
 * surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class MASHWeblabPluginTest {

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
    public void answersTheAppsTreatmentsAndRefusesUnknownWeblabs() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final MASHWeblabPlugin plugin = new MASHWeblabPlugin();
        plugin.privateInitialize("MASHWeblabPlugin", new CordovaInterfaceImpl(activity), null, new CordovaPreferences());

        final RecordingCallback known = new RecordingCallback();
        plugin.execute("getTreatments", "{\"weblabs\":[\"SMASH_125364\"]}", known);
        final RecordingCallback unknown = new RecordingCallback();
        plugin.execute("getTreatments", "{\"weblabs\":[\"SMASH_125364\",\"NO_SUCH_WEBLAB_1\"]}", unknown);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PluginResult.Status.OK.ordinal(), known.mResults.get(0).getStatus());
        assertEquals(Weblab.SMASH_APPLICATION_STARTUP_TYPE.getWeblab().getTreatmentAssignment(),
                new JSONObject(known.mResults.get(0).getMessage()).getString("SMASH_125364"));
        assertEquals(PluginResult.Status.ERROR.ordinal(), unknown.mResults.get(0).getStatus());
        assertEquals("Failed to find weblab NO_SUCH_WEBLAB_1", unknown.mResults.get(0).getStrMessage());
    }
}
