/*
 * Fragment counterpart of AlexaSsnapActivity: it inflates the same alexa_ssnap_activity layout and
 * nests the SSNAP fragment as a child fragment through launchSsnap. It subscribes to the launcher
 * for view-state events, closes itself on the detached event (1), and forwards back presses and
 * permission results to the nested fragment. Unlike the activity, it shows no spinner and ignores
 * the loaded event. The launcher subscription ends in onDestroyView.
 */
package com.amazon.mShop.alexa.ssnap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.FragmentTransaction;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.alexa.R;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.rendering.MShopBaseFragment;
import com.amazon.mobile.ssnap.api.SsnapDefaultHardwareBackBtnHandler;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.google.common.base.Optional;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Alexa module's base fragment. All ssnap Fragments within this modules must extend this.
 */
public class AlexaSsnapFragment extends MShopBaseFragment
        implements SsnapViewStateListener, SsnapDefaultHardwareBackBtnHandler, PermissionAwareActivity {

    @Inject
    protected MShopMetricsRecorder mMShopMetricsRecorder;
    private SsnapFragment mSsnapFragment;
    private SsnapLauncher mSsnapLauncher;
    private PermissionListener mPermissionListener;

    public AlexaSsnapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Returned unattached so the fragment manager adds it to the container; launchSsnap places
        // the nested fragment into this layout's alexa_fragment_container.
        return inflater.inflate(R.layout.alexa_ssnap_activity, container, false);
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
                finish();
                break;
            default:
                // Do nothing
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when launchSsnap never ran.
        if (mSsnapLauncher != null) {
            mSsnapLauncher.unSubscribeListener();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mSsnapFragment != null && !mSsnapFragment.handleBackButtonPress()) {
            return super.onBackPressed();
        }
        return false;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        // Not implemented
        return 0;
    }

    @Override
    public int checkSelfPermission(String permission) {
        // Not implemented
        return 0;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        // Calls the Fragment requestPermissions overload, whose result comes back to
        // onRequestPermissionsResult below.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mSsnapFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is kept until it returns true.
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }

    public boolean launchSsnap(SsnapLauncher ssnapLauncher, SsnapLauncher.LaunchParameters launchParameters) {
        mSsnapLauncher = ssnapLauncher;
        mSsnapLauncher.subscribeListener(this);

        Optional<SsnapFragment> ssnapFragment = mSsnapLauncher.getSsnapFragment(launchParameters);
        if (ssnapFragment.isPresent()) {
            mSsnapFragment = ssnapFragment.get();

            // The child fragment manager nests the SSNAP fragment inside this fragment's view;
            // commitAllowingStateLoss accepts an already-saved state.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.alexa_fragment_container, mSsnapFragment);
            transaction.commitAllowingStateLoss();

            return true;
        }

        // Failure is only recorded as a metric; the caller acts on the false result.
        mMShopMetricsRecorder.record(new EventMetric("UnableToLaunchSsnap"));
        return false;
    }
}
