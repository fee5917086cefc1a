package com.amazon.mobile.mash.api;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import com.amazon.mobile.mash.MASHApplicationFactory;
import com.amazon.mobile.mash.MASHWebFragment;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.metrics.MetricEvent;
import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.metrics.MetricSenderProvider;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.FragmentStackTransaction;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.mobile.mash.navigate.NavigationFailedException;
import com.amazon.mobile.mash.util.CreationException;
import com.amazon.mobile.mash.weblab.WeblabClientFactory;

import java.io.UnsupportedEncodingException;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This plugin provides functionality to allow JavaScript to perform screen transitions.
 */
public class MASHNavStackPlugin extends MASHCordovaPlugin {
    private static final String TAG = MASHNavStackPlugin.class.getSimpleName();

    /**
     * Callback used by the MASHNavStackPlugin to signify the end
     * of a sequence of operations.
     */
    private CallbackContext mNavStackSeqCallbackContext;

    /**
     * A {@link MetricSender} to send metrics to.
     */
    private MetricSender mMetricSender;

    public MASHNavStackPlugin() {
        // This needs the MASHApplicationFactory instance to be available when the plugin is
        // constructed.
        mMetricSender = new MetricSenderProvider().get(MASHApplicationFactory.getInstance()
                .getApplicationContext());
    }

    /**
     * Executes the request.
     *
     * @param action
     *            The action to execute.
     * @param args
     *            JSON object with the arguments for the plugin.
     * @param callbackId
     *            The callback context used when calling back into JavaScript.
     * @return True if the action was valid, or false if not.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean execute(final String action, final JSONObject args,
            final CallbackContext callbackId) {
        try {
            if ("SetBookmark".equals(action)) {
                setBookmark(args.getString("bookmark"), callbackId);
            } else if ("PerformNavigationStackSequence".equals(action)) {
                // The callback is kept in a field rather than passed along because
                // onActivityResult may resume the sequence later through processSequence. A second
                // sequence call replaces it, so errors from a resumed sequence go to the most
                // recent caller.
                mNavStackSeqCallbackContext = callbackId;
                performNavigationStackSequence(args.getJSONArray("operations"));
            } else if ("PageIsReadyToDisplay".equals(action)) {
                pageIsReadyToDisplay(callbackId);
            } else if ("ClearHistory".equals(action)) {
                // A missing "bookmark" key passes null, which clearHistory forwards to the
                // delegate.
                clearHistory(args.optString("bookmark", null), callbackId);
            } else {
                return false;
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed to parse JSON", e);
            callbackId.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
            // This returns true because the action was recognised; Cordova treats false as an
            // unknown action. The JSONException comes from a missing or mistyped argument key.
            return true;
        }
        return true;
    }

    /**
     * This is the positional form. For PerformNavigationStackSequence the whole argument array is
     * the operation list, where the object form reads it from the "operations" key.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        try {
            if ("SetBookmark".equals(action)) {
                setBookmark(args.getString(0), callbackContext);
            } else if ("PerformNavigationStackSequence".equals(action)) {
                mNavStackSeqCallbackContext = callbackContext;
                performNavigationStackSequence(args);
            } else if ("PageIsReadyToDisplay".equals(action)) {
                pageIsReadyToDisplay(callbackContext);
            } else if ("ClearHistory".equals(action)) {
                clearHistory(args.optString(0, null), callbackContext);
            } else {
                return false;
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed to parse JSON", e);
            callbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
            return true;
        }
        return true;
    }

    /**
     * Tells the fragment stack that the page is ready to display.
     *
     * @param callbackContext the callback context
     */
    private void pageIsReadyToDisplay(CallbackContext callbackContext) {
        try {
            MASHNavigationDelegate navigationDelegate = getMASHCordovaInterface().
                    getNavigationDelegate();

            // Only a FragmentStack delegate supports this. Any other delegate gets NOT_SUPPORTED.
            if (navigationDelegate instanceof FragmentStack) {
                ((FragmentStack) navigationDelegate).pageIsReadyToDisplay();
                callbackContext.success();
            } else {
                Log.e(TAG, "PageisReadyToDisplay Operation not supported");
                callbackContext.error(MASHError.NOT_SUPPORTED.toJSONObject());
            }
        } catch (NavigationFailedException e) {
            Log.e(TAG, "Navigation Error : ", e);
            callbackContext.error(MASHError.UNKNOWN.toJSONObject());
        }
    }

    /**
     * Asks the navigation delegate to clear the history.
     *
     * @param bookmarkUrl The bookmark URL passed to the navigation delegate, or null.
     *
     * @param callbackContext the callback context
     */
    private void clearHistory(String bookmarkUrl, CallbackContext callbackContext) {
        try {
            getMASHCordovaInterface().getNavigationDelegate().clearHistory(bookmarkUrl);
            callbackContext.success();
        } catch (NavigationFailedException e) {
            Log.e(TAG, "Navigation Error : ", e);
            // A clearHistory failure is reported as NOT_SUPPORTED, not UNKNOWN.
            callbackContext.error(MASHError.NOT_SUPPORTED.toJSONObject());
        }
    }

