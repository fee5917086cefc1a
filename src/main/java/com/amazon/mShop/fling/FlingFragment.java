/*
 * Hosts the fling tray UI. onCreateView inflates the layout, gathers its views into a ViewHolder
 * and builds the FlingManager and overlay animators around them. onActivityCreated finds the
 * activity's shared intercept layout and registers a lazily built FlingController as its touch
 * handler. The controller and manager are wired both ways: flings go to the manager as consumer,
 * and view status comes back to the controller as listener. Resume and pause restart the tutorial,
 * metrics and manager state, and onDestroyView tears everything down and drops the view
 * references.
 */
package com.amazon.mShop.fling;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;

import com.amazon.androidmotion.layout.AnimationLayout;
import com.amazon.androidmotion.lifecycle.AnimatorTracker;
import com.amazon.mShop.R;
import com.amazon.windowshop.fling.accessibility.FlingFragmentAccessibilityDelegate;
import com.amazon.mShop.fling.animators.OverlayAnimators;
import com.amazon.mShop.fling.concepts.pricedrop.PriceDropDataSource;
import com.amazon.mShop.fling.fling.FlingManager;
import com.amazon.mShop.fling.fling.FlingStateManager;
import com.amazon.mShop.fling.metrics.FlingMetricsLogger;
import com.amazon.mShop.fling.tray.TrayListView;
import com.amazon.mShop.fling.tray.TraySingleItemView;
import com.amazon.mShop.fling.tray.TrayTransitionView;
import com.amazon.mShop.fling.tray.TrayZeroItemView;
import com.amazon.mShop.fling.tray.item.TrayItemPlaceholder;
import com.amazon.mShop.fling.tutorial.popup.BaseDetector;
import com.amazon.mShop.fling.tutorial.popup.FlingGestureDetector;
import com.amazon.mShop.fling.tutorial.popup.TutorialManager;
import com.amazon.mShop.fling.widget.HorizontalListViewSizer;
import com.amazon.mShop.fling.widget.SharedInterceptRelativeLayout;

public class FlingFragment extends Fragment {

	/**
	 * Holder for the tray views, handed to FlingManager at construction. onDestroyView nulls most
	 * fields and then the holder itself, so nothing may use it after the view is destroyed.
	 */
	public static class ViewHolder {
		public AnimationLayout animationLayout;
		public View buttonTray;
		public View menuButtonTrayLeftShadow;
		public View menuOverlay;
		public View trayMenuContainer;
		public TrayListView trayListView;
		public ImageButton collapsedButton;
		public ImageButton singleMenuButton;
		public View singleMenuButtonBackground;
		public TrayZeroItemView trayZeroItemView;
		public TraySingleItemView traySingleItemView;
		public TrayTransitionView trayTransitionView;
		public ImageButton animatableSingleMenuButton;
		public View toolTip;
		public View flingSuccessNotificationView;
	}

	private FlingManager mFlingManager;
	private FlingController mFlingController;
	private SharedInterceptRelativeLayout mSharedInterceptLayout;
	/**
	 * Animators registered here are ended together in onPause when a user is logged in, so no
	 * animation keeps running while paused.
	 */
	private AnimatorTracker mEndOnPauseAnimators;
	private HorizontalListViewSizer mScratchpadHorizontalSizer;
	private OverlayAnimators mOverlayAnimators;
	private ViewGroup mFragmentLayout;

	private ViewHolder mViewHolder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		mFragmentLayout = (ViewGroup) inflater.inflate(R.layout.fling_fragment, container, false);
		mScratchpadHorizontalSizer = (HorizontalListViewSizer) mFragmentLayout.findViewById(R.id.fling_scratchpad_horizontal_sizer);

		mViewHolder = new ViewHolder();
		mEndOnPauseAnimators = new AnimatorTracker();

		// The animation layout is not part of the XML. It gets its host layout only in
		// onActivityCreated, and only if the shared intercept layout exists.
		mViewHolder.animationLayout = new AnimationLayout(activity, R.id.fling_animation_layout_zindex);
		mViewHolder.buttonTray = mFragmentLayout.findViewById(R.id.fling_scratchpad_button_tray);
		mViewHolder.menuButtonTrayLeftShadow = mFragmentLayout.findViewById(R.id.fling_scratchpad_button_tray_left_shadow);
		mViewHolder.collapsedButton = (ImageButton) mFragmentLayout.findViewById(R.id.fling_collapsed_button);
		mViewHolder.animatableSingleMenuButton = (ImageButton) mFragmentLayout.findViewById(R.id.fling_scratchpad_single_menu_animatable_button);

