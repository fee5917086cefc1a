/*
 * Hosts SSOSplashScreenFragment in the fragment container, tagged with its TAG so getFragment can
 * find it again. Creation pushes the migration layout and locks the startup activity, and back
 * press or destroy unlocks it.
 */
package com.amazon.mShop.sso;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;

import com.amazon.mShop.core.MigrationActivity;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mobile.mash.navigate.ActionBarMode;
import com.amazon.mobile.mash.navigate.ActionBarProvider;

/**
 * Migration activity hosting the SSO splash screen fragment.
 */
public class SSOSplashScreenMigrationActivity extends MigrationActivity
                                              implements ActionBarProvider {

    @Override
    public Fragment getFragment() {
        // Returns null until the tagged fragment has been added and its transaction executed.
        return getSupportFragmentManager().findFragmentByTag(SSOSplashScreenFragment.TAG);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lock the left nav drawer
        getGNODrawer().lock(false);

        // On recreation the fragment manager already holds the tagged fragment, so this check
        // keeps a second copy from being added.
        if (getFragment() == null) {
            SSOSplashScreenFragment splashScreenFragment = SSOSplashScreenFragment.newInstance();
            getSupportFragmentManager()
                .beginTransaction()
                .add(com.amazon.mShop.android.lib.R.id.fragment_container, splashScreenFragment, SSOSplashScreenFragment.TAG)
                .commit();
        }
        // Inflated with a null root, so the layout is not attached to any parent until pushView
        // adds it.
        View view = View.inflate((Context) this,  com.amazon.mShop.android.lib.R.layout.sso_splash_screen_migration_activity, null);
        pushView(view, false);

        StartupSequenceProvider.getSequenceExecutor().lockStartupActivity();
    }

    @Override
    public void onDestroy() {
        // Unlocks before super.onDestroy, whereas SSOSplashScreenActivity unlocks after it.
        StartupSequenceProvider.getSequenceExecutor().unlockStartupActivity(false);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after the super call, and onDestroy unlocks again once back closes the
        // activity.
        StartupSequenceProvider.getSequenceExecutor().unlockStartupActivity(false);
    }

    public static Intent createIntent(Context context) {
        // Explicit intent for this activity only; it adds no extras or flags.
        return new Intent(context, SSOSplashScreenMigrationActivity.class);
    }

    @Override
    public void onActionBarModeChanged(ActionBarMode newMode) {}

    @Override
    public ActionBarMode getCurrentActionBarMode() {
        // Always HIDDEN; mode changes are ignored.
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
