/*
 * Serves as the entry point that hands out SSNAP's launch, link, dispatch and prefetch managers,
 * each behind an availability check. The constructor fills the injected fields through the
 * component and then runs a fresh initializer, so every accessor reads fields set at construction.
 * Each manager accessor calls checkAvailability first. Release builds throw IllegalStateException
 * when SSNAP is unavailable, while debug builds show a toast and still return the field.
 */
package com.amazon.mobile.ssnap.api;

import android.widget.Toast;

import com.amazon.core.services.context.ContextService;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.prefetch.PrefetchManagerImpl;
import com.amazon.mobile.ssnap.startup.SsnapInitializerImpl;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class SsnapServiceImpl implements SsnapService
{
	@Inject
	Availability mAvailability;
	@Inject
	Debuggability mDebugabbility;
	@Inject
	LaunchManager mLaunchManager;
	@Inject
	LinkManager mLinkManager;
	@Inject
	DispatcherImpl mDispatcher;
	@Inject
	SsnapPlatform mSsnapPlatform;
	@Inject
	PrefetchManagerImpl mPrefetchManager;
	
	public SsnapServiceImpl()
	{
		// Injection has to come first, because every accessor and isAvailable read these fields
		// and would hit null without it.
		SsnapComponentProvider.create().getComponent().inject(this);
		getInitializer().initializeSsnap();
	}
	
	@Override
	public LaunchManager getLaunchManager() throws IllegalStateException
	{
		checkAvailability();
		
		return mLaunchManager;
	}
	
	@Override
	public LinkManager getLinkManager() throws IllegalStateException
	{
		checkAvailability();
	
		return mLinkManager;
	}
	
	@Override
	public Dispatcher getDispatcher() throws IllegalStateException
	{
		checkAvailability();
		
		return mDispatcher;
	}
	
	@Override
	public PrefetchManager getPrefetchManager() throws IllegalStateException
	{
		checkAvailability();
		
		return mPrefetchManager;
	}
	
	@Override
	public boolean isAvailable()
	{
		return mAvailability.isAvailable();
	}
	
	private void checkAvailability()
	{
		// Both conditions must hold to take the warning path; a debug build with SSNAP available
		// falls through to checkState, which then passes.
		if (mDebugabbility.isDebugBuild() && !isAvailable()) {
			// Debug builds only warn instead of failing
			Toast.makeText(ShopKitProvider.getService(ContextService.class).getAppContext(), 
					"SSNAP is currently disabled, but you are trying to access a SSNAP API.\n"
							+ "Please enable SSNAP through Weblab Overrides before proceeding.",
					Toast.LENGTH_LONG).show();
			return;
		}
		Preconditions.checkState(isAvailable(),
				"SSNAP cannot be accessed when not available.  See SsnapService#isAvailable()");
	}

	@Override
	public int getSsnapVersion() {
		return mSsnapPlatform.getSsnapVersion();
	}
	
	private SsnapInitializer getInitializer() {
		return new SsnapInitializerImpl();
	}
	
	/**
	 * Replaces the injected prefetch manager, so later getPrefetchManager calls return this one.
	 */
	void setPrefetchManager(PrefetchManagerImpl prefetchManager) {
		mPrefetchManager = prefetchManager;
	}
}
