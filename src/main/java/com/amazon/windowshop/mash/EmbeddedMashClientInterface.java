package com.amazon.windowshop.mash;

import android.app.Activity;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.mobile.mash.error.MASHError;

import org.json.JSONObject;

/**
 * The MASH bridge of the embedded browser: the page may only leave it (ExitEmbeddedBrowserAction), which ends the
 * browser with RESULT_OK so that the screen that opened it loads again; every other action is refused.
 */
public class EmbeddedMashClientInterface extends MashClientInterface {

    public EmbeddedMashClientInterface(AmazonWebView webView) {
        super(webView);
    }

    @Override
    protected Action createAction(String method) {
        if ("ExitEmbeddedBrowserAction".equals(method)) {
            return new Action(getActivity(), mWebView) {
                @Override
                public void execute(JSONObject arguments, CallbackContext callbackContext) {
                    callbackContext.success();
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
            };
        }
        return new Action(getActivity(), mWebView) {
            @Override
            public void execute(JSONObject arguments, CallbackContext callbackContext) {
                callbackContext.fail(MASHError.PERMISSION_DENIED.toJSONObject());
            }
        };
    }
}
