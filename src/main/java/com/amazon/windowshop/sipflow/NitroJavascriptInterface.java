package com.amazon.windowshop.sipflow;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.amazon.windowshop.net.SmartCardServiceClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface for interpreting data from JavaScript in a webview.  Uses annotations to describe how to
 * interact with JavaScript invocations of Java methods.
 */
public class NitroJavascriptInterface {
    final static private String TAG = NitroJavascriptInterface.class.getSimpleName();

    private Context mContext;

    /**
     * Creates the JavascriptInterface class for the provided Context.
     * @param context Current context to execute the Java method from
     */
    public NitroJavascriptInterface(final Context context) {
        // The context is kept for every later clipboard write from page script.
        mContext = context;
    }

    /**
     * Initiates a SmartCard retrieval for a given ASIN from a JavaScript document.
     * @param asin the product identifier needed to retrieve a SmartCard
     */
    @JavascriptInterface
    public void sipAsin(final String asin) {
        // A null card from the service is still passed on; the integrator shown here only logs it
        // and copies nothing.
        final SmartCard card = SmartCardServiceClient.getSmartCard(new SmartCardRequest(asin));
        SipFlowIntegration.getIntegrator().putSmartCardOnClipboard(mContext, card);
    }

    /**
     * Initiates the process to put the provided SmartCard onto a system Clipboard
     * @param json JSON String version of a SmartCard
     */
    @JavascriptInterface
    public void putCardOnClipboard(final String json) {
        final SmartCard clipCard;
        JSONObject jsonObj;
        try {
            // Malformed JSON is logged and the call returns without touching the clipboard.
            jsonObj = new JSONObject(json);
            clipCard = new SmartCard(jsonObj);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating SmartCard", e);
            e.printStackTrace();
            return;
        }

        SipFlowIntegration.getIntegrator().putSmartCardOnClipboard(mContext, clipCard);
    }

    /**
     * Initiates the process to put the provided SmartCard onto a system Clipboard
     * @param json JSON String version of a SmartCard
     * @param html HTML Representation of the front of a card
     * @param plainText plain text representation of the SmartCard
     */
    @JavascriptInterface
    public void putCardOnClipboard(final String json, final String html, final String plainText) {
        final SmartCard clipCard;
        JSONObject jsonObj;
        try {
            // Malformed JSON is logged and the call returns without touching the clipboard; the
            // card's own text and HTML go on the clip.
            jsonObj = new JSONObject(json);
            clipCard = new SmartCard(jsonObj);
        } catch (JSONException e) {
            Log.e(TAG, "Error creating SmartCard", e);
            e.printStackTrace();
            return;
        }
        SipFlowIntegration.getIntegrator().putSmartCardOnClipboard(mContext, clipCard);
    }
}
