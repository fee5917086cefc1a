/*
 * Opens a URL outside the app in the device's default browser. onExecute resolves the default
 * handler for a generic web intent. If that handler is the system chooser and the URL is an Amazon
 * one, it switches to Chrome when Chrome can take the URL; otherwise it targets the resolved
 * browser directly. Every outcome goes through succeed or fail, which set the adapter result and
 * send a metric event named after this class and keyed to the originating page URL.
 */
package com.amazon.mobile.mash.api.command;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.amazon.mobile.mash.MASHApplicationFactory;
import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.api.PluginArrayAdapter;
import com.amazon.mobile.mash.api.PluginObjectAdapter;
import com.amazon.mobile.mash.metrics.MetricEvent;
import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.metrics.MetricSenderProvider;
import com.amazon.mobile.mash.util.CreationException;
import com.amazon.mobile.mash.util.JsonObjectHelper;
import com.amazon.mobile.mash.util.MASHDebug;
import com.amazon.mobile.mash.util.MASHUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenInExternalBrowserCommand extends Command implements
        PluginArrayAdapter,
        PluginObjectAdapter {

    private static final String TAG = OpenInExternalBrowserCommand.class.getSimpleName();

    /**
     * A plain https view intent, resolved only to learn which activity handles ordinary web links
     * by default.
     */
    static final Intent defaultIntent = new Intent()
            .setAction(Intent.ACTION_VIEW)
            .setData(Uri.parse("https://determine-default-browser.example/"));

    /**
     * A shared static intent: onExecute overwrites its data with the target URL on each run before
     * querying it.
     */
    static final Intent fallbackIntent = new Intent(Intent.ACTION_VIEW)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .setPackage("com.android.chrome");

    private String mUrl;
    private MetricSender mMetricSender;

    /**
     * The no-argument constructor builds its sender from the application context; the other
     * constructor lets callers inject one.
     */
    public OpenInExternalBrowserCommand() {
        this(
                new MetricSenderProvider()
                        .get(MASHApplicationFactory.getInstance().getApplicationContext()));
    }

    public OpenInExternalBrowserCommand(MetricSender metricSender) {
        mMetricSender = metricSender;
    }

    /**
     * startActivity runs before setSuccess, so an ActivityNotFoundException skips both the success
     * result and the metric and is caught in onExecute as a failure. The metric value reads, for
     * example, success_default_used.
     */
    void succeed(Intent intent, String resultMessage) {
        Context webCon = getAdapter().getContext();
        webCon.startActivity(intent);

        getAdapter().setSuccess();

        if (MASHDebug.isEnabled()) {
            Log.i(TAG, "OpenInExternalBrowser is executed successfully. url=" + mUrl);
        }
        mMetricSender.sendEvent(createMetricEvent().setMetricValue("success_" + resultMessage));
    }

    /**
     * Sends a metric value such as failure_no_available_browser, with the readable message
     * attached as cause metadata.
     */
    void fail(String result, String message) {
        getAdapter().setFailure(message);

        Log.e(TAG, "OpenInExternalBrowser fail: " + message);
        mMetricSender.sendEvent(createMetricEvent()
                .setMetricValue("failure_" + result)
                .addMetadata("cause", message));
    }

    private MetricEvent createMetricEvent() {
        // When the page has no original URL, the event is obtained without one and tagged with the
        // method name NOT_LOADED.
        String webSourceUrl = getAdapter().getWebView().getOriginalUrl();
        return (
                webSourceUrl != null
                        ? mMetricSender.obtainEvent(Uri.parse(webSourceUrl))
                        : mMetricSender.obtainEvent().setMethodName("NOT_LOADED")
        ).setServiceName(TAG);
    }

    private boolean shouldOverrideDefaultBrowser(ActivityInfo defaultBrowser, Uri url) throws CreationException {
        // ResolverActivity is Android's chooser, which appears when no default browser is set.
        // isUrlFromAmazon may throw CreationException, which onExecute reports as a weblab
        // creation failure.
        return "com.android.internal.app.ResolverActivity".equals(defaultBrowser.name) && MASHUtil.isUrlFromAmazon(url);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public void parseParameters(JSONArray args) throws JSONException {
        setUrl(args.optString(0, null));
    }

    @Override
    public void parseParameters(JSONObject args) throws JSONException {
        setUrl(new JsonObjectHelper(args).getString("url"));
    }

    @Override
    protected void onExecute() throws CommandException {
        Uri url = Uri.parse(mUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        PackageManager packageManager = getAdapter().getContext().getPackageManager();

        try {
            // Returns null when no activity can handle the probe intent, which leads to the
            // no_available_browser failure below.
            ActivityInfo defaultBrowser = defaultIntent.resolveActivityInfo(packageManager, PackageManager.MATCH_DEFAULT_ONLY);

            if (defaultBrowser != null && shouldOverrideDefaultBrowser(defaultBrowser, url)) {
                // A non-empty result confirms that Chrome is installed and can view this
                // particular URL.
                if (!packageManager.queryIntentActivities(fallbackIntent.setData(url), PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                    // fillIn with no flags adds Chrome's package and the NEW_TASK flag, while
                    // keeping this intent's own action and data.
                    intent.fillIn(fallbackIntent, 0);
                    succeed(intent, "chrome_fallback_used");
                } else {
                    fail("no_default_set", "No default browser set. Failed to fall back to chrome browser.");
                }
            } else if (defaultBrowser != null) {
                // Targets the resolved browser explicitly by package and class, so no chooser is
                // shown.
                succeed(intent.setClassName(defaultBrowser.packageName, defaultBrowser.name), "default_used");
            } else {
                fail("no_available_browser", "No available external browsers");
            }
        } catch (ActivityNotFoundException e) {
            // Thrown by startActivity inside succeed; its message becomes the failure cause.
            fail("activity_not_found", e.getMessage());
        } catch (CreationException e) {
            fail("weblab_creation_failed", "Failed to create Weblab Client");
        }
    }

}
