/*
 * The page's script calls execute, which builds the call's CallbackContext at once and then posts
 * the rest to the main thread. There createAction picks an action by name and runs it with the
 * parsed arguments. An unknown name fails the call with NOT_SUPPORTED, and arguments that do not
 * parse as a JSON object fail it with INVALID_ARGUMENTS. Subclasses such as
 * EmbeddedMashClientInterface override createAction to change which actions exist.
 */
package com.amazon.windowshop.mash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.windowshop.mash.actions.ShowChooserAction;
import com.amazon.windowshop.mash.actions.ShowEmbeddedBrowserAction;
import com.amazon.windowshop.mash.actions.ShowImageGalleryAction;
import com.amazon.windowshop.mash.actions.ShowLoginDialogAction;
import com.amazon.windowshop.mash.actions.ShowNotificationSettingsAction;
import com.amazon.windowshop.mash.actions.ShowOfferListingPageAction;
import com.amazon.windowshop.mash.actions.ShowOneClickSettingsAction;
import com.amazon.windowshop.mash.actions.ShowProgressDialogAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's MASH bridge ("mashClient") of the tablet's web screens: a call names its action ("ShowChooserAction",
 * ...), which runs on the main thread with the call's JSON arguments and answers the call's callback.
 */
public class MashClientInterface {

    protected final AmazonWebView mWebView;
    /**
     * Methods reached from script run on a web view background thread, so the work is posted here
     * to run where views and activities can be used.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MashClientInterface(AmazonWebView webView) {
        mWebView = webView;
    }

    protected final Activity getActivity() {
        // Requires the web view to have been created with an Activity context; any other context
        // makes this cast throw.
        return (Activity) mWebView.getContext();
    }

    /** The action of that name, or null when the bridge has none. */
    protected Action createAction(String method) {
        // Each call gets a fresh action, so actions carry no state from one call to the next.
        final Activity activity = getActivity();
        if ("ShowChooserAction".equals(method)) {
            return new ShowChooserAction(activity, mWebView);
        } else if ("ShowEmbeddedBrowserAction".equals(method)) {
            return new ShowEmbeddedBrowserAction(activity, mWebView);
        } else if ("ShowImageGalleryAction".equals(method)) {
            return new ShowImageGalleryAction(activity, mWebView);
        } else if ("ShowLoginDialogAction".equals(method)) {
            return new ShowLoginDialogAction(activity, mWebView);
        } else if ("ShowNotificationSettingsAction".equals(method)) {
            return new ShowNotificationSettingsAction(activity, mWebView);
        } else if ("ShowOfferListingPageAction".equals(method)) {
            return new ShowOfferListingPageAction(activity, mWebView);
        } else if ("ShowOneClickSettingsAction".equals(method)) {
            return new ShowOneClickSettingsAction(activity, mWebView);
        } else if ("ShowProgressDialogAction".equals(method)) {
            return new ShowProgressDialogAction(activity, mWebView);
        }
        // execute turns this null into a NOT_SUPPORTED failure.
        return null;
    }

    /**
     * Without this annotation the method cannot be reached from the page's script on newer Android
     * versions.
     */
    @JavascriptInterface
    public void execute(final String method, final String jsonData, final String callbackId) {
        final CallbackContext callbackContext = new CallbackContext(callbackId, mWebView);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, so getActivity and the action constructors do too.
                final Action action = createAction(method);
                if (action == null) {
                    callbackContext.fail(MASHError.NOT_SUPPORTED.toJSONObject());
                    return;
                }
                try {
                    // A null argument string is read as an empty object; text that is not a JSON
                    // object, such as "[1]", throws JSONException and the call fails with
                    // INVALID_ARGUMENTS.
                    action.execute(new JSONObject(jsonData == null ? "{}" : jsonData), callbackContext);
                } catch (JSONException e) {
                    callbackContext.fail(MASHError.INVALID_ARGUMENTS.toJSONObject());
                }
            }
        });
    }
}
