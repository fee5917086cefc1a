/*
 * Turns fling on or off as activities are created, and while it is on, forwards activity lifecycle
 * events to a shared platform binding. run registers a marketplace-switch listener and subscribes
 * this object to activity lifecycle events. Each activity creation re-reads whether fling is
 * enabled. The first enable registers a content view decorator, and every change of state flips
 * the active flag on both the binding and the decorator. The binding is created lazily from the
 * first activity that sends an event while fling is on, and is stored in FlingBindingManager for
 * the rest of the feature.
 */
package com.amazon.mShop.fling;

import android.app.Activity;
import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.AmazonApplication;
import com.amazon.mShop.contentdecorator.service.ContentDecoratorService;
import com.amazon.mShop.fling.decorator.FlingContentViewDecorator;
import com.amazon.mShop.fling.fling.FlingMigrationHandler;
import com.amazon.mShop.fling.fling.FlingStateManager;
import com.amazon.mShop.partner.ActivityLifecycleEventListener;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Handle Initialization of Fling and Listens for Fling States
 *
 */
public class FlingInitializer implements ActivityLifecycleEventListener, Runnable {

	/**
	 * Filled by the members injector called from the constructor.
	 */
	@Inject
	ContentDecoratorService mContentDecoratorService;

	@Inject
	Localization mLocalization;

	private static final String FLING_ID = "fling";

	private FlingContentViewDecorator mFlingViewDecorator;
	private boolean mCurrentFlingState;
	private boolean mInitialized;

	public FlingInitializer() {
		// Injection comes first so the two injected fields are set before run or setup use them.
		FlingShopKitModule.getSubcomponent().inject(this);

		this.mCurrentFlingState = false;
		this.mInitialized = false;
	}

	@Override
	public void run() {
		mLocalization.registerMarketplaceSwitchListener(new MarketplaceSwitchListener() {
			@Override
			public void onMarketplaceSwitching(Marketplace oldMarketplace,
											   Locale oldLocale, Marketplace newMarketplace,
											   Locale newLocale, Intent intent) {
			}

			@Override
			public void onMarketplaceSwitched(Marketplace oldMarketplace,
											  Locale oldLocale, Marketplace newMarketplace,
											  Locale newLocale, Intent intent) {
				// Acts only while fling is on: after the marketplace has changed, it clears the
				// saved tray state and the migration handler's data.
				if (mCurrentFlingState) {
					FlingStateManager stateManager = FlingStateManager.getInstance();
					stateManager.clearTrayState();

					FlingMigrationHandler handler = FlingMigrationHandler.getInstance();
					handler.clear();
				}
			}
		});

		AmazonApplication.getActivityLifecycleEventSupplier().addActivityContextListener(this);
	}

	@Override
	public void onPause(Activity activity) {
		if (mCurrentFlingState) {
			initBindingIfNeeded(activity);
			((FlingPlatformBinding) FlingBindingManager.getInstance().binding()).onActivityPaused();
		}
	}

	@Override
	public void onResume(Activity activity) {
		if (mCurrentFlingState) {
			initBindingIfNeeded(activity);
			((FlingPlatformBinding) FlingBindingManager.getInstance().binding()).onActivityResumed(activity);
		}
	}

	@Override
	public void onCreate(Activity activity) {
		// The enabled flag is re-evaluated only on activity creation; pause, resume and destroy
		// use the last value.
		enableOrDisableFling(FlingUtils.isFlingEnabled());
		if (mCurrentFlingState) {
			initBindingIfNeeded(activity);
			((FlingPlatformBinding) FlingBindingManager.getInstance().binding()).onActivityCreated(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		if (mCurrentFlingState) {
			initBindingIfNeeded(activity);
			((FlingPlatformBinding) FlingBindingManager.getInstance().binding()).onActivityDestroyed(activity);
		}
	}

	private void enableOrDisableFling(boolean newFlingState) {
		// Does nothing when the state is unchanged. For example, false to true runs setup and then
		// enableFling; true to false runs disableFling; a later true skips setup because
		// mInitialized stays set, so the decorator is registered at most once.
		if (newFlingState != mCurrentFlingState) {
			mCurrentFlingState = newFlingState;

			if (mCurrentFlingState) {
				if (!mInitialized) {
					setup();
				}
				enableFling();
			} else {
				disableFling();
			}
		}
	}

	private void setup() {
		mFlingViewDecorator = new FlingContentViewDecorator();
		mContentDecoratorService.registerContentViewDecorator(FLING_ID, mFlingViewDecorator);
		mInitialized = true;
	}

	/**
	 * Initialize the shared binding if it has not been initialized
	 */
	private void initBindingIfNeeded(Activity activity) {
		// The binding takes the current state when created; after that, only enableFling and
		// disableFling change it.
		if (FlingBindingManager.getInstance().binding() == null) {
			final FlingPlatformBinding platformBinding = new FlingPlatformBinding(activity);
			platformBinding.setActive(this.mCurrentFlingState);
			FlingBindingManager.getInstance().setBinding(platformBinding);
		}
	}

	/**
	 * Enable Fling
	 */
	private void enableFling() {
		// The binding can still be null here when fling turns on in onCreate before
		// initBindingIfNeeded runs; it is then created active through initBindingIfNeeded.
		final FlingPlatformBinding binding = (FlingPlatformBinding) FlingBindingManager.getInstance().binding();
		if (binding != null) {
			binding.setActive(true);
		}
		mFlingViewDecorator.setActive(true);
	}

	/**
	 * Disable Fling
	 */
	private void disableFling() {
		final FlingPlatformBinding binding = (FlingPlatformBinding) FlingBindingManager.getInstance().binding();
		if (binding != null) {
			binding.setActive(false);
		}
		// mFlingViewDecorator is set by now because disabling only follows an earlier enable,
		// which ran setup.
		mFlingViewDecorator.setActive(false);
	}
}
