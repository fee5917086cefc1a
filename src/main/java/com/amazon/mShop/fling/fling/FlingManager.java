/*
 * Runs the tray screen that receives flung items. Gesture callbacks, tray updates from
 * TrayManager, menu choices and tutorial events all come in here. It passes gesture callbacks on
 * to registered FlingListeners and moves the tray between shown and hidden and between collapsed
 * and open through FlingAnimators. Each such move is reported to FlingViewStatusListeners and
 * switches the web view margin. Flags such as mCollapsed, mNeedRecollapse, mIsMovingItem and
 * mIsSwitchList carry state from one callback to the next. Construct it, call setWebView, then
 * call onResume to restore saved state. After destroy, methods that check the animators for null
 * skip their work.
 */
package com.amazon.mShop.fling.fling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.amazon.androidmotion.effect.EffectManager;
import com.amazon.androidmotion.lifecycle.AnimatorTracker;
import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingBindingManager;
import com.amazon.mShop.fling.FlingConsumer;
import com.amazon.mShop.fling.FlingData;
import com.amazon.mShop.fling.FlingFragment;
import com.amazon.mShop.fling.FlingIntegration;
import com.amazon.mShop.fling.FlingListener;
import com.amazon.mShop.fling.FlingUserManager;
import com.amazon.mShop.fling.FlingUserWrapper;
import com.amazon.mShop.fling.FlingViewStatusListener;
import com.amazon.mShop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.mShop.fling.animators.FlingAnimators;
import com.amazon.mShop.fling.animators.ResetAnimatorSetBuilder;
import com.amazon.mShop.fling.datasource.DataSourceWrapper;
import com.amazon.mShop.fling.menu.MainMenuManager;
import com.amazon.mShop.fling.menu.MenuSelectionListener;
import com.amazon.mShop.fling.metrics.FlingMetricsLogger;
import com.amazon.mShop.fling.tray.TrayListViewUpdateListener;
import com.amazon.mShop.fling.tray.TrayManager;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.fling.tutorial.popup.TutorialEventListener;
import com.amazon.mShop.fling.tutorial.popup.TutorialManager;
import com.amazon.mShop.fling.tutorial.popup.TutorialState;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the behavior of the Fling screen.
 */
public class FlingManager implements FlingConsumer, FlingUserWrapper.UserDeRegisteredListener, MenuSelectionListener, TrayListViewUpdateListener, TutorialEventListener {
	private static final String TAG = "Fling.FlingManager";
	private static final String INTENT_EXTRA_STARTED_BY_LOCALE_CHANGE = "INTENT_EXTRA_STARTED_BY_LOCALE_CHANGE";
	private static final int FLING_TRAY_SLIDE_DURATION_MS = 250;
	/**
	 * Recorded in onFlingTouchDown and passed to TrayManager.addPlaceholder when the gesture is
	 * confirmed, so the placeholder animation matches the gesture's animation length.
	 */
	private long mBiscuitAnimationDuration;
	private Resources mResources;
	private View mTrayMenuContainer;
	private ImageButton mCollapsedButton;
	private FragmentActivity mActivity;
	private WebView mWebView;
	/**
	 * Changed only by collapse, animateCollapse, uncollapse and animateUncollapse, and always
	 * before the animation runs, so isCollapsed reports the target state while an animation is
	 * still in progress.
	 */
	private boolean mCollapsed;
	/**
	 * Set once the tray has opened for a gesture that was confirmed while the tray was collapsed.
	 * A reset or cancel then collapses the tray again and delays placeholder removal until that
	 * collapse. A finished send clears the flag, so the tray stays open.
	 */
	private boolean mNeedRecollapse;
	/**
	 * Set by onItemMoved when it shows the moved notification, so the onItemRemoved that follows a
	 * move does not also show a removed notification. onItemRemoved clears it.
	 */
	private boolean mIsMovingItem;
	/**
	 * Pixel heights that slideFlingViews multiplies by the slide offset. An offset of 1 moves the
	 * container and the collapsed button down by their full heights.
	 */
	private final int mTrayMenuContainerHeight;
	private final int mCollapsedButtonHeight;
	private FlingFragment.ViewHolder mViewHolder;
	/**
	 * Cached rect for flings into the collapsed tray. It is filled by animateCollapse or on first
	 * need in getFlingDestination, and onFlingSendStarted reuses it to animate the flung item.
	 */
	private Rect mCollapsedFlingDestination;
	private List<TrayListViewUpdateListener> mTrayListViewUpdateListeners;
	private List<FlingListener> mFlingListeners;
	private List<FlingViewStatusListener> mFlingViewStatusListeners;
	private TrayManager mTrayManager;
	private MainMenuManager menuManager;
	private FlingMetricsHandler mMetricsHandler;
	private FlingMigrationHandler mMigrationHandler;
	private FlingStateManager mStateManager;
	private FlingNotificationHandler mNotificationHandler;
	private FlingAnimators mFlingAnimators;
	private DataSourceWrapper mDataSourceWrapper;
	/**
	 * Duration in milliseconds, read from resources, that animateShow applies to the tray's show
	 * animator.
	 */
	private long mBiscuitStartDuration;
	/**
	 * Delay that animateHide passes to the hide animation.
	 */
	private long mHideAfterClearDelay;
	/**
	 * True when a confirmed gesture found the tray hidden. resetFlingIfNeeded uses it to hide the
	 * tray again after the gesture is reset or canceled.
	 */
	private boolean mHideOnGestureReset;
	/**
	 * Set when a finished send needs the user to sign in. The next onResume then skips
	 * restoreFlingTray and clears the flag.
	 */
	private boolean mUserAuthenticationTriggered;
	/**
	 * Set by onSwitchList so that the next onWishListChanged shows the list-loaded notification
	 * once and then clears the flag.
	 */
	private boolean mIsSwitchList;
	/**
	 * Stops onUserSignedIn from restoring the tray twice. onUserSignedOut resets it.
	 */
	private boolean mOnUserSignedInTriggered;
	private final TutorialManager mTutorialManager;
	/**
	 * Set by toggleFlingViews. While it is true, onSlide leaves the views alone, and restoreViews
	 * slides the views off again.
	 */
	private boolean mIsHiddenInCurrentPage = false;
	
