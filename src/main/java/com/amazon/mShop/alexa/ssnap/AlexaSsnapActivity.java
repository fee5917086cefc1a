/*
 * Base activity that hosts an SSNAP fragment inside the alexa_ssnap_activity layout and shows a
 * spinner until the SSNAP view reports that it has loaded. A subclass calls launchSsnap with a
 * SsnapLauncher, which subscribes this activity to view-state events and adds the fragment to the
 * container. Event 0 then hides the spinner, and event 1 finishes the activity. Back presses,
 * activity results and permission results are forwarded to the hosted fragment, and the launcher
 * subscription is dropped in onDestroy.
 */
package com.amazon.mShop.alexa.ssnap;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.R;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.alexa.sdk.utils.Threader;
import com.amazon.mobile.ssnap.api.SsnapDefaultHardwareBackBtnHandler;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.google.common.base.Optional;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Feature module's base Ssnap Activity class that all Alexa modules with Ssnap Activities must
 * extend.
 */
public abstract class AlexaSsnapActivity extends AmazonActivity
        implements SsnapViewStateListener, PermissionAwareActivity, SsnapDefaultHardwareBackBtnHandler {

    @Nullable
    private PermissionListener mPermissionListener;
    /**
     * Made visible in onCreate and hidden on the view-loaded event; onDestroy sets it to null, so
     * events that arrive later skip it.
     */
    protected View mSpinner;
    private SsnapFragment mSsnapFragment;
    private SsnapLauncher mSsnapLauncher;
    /**
     * Read in both onCreate and onPostCreate, so hideActionBar must be called before this class's
     * onCreate runs (for example, before the subclass calls super.onCreate) to take effect in
     * both.
     */
    private boolean mHideActionBar;
    @Inject
    protected MShopMetricsRecorder mMShopMetricsRecorder;

    public AlexaSsnapActivity() {
        mHideActionBar = false;
    }

    /**
     * Calling this will cause the activity to hide the action bar. Default is show.
     */
    protected void hideActionBar() {
        mHideActionBar = true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mHideActionBar) {
            setActionBarAndSeparatorDecoratorVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so that mMShopMetricsRecorder is set before launchSsnap, or
        // anything else, can use it.
        AlexaComponentProvider.getComponent()
            .inject(this);
        super.onCreate(savedInstanceState);
        View ssnapView;
        // With the action bar hidden, the view becomes the whole content; otherwise it is added
        // through pushView, which keeps the action bar.
        if (mHideActionBar) {
            ssnapView = View.inflate(this, R.layout.alexa_ssnap_activity, null);
            setContentView(ssnapView);
            mSpinner = ssnapView.findViewById(R.id.alexa_spinner);
        }  else {
            ssnapView = View.inflate(this, R.layout.alexa_ssnap_activity, null);
            pushView(ssnapView, false);
            mSpinner = ssnapView.findViewById(R.id.alexa_spinner);
        }
        mSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Null when launchSsnap was never called.
        if (mSsnapLauncher != null) {
            mSsnapLauncher.unSubscribeListener();
        }
        mSpinner = null;
        super.onDestroy();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called from the SSNAP side for default handling; it goes straight to the platform back
        // handling and skips this class's override, which would ask the fragment again.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when a fragment exists and declines the press; if no
        // fragment was launched, the press is ignored.
        if (mSsnapFragment != null && !mSsnapFragment.handleBackButtonPress()) {
            super.onBackPressed();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        // Delegates to the platform requestPermissions, which exists from API 23 (hence the
        // TargetApi mark); the listener is kept for onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        mSsnapFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is dropped only once it returns true, so it can receive several results
        // until it reports that it is done.
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsnapFragment != null) {
            mSsnapFragment.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void handleEvent(int eventType) {
        handleEvent(eventType, Optional.absent());
    }

    @Override
    public void handleEvent(int eventType, Optional<JSONObject> payload) {
        switch (eventType) {
            case 1:
                // View detached
                if (!isFinishing() && !isDestroyed()) {
                    finish();
                }
                break;
            case 0:
                // View loaded: hide the spinner
                Threader.executeOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSpinner != null) {
                            mSpinner.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            default:
                // Do nothing
        }
    }

    /**
     * Launches ssnap and return true on success.
     * @param ssnapLauncher Ssnap Launcher
     * @param launchParameters LaunchParameters
     */
    public boolean launchSsnap(SsnapLauncher ssnapLauncher, SsnapLauncher.LaunchParameters launchParameters) {
        mSsnapLauncher = ssnapLauncher;
        mSsnapLauncher.subscribeListener(this);
        // The listener is subscribed before the fragment is requested, so it stays subscribed even
        // when no fragment comes back, until onDestroy.
        Optional<SsnapFragment> optSsnapFragment = mSsnapLauncher.getSsnapFragment(launchParameters);
        if (optSsnapFragment.isPresent()) {
            mSsnapFragment = optSsnapFragment.get();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.alexa_fragment_container, mSsnapFragment);
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, at the cost that the add may not survive a restore.
            transaction.commitAllowingStateLoss();

            return true;
        } else {
            mMShopMetricsRecorder.record(new EventMetric("UnableToLaunchSsnap"));
            return false;
        }
    }
}
