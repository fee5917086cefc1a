/*
 * Same sign-in screen base as the AmazonActivity variant but built on MigrationActivity. onCreate,
 * onStart and onResume are timed as startup latency events named from startupEventName, and the
 * startup activity is locked on create and unlocked with false on destroy or back press. After the
 * subclass publishes its view, onCreate additionally hides the action bar through the helper. This
 * variant does not override the options menu.
 */
package com.amazon.mShop.sso;

import android.os.Bundle;

import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.core.MigrationActivity;
import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.startup.latency.UserStartupTimeDetector;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mobile.mash.navigate.ActionBarMode;
import com.amazon.mobile.mash.navigate.ActionBarProvider;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Common base for sign-in activities built on MigrationActivity.
 */
public abstract class SigninBaseMigrationActivity extends MigrationActivity implements ActionBarProvider{

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UserStartupTimeDetector.getInstance().markActivityCreateTime();
        // The latency event brackets the superclass onCreate, drawer lock, view publishing, action
        // bar hiding and startup lock, and ends last.
        final EventLogger.Event startupEventOnCreate = ShopKitProvider.getService(StartupLatencyLogger.class).start(startupEventName() + ".onCreate");
        super.onCreate(savedInstanceState);

        getGNODrawer().lock(false);

        // The view is pushed after super.onCreate, and the action bar is hidden only after that
        // push.
        publishView();

        ActionBarHelper.hideActionBar(this);

        // Unlocked with false in onDestroy and onBackPressed, so a back press that leads to
        // destruction unlocks twice.
        StartupSequenceProvider.getSequenceExecutor().lockStartupActivity();

        startupEventOnCreate.end();
    }

    protected abstract String startupEventName();

    protected abstract void publishView();

    @Override
    protected void onStart() {

        // Each lifecycle event name is the subclass prefix plus the callback, e.g. a prefix "X"
        // gives "X.onStart" and "X.onResume".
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
        return ActionBarMode.HIDDEN;
    }

    @Override
    public void onActionBarModeChanged(ActionBarMode mode) {

    }

}
