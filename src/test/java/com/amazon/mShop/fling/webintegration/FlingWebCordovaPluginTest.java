/*
 * Opens the product details screen on a product URL, finds its MASH web view by walking the view
 * tree and fetches the plugin by name from the Cordova plugin manager. Each call's answer is
 * captured by a callback that keeps the last result sent to it. The three calls check a success
 * answer, an error answer with its message, and a false return for an action the plugin does not
 * handle.
 */
package com.amazon.mShop.fling.webintegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.details.web.WebProductDetailsActivity;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.constants.WebConstants;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A product page in the started phone app offers Fling (drag the product to the tray): the page's plugin answers
 * that Fling is available over the screen's tray, refuses a touch report that lacks the image's place, and leaves
 * unknown actions to Cordova. Runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class FlingWebCordovaPluginTest {

    /**
     * Keeps the last PluginResult passed to it instead of sending it on. The null web view given
     * to the super constructor is not reached by this override, which does not call super.
     */
    private static final class RecordingCallback extends CallbackContext {
        PluginResult mResult;

        RecordingCallback() {
            super("callback1", null);
        }

        @Override
        public void sendPluginResult(final PluginResult pluginResult) {
            mResult = pluginResult;
        }
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first MASHWebView it finds. It returns null when the tree has none, including
     * for a leaf that is not a web view.
     */
    private static MASHWebView webViewIn(final View view) {
        if (view instanceof MASHWebView) {
            return (MASHWebView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group, so the casts are made only on a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final MASHWebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aProductPageOffersFlingOverItsTray() throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebProductDetailsActivity.class)
                .putExtra(WebConstants.getWebViewUrlKey(), "http://localhost/dp/B000000001");
        final Activity page = Robolectric.buildActivity(WebProductDetailsActivity.class, intent).setup().get();
        final CordovaPlugin plugin = webViewIn(page.getWindow().getDecorView()).getCordovaWebView()
                .getPluginManager().getPlugin("FlingWebCordovaPlugin");

        final RecordingCallback available = new RecordingCallback();
        assertTrue(plugin.execute("isAvailable", new JSONArray(), available));
        // Compares ordinals because getStatus returns the status as an int.
        assertEquals(PluginResult.Status.OK.ordinal(), available.mResult.getStatus());

        final RecordingCallback touch = new RecordingCallback();
        // Three arguments: a number, an image URL and an ASIN, with nothing giving the image's
        // place on screen.
        assertTrue(plugin.execute("notifyFlingTouchStart", new JSONArray("[1, \"http://localhost/a.jpg\", \"B000000001\"]"),
                touch));
        assertEquals(PluginResult.Status.ERROR.ordinal(), touch.mResult.getStatus());
        // getMessage returns the message in its JSON-encoded form, quotes included, so the quotes
        // are removed before comparing.
        assertEquals("Invalid JSON parameters", touch.mResult.getMessage().replace("\"", ""));

        // Returning false tells Cordova this plugin does not handle the action.
        assertFalse(plugin.execute("dragToCart", new JSONArray(), new RecordingCallback()));
    }
}