	/**
	 * SLIDE_ON brings the views back to offset 0. SLIDE_OFF pushes them down by their full
	 * heights, which is offset 1.
	 */
	public enum TraySlide {
		SLIDE_ON,
		SLIDE_OFF; 
	}

	public MainMenuManager getMenuManager() {
		return menuManager;
	}

	/**
	 * Order matters here: TrayManager is built before the migration handler init and before
	 * FlingAnimators, because both of those take it. The shared handlers are all bound to this
	 * activity.
	 */
	public FlingManager(final FragmentActivity activity, final FlingFragment.ViewHolder viewHolder, final AnimatorTracker animatorTracker) {
		mActivity = activity;
		mResources = mActivity.getResources();
		mViewHolder = viewHolder;
		mTrayListViewUpdateListeners = new ArrayList<TrayListViewUpdateListener>();
		mFlingListeners = new ArrayList<FlingListener>();
		mFlingViewStatusListeners = new ArrayList<FlingViewStatusListener>();
		mTrayMenuContainer = viewHolder.trayMenuContainer;
		mCollapsedButton = viewHolder.collapsedButton;
		// Clicks only act while the tray is collapsed. A click then opens it with no item offset
		// and logs the expansion.
		mCollapsedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isCollapsed()) {
					mMetricsHandler.onFlingUncollapsed();
					animateUncollapse(null, 0);
					FlingMetricsLogger.getInstance().logExapndTray();
				}
			}
		});

		mTrayMenuContainerHeight = mResources.getDimensionPixelSize(R.dimen.fling_tray_menu_container_height);
		// The collapsed button is as tall as its bitmap plus its bottom margin, so sliding it by
		// that amount moves it fully out of view. The cast requires the drawable to be a
		// BitmapDrawable.
		mCollapsedButtonHeight = ((BitmapDrawable) mResources.getDrawable(R.drawable.fling_collapsed_button)).getBitmap().getHeight() +
		        mResources.getDimensionPixelSize(R.dimen.fling_collapsed_button_margin_bottom);
		menuManager = new MainMenuManager(mActivity, viewHolder);
		menuManager.setFlingMenuSelectionListener(this);

		final String pageType = FlingBindingManager.getInstance().binding().bActivityHelpers.getPageType();
		mTrayManager = new TrayManager(mActivity, this, viewHolder, animatorTracker, pageType);
		mTrayManager.addTrayUpdateListener(this);

		mMetricsHandler = (FlingMetricsHandler.getInstance());

		FlingMetricsLogger.getInstance().init(mActivity);

		mMigrationHandler = FlingMigrationHandler.getInstance();
		mMigrationHandler.init(mActivity, mTrayManager);

		mNotificationHandler = FlingNotificationHandler.getInstance();
		mNotificationHandler.init(mActivity);

		mStateManager = FlingStateManager.getInstance();
		mStateManager.init(mActivity);

		mTutorialManager = TutorialManager.getInstance();

		FlingMetricsHandler.getInstance().initContext(mActivity);

		mFlingAnimators = new FlingAnimators(mActivity, viewHolder, mTrayManager);

		final Resources resources = mActivity.getResources();
		mBiscuitStartDuration = resources.getInteger(R.integer.fling_biscuit_start_duration_ms);
		mHideAfterClearDelay = resources.getInteger(R.integer.fling_scratchpad_hide_after_clear_delay_ms);

		mDataSourceWrapper = DataSourceWrapper.getInstance();

		// Handle the activity having been restarted by a change of the device's locale.
		final Bundle extras = mActivity.getIntent().getExtras();
		// When the activity was restarted for a locale change, the default wish list is cleared
		// and the state manager updates the tray for the new locale.
		if (extras != null) {
			if (extras.getBoolean(INTENT_EXTRA_STARTED_BY_LOCALE_CHANGE, false)) {
				mMetricsHandler.onLocaleChanged();
				mMigrationHandler.setDefaultWishList(null);
				mStateManager.changeLocale(mTrayManager);
			}
		}
	}

	public void setWebView(WebView webView) {
		mWebView = webView;
	}

	@Override
	public void onItemAdded(final TrayItem trayItem, final int totalItemCount) {
		// Items added after destroy has cleared the notification handler are neither saved nor
		// passed on to listeners.
		if (mStateManager != null && mNotificationHandler != null) {
			saveState();

			for (final TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
				listener.onItemAdded(trayItem, totalItemCount);
			}
		}
	}

	@Override
	public void onItemRemoved(final TrayItem trayItem) {
		// State is saved before listeners run. The removed notification appears only when the tray
		// is open and visible and the removal is not part of a move.
		saveState();

		for (final TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
			listener.onItemRemoved(trayItem);
		}

		if ((isCollapsed() == false) && isVisible() && (mIsMovingItem == false)) {
			mNotificationHandler.showSuccessNotification(FlingSuccessNotificationType.ItemRemoved);
		}

		mIsMovingItem = false;
	}

	@Override
	public void onItemMoved(final TrayItem trayItem, final String newListName, final boolean isDuplicateItem) {
		saveState();

		// The moving flag is set only when the notification is actually shown, and before
		// listeners run. The removal that follows then stays silent.
		if ((isCollapsed() == false) && isVisible()) {
			mIsMovingItem = true;
			mNotificationHandler.showSuccessNotification(FlingSuccessNotificationType.ItemMoved, newListName);
		}

		for (final TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
			listener.onItemMoved(trayItem, newListName, isDuplicateItem);
		}
	}

	@Override
	public void onNewWishListPageLoaded(final List<ListItem> tileItems) {
	}

	@Override
	public void onWishListChanged(final ListList newWishList) {
		// Null privacy and search flags on the new list default to false before state is saved.
		// The loaded notification needs an open, visible tray and a pending switch, so it appears
		// at most once per onSwitchList.
		if (mStateManager != null) {
			mStateManager.setMigratedToWishLists(true);

			// Make searchable and private false by default.
			if (newWishList.getIsPrivate() == null) {
				newWishList.setIsPrivate(Boolean.valueOf(false));
			}

			if (newWishList.getIsSearchable() == null) {
				newWishList.setIsSearchable(Boolean.valueOf(false));
			}

			saveState();

			if ((isCollapsed() == false) && isVisible() && (newWishList != null) && (newWishList.getListTitle() != null) && mIsSwitchList) {
				mNotificationHandler.showSuccessNotification(FlingSuccessNotificationType.WishListLoaded, newWishList.getListTitle());
				mIsSwitchList = false;
			}

			for (final TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
				listener.onWishListChanged(newWishList);
			}
		}
	}

	@Override
	public void onTrayRefresh() {
		if (mTrayManager != null) {
			mTrayManager.refresh();
		}
	}

	public TrayManager getTrayManager() {
		return mTrayManager;
	}

	/**
	 * The tray counts as visible when its vertical hider sits at its first position. It reads
	 * false once the animators are gone.
	 */
	public boolean isVisible() {
		return mFlingAnimators != null && mFlingAnimators.getTrayVerticalHider() != null ?
		        mFlingAnimators.getTrayVerticalHider().isAtFirst() : false;
	}

	/**
	 * Moves the tray in at once with no animation and removes the web view's extra margin.
	 */
	public void show() {
		if (mFlingAnimators != null) {
			mFlingAnimators.getTrayVerticalHider().moveToFirst();
			onFlingViewChanged(isVisible(), isCollapsed());
			FlingIntegration.toggleWebViewMargin(mWebView, false);
		}
	}

	/**
	 * Reuses the hider's own first animator and overrides its duration and start delay. The
	 * runnable, which may be null, runs when that animation ends. The tray is refreshed and view
	 * listeners are told right away instead of waiting for the animation to end.
	 */
	public void animateShow(final long delay, final Runnable runnable) {
		if (mFlingAnimators != null) {
			if (mTrayManager != null) {
				ValueAnimator trayVerticalHiderAnimator = mFlingAnimators.getTrayVerticalHider().getFirstAnimator();
				trayVerticalHiderAnimator.setDuration(mBiscuitStartDuration);
				trayVerticalHiderAnimator.setStartDelay(delay);

				final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(final Animator animation) {
						super.onAnimationEnd(animation);
						if (runnable != null) {
							runnable.run();
						}
					}
				};

				trayVerticalHiderAnimator.addListener(animatorListener);
				mFlingAnimators.getTrayVerticalHider().runFirstAnimator(trayVerticalHiderAnimator);

				mTrayManager.refresh();

				onFlingViewChanged(isVisible(), isCollapsed());
				FlingIntegration.toggleWebViewMargin(mWebView, false);
			}
		}
	}

	/**
	 * Moves the tray out at once and gives the web view its margin back.
	 */
	public void hide() {
		if (mFlingAnimators != null) {
			mFlingAnimators.getTrayVerticalHider().moveToSecond();
			onFlingViewChanged(isVisible(), isCollapsed());
			FlingIntegration.toggleWebViewMargin(mWebView, true);
		}
	}

	/**
	 * For example, an offset of 0.5 with a 200 px container moves the container down 100 px. The
	 * tooltip is always moved by the container amount, even when the tray is not visible.
	 */
	private void slideFlingViews(final float slideOffset) {
		if (isVisible()) {
			mTrayMenuContainer.setTranslationY(mTrayMenuContainerHeight * slideOffset);
			mCollapsedButton.setTranslationY(mCollapsedButtonHeight * slideOffset);
		}
		mTutorialManager.setToolTipTranslation(mTrayMenuContainerHeight * slideOffset);
	}

	public void onSlide(final float slideOffset) {
		// Outside slides are ignored while the page has slid the views off.
		if (!mIsHiddenInCurrentPage) {
			slideFlingViews(slideOffset);
		}
	}

	public void toggleFlingViews(final TraySlide slideValue, final boolean isAnimated) {
		// Has no effect unless the tray is visible. Animated slides run over 250 ms, from 1 to 0
		// for SLIDE_ON and from 0 to 1 for SLIDE_OFF. Listeners learn the target visibility only
		// when the animation ends.
		if (isVisible()) {
			if (isAnimated) {
				// With Animation On 
				ValueAnimator animator;
				if (slideValue == TraySlide.SLIDE_ON) {
					animator = ValueAnimator.ofFloat(1.0f, 0.0f);
				} else {					
					animator = ValueAnimator.ofFloat(0.0f, 1.0f);	
				}

				animator.setDuration(FLING_TRAY_SLIDE_DURATION_MS);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(final ValueAnimator animator) {
						final float slideOffset = (Float) animator.getAnimatedValue();
						slideFlingViews(slideOffset);
					}
				});

				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(final Animator animation) {
						super.onAnimationEnd(animation);
						onFlingViewChanged(slideValue == TraySlide.SLIDE_ON ? true : false, isCollapsed());
					}
				});

				animator.start();
			} else {
				// With no Animation
				onFlingViewChanged(slideValue == TraySlide.SLIDE_ON ? true : false, isCollapsed());
				// A slide with no animation jumps straight to offset 1 for SLIDE_OFF or 0 for
				// SLIDE_ON.
				slideFlingViews(slideValue == TraySlide.SLIDE_OFF ? 1.0f : 0.0f);
			}
			// Recorded at once, before any animation ends, so onSlide is blocked straight away
			// after a SLIDE_OFF.
			mIsHiddenInCurrentPage = (slideValue == TraySlide.SLIDE_OFF);
		}
	
	}

	public void animateHide() {
		if (mFlingAnimators != null && mStateManager != null && mNotificationHandler != null) {
			// The hide animation waits mHideAfterClearDelay milliseconds before it starts.
			mFlingAnimators.getTrayVerticalHider().animateToSecond(mHideAfterClearDelay);
			onFlingViewChanged(isVisible(), isCollapsed());
			FlingIntegration.toggleWebViewMargin(mWebView, true);
		}
	}

	public boolean isCollapsed() {
		return mCollapsed;
	}

	public void collapse() {
		
		if (mFlingAnimators != null) {
			// The collapsed flag is set before the scratchpad collapses, so listeners receive the
			// new state.
			mCollapsed = true;
			mFlingAnimators.collapseScratchpad();
			onFlingViewChanged(isVisible(), isCollapsed());
			FlingIntegration.toggleWebViewMargin(mWebView, true);
		}
	}

	public void animateCollapse(final Runnable runnable) {
		if (mFlingAnimators != null) {
			mCollapsed = true;
			// The animators return the collapsed drop target, which is cached for later flings.
			// State is saved at the start of the animation rather than at its end.
			mCollapsedFlingDestination = mFlingAnimators.animateCollapseScratchpad(runnable);
			onFlingViewChanged(isVisible(), isCollapsed());
			FlingIntegration.toggleWebViewMargin(mWebView, true);
			saveState();
		}
	}

	public void uncollapse() {
		if (mFlingAnimators != null) {
			mCollapsed = false;
			mFlingAnimators.unCollapseScratchpad();
			onFlingViewChanged(isVisible(), isCollapsed());
			FlingIntegration.toggleWebViewMargin(mWebView, false);
		}
	}

	public void animateUncollapse(final Runnable runnable, final int firstItemOffsetX) {
		if (mFlingAnimators != null) {
			// The flag, the listeners and the margin are updated before the animation. State is
			// saved only after the animation finishes and the caller's runnable has run.
			// firstItemOffsetX is given to the animators, for example as the placeholder width.
			mCollapsed = false;
			onFlingViewChanged(isVisible(), isCollapsed());
			FlingIntegration.toggleWebViewMargin(mWebView, false);

			mFlingAnimators.animateUnCollapseScratchpad(new Runnable() {
				@Override
				public void run() {
					if (runnable != null) {
						runnable.run();
					}

					saveState();
				}
			}, firstItemOffsetX);
		}
	}


	/**
	 * If we've temporarily uncollapsed to cover the Fling item, re-collapse.
	 */
	private void reCollapseIfNeeded(final Runnable runnable) {
		if (mNeedRecollapse) {
			// The flag is cleared before collapsing, so a second reset or cancel does not collapse
			// again.
			mNeedRecollapse = false;
			animateCollapse(runnable);
		}
	}

	private void resetFlingIfNeeded() {
		// Hides the tray only if all of these hold: the gesture found the tray hidden, the tray is
		// now open and visible, and the user has already seen the close prompt.
		if (isVisible() && (isCollapsed() == false) && mHideOnGestureReset &&
		        mStateManager.isSeenCloseFlingPrompt()) {
			animateHide();
		}
	}

	@Override
	public Rect getFlingDestination(final FlingData flingData) {
		Rect flingDestination = null;

		if (mFlingAnimators == null) {
			flingDestination = mCollapsedFlingDestination;
		} else if (isCollapsed()) {
			if (mCollapsedFlingDestination == null) {
				mCollapsedFlingDestination = mFlingAnimators.getCollapsedFlingDestination();
			}

			flingDestination = mCollapsedFlingDestination;
		} else {
			flingDestination = mFlingAnimators.getUncollapsedFlingDestination(flingData.getDrawable());
		}

		return flingDestination;
	}

	@Override
	public void onFlingTouchDown(final FlingData flingData, final long biscuitAnimationDuration) {
		mBiscuitAnimationDuration = biscuitAnimationDuration;

		for (final FlingListener listener : mFlingListeners) {
			listener.onFlingTouchDown(flingData, biscuitAnimationDuration);
		}
	}

	@Override
	public void onFlingGestureConfirmed(final FlingData flingData) {
		if ((mMetricsHandler != null ) && ( mTrayManager != null)) {
			mHideOnGestureReset = !isVisible();	

			mTrayManager.addPlaceholder(flingData, mBiscuitAnimationDuration);

			if (isVisible() == false) {
				uncollapse();
				mMetricsHandler.onFlingOpened();
				animateShow(0, null);
				FlingMetricsLogger.getInstance().logShowTray();
			} else if (isCollapsed()) {

				// For example, a drawable 120 px wide with 8 px start and end padding gives a
				// width of 136. The width stays 0 when there is no placeholder drawable.
				final int itemPadding = mTrayManager.getTrayListView().getItemPaddingStart() + mTrayManager.getTrayListView().getItemPaddingEnd();

				int placeHolderwidth = 0;
				final Drawable flingTargetDrawable = mTrayManager.getPlaceHolderDrawable();
				if (flingTargetDrawable != null) {
					placeHolderwidth = flingTargetDrawable.getIntrinsicWidth() + itemPadding;
				}

				animateUncollapse(new Runnable() {
					@Override
					public void run() {
						mNeedRecollapse = true;
					}
				}, placeHolderwidth);
			}

			for (final FlingListener listener : mFlingListeners) {
				listener.onFlingGestureConfirmed(flingData);
			}

			FlingMetricsLogger.getInstance().logFlingGestureConfirmed();
		}
	}

	@Override
	public void onFlingProgressed(final FlingData flingData, final float progress) {
		for (final FlingListener listener : mFlingListeners) {
			listener.onFlingProgressed(flingData, progress);
		}
	}

	@Override
	public void onFlingResetStarted(final FlingData flingData, final long animationDuration, final ResetAnimatorSetBuilder animatorSetBuilder) {
		if (mTrayManager != null) {
			// When the tray must collapse again, placeholder removal waits for the collapse
			// runnable, so the item does not vanish before the tray closes. Otherwise it is
			// removed together with the reset animation.
			final boolean shouldDelayRemovePlaceholder = mNeedRecollapse;
			if (shouldDelayRemovePlaceholder == false) {
				mTrayManager.removePlaceholder(flingData, animationDuration, animatorSetBuilder);
			}

			for (final FlingListener listener : mFlingListeners) {
				listener.onFlingResetStarted(flingData, animationDuration, animatorSetBuilder);
			}

			reCollapseIfNeeded(new Runnable() {
				@Override
				public void run() {
					if ((mTrayManager != null) && shouldDelayRemovePlaceholder) {
						mTrayManager.removePlaceholder(flingData);
					}
				}
			});

			FlingMetricsLogger.getInstance().logFlingGestureResetStarted();
		}
	}

	@Override
	public void onFlingResetFinished(final FlingData flingData) {
		for (final FlingListener listener : mFlingListeners) {
			listener.onFlingResetFinished(flingData);
		}

		resetFlingIfNeeded();
	}

	@Override
	public void onFlingCanceled(final FlingData flingData) {
		// Follows the same deferral as a reset. The placeholder is canceled at once, or only after
		// the tray collapses again when a re-collapse is pending.
		final boolean shouldDelayCancelPlaceholder = mNeedRecollapse;

		if ((mTrayManager != null) && (shouldDelayCancelPlaceholder == false)) {
			mTrayManager.cancelPlaceholder(flingData);
		}

		for (final FlingListener listener : mFlingListeners) {
			listener.onFlingCanceled(flingData);
		}

		reCollapseIfNeeded(new Runnable() {
			@Override
			public void run() {
				if ((mTrayManager != null) && shouldDelayCancelPlaceholder) {
					mTrayManager.cancelPlaceholder(flingData);
				}
			}
		});

		resetFlingIfNeeded();
	}

	@Override
	public void onFlingSendStarted(final FlingData flingData, final Rect destination, final long flingDuration, final float distance,
			final FlingAnimatorSetBuilder animatorSetBuilder) {
		
		if ((mFlingAnimators != null) && (mTrayManager != null)) {
			// When collapsed, the flung image is animated toward the cached collapsed rect, driven
			// by the builder's fling animator.
			if (isCollapsed()) {
				EffectManager effect = mFlingAnimators.getCollapsedFlungItemAnimator(
																		   animatorSetBuilder.getAnimatedImage(), 
																		   mCollapsedFlingDestination);
				effect.setAnimator(animatorSetBuilder.getFlingAnimator());
			}
				
			mTrayManager.beginTransitionToRegularItem(flingData, destination, flingDuration, distance, animatorSetBuilder);

			for (final FlingListener listener : mFlingListeners) {
				listener.onFlingSendStarted(flingData, destination, flingDuration, distance, animatorSetBuilder);
			}
		}
	}

	@Override
	public void onFlingSendFinished(final FlingData flingData) {
		if (mTrayManager != null) {
			// A non-null item from the transition is added to the tray. A user who is not logged
			// in is sent to authentication, and the flag stops the next onResume from restoring
			// over the result. A logged-in user with no current wish list starts migration.
			// Clearing mNeedRecollapse keeps the tray open so the new item stays visible.
			final TrayItem trayItem = mTrayManager.finalizeTransitionToRegularItem(flingData);
			if (trayItem != null) {
				mTrayManager.addItem(trayItem);
			}

			for (final FlingListener listener : mFlingListeners) {
				listener.onFlingSendFinished(flingData);
			}

			if (FlingUserManager.getInstance().getUser().isLoggedIn() == false) {
				mUserAuthenticationTriggered = true;
				FlingBindingManager.getInstance().binding().bStartup.authenticateUser(mActivity);
			} else {
				if (DataSourceWrapper.getInstance().getCurrentWishList() == null) {
					mMigrationHandler.migrateToWishLists();
				}
			}

			mNeedRecollapse = false;
			FlingMetricsLogger.getInstance().logFlingGestureSendFinished();
		}
	}

	public void dismissAllNotifications() {
		// Also clears the pending switch and move flags, so later callbacks don't show
		// notifications left over from earlier ones.
		mIsSwitchList = false;
		mIsMovingItem = false;
		if (mNotificationHandler != null) {
			mNotificationHandler.dismissAllNotifications();
		}
	}

	public void saveState() {
		// Saves nothing until the tray list view exists. The snapshot holds the tray, the
		// collapsed and visible flags, and the tutorial manager's current state.
		if (mTrayManager != null && mTrayManager.getTrayListView() != null && mStateManager != null) {
			final boolean isTutorialDismissed = mTutorialManager.isTutorialDismissed();
			final TutorialState tutorialState = mTutorialManager.getTutorialState();
			final boolean isTooltipLogged = mTutorialManager.getTooltipLogged();

			mStateManager.save(mTrayManager, isCollapsed(), isVisible(), isTutorialDismissed, tutorialState, isTooltipLogged);
		}
	}

	public void onResume() {
		// Stored state is restored first, so the tutorial values read below are current. A
		// logged-out user only gets the possible gesture hide. A logged-in user gets the tray
		// restored, unless an authentication prompt started from this screen is the reason for the
		// resume.
		mStateManager.restore();
		addListeners();

		// Update tutorial manager and listeners' states from state manager.
		final TutorialState tutorialState = mStateManager.getTutorialState();
		final boolean isTooltipLogged = mStateManager.getTooltipLogged();
		final boolean isTutorialDismissed = mStateManager.isTutorialDismissed();

		mNotificationHandler.updateView(mViewHolder.flingSuccessNotificationView);
		mStateManager.setFlingEnabled(true);
		enableNotification();

		if (FlingUserManager.getInstance().getUser().isLoggedIn() == false) {
			resetFlingIfNeeded();
		} else if (mUserAuthenticationTriggered == false) {
			restoreFlingTray();
		}

		mTutorialManager.startTutorialDetectors();
		mTutorialManager.refreshState(isTutorialDismissed, tutorialState, isTooltipLogged);
		mTrayManager.onResume(mStateManager.getNewFlingUser());
		mMigrationHandler.init(mActivity, mTrayManager);
		mUserAuthenticationTriggered = false;
	}

	/**
	 * When lists are not yet migrated, it chooses in this order: switch to a saved wish list;
	 * otherwise load local items and migrate them; otherwise store an empty ListList and ask for
	 * the default list into it. The views are restored in every case.
	 */
	private void restoreFlingTray() {
		if (mStateManager != null && mTrayManager != null && mMigrationHandler != null) {
			if (mStateManager.isMigratedToWishLists() == false) {
				if (mStateManager.getWishList() != null) {
					final DataSourceWrapper dataSourceWrapper = DataSourceWrapper.getInstance();
					dataSourceWrapper.switchToWishList(mStateManager.getWishList());
				} else {
					if ((mStateManager.getLocalTrayItems() != null) && (mStateManager.getLocalTrayItems().isEmpty() == false)) {
						mTrayManager.setItems(mStateManager.getLocalTrayItems());
						mMigrationHandler.migrateToWishLists();
					} else {
						if (mStateManager.getWishList() == null) {
							final ListList defaultList = new ListList();
							mStateManager.getStateInfo().setWishList(defaultList);	
							mDataSourceWrapper.getDefaultWishList(defaultList);
						}
					}
				}
			}
			restoreViews();
		}
	}

	private void restoreViews() {
		if (mStateManager != null) {
			// Visibility is applied before collapse. The scroll offset is reduced by the list's
			// top padding, so an item saved at offset 30 with 10 px padding is restored with 20.
			if (mStateManager.isFlingVisible()) {
				show();
			} else {
				hide();
			}

			if (mStateManager.isFlingCollapsed()) {
				collapse();
			} else {
				uncollapse();
			}

			mTrayManager.getTrayListView().setSelectionFromTop(mStateManager.getTrayScrollPosition(),
					mStateManager.getTrayScrollOffset() - mTrayManager.getTrayListView().getListPaddingTop());

			// Restoring visibility may show the tray again, so a page that had slid the views off
			// has them slid off again without animation.
			if (isVisible() && mIsHiddenInCurrentPage) {
				toggleFlingViews(TraySlide.SLIDE_OFF, false);
			}
		}

	}

	public void onUserSignedIn() {
		// Runs once per sign-in and marks the user signed in before the tray is restored.
		if (mStateManager != null && !mOnUserSignedInTriggered) {
			mOnUserSignedInTriggered = true;
			mStateManager.setUserSignedIn(true);
			restoreFlingTray();
		}
	}

	public void onUserSignedOut() {
		// The guard is cleared even when the managers are gone, so the next sign-in restores
		// again.
		mOnUserSignedInTriggered = false;
		if (mStateManager != null && mMigrationHandler != null) {
			mStateManager.clearTrayState();

			mMigrationHandler.setDefaultWishList(null);
		}
	}

	@Override
	public void onUserDeRegistered(final Context context) {
		if (mMigrationHandler != null && mStateManager != null) {
			// Hiding moves views, so it is posted to the UI thread. The wish list and tray state
			// are cleared at once without waiting for the hide.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hide();
				}
			});

			mMigrationHandler.setDefaultWishList(null);

			// Clear the local tray state on deregister.
			mStateManager.clearTrayState();
		}
	}

	public void destroy() {
		// Once the animators and handlers are null, the guarded methods such as show, hide and
		// onItemAdded do nothing. The user's listeners are all removed.
		mTrayManager.destroy();
		mFlingAnimators.destroy();
		mFlingAnimators = null;
		menuManager.destroy();
		mActivity = null;
		mCollapsedButton = null;
		mWebView = null;

		FlingUserManager.getInstance().getUser().removeAllUserListeners();

		mMetricsHandler = null;
		mNotificationHandler = null;
	}

	public void trimMemory() {
		// Clears tray update and fling listeners but leaves view status listeners in place. The
		// tutorial manager is added again on the next onResume while its tutorial is unfinished.
		if (mTrayListViewUpdateListeners != null) {
			mTrayListViewUpdateListeners.clear();
		}

		if (mFlingListeners != null) {
			mFlingListeners.clear();
		}
	}

	public void addTrayListViewUpdateListener(final TrayListViewUpdateListener trayListViewUpdateListener) {
		// A listener that is already registered is not added again, so it is notified only once
		// per event.
		if ((mTrayListViewUpdateListeners != null) && (mTrayListViewUpdateListeners.contains(trayListViewUpdateListener) == false)) {
			mTrayListViewUpdateListeners.add(trayListViewUpdateListener);
		}
	}

	public void removeTrayListViewUpdateListener(final TrayListViewUpdateListener trayListViewUpdateListener) {
		if (mTrayListViewUpdateListeners != null) {
			mTrayListViewUpdateListeners.remove(trayListViewUpdateListener);
		}
	}

	public void addFlingListener(final FlingListener flingListener) {
		if ((mFlingListeners != null) && (mFlingListeners.contains(flingListener) == false)) {
			mFlingListeners.add(flingListener);
		}
	}

	public void removeFlingListener(final FlingListener flingListener) {
		if (mFlingListeners != null) {
			mFlingListeners.remove(flingListener);
		}
	}

	public void addFlingViewStatusListener(final FlingViewStatusListener flingViewStatusListener) {
		if ((mFlingViewStatusListeners != null) && (mFlingViewStatusListeners.contains(flingViewStatusListener) == false)) {
			mFlingViewStatusListeners.add(flingViewStatusListener);
		}
	}

	public void removeFlingViewStatusListener(final FlingViewStatusListener flingViewStatusListener) {
		if (mFlingViewStatusListeners != null) {
			mFlingViewStatusListeners.remove(flingViewStatusListener);
		}
	}

	@Override
	public void updateTutorialState(final TutorialState tutorialState) {
		// Tutorial events are written into the state manager, so they go into the next saveState
		// snapshot.
		mStateManager.setTutorialState(tutorialState);
	}

	@Override
	public void setTutorialDismissed(final boolean isTutorialDismissed) {
		mStateManager.setTutorialDismissed(isTutorialDismissed);
	}

	@Override
	public void onTutorialShown(final TutorialState tutorialState) {
		// Opens a collapsed tray with no item offset when the tutorial is shown.
		if (isCollapsed()) {
			animateUncollapse(null, 0);
		}
	}

	// private functions for tutorial coach mark
	private void addListeners() {
		// The tutorial manager listens to tray, list and gesture events only until the tutorial is
		// complete.
		if (mStateManager.getTutorialState() != TutorialState.TUTORIAL_COMPLETE) {
			mTutorialManager.addTutorialEventListener(this);

			mTrayManager.addTrayStatusListener(mTutorialManager);
			addTrayListViewUpdateListener(mTutorialManager);
			addFlingListener(mTutorialManager);
		}
	}

	public void removeListeners() {
		removeTutorialListeners();
	}

	private void removeTutorialListeners() {
		mTutorialManager.removeTutorialEventListener(this);
		
		removeTrayListViewUpdateListener(mTutorialManager);
		removeFlingListener(mTutorialManager);
	}

	@Override
	public void onSwitchList(final ListList wishList) {
		// The flag is set before the data source switches, so the onWishListChanged that follows
		// shows the loaded notification.
		mTrayManager.onSwitchList(wishList);
		mIsSwitchList = true;
		DataSourceWrapper.getInstance().switchToWishList(wishList);
		FlingMetricsLogger.getInstance().logChangeWishList();
	}

	@Override
	public void onMinimizeTray() {
		// Pending notifications are dropped before the tray collapses, and the new state is saved
		// when the collapse starts.
		dismissAllNotifications();
		animateCollapse(null);
	}

	@Override
	public void onHideTray() {
		dismissAllNotifications();
		animateHide();
		
		// The close prompt is shown once and then recorded. After that, resetFlingIfNeeded may
		// hide a tray that a gesture opened.
		if (!mStateManager.isSeenCloseFlingPrompt()) {
			mNotificationHandler.showCloseFlingPrompt();
			mStateManager.setSeenFlingClosePrompt(true);
		}
	}

	public void onFlingViewChanged(final boolean isFlingVisible, final boolean isFlingCollapsed) {
		// Tells every view status listener the visibility and collapse values passed in, which may
		// be targets that an animation has not reached yet.
		if (mFlingViewStatusListeners != null) {
			for (final FlingViewStatusListener listener : mFlingViewStatusListeners) {
				listener.onFlingViewChanged(isFlingVisible, isFlingCollapsed);
			}
		}
	}

	public int getFlingHeight() {
		// Returns the tray menu container's height in pixels, the same value slideFlingViews uses.
		return mTrayMenuContainerHeight;
	}

	public void enableNotification() {
		// The notification handler is cleared by destroy, so these need to be called before it.
		mNotificationHandler.enableNotification();
	}

	public void disableNotification() {
		mNotificationHandler.disableNotification();
	}

	public boolean isHiddenInCurrentPage() {
		return mIsHiddenInCurrentPage;
	}
}
