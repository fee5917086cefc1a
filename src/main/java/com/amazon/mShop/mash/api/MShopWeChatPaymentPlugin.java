/*
 * Bridges web-page payment requests to the WeChat payment delegate through Cordova. execute routes
 * two action names to private handlers, which answer through the CallbackContext: one pays with
 * the arguments passed from the page, the other reports whether WeChat is installed.
 */
package com.amazon.mShop.mash.api;

import android.util.Log;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.payment.wechatpay.WechatPayDelegate;
import com.amazon.mShop.util.Util;
import com.amazon.mobile.mash.error.MASHError;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin to invoke WeChat SDK for mobile payment
 */
public class MShopWeChatPaymentPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Returning true for a matched action and false otherwise tells Cordova whether this
        // plugin handled the call, while each handler answers through callbackContext itself.
        if ("payWithWeChat".equals(action)) {
            payWithWeChat(args, callbackContext);
        } else if ("isWeChatInstalled".equals(action)) {
            isWeChatInstalled(args, callbackContext);
        } else {
            return false;
        }
        return true;
    }

    private void payWithWeChat(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        try {
            // Arguments are positional: index 0 is the payment data and index 1 the extra data,
            // and a missing index throws JSONException, which is caught below and sent back as an
            // error string.
            String paymentData = args.getString(0);
            String paymentExtra = args.getString(1);

            AmazonActivity activity = (AmazonActivity) cordova.getActivity();

            // Empty payment data is rejected with INVALID_ARGUMENTS before the delegate is called,
            // and a false result from the delegate becomes UNKNOWN.
            if (!Util.isEmpty(paymentData)) {
                if (WechatPayDelegate.payWithWechat(activity, paymentData, paymentExtra)) {
                    callbackContext.success();
                } else {
                    callbackContext.error(MASHError.UNKNOWN.toJSONObject());
                }
            } else {
                callbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
            }
        } catch (JSONException e) {
            Log.e("payWithWeChat", e.getMessage());
            callbackContext.error("payWithWeChat JSONException: " + e.getMessage());
        }
    }

    private void isWeChatInstalled(JSONArray args, final CallbackContext callbackContext) throws JSONException {
        try {
            boolean isWeChatInstalled = WechatPayDelegate.isWeChatInstalled(cordova.getActivity());

            // On success the page receives an object such as {"isWeChatInstalled": true}.
            JSONObject result = new JSONObject();
            result.put("isWeChatInstalled", isWeChatInstalled);

            callbackContext.success(result);
        } catch (JSONException e) {
            callbackContext.error(MASHError.UNKNOWN.toJSONObject());
        }
    }
}