		mViewHolder.menuOverlay = mFragmentLayout.findViewById(R.id.fling_menu_overlay);
		mViewHolder.trayMenuContainer = mFragmentLayout.findViewById(R.id.fling_tray_menu_container);
		mViewHolder.trayListView = (TrayListView) mFragmentLayout.findViewById(R.id.fling_tray_list_view);
		// The tray list is sized by the horizontal sizer that lives in the same layout.
		mViewHolder.trayListView.setHorizontal(mScratchpadHorizontalSizer);
		mViewHolder.singleMenuButton = (ImageButton) mFragmentLayout.findViewById(R.id.fling_scratchpad_single_menu_button);
		mViewHolder.singleMenuButtonBackground = mFragmentLayout.findViewById(R.id.fling_scratchpad_button_background);
		mViewHolder.trayZeroItemView = (TrayZeroItemView) mFragmentLayout.findViewById(R.id.fling_tray_zero_item_view);
		mViewHolder.traySingleItemView = (TraySingleItemView) mFragmentLayout.findViewById(R.id.fling_tray_single_item_view);
		mViewHolder.trayTransitionView = (TrayTransitionView) mFragmentLayout.findViewById(R.id.fling_tray_transition_view);
		mViewHolder.flingSuccessNotificationView = mFragmentLayout.findViewById(R.id.fling_success_notification);

		mOverlayAnimators = new OverlayAnimators(activity, mViewHolder.animationLayout);

		mViewHolder.toolTip = mFragmentLayout.findViewById(R.id.tutorial_tool_tip);

		// Built only after every ViewHolder field is filled in, so the manager receives a complete
		// holder.
		mFlingManager = new FlingManager(activity, mViewHolder, mEndOnPauseAnimators);
		// The price-drop URLs are read from the marketplace resources each time the view is
		// created, so they follow the current marketplace.
		PriceDropDataSource.INSTANCE.setPriceDropSourceURL(FlingShopKitModule.getSubcomponent()
				.getMarketplaceResources().getString("com.amazon.mShop:string/fling_price_drop_source_url"));
		PriceDropDataSource.INSTANCE.setPriceDropUpdateURL(FlingShopKitModule.getSubcomponent()
				.getMarketplaceResources().getString("com.amazon.mShop:string/fling_price_drop_update_url"));

		mFragmentLayout.setAccessibilityDelegate(new FlingFragmentAccessibilityDelegate());

		return mFragmentLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentActivity activity = getActivity();
		// The intercept layout belongs to the activity, not this fragment, and its id comes from
		// the shared platform binding.
		int resourceIdSharedInterceptLayout = FlingBindingManager.getInstance().binding().bResources
				.getResourceIdSharedInterceptLayout();
		mSharedInterceptLayout = (SharedInterceptRelativeLayout) getActivity().findViewById(resourceIdSharedInterceptLayout);

