/*
 * Wraps an inflated ExtDrawerLayout as a left-edge navigation drawer that forwards open, close,
 * lock and menu calls, and sends drawer events to a set of GNODrawerListener objects. Framework
 * callbacks arrive through FrameworkDrawerListener and are re-sent with this drawer as their
 * source. InternalDrawerListener, registered in the constructor, logs metrics, refreshes menu data
 * before each open and runs the pending close action. The NavMenuListController answers the item
 * queries and is also one of the listeners. Open and close requests do nothing unless the lock
 * mode is unlocked.
 */
package com.amazon.mShop.gno;

import android.annotation.SuppressLint;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ExtDrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.gno.promoslot.promov2.PromoSlotLinktreeDataHandler;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;

public abstract class BaseDrawer implements GNODrawer
{
	protected ExtDrawerLayout mDrawer;
	protected AmazonActivity mAmazonActivity;

	/**
	 * Copy-on-write, so a listener can add or remove listeners during the notification loops
	 * without a ConcurrentModificationException; because this is a set, adding the same listener
	 * twice registers it once.
	 */
	protected Set<GNODrawerListener> mListeners;
	/**
	 * Action waiting for the next onDrawerClosed event; closeAndExecute sets it and it is cleared
	 * after it runs, and only one is kept.
	 */
	private Runnable mOnCloseRunnable;

	private NavMenuListController mNavMenuListController;

	public BaseDrawer(final AmazonActivity amazonActivity) {
		// Injection runs first, so mLogMetricsUtil is set before any listener can fire.
		ChromeShopkitModule.getSubcomponent().inject(this);

		mAmazonActivity = amazonActivity;
		mListeners = new CopyOnWriteArraySet<>();

		// initDrawer must assign mDrawer before the next lines use it; a subclass override runs
		// before that subclass's own field initializers.
		initDrawer(amazonActivity);
		mDrawer.setDrawerShadow(R.drawable.gno_drawer_shadow, Gravity.LEFT);
		mDrawer.addDrawerListener(new FrameworkDrawerListener());
		this.addListener(new InternalDrawerListener());
	}

	/**
	 * Inflates with no parent; the layout root must be an ExtDrawerLayout or the cast throws.
	 */
	protected void initDrawer(AmazonActivity amazonActivity) {
		this.mDrawer = (ExtDrawerLayout) LayoutInflater.from(amazonActivity).inflate(R.layout.gno_drawer, null);
	}

	/**
	 * @return the {@link NavMenuListController}
	 */
	public NavMenuListController getNavMenuListController() {
		return mNavMenuListController;
	}

	/**
	 * Replaces the current controller, registers it as a listener and builds its menu.
	 *
	 * @param navMenuListController
	 *            {@link NavMenuListController}
	 */
	public void setNavMenuListController(NavMenuListController navMenuListController) {
		// The old controller is unregistered so it stops getting drawer events; the new one must
		// not be null because buildMenu is called on it.
		if (mNavMenuListController != null) {
			removeListener(mNavMenuListController);
		}
		mNavMenuListController = navMenuListController;
		addListener(mNavMenuListController);
		mNavMenuListController.buildMenu();
	}

	public void close(boolean animated) {
		if (isUnlocked()) {
			mDrawer.closeDrawer(Gravity.LEFT, animated);
		}
	}

	@Override
	public void close() {
		if (isUnlocked()) {
			mDrawer.closeDrawer(Gravity.LEFT);
		}
	}

	@Override
	public void closeAndExecute(Runnable runnable) {
		// Runs at once when the drawer is already closed, since no close event would follow.
		// Otherwise the runnable waits for onDrawerClosed; while the drawer is locked, close does
		// nothing and the runnable stays pending, and a later call replaces it.
		if (isClosed()) {
			runnable.run();
		} else {
			mOnCloseRunnable = runnable;
			this.close();
		}
	}

