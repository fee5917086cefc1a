/*
 * Base for sign-in screens that wraps onCreate, onStart and onResume in startup latency events
 * named from the subclass's startupEventName, e.g. "Signin.onCreate". onCreate marks the activity
 * create time, locks the navigation drawer, has the subclass publish its view, and locks the
 * startup activity in the startup sequence executor. Both onDestroy and back press unlock it with
 * false. The action bar is reported as hidden and no options menu is shown.
 */
package com.amazon.mShop.sso;

import android.os.Bundle;
import android.view.Menu;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.startup.latency.UserStartupTimeDetector;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mobile.mash.navigate.ActionBarMode;
import com.amazon.mobile.mash.navigate.ActionBarProvider;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Common base for sign-in activities.
 */
public abstract class SigninBaseActivity extends AmazonActivity implements ActionBarProvider{

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        UserStartupTimeDetector.getInstance().markActivityCreateTime();
        // The event starts before super.onCreate and ends at the end of this method, so the timing
        // covers the superclass setup, publishView and the startup lock.
        final EventLogger.Event startupEventOnCreate = ShopKitProvider.getService(StartupLatencyLogger.class).start(startupEventName() + ".onCreate");
        super.onCreate(savedInstanceState);

        getGNODrawer().lock(false);

        // Runs after super.onCreate, so subclasses can rely on the activity being set up when they
        // push their view.
        publishView();

        // Paired with unlockStartupActivity(false) in onDestroy and onBackPressed; a back press
        // followed by destruction calls unlock on both paths.
        StartupSequenceProvider.getSequenceExecutor().lockStartupActivity();

        startupEventOnCreate.end();
    }

    protected abstract String startupEventName();

    protected abstract void publishView();

    @Override
    protected void onStart() {

        // Timing spans only the superclass onStart; the same pattern applies to onResume with the
        // ".onResume" suffix.
        final EventLogger.Event startupEventOnStart = ShopKitProvider.getService(StartupLatencyLogger.class).start(startupEventName() + ".onStart");
        super.onStart();

        startupEventOnStart.end();
    }

    @Override
    protected void onResume(){

        final EventLogger.Event startupEventOnResume = ShopKitProvider.getService(StartupLatencyLogger.class).start(startupEventName() + ".onResume");
        super.onResume();

        startupEventOnResume.end();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        StartupSequenceProvider.getSequenceExecutor().unlockStartupActivity(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        StartupSequenceProvider.getSequenceExecutor().unlockStartupActivity(false);
    }

    @Override
    public ActionBarMode getCurrentActionBarMode() {
        // Fixed HIDDEN mode; mode change notifications are ignored below.
        return ActionBarMode.HIDDEN;
    }

    @Override
    public void onActionBarModeChanged(ActionBarMode mode) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // No options menu is shown on sign-in screens
        return false;
    }

}
