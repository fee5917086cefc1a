/*
 * Drives the accessibility plugin through Cordova's execute entry point against a
 * Robolectric-shadowed AccessibilityManager. Each answer is captured in a per-call recording
 * callback instead of going to a web view. The fake enabled service is installed before the plugin
 * is initialized against a set-up activity. Three calls are then issued, and their results are
 * checked only after all three have run.
 */
package com.amazon.mobile.smash.ext.a11y;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.accessibility.AccessibilityManager;

import com.amazon.mobile.mash.error.MASHError;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * A page asks the started app which accessibility services are on: TalkBack, when the system runs it, is reported
 * on by name and among the enabled services; a service name the app doesn't know answers NOT_SUPPORTED. It runs
 * in the started app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class A11yServicesPluginsTest {

    /** Records what the plugin answers instead of sending it to a web view. */
    private static final class RecordingCallback extends CallbackContext {
        /**
         * Every result sent to this callback, in arrival order; each check reads only index 0, so
         * a second result would go unchecked.
         */
        final List<PluginResult> mResults = new ArrayList<>();

        RecordingCallback() {
            // The web view argument is null, and nothing is ever forwarded to it because
            // sendPluginResult is overridden to record instead.
            super("callback1", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            mResults.add(pluginResult);
        }
    }

    @Test
    public void reportsTheEnabledServicesAndRefusesUnknownNames() throws Exception {
        final AccessibilityServiceInfo talkBack = new AccessibilityServiceInfo();
        final ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.name = "com.google.android.marvin.talkback.TalkBackService";
        // AccessibilityServiceInfo has no public setter for its resolve info, so reflection sets
        // the field that carries the service class name.
        ReflectionHelpers.setField(talkBack, "mResolveInfo", resolveInfo);
        final AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Turns accessibility on and makes the fake the only enabled service for every later query
        // in this test.
        shadowOf(accessibility).setEnabled(true);
        shadowOf(accessibility).setEnabledAccessibilityServiceList(List.of(talkBack));
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final A11yServicesPlugins plugin = new A11yServicesPlugins();
        // Wires the plugin to the activity through a CordovaInterfaceImpl with no web view, so its
        // calls below run against that activity.
        plugin.privateInitialize("A11yServicesPlugins", new CordovaInterfaceImpl(activity), null, new CordovaPreferences());

        final RecordingCallback talkBackOn = new RecordingCallback();
        plugin.execute("isServiceEnabled", new JSONObject("{\"a11yName\":\"TALKBACK\"}"), talkBackOn);
        final RecordingCallback enabled = new RecordingCallback();
        plugin.execute("getEnabledServices", new JSONObject(), enabled);
        final RecordingCallback unknown = new RecordingCallback();
        plugin.execute("isServiceEnabled", new JSONObject("{\"a11yName\":\"MAGNIFIER\"}"), unknown);

        // A success message is a JSON object with the boolean in its result field, while the
        // enabled-services message is a bare JSON array of names, compared as its exact string.
        assertEquals(true, new JSONObject(talkBackOn.mResults.get(0).getMessage()).getBoolean("result"));
        assertEquals("[\"TALKBACK\"]", enabled.mResults.get(0).getMessage());
        // Status is compared by ordinal because getStatus returns an int; the error message is a
        // JSON object carrying the NOT_SUPPORTED code.
        assertEquals(PluginResult.Status.ERROR.ordinal(), unknown.mResults.get(0).getStatus());
        assertEquals(MASHError.NOT_SUPPORTED.getCode(), new JSONObject(unknown.mResults.get(0).getMessage()).getInt("code"));
    }
}
