/*
 * Adds a hidden SSNAP fragment for a canary request to the page's container, and removes it again
 * once a fragment in that manager stops. The constructor copies what it needs from the request and
 * its page. pushSsnapCanaryFragment commits the add, logs a success counter and registers a
 * lifecycle listener; onFragmentStopped unregisters that listener and removes the fragment by tag.
 * When debug is enabled, failures in either step are rethrown as RuntimeException; otherwise push
 * failures become a failure counter and removal failures are only logged.
 */
package com.amazon.mobile.ssnap.canary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.amazon.mShop.canary.api.CanaryPage;
import com.amazon.mShop.canary.api.CanaryRequest;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Log;

/**
 * Wrapper class to encapsulate the
 * fragment manager logic
 * to push and remove the SSNAP fragments
 */
class SsnapCanaryFragmentManager {

    private static final String TAG = SsnapCanaryFragmentManager.class.getSimpleName();
    static final String FRAGMENT_TAG_PREFIX = "ssnap-canary";

    private FragmentManager mFragmentManager;
    private LaunchManager mLaunchManager;
    private String mFeatureName;
    private String mCanaryExperimentId;
    private int mContainerViewId;
    private String mCanaryFragmentTag;
    private boolean mIsDebugEnabled;

    private SsnapMetricsHelper mSsnapMetricsHelper;

    SsnapCanaryFragmentManager(LaunchManager launchManager, CanaryRequest canaryRequest,
                                      SsnapMetricsHelper ssnapMetricsHelper, boolean isDebugEnabled) {
        mLaunchManager = launchManager;
        mFeatureName = canaryRequest.getSource();
        mCanaryExperimentId = canaryRequest.getExperimentId();

        CanaryPage canaryPage = canaryRequest.getCanaryPage();

        mFragmentManager = canaryPage.getSupportFragmentManager();
        mContainerViewId = canaryPage.getCanaryViewContainerId();
        mSsnapMetricsHelper = ssnapMetricsHelper;
        mIsDebugEnabled = isDebugEnabled;

        // The tag is the prefix followed directly by the experiment id, so id abc gives
        // ssnap-canaryabc and a null id gives ssnap-canarynull; two requests with the same id
        // share a tag.
        mCanaryFragmentTag = FRAGMENT_TAG_PREFIX + canaryRequest.getExperimentId();
    }

    void pushSsnapCanaryFragment() {
        try {
            // A missing or destroyed manager makes this a silent no-op: no fragment is added, no
            // metric is logged and no listener is registered.
            if (mFragmentManager != null &&
                    !mFragmentManager.isDestroyed()) {

                // The request's source is passed as both of the first two arguments, with null for
                // the third.
                SsnapFragment fragment = mLaunchManager.fragmentForFeature(mFeatureName, mFeatureName, null);
                mFragmentManager.beginTransaction()
                        .add(mContainerViewId, fragment, mCanaryFragmentTag)
                        .hide(fragment)
                        .commit();

                // commit only schedules the transaction, so this counter is logged before the
                // fragment is actually attached.
                SsnapMetricEvent event =
                        new SsnapMetricEvent(SsnapMetricName.SSNAP_CANARY_LAUNCH_SUCCESS, mCanaryExperimentId);
                mSsnapMetricsHelper.logCounter(event);

                //After pushing the fragment start listening its lifecycle
                mFragmentManager.registerFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks, false);
            }
        } catch(Exception e) {
            Log.e(TAG, "Failed to push SSNAP Canary fragment" +  e.getMessage());
            if(mIsDebugEnabled) {
                //When debug is enabled
                //rethrow the exception instead of logging the metric
                throw new RuntimeException(e);
            } else {
                logCanaryLaunchFailedMetric(e);
            }
        }
    }

    /**
     * Builds the failure counter keyed by the experiment id, like the success counter, and
     * attaches the exception to it.
     */
    private void logCanaryLaunchFailedMetric(Exception e) {
        String exceptionMessage = "Failed to launch Canary feature " + mFeatureName;
        Log.d(TAG, exceptionMessage, e);
        SsnapMetricEvent clickEvent = new SsnapMetricEvent.Builder(
                SsnapMetricName.SSNAP_CANARY_LAUNCH_FAILED)
                .featureName(mCanaryExperimentId)
                .exception(e)
                .build();
        mSsnapMetricsHelper.logCounter(clickEvent);
    }

    // Listener to get the lifecycle callback of the fragment
    private FragmentManager.FragmentLifecycleCallbacks mFragmentLifecycleCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {

                // The listener is registered non-recursively, so it sees stops of any fragment
                // added directly to this manager, not only the canary one; the first such stop
                // triggers cleanup.
                @Override
                public void onFragmentStopped(FragmentManager manager, Fragment f) {
                    SsnapCanaryFragmentManager.this.onFragmentStopped();
                }
    };

    /**
     * invoked when fragment is in onStop state.
     * This method unregister the callback and removes the fragment.
     */
    void onFragmentStopped() {
        try{
            //unregister this callback once the fragment is stopped
            mFragmentManager.unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks);
            // The lookup is by tag rather than by a held reference; if no fragment has the tag,
            // nothing is removed, but the listener is still unregistered.
            Fragment currentFragment = mFragmentManager.findFragmentByTag(mCanaryFragmentTag);
            if(currentFragment != null) {
                // commitAllowingStateLoss is used because a stop can come after the activity has
                // saved its state, where a plain commit would throw IllegalStateException.
                mFragmentManager.beginTransaction()
                        .remove(currentFragment)
                        .commitAllowingStateLoss();
            }
        } catch(Exception e) {
            Log.e(TAG, "Failed to remove SSNAP Canary fragment" +  e.getMessage());
            if(mIsDebugEnabled) {
                //When debug is enabled
                //rethrow the exception
                throw new RuntimeException(e);
            }
        }
    }
}
