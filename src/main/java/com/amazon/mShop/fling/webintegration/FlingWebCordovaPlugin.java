package com.amazon.mShop.fling.webintegration;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.webkit.WebView;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingBinding;
import com.amazon.mShop.fling.FlingBindingManager;
import com.amazon.mShop.fling.FlingFragment;

import java.lang.ref.WeakReference;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * A Cordova Plugin to integrate Fling's functionality with web pages. The plugin
 * receives touch start events on image elements in the DOM and uses them to
 * programmatically launch Fling.
 */
public class FlingWebCordovaPlugin extends CordovaPlugin {

    /**
     * Logging Identifier.
     */
    private static final String TAG = FlingWebCordovaPlugin.class.getSimpleName();

    /**
     * Error message if user attempts to access Fling while it's disabled.
     */
    private static final String CORDOVA_ERROR = "Fling feature is not enabled.";

    /**
     * Reference to the containing activity, held weakly so the plugin does not keep it alive.
     */
    private WeakReference<FragmentActivity> mActivity;

    /**
     * Fragment hosting the Fling implementation.
     */
    private FlingFragment mFlingFragment;

    /**
     * Handler that determines whether to launch Fling, reads relevant page data,
     * and dispatches a call to handleInitialTouch.
     */
    private FlingWebIntegrationHandler mHandler;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // The activity is held weakly, so every later use reads it again and must expect null.
        mActivity = new WeakReference<FragmentActivity>((FragmentActivity) this.cordova.getActivity());
        // This lookup can return null when the fragment is not in the layout yet. setupHandler
        // repeats the lookup when it is needed.
        mFlingFragment = (FlingFragment) mActivity.get().getSupportFragmentManager()
                .findFragmentById(R.id.fling_fragment);
    }

    @Override
    public boolean execute(final String action, final JSONArray args,
                               final CallbackContext callbackContext) throws JSONException {
        // These action names are the strings the page's JavaScript passes to Cordova. Renaming one
        // breaks that contract.
        if ("notifyFlingTouchStart".equals(action)) {
            return handleNotifyFlingTouchStart(args, callbackContext);
        } else if ("isAvailable".equals(action)) {
            return isAvailable(callbackContext);
        }

        // Returning false tells Cordova the action is unknown, and Cordova reports an
        // invalid-action error to the page.
        return false;
    }

    /**
     * Handler for notifyFlingTouchStart call from the javascript in the web page. This is called
     * in the event of a touch start on an image element. Results are passed back
     * to the caller through the cordova callback context.
     */
    private boolean handleNotifyFlingTouchStart(final JSONArray args,
                                                    final CallbackContext callbackContext) {
        try {
            // The caller fixes the argument order: time, src, asin, ref marker, then top, left,
            // width and height in unscaled page units. Any missing or mistyped entry throws and
            // fails the whole call.
            final long touchStartTime = args.getLong(0);
            final String src = args.getString(1);
            final String asin = args.getString(2);
            final String refMarker = args.getString(3);
            final int imageTop = args.getInt(4);
            final int imageLeft = args.getInt(5);
            final int imageWidth = args.getInt(6);
            final int imageHeight = args.getInt(7);
            notifyFlingTouchStart(touchStartTime, src, asin, refMarker, imageTop, imageLeft,
                    imageWidth, imageHeight, callbackContext);
        } catch (JSONException e) {
            Log.e(TAG, "Unable to parse JSON parameters - " + e.getMessage());
            callbackContext.error("Invalid JSON parameters");
        }

        // This returns true even when parsing fails, because the error has already gone back
        // through the callback. Returning false would make Cordova report an unknown action
        // instead.
        return true;
    }

    /**
     * Handler for isAvailable call from the javascript in the web page. This is called
     * by the JS to determine if the Fling plugin is available.
     */
    private boolean isAvailable(final CallbackContext callbackContext) {
        // Three checks run in turn: no binding, no Fling fragment in the activity, feature
        // disabled. All of them send the same error, so the page cannot tell them apart.
        final FlingBinding flingBinding = FlingBindingManager.getInstance().binding();

        if (flingBinding == null) {
            callbackContext.error(CORDOVA_ERROR);
        } else if (!setupHandler()) {
            callbackContext.error(CORDOVA_ERROR);
        } else if (flingBinding.isFeatureEnabled()) {
            callbackContext.success();
        } else {
            callbackContext.error(CORDOVA_ERROR);
        }

        return true;
    }

    /**
     * Launches the Fling process given a javascript touch start event. Request is dispatched to the
     * UI thread before passing on to the Fling handler. Any issues are communicated back to the javascript
     * through the cordova context callback.
     *
     * @param touchStartTime Time of the touch start event, used to check that the touch is still valid.
     * @param imageSource    Image source URL attribute from the DOM
     * @param asin           ASIN from the data-asin attribute in the DOM code snippet
     * @param refMarker      ref-marker from the data-ref-marker attribute in the DOM.
     * @param imageTop       Top pixel location of the image element.
     * @param imageLeft      Left pixel location of the image element.
     * @param imageWidth     Width of the image element.
     * @param imageHeight    Height of the image element.
     * @param callbackContext Cordova callback context object used to send specific information
     *                        back to the calling javascript.
     */
    private void notifyFlingTouchStart(final long touchStartTime, final String imageSource, final String asin,
                                       final String refMarker, final int imageTop, final int imageLeft,
                                       final int imageWidth, final int imageHeight,
                                       final CallbackContext callbackContext) {
        // This check is repeated because the page may call this without ever calling isAvailable,
        // or after the fragment was missing at that time.
        if (!setupHandler()) {
            callbackContext.error(CORDOVA_ERROR);
        } else {
            FragmentActivity activity = mActivity.get();
            if (activity == null) {
                Log.e(TAG, "Unable to dispatch notifyTouchStart. Activity is null");
                callbackContext.error("Unable to dispatch notifyTouchStart.");
            } else {
                // Cordova may call execute off the UI thread, and the handler works with the
                // WebView, so the call is posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.notifyTouchStart(touchStartTime, imageSource, asin, refMarker,
                                imageTop, imageLeft, imageWidth, imageHeight);
                    }
                });

                // Success only means the touch was queued. Whether Fling actually launches is
                // decided later by the handler and is never reported back.
                callbackContext.success();
            }
        }
    }

    /**
     * Tries to set up a handler given the current context a plugin is being used in. If this fails, no
     * Fling fragment could be found in the activity.
     *
     * @return True if the handler was properly set up. False if it failed.
     */
    private boolean setupHandler() {
        boolean result = true;

        // The handler is created once and reused from then on. It stays bound to the fragment and
        // web view that were current when it was built.
        if (mHandler == null) {
            if (mFlingFragment == null) {
                mFlingFragment = (FlingFragment) mActivity.get().getSupportFragmentManager()
                        .findFragmentById(R.id.fling_fragment);
                if (mFlingFragment == null) {
                    return false;
                }
            }
            // This cast throws if the Cordova view is not an android WebView.
            mHandler = new FlingWebIntegrationHandler(mFlingFragment, (WebView) webView.getView());
        }

        return result;
    }

}
