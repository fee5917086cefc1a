/*
 * Initializes MASHEventPlugin on a plain Robolectric activity and drives it through the execute
 * overload that takes raw JSON strings, as the bridge calls it. The main looper is idled after
 * each call because the plugin's work runs on the UI thread. Answers land in a recording
 * CallbackContext. One test checks that dispatchEvent reaches local broadcast receivers on the
 * MASH event filter, and that after addEventListener an app broadcast returns to the listener's
 * callback as a kept result. The other checks the error codes for an unknown action and for
 * unparseable arguments.
 */
package com.amazon.mobile.mash.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.amazon.mobile.mash.event.AmazonMASHNotificationReceiver;
import com.amazon.mobile.mash.error.MASHError;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A page's calls to the event plugin, made as the bridge makes them (raw JSON arguments, run on the
 * UI thread), answer their callbacks: events go from the page to the app's receivers and from the
 * app to the page's listener; an unknown action or bad arguments answer with their MASH errors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MASHEventPluginTest {
    /**
     * A fresh plugin for each test, bound to mActivity in setUp.
     */
    private MASHEventPlugin mPlugin;
    private Activity mActivity;

    /** Records what the plugin answers instead of sending it to a web view. */
    private static final class RecordingCallback extends CallbackContext {
        /**
         * Answers in arrival order; a listener's callback can receive several results over its
         * life.
         */
        final List<PluginResult> mResults = new ArrayList<>();

        RecordingCallback() {
            super("callback1", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            mResults.add(pluginResult);
        }
    }

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mPlugin = new MASHEventPlugin();
        // Binds the plugin's service name, a Cordova interface wrapping the activity, no web view
        // and default preferences before any execute call.
        mPlugin.privateInitialize("MASHEventPlugin", new CordovaInterfaceImpl(mActivity), null,
                new CordovaPreferences());
    }

    /**
     * Uses the String-arguments overload, so parsing of the raw text is part of what is exercised.
     */
    private RecordingCallback execute(String action, String rawArgs) throws Exception {
        final RecordingCallback callback = new RecordingCallback();
        mPlugin.execute(action, rawArgs, callback);
        // Runs work the plugin posted to the main thread, so the callback holds its answers when
        // this method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return callback;
    }

    @Test
    public void pageEventReachesTheAppAndAppEventReachesThePage() throws Exception {
        final List<Intent> received = new ArrayList<>();
        // Registered with LocalBroadcastManager, so only in-process broadcasts on the MASH event
        // filter arrive.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, AmazonMASHNotificationReceiver.MASH_EVENT_INTENT_FILTER);

        // The detail object arrives in the broadcast as a string extra, parsed back into JSON for
        // the count check.
        RecordingCallback dispatch = execute("dispatchEvent",
                "{\"type\":\"cart.updated\",\"detail\":{\"count\":3}}");
        assertEquals(PluginResult.Status.OK.ordinal(), dispatch.mResults.get(0).getStatus());
        assertEquals(1, received.size());
        assertEquals("cart.updated", received.get(0).getStringExtra("type"));
        assertEquals(3, new JSONObject(received.get(0).getStringExtra("detail")).getInt("count"));

        // Registers the page-side listener; its callback stays open to receive later app events.
        RecordingCallback listener = execute("addEventListener", "{}");
        // The app-side broadcast is delivered once the looper is idled on the next line, which
        // lets the listener answer before it is read.
        MASHEventPlugin.sendMASHEventBroadcast("glow.opening", new JSONObject("{\"a\":1}"), mActivity);
        shadowOf(Looper.getMainLooper()).idle();
        // The last result is the event, whatever the registration call answered before it.
        PluginResult event = listener.mResults.get(listener.mResults.size() - 1);
        assertEquals(PluginResult.Status.OK.ordinal(), event.getStatus());
        // keepCallback true keeps the page's callback open for further events instead of closing
        // after one.
        assertTrue(event.getKeepCallback());
        JSONObject message = new JSONObject(event.getMessage());
        assertEquals("glow.opening", message.getString("type"));
        assertEquals(1, message.getJSONObject("detail").getInt("a"));
    }

    @Test
    public void unknownActionAndBadArgumentsAnswerWithTheirErrors() throws Exception {
        // An action the plugin doesn't handle answers ERROR with the NOT_SUPPORTED code in its
        // JSON message.
        RecordingCallback unknown = execute("noSuchAction", "{}");
        assertEquals(PluginResult.Status.ERROR.ordinal(), unknown.mResults.get(0).getStatus());
        assertEquals(MASHError.NOT_SUPPORTED.getCode(),
                new JSONObject(unknown.mResults.get(0).getMessage()).getInt("code"));

        // Text that isn't valid JSON answers with the INVALID_ARGUMENTS code; only the code is
        // checked here.
        RecordingCallback bad = execute("dispatchEvent", "[not json");
        assertEquals(MASHError.INVALID_ARGUMENTS.getCode(),
                new JSONObject(bad.mResults.get(0).getMessage()).getInt("code"));
    }
}
