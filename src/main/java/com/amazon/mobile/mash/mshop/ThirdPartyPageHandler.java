package com.amazon.mobile.mash.mshop;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.amazon.mobile.mash.MASHApplicationFactory;
import com.amazon.mShop.android.R;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.embeddedbrowser.EmbeddedBrowserMigrationActivity;
import com.amazon.mobile.mash.metrics.MetricEvent;
import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.metrics.MetricSenderProvider;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;

/**
 * An implementation of {@link NavigationRequestHandler}.
 * Handles all third-party page navigations associated with a {@link NavigationRequest}.
 */
public class ThirdPartyPageHandler implements NavigationRequestHandler {

    private static final String TAG = ThirdPartyPageHandler.class.getSimpleName();
    private MetricSender mMetricSender;

    /**
     * Construct a new instance of ThirdPartyPageHandler.
     */
    public ThirdPartyPageHandler() {
    }

    @Override
    public boolean handle(final NavigationRequest request) {
        Uri uri = request.getUri();
        Context context = request.getContext();

        // If the URL is hosted on an Amazon site, then skip.
        if (!MASHUtil.isUrlFromAmazon(uri)) {

            // If the third-party page is encrypted, launch an embedded browser to load that page.
            // Otherwise use a default (external) browser on the device.
            if (!MASHUtil.isSecureConnection(uri)) {
                // The metric is sent before the launch, so it counts attempts rather than
                // successful launches.
                getMetricSender().sendEvent(createMetricEvent("insecurePagesLaunchedInExternalBrowser"));
                return launchExternalBrowser(uri, context);
            } else {
                getMetricSender().sendEvent(createMetricEvent("securePagesLaunchedInEmbeddedBrowser"));
                return launchEmbeddedBrowser(uri, context);
            }
        }
        return false;
    }

    /**
     * Launches an embedded browser to load an encrypted third-party page.
     * @param uri The encrypted third-party page
     * @param context The context used to start the browser
     *
     * @return A boolean indicating whether the launch is successful or not
     */
    protected boolean launchEmbeddedBrowser(Uri uri, Context context) {

        NavigationParameters params = NavigationParameters.get(uri);

        Intent startBrowserIntent = new Intent(context,
                EmbeddedBrowserMigrationActivity.embeddedBrowserActivityClass());
        startBrowserIntent.putExtra("params", params);
        // No exception is caught here, so a failure in startActivity reaches the caller of
        // handle().
        context.startActivity(startBrowserIntent);

        return true;
    }

    /**
     * A method of launching a third-party page using the default browser on the device.
     * @param uri The third-party page
     * @param context The context used to start the browser
     *
     * @return A boolean indicating whether the launch is successful or not
     */
    protected boolean launchExternalBrowser(Uri uri, Context context) {

        try {
            Intent startBrowserIntent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(startBrowserIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Cannot launch external browser for third-party page: " + uri, e);
            // getScheme() is null for a URI without a scheme, and the event stores that null as
            // the value.
            getMetricSender().sendEvent(createMetricEvent("cannotLaunchExternalBrowser").addMetadata("scheme", uri.getScheme()));
            Toast.makeText(context, R.string.error_something_wrong_will_fix_message, Toast.LENGTH_LONG)
                    .show();
        }

        // Also reached after the toast when no activity handles ACTION_VIEW.
        return true;
    }

    /**
     * All three metric values share one service name, so they group together.
     */
    private MetricEvent createMetricEvent(String metricValue) {
        return getMetricSender()
                .obtainEvent()
                .setServiceName("MASH.ThirdPartyPageHandler")
                .setMetricValue(metricValue);
    }

    /**
     * Created on first use, then reused. It is built from the application context from
     * MASHApplicationFactory, not from the request's context.
     */
    private MetricSender getMetricSender() {
        if (mMetricSender == null) {
            mMetricSender = new MetricSenderProvider().get(
                    MASHApplicationFactory.getInstance().getApplicationContext());
        }
        return mMetricSender;
    }
}
