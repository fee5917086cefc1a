/*
 * Runs an SSNAP canary request by loading the requested feature in a hidden fragment on the UI
 * thread, and reports the SSNAP version to the canary framework. executeCanary checks two
 * experiment flags and then validates its arguments. It then posts a runnable that builds a new
 * SsnapCanaryFragmentManager for each request and pushes the fragment.
 */
package com.amazon.mobile.ssnap.canary;

import com.amazon.mShop.canary.api.CanaryExecutor;
import com.amazon.mShop.canary.api.CanaryPageLoadListener;
import com.amazon.mShop.canary.api.CanaryRequest;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.mobile.ssnap.weblab.Experiments;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

/**
 * Implementation of {@link CanaryExecutor} to execute Canary
 */
public class SsnapCanaryExecutor implements CanaryExecutor {

	private static final String TAG = SsnapCanaryExecutor.class.getSimpleName();

	@Inject
	LaunchManager mLaunchManager;

	@Inject
	SsnapPlatform mSsnapPlatform;

	@Inject
	SsnapMetricsHelper mSsnapMetricsHelper;

	public SsnapCanaryExecutor() {
		SsnapComponentProvider.create().getComponent().inject(this);
	}

	@Override
	public void executeCanary(final CanaryRequest canaryRequest, final CanaryPageLoadListener canaryPageLoadListener) {
		if (Experiments.isCanaryEnabled()) {
			return;
		}
		// The argument checks come after the experiment gates, so null arguments go unreported
		// whenever a gate returns early.
		if (!Experiments.isCanaryExecutorEnabled()) {
			return;
		}
		Preconditions.checkArgument(canaryRequest != null, "canaryRequest request can not be null");
		Preconditions.checkArgument(canaryPageLoadListener != null, "canaryPageLoadListener request can not be null");

		Log.d(TAG, "executeCanary " + canaryRequest.getSource() + "," + canaryRequest.getCanaryPage());
		// The fragment work is posted to the UI thread, so executeCanary returns before the
		// fragment is added.
		AndroidPlatform.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsnapCanaryFragmentManager fragmentManager = new SsnapCanaryFragmentManager(mLaunchManager,
						canaryRequest, mSsnapMetricsHelper, DebugSettings.DEBUG_ENABLED);
				fragmentManager.pushSsnapCanaryFragment();
			}
		});
	}

	@Override
	public String getPlatformVersion() {
		// Converts the integer version to its decimal string, so a version of 42 becomes "42".
		return Integer.toString(mSsnapPlatform.getSsnapVersion());
	}
}