    /**
     * Called to create a bookmark for the current page.
     *
     * @param bookmarkUrl
     *            URL to be stored as the bookmark
     * @param callbackContext
     *            Context The context to which success will be passed
     * @throws JSONException
     */
    private void setBookmark(String bookmarkUrl, CallbackContext callbackContext)
            throws JSONException {
        MASHNavigationDelegate navigationDelegate = getMASHCordovaInterface().
                getNavigationDelegate();
        // With a FragmentStack the bookmark is stored by the fragment state handler, not by the
        // delegate.
        if (navigationDelegate instanceof FragmentStack) {
            getMASHCordovaInterface().getFragmentStateHandler().setBookmark(bookmarkUrl);
        } else {
            navigationDelegate.setBookmark(bookmarkUrl);
        }
        callbackContext.success();
    }

    /**
     * Create a Sequence object and then process it.
     *
     * @param operations
     *            parameter that stores all navigation operations will be performed.
     * @throws JSONException
     *             is thrown if JSON string is not structured correctly.
     */
    private void performNavigationStackSequence(final JSONArray operations) throws JSONException {
        NavStackSequence sequence = new NavStackSequence(operations);
        // This must come before processSequence so that an activity started while parsing reports
        // back to this plugin's onActivityResult.
        getMASHCordovaInterface().setActivityResultCallback(this);
        processSequence(sequence);
    }

    /**
     * Call parser to set and commit navigation operations to be performed.
     *
     * @param sequence
     *          the navigation operations to be performed.
     */
    private void processSequence(final NavStackSequence sequence) {
        try {
            MASHCordovaInterface mashCordovaInterface = getMASHCordovaInterface();

            FragmentStackTransaction fragmentStackTransaction = new FragmentStackTransaction(this,
                    mashCordovaInterface.getNavigationDelegate(),
                    mashCordovaInterface.getTransitionFactory());
            ParseState parseState = new ParseState(fragmentStackTransaction, sequence);
            NavStackParser parser = new NavStackParserImpl();

            // The web view stays null unless the interface is a MASHWebFragment, and it is passed
            // to the parser as null in that case.
            WebView webView = null;
            if (mashCordovaInterface instanceof MASHWebFragment) {
                webView = ((MASHWebFragment) mashCordovaInterface).getWebView();
            }
            parser.parse(parseState, webView);
            // Commit runs only after the whole sequence has parsed. If parse throws, commit is
            // skipped and the error goes to the stored callback.
            fragmentStackTransaction.commit();

            // This has its own try block so that a CreationException or JSONException during
            // metric logging is only logged and sent as a metric. It never reaches the JavaScript
            // callback once the transaction has been committed.
            try {
                String weblabTreatment = WeblabClientFactory.getWeblabClient()
                        .getTreatmentAssignment("MASH_NAV_STACK_METRICS_243614");

                if ("T1".equals(weblabTreatment)) {
                    // We know weblab is in T1 so we'll log operations
                    parser.logOperations(new NavStackSequence(sequence.getSequence()),
                            mMetricSender);
                }
            } catch (CreationException | JSONException e) {
                Log.e(TAG, "Failed to log operations", e);
                MetricEvent event = mMetricSender.obtainEvent()
                        .setServiceName("MASH.NavStackInvocationLogError")
                        .setMetricValue(e.getClass().getSimpleName())
                        .addMetadata("cause",
                                Log.getStackTraceString(e));
                mMetricSender.sendEvent(event);
            }
        } catch (JSONException e) {
            // Encoding and JSON failures both map to INVALID_ARGUMENTS.
            Log.e(TAG, "MASH API can not do operation. Error: " + e.getMessage());
            mNavStackSeqCallbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "MASH API can not do operation. Error: " + e.getMessage());
            mNavStackSeqCallbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
        } catch (NavigationFailedException e) {
            // A failure that carries no navigation stack error is reported as UNKNOWN.
            if (e.getNavigationStackError() == null) {
                mNavStackSeqCallbackContext.error(MASHError.UNKNOWN.toJSONObject());
            } else {
                mNavStackSeqCallbackContext
                        .error(e.getNavigationStackError().toJSONObject());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only this request and result code pair resumes the parcelled sequence. Any other result
        // ends here and makes no call on the stored callback.
        if (requestCode == 10003) {
            if (resultCode == 10001) {
                processSequence((NavStackSequence)
                        intent.getParcelableExtra("sequence"));
            }
        }
    }
}
