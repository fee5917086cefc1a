/*
 * Runs MASHMShopDetailPagePlugin.execute against a plain Robolectric activity, with a
 * CallbackContext subclass that records results instead of sending them on. BuyNowWithOneClick,
 * with a global navigation controller installed, must answer OK and start PurchaseSwitcherActivity
 * carrying the offer's fields. With no controller set by the test, BuyNow must answer an error
 * whose JSON message holds the NOT_SUPPORTED code. ShowImageGallery with an out-of-range start
 * index must answer INVALID_ARGUMENTS. Teardown clears the static controller so it does not carry
 * into other tests.
 */
package com.amazon.mShop.mash.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.opl.PurchaseSwitcherActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A detail page's buy-now call opens the app's checkout with the offer (in the app that has a native checkout, as
 * the tablet sets it up), and answers NOT_SUPPORTED in one that has none; a gallery call whose start index lies
 * outside its images answers INVALID_ARGUMENTS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MASHMShopDetailPagePluginTest {
    /**
     * dealId is the literal "undefined", and the started intent is expected to have no dealId
     * extra.
     */
    private static final String BUY_NOW = "{\"asin\":\"B000000001\",\"offerId\":\"OFFER1\",\"dealId\":\"undefined\"}";

    private MASHMShopDetailPagePlugin mPlugin;
    private Activity mActivity;

    /** Records what the plugin answers instead of sending it to a web view. */
    private static final class RecordingCallback extends CallbackContext {
        /**
         * Results in arrival order; the tests read the first.
         */
        final List<PluginResult> mResults = new ArrayList<>();

        RecordingCallback() {
            // The second argument is null because results are only recorded, never sent to a web
            // view.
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
        mPlugin = new MASHMShopDetailPagePlugin();
        // CordovaInterfaceImpl wraps mActivity, so activities the plugin starts show up on that
        // activity's shadow.
        mPlugin.privateInitialize("MASHMShopDetailPagePlugin", new CordovaInterfaceImpl(mActivity), null,
                new CordovaPreferences());
    }

    @After
    public void tearDown() {
        AmazonActivity.setGlobalNavigationController(null);
    }

    private RecordingCallback execute(String action, String args) throws Exception {
        final RecordingCallback callback = new RecordingCallback();
        // Arguments are parsed into a JSONObject; execute's return value is ignored, and the
        // outcome is read from the callback.
        mPlugin.execute(action, new JSONObject(args), callback);
        return callback;
    }

    @Test
    public void buyNowOpensTheNativeCheckoutWithTheOffer() throws Exception {
        AmazonActivity.setGlobalNavigationController(new WindowshopBaseActivity.WindowshopApplicationContextDelegate());

        // getStatus returns an int, so it is compared with the enum's ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), execute("BuyNowWithOneClick", BUY_NOW).mResults.get(0).getStatus());

        final Intent checkout = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PurchaseSwitcherActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("B000000001", checkout.getStringExtra("asin"));
        assertEquals("OFFER1", checkout.getStringExtra("offerId"));
        // The arguments carry no clickStreamOrigin, yet "default" is expected.
        assertEquals("default", checkout.getStringExtra("clickStreamOrigin"));
        assertNull(checkout.getStringExtra("dealId"));
    }

    @Test
    public void buyNowWithoutANativeCheckoutAndABadGalleryIndexAnswerTheirErrors() throws Exception {
        assertEquals(MASHError.NOT_SUPPORTED.getCode(), errorCode(execute("BuyNow", BUY_NOW)));
        // The error path starts no activity.
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // Two images give valid indexes 0 and 1, so start index 2 is out of range.
        assertEquals(MASHError.INVALID_ARGUMENTS.getCode(), errorCode(execute("ShowImageGallery",
                "{\"startIndex\":2,\"title\":\"A lamp\",\"imageUrls\":[\"http://localhost/1.jpg\",\"http://localhost/2.jpg\"]}")));
    }

    private static int errorCode(RecordingCallback callback) throws Exception {
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.mResults.get(0).getStatus());
        // The error message is a JSON object whose numeric "code" is compared with
        // MASHError.getCode().
        return new JSONObject(callback.mResults.get(0).getMessage()).getInt("code");
    }
}
