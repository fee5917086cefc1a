package com.amazon.windowshop.mash;

import android.app.Activity;

import com.amazon.android.webkit.AmazonWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action that a page asks for through the MASH bridge (show a chooser, a gallery, the sign-in dialog...), run
 * on the screen that shows the page.
 */
public abstract class Action {

    protected final Activity mActivity;
    protected final AmazonWebView mWebView;

    public Action(Activity activity, AmazonWebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    /** Runs the action with the page's arguments; the answer goes to the callback context. */
    public abstract void execute(JSONObject arguments, CallbackContext callbackContext) throws JSONException;
}
