/*
 * Base activity for screens that close themselves when the session id changes. A session-id
 * snapshot is saved on pause and kept in the instance state. The snapshot is checked on create,
 * start and resume, and finish() is called if it changed. Each lifecycle step also reports to the
 * startup sequence executor and refreshes the preferred marketplace.
 */
package com.amazon.mShop.startup;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.amazon.mShop.StringSnapshot;
import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.mShop.net.SessionIdSnapshot;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.platform.navigation.util.useraction.UserActionInterceptor;

/**
 * Base activity that finishes itself when the session id has changed.
 */
public abstract class BaseActivity extends FragmentActivity implements UserActionInterceptor {
    /**
     * Bundle key for the parcelled snapshot. It is written in onSaveInstanceState and read in
     * restoreSnapshots.
     */
    private static final String SESSION_ID_KEY = "BaseActivity.properties.session_id";

    /**
     * Last known value of the session-id. Saved in onSaveInstanceState(...) and restored in onCreate(...).
     */
    private StringSnapshot mSessionIdSnapshot = new SessionIdSnapshot();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Restore and check the snapshots before calling super.onCreate
        restoreSnapshots(savedInstanceState);
        // A changed session can call finish() before super.onCreate. finish also notifies the
        // startup executor.
        checkSnapshots();
        StartupSequenceProvider.getSequenceExecutor().checkAndInitializeIfStartedFromSavedState(this);

        // The preferred marketplace is refreshed on create, start and configuration change.
        DcmUtil.updatePreferredMarketplace(this);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and receives the launching intent.
        StartupSequenceProvider.getSequenceExecutor().onBindStartupTask(getIntent());
    }

    @Override
    protected void onStart() {
        checkSnapshots();
        DcmUtil.updatePreferredMarketplace(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        checkSnapshots();
        super.onResume();
    }

    /**
     * Finishes the activity if the session id has changed since the last snapshot.
     */
    private void checkSnapshots() {
        if (mSessionIdSnapshot.hasValueChanged()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the session id at pause, so the checks in onStart and onResume compare against
        // it.
        mSessionIdSnapshot.takeSnapshot();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Lets a recreated activity compare against the snapshot taken before it was destroyed,
        // instead of a fresh one.
        outState.putParcelable(SESSION_ID_KEY, mSessionIdSnapshot);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        // notify the startup sequence that this activity is finishing
        StartupSequenceProvider.getSequenceExecutor().onNotifyStartupTask(this,getIntent());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StartupSequenceProvider.getSequenceExecutor().onNotifyStartupTask(this,getIntent());
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DcmUtil.updatePreferredMarketplace(this);
    }

    private void restoreSnapshots(final Bundle savedInstanceState){
        if (savedInstanceState != null) {
            final StringSnapshot sessionIdSnapshot = (StringSnapshot) savedInstanceState.getParcelable(SESSION_ID_KEY);

            // A Bundle without the key gets a new snapshot. With no saved state, the instance from
            // the field initializer is kept.
            mSessionIdSnapshot = sessionIdSnapshot == null ? new SessionIdSnapshot() : sessionIdSnapshot;
        }
    }


    /**
     * Skips the repeated finish, and its executor notification, once the activity is already
     * finishing.
     */
    public void finishIfNotFinishing() {
        if (!isFinishing()) {
            finish();
        }
    }

}
