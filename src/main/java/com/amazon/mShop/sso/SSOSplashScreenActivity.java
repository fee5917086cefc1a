/*
 * Full-screen SSO splash activity. On creation it sets the SSO trigger flag, locks the drawer,
 * pushes an SSOSplashScreenView and locks the startup activity through the sequence executor. Both
 * back press and destroy unlock the startup activity again.
 */
package com.amazon.mShop.sso;

import android.os.Bundle;
import android.view.Menu;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mobile.mash.navigate.ActionBarMode;
import com.amazon.mobile.mash.navigate.ActionBarProvider;

/**
 * A splash screen activity that locks the startup activity while it is shown.
 */
public class SSOSplashScreenActivity extends AmazonActivity implements ActionBarProvider {
    private static boolean didSSOTrigger = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The setter writes the flag in SSOSplashScreenFragment, so the fragment and this activity
        // share one value.
        setDidSSOTrigger(true);
        // Lock the left nav drawer
        getGNODrawer().lock(false);

        pushView(new SSOSplashScreenView(this), false);
        StartupSequenceProvider.getSequenceExecutor().lockStartupActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StartupSequenceProvider.getSequenceExecutor().unlockStartupActivity(false);
    }

    @Override
    public void onBackPressed() {
        // Back press and onDestroy both unlock, so closing by back can unlock twice; each unlock
        // runs after the super call.
        super.onBackPressed();
        StartupSequenceProvider.getSequenceExecutor().unlockStartupActivity(false);
    }

    public static boolean didSSOTrigger() {
        // Reads the flag kept in SSOSplashScreenFragment, not the field of this class.
        return SSOSplashScreenFragment.didSSOTrigger();
    }

    private static void setDidSSOTrigger(boolean didSSOTrigger) {
        SSOSplashScreenFragment.setDidSSOTrigger(didSSOTrigger);
    }

    @Override
    public void onActionBarModeChanged(ActionBarMode newMode) {}

    @Override
    public ActionBarMode getCurrentActionBarMode() {
        // Always HIDDEN, and mode changes are ignored.
        return ActionBarMode.HIDDEN;
    }

    @Override
    public String getContentType() {
        return "SSOSplashScreen";
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        //Disable the action bar overflow menu on this activity.
        return false;
    }
}
