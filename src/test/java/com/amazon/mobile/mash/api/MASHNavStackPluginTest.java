/*
 * Drives the navigation stack plugin through execute() and checks two things: what it answers, and
 * which host and stack methods it calls. record() builds dynamic proxies for the host and for the
 * navigation delegate, and they share one call log, mCalls, and one emptiness flag, mStackEmpty,
 * with the tests. setUp() must install the weblab client and the application instance before
 * building and initializing the plugin, and tearDown() clears the weblab client again. perform()
 * wraps the operations and then drains the main looper, so posted work has run before the
 * assertions read the log.
 */
package com.amazon.mobile.mash.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.amazon.mobile.mash.MASHApplication;
import com.amazon.mobile.mash.MASHApplicationFactory;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.mobile.mash.weblab.WeblabClient;
import com.amazon.mobile.mash.weblab.WeblabClientFactory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A page's navigation stack sequence, sent to the navigation plugin as the bridge sends it, runs
 * as one transaction on the host's navigation stack: a back followed by a forward becomes one
 * back-and-forward, and a sequence whose operations can't follow each other (or can't run on the
 * stack) runs nothing and answers with its error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MASHNavStackPluginTest {
    /**
     * Ordered log of every non-getter, non-boolean call made on any proxy from record(), prefixed
     * "host." or "stack.", so one list shows the order across the host and its stack.
     */
    private final List<String> mCalls = new ArrayList<>();
    /**
     * What every proxy answers for isEmpty; false unless a test sets it, and it stays set for the
     * rest of that test.
     */
    private boolean mStackEmpty;
    private MASHNavStackPlugin mPlugin;

    /** Records what the plugin answers instead of sending it to a web view. */
    private static final class RecordingCallback extends CallbackContext {
        /**
         * Answers in the order the plugin sent them; empty if it sent none.
         */
        final List<PluginResult> mResults = new ArrayList<>();

        RecordingCallback() {
            // No web view is passed, which works only because sendPluginResult is overridden and
            // never forwards anything.
            super("callback1", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            mResults.add(pluginResult);
        }
    }

    /**
     * The proxy's rules run in order: getNavigationDelegate gives a fresh stack proxy, isEmpty
     * gives mStackEmpty, any other boolean method gives true, and the remaining calls are logged
     * unless their name starts with "get"; all of them return null. isEmpty must be tested before
     * the generic boolean rule, or it would always answer true.
     */
    @SuppressWarnings("unchecked")
    private <T> T record(Class<T> type, final String prefix) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        final String name = method.getName();
                        if (name.equals("getNavigationDelegate")) {
                            // Each call builds a new stack proxy, but all of them write to the
                            // same mCalls, so the order is still kept across calls.
                            return record(MASHNavigationDelegate.class, "stack.");
                        }
                        if (name.equals("isEmpty")) {
                            return mStackEmpty;
                        }
                        // Boolean checks pass and are left out of the log, so the log holds only
                        // actions.
                        if (method.getReturnType() == boolean.class) {
                            return true;
                        }
                        // Getters are not logged, so asking for the delegate or other values
                        // leaves no trace in mCalls.
                        if (!name.startsWith("get")) {
                            mCalls.add(prefix + name);
                        }
                        return null;
                    }
                });
    }

    /**
     * The app's weblab client needs the started app's weblab service; here every experiment
     * answers control ("C"), as an experiment that the service has not assigned does.
     */
    private static void setWeblabClient(final WeblabClient client) throws Exception {
        // The static field is written by reflection; setAccessible lets the write go through
        // whatever the field's access is, and set(null, ...) targets the static slot.
        final Field field = WeblabClientFactory.class.getDeclaredField("sWeblabClient");
        field.setAccessible(true);
        field.set(null, client);
    }

    @After
    public void tearDown() throws Exception {
        // Restores null so the proxy client does not outlive this test.
        setWeblabClient(null);
    }

    @Before
    public void setUp() throws Exception {
        // Only methods returning String answer "C"; every other method returns null.
        setWeblabClient((WeblabClient) Proxy.newProxyInstance(WeblabClient.class.getClassLoader(),
                new Class<?>[] {WeblabClient.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getReturnType() == String.class ? "C" : null;
                    }
                }));
        final Application app = RuntimeEnvironment.getApplication();
        // The application instance gives the Robolectric application as its context, turns debug
        // off and uses the user agent "test".
        MASHApplicationFactory.setInstance(new MASHApplication() {
            @Override
            public Context getApplicationContext() {
                return app;
            }

            @Override
            public boolean isDebugEnabled() {
                return false;
            }

            @Override
            public String getAppCustomUserAgent() {
                return "test";
            }
        });
        mPlugin = new MASHNavStackPlugin();
        // The host is a recording proxy, so its calls show up as "host." entries; there is no web
        // view, and the preferences are empty.
        mPlugin.privateInitialize("MASHNavStackPlugin", record(MASHCordovaInterface.class, "host."),
                null, new CordovaPreferences());
    }

    private RecordingCallback perform(String operations) throws Exception {
        final RecordingCallback callback = new RecordingCallback();
        // The operations text is spliced in raw, so the caller must pass a JSON array, e.g.
        // "[...]" becomes {"operations":[...]}.
        mPlugin.execute("PerformNavigationStackSequence", "{\"operations\":" + operations + "}", callback);
        // Runs the tasks posted to the main looper, so the answer and the stack calls have
        // happened before the callback is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return callback;
    }

    @Test
    public void backThenForwardRunsAsOneBackAndForward() throws Exception {
        RecordingCallback callback = perform("[{\"op\":\"back\",\"backAmount\":2},"
                + "{\"op\":\"forward\",\"url\":\"https://www.amazon.com/gp/cart/view.html\"}]");

        // A successful sequence sends no answer here; the stack gets a single backAndForward, not
        // a back followed by a forward.
        assertEquals(0, callback.mResults.size());
        assertEquals("[host.setActivityResultCallback, stack.backAndForward]", mCalls.toString());
    }

    @Test
    public void sequencesThatCantRunAnswerWithTheirErrorAndRunNothing() throws Exception {
        RecordingCallback twoForwards = perform("[{\"op\":\"forward\",\"url\":\"https://www.amazon.com/a\"},"
                + "{\"op\":\"forward\",\"url\":\"https://www.amazon.com/b\"}]");
        // The error code is read from the "code" field of the JSON message; two forwards in a row
        // give UNKNOWN.
        assertEquals(MASHError.UNKNOWN.getCode(),
                new JSONObject(twoForwards.mResults.get(0).getMessage()).getInt("code"));

        // From here on, isEmpty answers true, so a replace has no entry to replace; the later
        // forward without a URL also runs on this empty stack.
        mStackEmpty = true;
        RecordingCallback replaceOnEmpty = perform("[{\"op\":\"replace\",\"url\":\"https://www.amazon.com/a\"}]");
        assertEquals(MASHError.UNKNOWN.getCode(),
                new JSONObject(replaceOnEmpty.mResults.get(0).getMessage()).getInt("code"));

        RecordingCallback noUrl = perform("[{\"op\":\"forward\"}]");
        // A forward that lacks its url is rejected as INVALID_ARGUMENTS rather than UNKNOWN.
        assertEquals(MASHError.INVALID_ARGUMENTS.getCode(),
                new JSONObject(noUrl.mResults.get(0).getMessage()).getInt("code"));

        // Each of the three sequences only registered the activity result callback; none of them
        // reached the stack.
        assertEquals("[host.setActivityResultCallback, host.setActivityResultCallback, "
                + "host.setActivityResultCallback]", mCalls.toString());
    }
}
