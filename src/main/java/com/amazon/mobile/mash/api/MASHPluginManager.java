/*
 * Screens Cordova plugin calls from a MASH web view before handing them to the base plugin
 * manager. Each exec logs an invocation metric first, then takes one branch. With no activity
 * attached it only logs a stale error. Calls to the App or CoreAndroid services are ignored. Calls
 * the web view does not permit get a permission-denied error. All others go to the base class.
 * Every metric goes through the one sender built in the constructor.
 */
package com.amazon.mobile.mash.api;

import android.content.Context;
import android.util.Log;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.metrics.MetricSenderProvider;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;

public class MASHPluginManager extends PluginManager {
    private static final String TAG = MASHPluginManager.class.getSimpleName();

    private final MASHWebView mWebView;
    private final CordovaInterface mCordovaInterface;
    private final MetricSender mMetricSender;

    public MASHPluginManager(MASHWebView marketplaceWebView, CordovaInterface cordova,
            CordovaWebView webView, List<PluginEntry> pluginEntries) {
        super(webView, cordova, pluginEntries);

        mWebView = marketplaceWebView;
        mCordovaInterface = cordova;
        mMetricSender = getMetricSender(marketplaceWebView.getContext().getApplicationContext());
    }

    /**
     * Protected so a subclass can supply its own sender. It runs from the constructor, so an
     * override executes before the subclass's own fields are set.
     */
    protected MetricSender getMetricSender(Context application) {
        return new MetricSenderProvider().get(application);
    }

    /**
     * Log a MASH JavaScript API invocation metric.
     */
    private void logMetric(ActionName actionName, String metricValue) {
        mMetricSender.sendEvent(mMetricSender.obtainEvent()
                .setServiceName("MASH.JavascriptInvocation")
                .setMethodName(actionName.toString())
                .setMetricValue(metricValue));
    }

    @Override
    public void exec(final String service, final String action, final String callbackId,
            final String rawArgs) {

        // The permission check and the delegated call both take service and action from this
        // object, not from the raw arguments.
        final ActionName actionName = new ActionName(service, action);

        // Logged before any check, so every call is counted once, including rejected ones.
        logMetric(actionName, "invocation");

        // In this branch no callback is sent, so the JavaScript side gets neither success nor
        // error.
        if (mCordovaInterface.getActivity() == null) {
            Log.w(TAG, "Cannot execute MASH plugin without activity");
            logMetric(actionName, "error-stale");
        } else if ("App".equals(service)
                || "CoreAndroid".equals(service)) {
            // Calls to the App and CoreAndroid services are ignored.
        } else if (!mWebView.isPluginActionEnabled(actionName.getService(),
                actionName.getAction())) {
            Log.e(TAG, "Permission denied for plugin invocation: " + actionName);
            logMetric(actionName, "error-permission");
            // The error is sent here because the call never reaches a plugin that would answer it.
            new CallbackContext(callbackId, mWebView.getCordovaWebView())
                    .error(MASHError.PERMISSION_DENIED.toJSONObject());
        } else {
            super.exec(actionName.getService(), actionName.getAction(), callbackId, rawArgs);
        }
    }
}
