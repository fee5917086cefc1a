/*
 * Drives the app UI plugin directly, with no web view. A plain activity whose whole content is a
 * frame carrying the action bar's id stands in for the screen, and a proxy stands in for the
 * Cordova interface so the plugin reaches that activity. Each execute call is checked by its
 * return value and the action bar's visibility. The first call is also checked by the result it
 * sends to a recording callback.
 */
package com.amazon.windowshop.mash.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.mShop.android.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tablet page asks for full screen through the app UI plugin: the screen's action bar hides,
 * and comes back when the page cancels full screen; an unknown action is not handled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MASHAppUiPluginTest {

    /**
     * Stands in for the callback context: it sends results nowhere and keeps the one passed to
     * sendPluginResult, so the test can read its status after execute returns.
     */
    private static final class RecordingCallback extends CallbackContext {
        /**
         * Null until the plugin sends a result; a later send replaces an earlier one.
         */
        PluginResult mResult;

        RecordingCallback() {
            // The web view passed up is null, which the override below never touches, since it
            // only stores the result.
            super("callback1", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            mResult = pluginResult;
        }
    }

    @Test
    public void fullscreenHidesAndShowsTheActionBar() throws Exception {
        // setup runs create, start and resume, so the activity is live before its content is set
        // and the plugin acts on it.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout actionBar = new FrameLayout(activity);
        // Giving the frame this id makes it the view the plugin looks up as the action bar, so the
        // assertions read the view the plugin changed.
        actionBar.setId(R.id.action_bar_custom);
        activity.setContentView(actionBar);

        final MASHAppUiPlugin plugin = new MASHAppUiPlugin();
        // The proxy answers getActivity with the test's activity and every other interface method
        // with null.
        plugin.cordova = (CordovaInterface) Proxy.newProxyInstance(CordovaInterface.class.getClassLoader(),
                new Class<?>[] {CordovaInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getActivity".equals(method.getName()) ? activity : null;
                    }
                });

        final RecordingCallback callback = new RecordingCallback();
        // execute returns true for an action the plugin handles.
        assertTrue(plugin.execute("RequestFullscreen", new JSONObject(), callback));
        assertEquals(View.GONE, actionBar.getVisibility());
        // getStatus returns an int, so the expected status is compared through the enum's ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), callback.mResult.getStatus());

        // Cancel runs on the same plugin and activity, so it has to undo the exact visibility
        // change the request made.
        assertTrue(plugin.execute("CancelFullscreen", new JSONObject(), new RecordingCallback()));
        assertEquals(View.VISIBLE, actionBar.getVisibility());

        // An action name the plugin does not know yields false instead of an exception.
        assertFalse(plugin.execute("Unknown", new JSONObject(), new RecordingCallback()));
    }
}