		// If the activity has no such layout, no intercept handler is added, the animation layout
		// gets no host and auth is not initialised.
		if (mSharedInterceptLayout != null) {
			mSharedInterceptLayout.addInterceptHandler(getController());
			mViewHolder.animationLayout.setLayout(mSharedInterceptLayout);

			// mViewHolder.animatableSingleMenuButton and mViewHolder.collapsedButton
			// are renested under mViewHolder.animationLayout
			mFragmentLayout.removeView(mViewHolder.animatableSingleMenuButton);
			// A view must leave its old parent before addView, or Android throws
			// IllegalStateException. Both buttons are inserted at index 3, so the collapsed
			// button, added second, takes index 3 and the single-menu button moves to index 4.
			mFragmentLayout.removeView(mViewHolder.collapsedButton);
			mViewHolder.animationLayout.addView(mViewHolder.animatableSingleMenuButton, 3);
			mViewHolder.animationLayout.addView(mViewHolder.collapsedButton, 3);

			/* Initialize auth with this activity */
			FlingBindingManager.getInstance().binding().bStartup.initAuth(activity);
		}
	}

	public FlingManager getFlingManager() {
		return mFlingManager;
	}

	/**
	 * Lazily creates the controller, which needs mOverlayAnimators and mFlingManager, so the first
	 * call must follow onCreateView. onDestroyView nulls the controller, so the next call builds a
	 * fresh one.
	 */
	public FlingController getController() {
		if (mFlingController == null) {
			mFlingController = new FlingController(getActivity(),
					mOverlayAnimators,
					mEndOnPauseAnimators,
					new TrayItemPlaceholder(),
					FlingStateManager.getInstance());
			mFlingController.setFlingConsumer(mFlingManager);
			mFlingManager.addFlingViewStatusListener(mFlingController);

			mFlingController.addFlingListener(new FlingListenerAdapter() {
				@Override
				public void onFlingGestureConfirmed(FlingData flingData) {
					// Once a fling is confirmed, the intercept layout's parent is told to stop
					// intercepting touches, so enclosing scroll containers don't take over the
					// gesture. This needs mSharedInterceptLayout to be non-null at that moment.
					ViewParent viewParent = mSharedInterceptLayout.getParent();
					viewParent.requestDisallowInterceptTouchEvent(true);
				}
			});
		}
		return mFlingController;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reset metrics
		FlingMetricsLogger.getInstance().reset();

		// Initialize the TutorialManager
		BaseDetector searchDetector = FlingBindingManager.getInstance().binding().bSearch
				.createSearchDetector(mSharedInterceptLayout);
		// The detectors are rebuilt and TutorialManager is re-initialised on every resume, with
		// the controller added again as a tutorial event listener.
		BaseDetector gestureDetector = new FlingGestureDetector(getController(), mFlingManager);
		TutorialManager.getInstance().init(getActivity(), mFlingManager, searchDetector, gestureDetector);
		TutorialManager.getInstance().addTutorialEventListener(getController());
		mFlingManager.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		FlingMetricsLogger.getInstance().sendMetric();

		// Ending animators, dismissing notifications, saving state and cancelling the controller
		// all happen only for a logged-in user; listener removal always runs.
		boolean isLoggedIn = false;
		final FlingUserWrapper user = FlingUserManager.getInstance().getUser();
		if (user != null && user.isLoggedIn()) {
			isLoggedIn = true;
		}

		if (isLoggedIn) {
			mEndOnPauseAnimators.endAll();
			mFlingManager.dismissAllNotifications();
			mFlingManager.saveState();
			getController().cancel();
		}
		mFlingManager.removeListeners();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The manager frees memory while the fragment is stopped.
		mFlingManager.trimMemory();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The manager is destroyed first, then the controller is unregistered before the
		// references are dropped. The controller is null-checked because getController may never
		// have run.
		mFlingManager.destroy();
		if (mSharedInterceptLayout != null && mFlingController != null) {
			mSharedInterceptLayout.removeInterceptHandler(mFlingController);
		}
		mSharedInterceptLayout = null;
		mFragmentLayout = null;
		mScratchpadHorizontalSizer = null;
		mEndOnPauseAnimators = null;
		// View references are cleared so the destroyed view hierarchy is not held by this fragment
		// instance.
		mViewHolder.animationLayout = null;
		mViewHolder.buttonTray = null;
		mViewHolder.collapsedButton = null;
		mViewHolder.animatableSingleMenuButton = null;
		mViewHolder.trayListView = null;
		mViewHolder.singleMenuButton = null;
		mViewHolder.singleMenuButtonBackground = null;
		mViewHolder.trayZeroItemView = null;
		mViewHolder.traySingleItemView = null;
		mViewHolder.trayTransitionView = null;
		// Once the overlay animators are nulled, a getController call before the next onCreateView
		// would build a controller with null animators.
		mOverlayAnimators.destroy();
		mOverlayAnimators = null;
		mFlingController = null;
		mViewHolder = null;
	}

	/**
	 * The controller implements FlingAPI, so callers get the same lazily created instance.
	 */
	public FlingAPI getFlingAPI() {
		return getController();
	}
}
