package com.amazon.mShop.chrome.subnav;

import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.runtime.OptionalService;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.SubnavService;
import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.menu.rdc.RemoteDataController;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.Page;
import com.amazon.mShop.menu.rdc.model.Section;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigListener;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.util.Maps;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mbp.api.MBPService;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Subnav service.
 *
 */
public class SubnavServiceImpl implements SubnavService, SubnavServiceInternal, RemoteDataController.GetMenuDataListener,
		RemoteDataController.Listener {
    // Set by the members injector (SubnavServiceImpl_MembersInjector).
    Localization mLocalization;
    OptionalService<MBPService> mMBPService;
    MenuDataService mMenuDataService;

	private static final String TAG = SubnavServiceImpl.class.getSimpleName();

	/**
	 * Cap on how many subnav items are kept; onGetMenuData keeps only the first five valid items,
	 * so eight valid items become five buttons.
	 */
	private static final int UPPER_LIMIT_OF_SUBNAV_ITEMS = 5;

	/**
	 * The set which contains the build flavors that subnavs are allowed to show
	 */
	private static Set<String> mAllowedBuildFlavors;

	/*
	 * prefix for logging subnav impressions
	 */
	private static final String IMP_PREFIX = "nav_simp_";
	/*
	 * prefix for logging subnav clicks
	 */
	private static final String CLICK_PREFIX = "nav_s_";

	/** LogMetricsUtil instance for logging metrics */
	LogMetricsUtil mLogMetricsUtil = LogMetricsUtil.getInstance();

	NavigationService mNavigationService = NavigationService.INSTANCE;

	private List<SubnavItem> mItems = new ArrayList<>();

	SubnavRemoteDataController mRemoteDataController;

	private SkinConfigService mSkinConfigService;

	private Map<String, SubnavModuleController> subnavModuleControllers;

	public SubnavServiceImpl() {
		// The field is static but is rebuilt from resources on every construction, so every
		// instance shares the most recently loaded flavor set.
		mAllowedBuildFlavors = Sets
				.newHashSet(AndroidPlatform.getInstance().getApplicationContext().getResources().getStringArray(R.array.strategic_subnav_allowed_build_flavors));
		mRemoteDataController = SubnavRemoteDataController.getInstance();
		// Requests the current menu data once, then registers for later page updates, which arrive
		// through onUpdatePages.
		mRemoteDataController.getMenuData(this);
		mRemoteDataController.addListener(this);
		subnavModuleControllers = new HashMap<>();
		mSkinConfigService = ShopKitProvider.getService(SkinConfigService.class);
	}

	@Override
	public SubnavModuleController getSubnavControllerByTag(String tag) {
		return subnavModuleControllers.get(tag);
	}

	@Override
	public View createSubnav(Context context) {
		View subnav = View.inflate(context, R.layout.appnav_subnav, null);
		initializeSubnav(subnav, context);
		return subnav;
	}

	private View createSubnav(Context context, SubnavWebViewContainer subnavContainer) {
		View.inflate(context, R.layout.appnav_subnav, subnavContainer);
		ViewGroup subnav = (ViewGroup) subnavContainer.findViewById(R.id.subnav_bar);
		initializeSubnav(subnav, context);
		return subnav;
	}

	@Nullable
	@Override
	public AppBar createSubnav(Context context, @Nonnull String controllerTag) {
		// Returns null instead of throwing when the context or its resources are missing.
		if (context == null || context.getResources() == null) {
			return null;
		}
		return createSubnav(context, controllerTag, context.getResources().getDimensionPixelSize(R.dimen.subnav_height), true);
	}

	@Nullable
	@Override
	public AppBar createSubnav(Context context, String controllerTag, int height, boolean fadeable) {
		return createSubnav(context, controllerTag, height, fadeable, false);
	}

	@Nullable
	@Override
	public AppBar createSubnav(Context context, String controllerTag, int height, boolean fadeable, boolean isFullScreen) {
		// warmUpSubnavData must have registered this tag first; otherwise the lookup yields null
		// and this call throws.
		return subnavModuleControllers.get(controllerTag).createSubnav(context, height, fadeable, isFullScreen);
	}

	@Override
	public void warmUpSubnavData(String tag, String url, @Nullable String parentUrl, boolean titlebarWithPull) {
		SubnavModuleController subnavModuleController = new SubnavModuleController(tag, url, parentUrl, mSkinConfigService, mNavigationService, titlebarWithPull);
		// A second warm-up with the same tag replaces the earlier controller.
		subnavModuleControllers.put(tag, subnavModuleController);
	}

	/**
	 * Fills a subnav view with the currently available items
	 *
	 * @param subnav
	 *            subnav view to initialize
	 * @param context
	 *            application context
	 */
	private void initializeSubnav(View subnav, final Context context) {
		final ViewGroup subnavContainer = (ViewGroup) subnav.findViewById(R.id.subnav_holder);
		// set a unique listener for each subnav; the view keeps a strong reference to it via its tag
		final SkinConfig skinConfig = mSkinConfigService.getSkinConfig();

		final ViewBackgroundSkinConfigListener subnavSkinConfigListener = new ViewBackgroundSkinConfigListener(subnav);
		// The current skin is applied now; the registered listener only reacts to later skin
		// changes.
		subnav.setBackgroundResource(skinConfig.getActionBarBackground());
		// The view tag holds the listener, so the listener lives at least as long as the view.
		subnav.setTag(subnavSkinConfigListener);
		mSkinConfigService.addSkinConfigListener(subnavSkinConfigListener);

		// Limit the width of the subnav container (the holder of all buttons) to the shorter
		// screen dimension, so no button gets moved offscreen when the device is rotated.
		ViewGroup.LayoutParams subnavParams = subnavContainer.getLayoutParams();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// On a 1080x1920 screen the width is 1080 in both orientations.
		subnavParams.width = Math.min(metrics.widthPixels, metrics.heightPixels);
		subnavContainer.setLayoutParams(subnavParams);

		final Collection<String> impressionRefMarkers = new ArrayList<>();

		// Buttons reflect the items at creation time; later menu updates do not change a subnav
		// that already exists.
		for (final SubnavItem item : mItems) {
			prepareSubnavButton(subnavContainer, item, context, impressionRefMarkers, skinConfig);
		}
		// Log all the impression metrics for each button when the subnav is shown; attach state
		// listeners are only available from API 12 on
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			// Fires on every attach, so a subnav that is detached and reattached logs its
			// impressions again.
			subnav.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					mLogMetricsUtil.logMetrics(SubnavServiceImpl.IMP_PREFIX, AppChromeNexusMetricsLogger.MetricType.IMPRESSION,
							AppChromeNexusMetricsLogger.Category.CHROME, impressionRefMarkers);
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
				}
			});
		}

	}

	@Override
	public boolean isSubnavEnabled() {
		MBPService mbpService = ShopKitProvider.getServiceOrNull(MBPService.class);
		// At least two items are needed. When the beta program is supported, the flavor and weblab
		// checks are skipped. Otherwise the flavor must be allowed before the weblab is consulted.
		if (mItems == null || mItems.size() < 2) {
			// no button to show
			return false;
		} else if (mbpService != null && mbpService.isBetaProgramSupported()) {
			// is installable from beta page
			return true;
		} else if (!mAllowedBuildFlavors.contains(GNOUtils.getCurrentFlavor())) {
			// build flavor not allowed
			return false;
		}

		// allowed build flavor and beta program is disabled
		Weblab subnavWeblab = Weblab.APPNAV_ANDROID_SUBNAV;
		// Records a weblab trigger, but only when the item count and flavor checks pass. Only
		// treatment "T1" enables the subnav.
		if (subnavWeblab.getWeblab().getTreatmentAndRecordTrigger().getTreatment().equals("T1")) {
			return true;
		}

		return false;
	}

	/**
	 * Adds a subnav button to the subnav view
	 *
	 * @param subnav
	 *            subnav view to which the button should be added
	 * @param item
	 *            representation of the subnav item itself
	 * @param context
	 *            application context
	 * @param impressionRefMarkers
	 *            full list of subnav impression ref markers
	 */
	private void prepareSubnavButton(final ViewGroup subnav, final SubnavItem item, final Context context, final Collection<String> impressionRefMarkers, final SkinConfig skinConfig) {
		// add button to subnav view
		View.inflate(context, R.layout.appnav_subnav_button, subnav);
		// Inflating into a parent returns the parent, so the new button is taken as its last
		// child.
		TextView button = (TextView) subnav.getChildAt(subnav.getChildCount() - 1);
		button.setText(item.getLabel());
		impressionRefMarkers.add(item.getRefMarker());
		button.setBackgroundResource(skinConfig.getActionBarButtonBackground());
		final ButtonSkinConfigListener subnavButtonSkinConfigListener = new ButtonSkinConfigListener(button);
		mSkinConfigService.addSkinConfigListener(subnavButtonSkinConfigListener);
		button.setTag(subnavButtonSkinConfigListener);
		button.setTextColor(context.getResources().getColor(skinConfig.getAppBarTextColor()));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLogMetricsUtil.logMetrics(CLICK_PREFIX, AppChromeNexusMetricsLogger.MetricType.CLICK, AppChromeNexusMetricsLogger.Category.CHROME,
						Collections.singleton(item.getRefMarker()));
				AppNavigator.navigate(context, AppNavigator.Target.webview, Maps.of("url", item.getUri()));
			}
		});
	}

	@Override
	public void updateVisibleItems() {
		MenuDataService menuDataService = ShopKitProvider.getService(MenuDataService.class);
		// The refresh is asynchronous; the new items reach mItems through onUpdatePages.
		menuDataService.requestMenuUpdate("AppNav");
	}

	/* Menu Data callback */

	@Override
	public void onGetMenuData(Map<String, Page> menuDataMap) {
		// A null map leaves the current items unchanged.
		if (menuDataMap == null) {
			return;
		}

		// only the root page provides subnav items
		Page menuData = menuDataMap.get("root");

		// A missing root page also leaves the current items unchanged.
		if (menuData == null) {
			return;
		}

		List<SubnavItem> visibleItems = new ArrayList<>();

		// Transforming into SubNav Items
		for (final Section section : menuData.getSections()) {
			for (final Item item : section.getItems()) {
				// An item with no text, ref marker or URI is skipped, because a button needs a
				// label, a metric and a target.
				if (TextUtils.isEmpty(item.getText()) || TextUtils.isEmpty(item.getRefmarker()) || TextUtils.isEmpty(item.getUri())) {
					continue;
				}

				final SubnavItem subnavItem = new SubnavItem(item.getItemId(), item.getRefmarker(), item.getText(), item.getUri());
				visibleItems.add(subnavItem);
			}
		}

		// limit number of subnav items to UPPER_LIMIT_OF_SUBNAV_ITEMS
		mItems = visibleItems.subList(0, Math.min(visibleItems.size(), UPPER_LIMIT_OF_SUBNAV_ITEMS));
	}

	@Override
	public void onUpdatePages(@Nonnull RemoteDataController remoteDataController, @Nullable Map<String, Page> pagesForId) {
		// Updates go through the same path, so a null map is ignored here as well.
		onGetMenuData(pagesForId);
	}

	/**
	 * Simple class for ensuring the background is updated on a skin config change. This class maintains the strong reference to the view.
	 *
	 */
	static class ViewBackgroundSkinConfigListener implements SkinConfigListener {
		private final View mView;

		public ViewBackgroundSkinConfigListener(final View view) {
			mView = view;
		}

		@Override
		public void skinConfigChanged(SkinConfig skinConfig) {
			boolean shouldDrawGradient = ShopKitProvider.getService(SkinConfigService.class).isGradientEnabled();
			if (shouldDrawGradient) {
				mView.setBackgroundResource(R.drawable.gradient_navbar_background);
			} else {
				mView.setBackgroundResource(skinConfig.getActionBarBackground());
			}
		}
	}

	/**
	 * Simple class for ensuring the button changes color on a skin config change. This class maintains the strong reference to the button.
	 *
	 */
	static class ButtonSkinConfigListener implements SkinConfigListener {
		private final TextView mButtonView;

		public ButtonSkinConfigListener(final TextView view) {
			mButtonView = view;
		}

		@Override
		public void skinConfigChanged(SkinConfig skinConfig) {
			mButtonView.setBackgroundResource(skinConfig.getActionBarButtonBackground());
			Context context = AndroidPlatform.getInstance().getApplicationContext();
			// Without an application context, only the background is updated and the text color
			// stays as it was.
			if (context != null) {
				mButtonView.setTextColor(context.getResources().getColor(skinConfig.getAppBarTextColor()));
			}
		}
	}

	public ViewGroup createWebViewContainer(Context context, AttributeSet attrs, View titleBarView, WebView webView, boolean fadeable) {
		// The web view must be an MShopWebView or this cast throws.
		SubnavWebViewContainer webViewContainer = new SubnavWebViewContainer(context, attrs, titleBarView, (MShopWebView) webView, fadeable);
		// The subnav is inflated into the container before setSubnav positions it.
		View subnav = createSubnav(context, webViewContainer);
		webViewContainer.setSubnav(subnav);
		return webViewContainer;
	}
}
