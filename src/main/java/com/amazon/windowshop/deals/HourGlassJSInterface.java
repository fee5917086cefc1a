package com.amazon.windowshop.deals;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.shop.android.apps.AmazonShopProxy;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface to enable JavaScript execution to launch a Android activity for an hour glass deal.
 */
public class HourGlassJSInterface
        implements PreferenceManager.OnActivityResultListener {

    final String TAG = HourGlassJSInterface.class.getSimpleName();

    private final WindowshopWebView mWebView;


    public HourGlassJSInterface(WindowshopWebView webView) {
        if (webView == null) {
            throw new NullPointerException("webView must not be null");
        }

        this.mWebView = webView;
    }

    /**
     * Redeem this deal using the mShop redeem deal API. Return value will be a Javascript function call with the
     * result.
     * 
     * @param redeemJson
     *            A JSON string from the javascript (for hour glass) with "asin" and "dealId" properties.
     */

    @JavascriptInterface
    public void redeemDeal(String redeemJson) {
        if (!this.mWebView.isCurrentlyAttachedToWindow()) {
            // the webview is not attached to a window; ignore the call
            return;
        }

        String asin, dealId;
        JSONObject data;
        try {
            // Malformed JSON, or a missing "asin" or "dealId" key, throws JSONException. That is
            // reported to the page through fail().
            data = new JSONObject(redeemJson);

            asin = data.getString("asin");
            if (TextUtils.isEmpty(asin)) {
                fail("asin is empty");
                return;
            }
            dealId = data.getString("dealId");
            if (TextUtils.isEmpty(dealId)) {
                fail("dealId is empty");
                return;
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "JSONException", jsonException);
            fail("JSONException: " + jsonException.getMessage());
            return;
        }

        // Request code 98765 sends the redeem result back to onActivityResult here through the
        // observer.
        Intent redeemIntent = new AmazonShopProxy().getRedeemDealIntent(asin, dealId);
        ((BaseActivity) this.mWebView.getBaseContext()).startActivityForResultWithObserver(redeemIntent, 98765, this);
    }

    /**
     * Fail the hour glass redeem deal action with an error message.
     */

    private void fail(String errorMessage) {
        // the message is quoted and escaped as a JavaScript string literal
        String script = "javascript:HourGlass.callbackFail(%s);";
        // A null message becomes the text "null" before quoting.
        mWebView.loadUrl(String.format(Locale.US, script, JSONObject.quote(String.valueOf(errorMessage))));
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Every result other than RESULT_OK, including a cancel, calls callbackFail. The message
        // is null when no data came back.
        if (resultCode == Activity.RESULT_OK) {
            this.mWebView.loadUrl("javascript:HourGlass.callbackSuccess();");

            // reload the cart unless it is already loading
            if (!CartController.getInstance().cartIsLoading()) {
                CartController.getInstance().loadCart(null);
            }

        } else {
            String message = null;
            if (resultData != null) {
                message = resultData.getStringExtra("com.amazon.shop.deal.redeem.failed");
            }

            fail(message);
        }

        // Always reports the result as handled.
        return true;
    }
}
