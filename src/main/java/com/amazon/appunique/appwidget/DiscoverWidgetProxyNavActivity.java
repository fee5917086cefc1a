/*
 * Serves as the deep-link target for widget taps. It tags the startup launch type, stores the
 * tapped URI in PageLoadListener's static destination, then hands over to the normal startup
 * activity and closes itself.
 */
package com.amazon.appunique.appwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.appunique.appwidget.plugins.PageLoadListener;
import com.amazon.mShop.splashscreen.StartupActivity;
import com.amazon.mShop.startup.latency.StartupLatencyReporter;
import com.amazon.platform.navigation.util.useraction.LaunchTypeProvider;

/**
 * Records the deep link destination and forwards to the startup activity.
 */
public class DiscoverWidgetProxyNavActivity extends Activity implements LaunchTypeProvider {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartupLatencyReporter.setLaunchType("discovery-widget-deep-link");
        PageLoadListener.destination = getIntent().getData();
        startActivity(new Intent(this, StartupActivity.class));
        // Finishing right away keeps this relay screen out of the back stack.
        finish();
    }

    @Override
    public String getLaunchType() {
        return "discovery-widget-deep-link";
    }
}
