package com.amazon.mShop.acceleration.metrics;

import android.app.Activity;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.platform.pubsub.Message;
import com.google.common.base.Strings;

import java.util.HashSet;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Cordova plugin that allows the page to fire metric messages which are sent through the MShopWebView,
 * and to read the web view's real click time.
 * 
 */
public class InteractionMetricsPlugin extends MASHCordovaPlugin {

    /**
     * Metrics helper.
     */
    private final MetricsHelper metricsHelper;

    /**
     * Set of actions the plugin can handle.
     */
    private final Set<String> actions;

    /**
     * Default constructor, sets up the metrics helper.
     */
    public InteractionMetricsPlugin() {
        this(new MetricsHelper("InteractionMetrics"));
    }

    /**
     * Constructor for packaged-level access.
     * 
     * @param metricsHelper
     *            metricsHelper.
     */
    InteractionMetricsPlugin(final MetricsHelper metricsHelper) {
        this.metricsHelper = metricsHelper;
        // Only these actions are counted and handled; execute returns false for anything else,
        // which Cordova reports as an invalid action.
        actions = new HashSet<String>();
        actions.add("send");
        actions.add("getRealClickTime");
    }

    @Override
    public boolean execute(final String action, final JSONObject args, final CallbackContext callbackContext) {
        if (actions.contains(action)) {
            // Counted before the web-context check, so failed calls are included in this counter
            // too.
            metricsHelper.logCounter("smash:" + action);

            final MShopWebView mShopWebView = getMShopWebView(cordova.getActivity());
            // Outside a web context there is no MShopWebView; the error callback is sent and false
            // is returned.
            if (mShopWebView == null) {
                metricsHelper.logCounter("smash:" + action + ":error:NotWebContext");
                callbackContext.error(generateError(MASHError.UNKNOWN, "Not on webContext"));
                return false;
            }

            if ("send".equals(action)) {
                return send(args, callbackContext, mShopWebView);
            } else if ("getRealClickTime".equals(action)) {
                return getRealClickTime(callbackContext, mShopWebView);
            }
        }

        // The method does not handle this action.
        return false;
    }

    /**
     * Sends a metric message to the MShopWebView, so it can be handled by metric listeners.
     * 
     * @param args
     *            The action arguments.
     * @param callbackContext
     *            The callback context.
     * @param mShopWebView
     *            The MShopWebView.
     * @return true if the action was correctly parsed, false otherwise.
     */
    private boolean send(final JSONObject args, final CallbackContext callbackContext, final MShopWebView mShopWebView) {
        try {
            // Throws JSONException when "message" is absent, which is reported as an invalid
            // message.
            final String message = args.getString("message");
            final Message messageToSend = Message.parse(message);
            messageToSend.send(mShopWebView);
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
            return true;
        } catch (final JSONException e) {
            metricsHelper.logCounter("smash:send:error:JSONException");
            callbackContext.error(generateError(MASHError.UNKNOWN, "Invalid message"));
            return false;
        }
    }

    /**
     * Returns the real click time of the MShopWebView.
     * 
     * @param callbackContext
     *            The callback context.
     * @param mShopWebView
     *            The MShopWebView.
     * @return always true.
     */
    private boolean getRealClickTime(final CallbackContext callbackContext, final MShopWebView mShopWebView) {
        // The time is sent as a decimal string, e.g. 1500 becomes "1500", not as a JSON number.
        final long clickTime = mShopWebView.getRealClickTime();
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, String.valueOf(clickTime)));
        return true;
    }

    /**
     * Returns the MShopWebView from an activity if it's of compatible instance.
     * 
     * @param activity
     *            The activity.
     * @return The MShopWebView or null.
     */
    private MShopWebView getMShopWebView(final Activity activity) {
        // Both checks must pass before the cast to MShopWebMigrationContext; otherwise null is
        // returned.
        if ((activity instanceof AmazonActivity) && WebUtils.isWebContext(activity)) {
            return ((MShopWebMigrationContext) activity).getWebView();
        }
        return null;
    }

    /**
     * Generates a error JSON object with a message.
     * 
     * @param err
     *            MASH error.
     * @param message
     *            Message to be appended to the error.
     * @return JSON object.
     */
    private JSONObject generateError(final MASHError err, final String message) {
        try {
            final JSONObject error = err.toJSONObject();
            if (error != null && !Strings.isNullOrEmpty(message)) {
                error.put("message", message);
            }
            // A null from toJSONObject is returned as is.
            return error;
        } catch (final JSONException e) {
            // If adding the message fails, an empty object is returned instead of the error.
            return new JSONObject();
        }
    }
}
