/*
 * Once the app is ready for user interaction, sets the KyC app state to post-start and then asks
 * the sampling manager to sync its remote configuration.
 */
package com.amazon.mShop.kyc;

import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.mobile.kyc.entity.KycAppState;
import com.amazon.mobile.kyc.entity.KycAppStateType;
import com.amazon.mobile.kyc.sampling.SamplingManager;

/**
 * The App startup task for KyC
 */
public class AppStartupTask extends AppStartupListener {
	@Override
	public void onReadyForUserInteraction() {
		KycAppState.getInstance().setAppState(KycAppStateType.POST_APP_START);
		SamplingManager.getInstance().syncRemoteConfig();
	}
}