	@Override
	public void toggle()
	{
		if (this.isUnlocked())
		{
			if (mDrawer.isDrawerOpen(Gravity.LEFT))
			{
				this.close();
			}
			else
			{
				this.open();
			}
		}
	}

	@Override
	public void open() {
		if (this.isUnlocked()) {
			mDrawer.openDrawer(Gravity.LEFT);
			// The will-open notice follows a request that only starts the slide; onDrawerOpened
			// comes later from the framework.
			this.onDrawerWillOpen();
		}
	}

	public void open(boolean animated) {
		if (this.isUnlocked()) {
			mDrawer.openDrawer(Gravity.LEFT, animated);
			this.onDrawerWillOpen();
		}
	}

	@Override
	public void lock(boolean drawerOpenLock)
	{
		if (drawerOpenLock) {
			mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, Gravity.LEFT);
		}
		else {
			mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
		}
	}

	/**
	 * Locks the drawer in its current state, so an open drawer stays open and a closed one stays
	 * closed.
	 */
	public void lock() {
		this.lock(mDrawer.isDrawerOpen(Gravity.LEFT));
	}

	@Override
	public void unlock() {
		mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
	}

	@Override
	public boolean isOpen() {
		return this.mDrawer.isDrawerOpen(Gravity.LEFT);
	}

	@Override
	public boolean isClosed() {
		return !this.isOpen();
	}

	@Override
	public boolean isVisible() {
		return this.mDrawer.isDrawerVisible(Gravity.LEFT);
	}

	@Override
	public boolean isUnlocked() {
		return (this.mDrawer.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	public boolean isLastVisibleItem(String menuItemId) {
		return null != mNavMenuListController ? mNavMenuListController.isLastVisibleItem(menuItemId) : false;
	}

	@SuppressLint("NewApi")
	public void scrollItemToTop(String menuItemId) {
		if (null != mNavMenuListController) {
			mNavMenuListController.scrollItemToTop(menuItemId);
		}
	}

	public boolean isItemDisplayed(String menuItemId) {
		if (null != mNavMenuListController) {
			return mNavMenuListController.isItemDisplayed(menuItemId);
		}
		return false;
	}

	@Override
	public boolean focusOn(String menuItemId) {
		return focusOn(menuItemId, false);
	}

	public boolean focusOn(String menuItemId, boolean expandToTop) {
		if (null != mNavMenuListController) {
			mNavMenuListController.focusOn(menuItemId, expandToTop);
		}
		return false;
	}

	@Override
	public boolean navigateToSBD() {
		return null != mNavMenuListController && mNavMenuListController.navigateToSBD();
	}

	@Override
	public void resetPosition() {
		if (null != mNavMenuListController) {
			mNavMenuListController.resetPosition();
		}
	}

	@Override
	public void updateMenuItems() {
		if (null != mNavMenuListController) {
			mNavMenuListController.updateMenuItems();
		}
	}

	@Override
	public void destroy() {
		if (null != mNavMenuListController) {
			mNavMenuListController.destroy();
		}
		mListeners.clear();
	}

	@Override
	public View applyGNODrawer(View contentView) {
        // Replaces the placeholder content_frame with the caller's view at the same child index,
        // so the content stays ahead of the drawer panel as DrawerLayout expects, and returns the
        // whole layout to be used in its place.
        View contentFrame = mDrawer.findViewById(R.id.content_frame);

        // track current location so we can properly re-place the view
        int viewIndex = mDrawer.indexOfChild(contentFrame);

        mDrawer.removeView(contentFrame);
        mDrawer.addView(contentView, viewIndex);

		return mDrawer;
	}

	@Override
	public void addListener(GNODrawerListener listener)
	{
        // Debug builds reject MultiLevelMenuDrawerListener outright; other builds add it like any
        // other listener.
        if ((listener instanceof MultiLevelMenuDrawerListener) && DebugSettings.DEBUG_ENABLED) {
            throw new UnsupportedOperationException("MultiLevelMenuDrawerListeners are not supported");
        }
		mListeners.add(listener);
	}

	public void removeListener(GNODrawerListener listener)
	{
		mListeners.remove(listener);
	}

	protected void onDrawerWillOpen()
	{
		// Closes the soft keyboard on the topmost activity, which may not be the one that owns
		// this drawer.
		AmazonActivity activity = AmazonActivity.getTopMostBaseActivity();
		if (null != activity) {
			activity.closeSoftKeyboard();
		}

		for (GNODrawerListener listener : mListeners)
		{
			listener.onDrawerWillOpen(this);
		}
		// Once set, the controller is also in mListeners, so it gets onDrawerWillOpen in the loop
		// and then notifyBeforeOpened after every listener has run.
		if (null != mNavMenuListController) {
			mNavMenuListController.notifyBeforeOpened();
		}
	}

	/**
	 * Adapts DrawerLayout callbacks to GNODrawerListener calls and passes BaseDrawer.this instead
	 * of the drawer view.
	 */
	private class FrameworkDrawerListener implements DrawerLayout.DrawerListener
	{
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset)
		{
			for (GNODrawerListener listener : mListeners)
			{
				listener.onDrawerSlide(BaseDrawer.this, slideOffset);
			}
		}

		@Override
		public void onDrawerOpened(View drawerView)
		{
			for (GNODrawerListener listener : mListeners) {
				listener.onDrawerOpened(BaseDrawer.this);
			}
		}

		@Override
		public void onDrawerClosed(View drawerView)
		{
			for (GNODrawerListener listener : mListeners) {
				listener.onDrawerClosed(BaseDrawer.this);
			}
		}

		@Override
		public void onDrawerStateChanged(int newState)
		{
			switch (newState)
			{
				case DrawerLayout.STATE_DRAGGING:
					// a drag that starts on a closed drawer means it is about to open
					if (isClosed()) {
						onDrawerWillOpen();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Set through BaseDrawer_MembersInjector during the constructor's inject call; package-private
	 * so the injector can write it.
	 */
	@Inject
	LogMetricsUtil mLogMetricsUtil;

	private class InternalDrawerListener extends SimpleGNODrawerListener
	{
		/**
		 * Wall-clock milliseconds of the last onDrawerOpened, read on close to compute the dwell
		 * time.
		 */
		private double mLastOpenTime;

		@Override
		public void onDrawerOpened(GNODrawer drawer) {
			AppChromeMetricsLogger.getInstance().logRefMarker("nav_m_sho");

			mLastOpenTime = System.currentTimeMillis();

			mLogMetricsUtil.logNexusGreetingImpression();
		}

		@Override
		public void onDrawerClosed(GNODrawer drawer) {
			if (NavMenuUtils.isNewNavMenuEnabled()) {
				drawer.resetPosition();
			}

			// Example: opened at 1000 ms and closed at 4500 ms logs 3500.
			double dwellTime = System.currentTimeMillis() - mLastOpenTime;
			AppChromeMetricsLogger.getInstance().logTimerMetric("nav_m_session_time", dwellTime);

			// Runs the action stored by closeAndExecute once, then clears it so it cannot fire on
			// a later close.
			if (mOnCloseRunnable != null) {
				mOnCloseRunnable.run();
				mOnCloseRunnable = null;
			}
		}

		@Override
		public void onDrawerWillOpen(GNODrawer drawer) {
			// If the visibility refresh returns true, visible items are recomputed; if the menu
			// refresh returns true, cached menu data and the default provider are also reset. Menu
			// items are updated on every open either way.
			if (MenuWeblabManager.getInstance().refreshMenuVisibilityWeblabs()) {
				GNOMenuDataUtils.updateVisibleItems();
			}

			if (MenuWeblabManager.getInstance().refreshMenuWeblabs()) {
				GNOMenuDataUtils.invalidateMenuData();
				GNOMenuItemController.getInstance().resetDefaultProvider();
			}

			drawer.updateMenuItems();
			PromoSlotLinktreeDataHandler.increaseMenuOpenCount();
		}
	}
}
