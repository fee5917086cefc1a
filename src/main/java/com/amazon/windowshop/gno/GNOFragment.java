/*
 * Shows a layered navigation menu in the host activity's container, with three panels: a top-level
 * nav list (NAV), a first link-tree level (SBD1) and a second link-tree level (SBD2). Static
 * helpers find, add, fade out or remove the fragment through the activity's FragmentManager. The
 * instance records the visible panel in GNO_STATE and moves between panels through the transition
 * methods. Each transition swaps visibility and runs slide or fade animations, and when full
 * animations are on it flies a copy of the selected label into or out of the next panel's title.
 * Item clicks either drill down a level or fade the whole menu out and then start the chosen
 * destination. Link-tree roots and images come from the shared LinkTreeModel, whose listeners are
 * re-registered in onResume and cleared in onPause.
 */
package com.amazon.windowshop.gno;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.retailsearch.android.api.log.CategoryBrowseLogger;
import com.amazon.retailsearch.android.api.log.RetailSearchLoggingProvider;
import com.amazon.shop.android.apps.AmazonAppStoreProxy;
import com.amazon.shop.android.apps.AmazonMp3AlbumProxy;
import com.amazon.shop.android.apps.AmazonVideoProxy;
import com.amazon.shop.android.apps.AppProxy;
import com.amazon.shop.android.apps.KindleEbookProxy;
import com.amazon.shop.android.apps.NewsstandProxy;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.MShopLogoutHelper;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.android.AppInfoActivity;
import com.amazon.windowshop.android.debug.WSDebugLoadTestUrlActivity;
import com.amazon.windowshop.android.debug.WSDebugSettingsActivity;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.grid.GridLauncher;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.gno.linktree.LinkTreeModel;
import com.amazon.windowshop.gno.linktree.LinkTreeModel.LinkTreeType;
import com.amazon.windowshop.gno.linktree.LinkTreeNode;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.locale.LocaleSwitchActivity;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.AppWebActivity;
import com.amazon.windowshop.widget.progress.ProgressBarFragment;
import com.amazon.windowshop.wishlist.WSWishListActivity;
import com.amazon.windowshop.youraccount.YourAccountActivity;
import com.amazon.windowshop.youraccount.YourOrdersActivity;

public final class GNOFragment extends Fragment {
	/**
	 * Turns on the label grow/move animations, the transparent background and the scroll-to-top
	 * animators. It is true on API 16 and later, or whenever the Device check below passes.
	 */
	private static final boolean USE_FULL_ANIMATIONS;
	static {
		// ICE_CREAM_SANDWICH_MR1 is API 15, so this test passes only from API 16 upward.
		boolean hasHardwareAccel = Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
		USE_FULL_ANIMATIONS = Device.isKindle() || hasHardwareAccel;
	}
	
	
	/**
	 * The panel now on screen: NAV is the top-level list, SBD1 the first link-tree level and SBD2
	 * the second. The starting value comes from the "StartingState" argument, and each transition
	 * method rewrites it. backPressed, getActiveParent and the ad-image code all branch on it.
	 */
	public enum GNOState {
		NAV, SBD1, SBD2
	};
	
	/**
	 * Every static helper looks the fragment up by this container id, so the fragment held in that
	 * container is the one they act on.
	 */
	private static final int GNO_FRAGMENT_CONTAINER = R.id.gno_fragment_container;
	LinkTreeModel mLinkTree;
	GNOAnimations mAnimations;
	RelativeLayout mParent;
	
	ScrollView mNavMenu;
	ViewGroup mNavLayout;
	/**
	 * Position of the nav row picked last, read from the clicked view's tag. It indexes
	 * mNavLayout's children to restore label alpha and focus, and it is multiplied by
	 * gno_normal_height to find that row's y position for the label animation.
	 */
	int mLastSelectedTier0Index;
	
	ScrollView mLinkTreeMenu1;
	ViewGroup mLinkTreeLayout1;
	TextView mLinkTreeMenu1SbdText;

	ScrollView mLinkTreeMenu2;
	ViewGroup mLinkTreeLayout2;
	TextView mLinkTreeMenu2SbdText;
	TextView mLinkTreeMenu2CatText;
	/**
	 * Adapter position of the tier-1 item picked last, read from the clicked view's id. The
	 * matching child of mLinkTreeLayout1 sits at this index plus 2, because that layout keeps two
	 * leading children ahead of the items.
	 */
	int mLastSelectedTier1Index;
	private View.OnClickListener mTier1ClickListener;
	View.OnClickListener mTier2ClickListener;

	/**
	 * The node whose ad image is shown over the SBD2 panel. It is replaced when a tier-1 item
	 * carries an ad URL, and set to null when the newly picked item has none.
	 */
	LinkTreeNode mAdImageNode;
	/**
	 * Records whether the ad image is currently moved right by gno_background_ad_offset. Because
	 * of this flag, repeated portrait or landscape events shift the image only once.
	 */
	private boolean mImageShifted = false;
	ImageView mAdImageView;
	
	/**
	 * Overlay that carries mAnimationText between panels during doGrowMove and doShrinkMove. It is
	 * visible only while a move runs.
	 */
	private ViewGroup mAnimationPanel;
	TextView mAnimationText;
	
	private GNONavListAdapter mNavAdapter;
	GNOLinkTreeAdapter mLinkTreeAdapter2;
	GNOLinkTreeAdapter mLinkTreeAdapter1;
	private ProgressBarFragment mProgressBar;
	// The listener that waits for a tree root the SBD1 menu shows, and its tree; null once loaded.
	private LinkTreeModel.LinkTreeListener mLinkTreeListener;
	/**
	 * The tree type that mLinkTreeListener waits for, kept so onResume can ask for the same root
	 * again.
	 */
	private LinkTreeType mLinkTreeListenerType;
	
	CategoryBrowseLogger retailSearchBrowseLogger = RetailSearchLoggingProvider.getInstance().getCategoryBrowseLogger();

	
	/**
	 * Set while the opening fade-in or a closing fade-out runs. While it is set, performFadeOut
	 * and closeThenStartIntent ignore new requests.
	 */
	boolean mAnimating = false;
	/**
	 * Starts at NAV and is replaced in onCreate by the state passed to newInstance.
	 */
	GNOState GNO_STATE = GNOState.NAV;
	
	
	/**
	 * Closes the menu with a fade-out if the fragment is present. Otherwise it adds a new fragment
	 * that starts on the NAV panel. Nothing is added when the container view is missing or the
	 * activity is finishing.
	 */
	public static void toggle(Activity activity) {
		Fragment currentFrag = activity.getFragmentManager().findFragmentById(GNOFragment.GNO_FRAGMENT_CONTAINER);
		if (currentFrag != null) {
			((GNOFragment) currentFrag).performFadeOut();
		} else {
			// The fragment manager needs a view with this id to hold the fragment, so the method
			// returns without adding when the layout lacks it.
			if (activity.findViewById(GNO_FRAGMENT_CONTAINER) == null) {
				return;
			}
			if (activity.isFinishing()) {
				return;
			}
			FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();

			Fragment frag = GNOFragment.newInstance(GNOState.NAV);
			transaction.add(GNO_FRAGMENT_CONTAINER, frag).commit();
			
			UrlLogger.logRefTag("gno_open", WindowshopLocale.getCurrent());
		}
	}
	
	/**
	 * When the menu is open, this refills SBD1 with the SHOPALL tree, moves the highlight to the
	 * menu_sbd row and slides to SBD1 from NAV or SBD2. If SBD1 is already showing it is only
	 * refilled. When the menu is closed, a new fragment is added that starts in SBD1, and
	 * onActivityCreated fills it with SHOPALL.
	 */
	public static void openShopByDepartment(Activity activity) {
		Fragment currentFrag = activity.getFragmentManager().findFragmentById(GNOFragment.GNO_FRAGMENT_CONTAINER);
		if (currentFrag != null) {
			final GNOFragment frag = (GNOFragment) currentFrag;
			frag.populateSbdMenu(LinkTreeType.SHOPALL);
			
			// update the highlight
			int newIdx = frag.mNavLayout.indexOfChild(frag.mNavLayout.findViewById(R.id.menu_sbd));
			// A selected nav label is kept at alpha 0 because its copy is animated into the panel
			// title. The previously selected label is therefore set back to 1 and the new one
			// hidden.
			if (USE_FULL_ANIMATIONS && newIdx != frag.mLastSelectedTier0Index) {
				ViewGroup oldNav = (ViewGroup) frag.mNavLayout.getChildAt(frag.mLastSelectedTier0Index);
				TextView oldNavText = (TextView) oldNav.findViewById(R.id.gno_panel_text);
				oldNavText.setAlpha(1.0f);

				ViewGroup newNav = (ViewGroup) frag.mNavLayout.getChildAt(newIdx);
				TextView newNavText = (TextView) newNav.findViewById(R.id.gno_panel_text);
				newNavText.setAlpha(0.0f);
			}
			// The index is stored even without full animations, because the transitions and the
			// back paths read it to find the row.
			frag.mLastSelectedTier0Index = newIdx;
			
			// transition
			if (frag.GNO_STATE == GNOState.NAV) {
				frag.transitionNavtoSbd1();
			} else if (frag.GNO_STATE == GNOState.SBD2) {
				frag.transitionSbd2toSbd1();
			}
		} else {
			if (activity.findViewById(GNO_FRAGMENT_CONTAINER) == null) {
				return;
			}
			if (activity.isFinishing()) {
				return;
			}
			FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();

			Fragment frag = GNOFragment.newInstance(GNOState.SBD1);
			transaction.add(GNO_FRAGMENT_CONTAINER, frag).commit();
		}
	}
	/**
	 * The starting state goes into the arguments Bundle so onCreate can read it back through
	 * getArguments.
	 */
	private static GNOFragment newInstance(GNOState startingState) {
		GNOFragment frag = new GNOFragment();
		Bundle args = new Bundle();
		args.putSerializable("StartingState", startingState);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) { //NO_UCD
		super.onCreate(savedInstanceState);

		mLinkTree = LinkTreeModel.getInstance(getActivity());
		GNO_STATE = (GNOState) getArguments().getSerializable("StartingState");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		mParent = (RelativeLayout) inflater.inflate(R.layout.gno_fragment, container, false);
		
		// The transparent background is used only with full animations; otherwise the layout keeps
		// the background it was inflated with.
		if (USE_FULL_ANIMATIONS) {
			mParent.setBackgroundResource(R.color.gno_background_transparent);
		}
		
		mAnimations = new GNOAnimations();
		mAnimationPanel = (ViewGroup) mParent.findViewById(R.id.gno_animation_panel);
		mAnimationText = (TextView) mAnimationPanel.findViewById(R.id.gno_animation_panel_text);
		
		mNavMenu = (ScrollView) mParent.findViewById(R.id.gno_nav_list);
		mNavLayout = (ViewGroup) mNavMenu.findViewById(R.id.gno_nav_layout);
		mNavAdapter = new GNONavListAdapter(getActivity());

		// forward touches over the ad image to it
		mNavLayout.setOnTouchListener(getTouchListener());

		// Nav panel menu item listeners
		View.OnClickListener tier0Listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Integer id = v.getId();
				
				// determine where the click was
				mLastSelectedTier0Index = (Integer) v.getTag();
				
				// Only the menu_sbd and menu_kindle rows drill into SBD1, each with its own tree
				// type. Every other row fades the whole menu out and acts when that animation
				// ends.
				if (id.intValue() == R.id.menu_sbd) {
					// show linktree with SHOPALL
					populateSbdMenu(LinkTreeType.SHOPALL);
					transitionNavtoSbd1();
					UrlLogger.logRefTag("mn_sbd", WindowshopLocale.getCurrent());
				} else if (id.intValue() == R.id.menu_kindle) {
					// show linktree with EXPLOREFIRE
					populateSbdMenu(LinkTreeType.EXPLOREFIRE);
					transitionNavtoSbd1();
					UrlLogger.logRefTag("mn_fire", WindowshopLocale.getCurrent());
				} else {
					// menu animation 1
					Animation animation = mAnimations.getFadeOutExit(1.5f);
					animation.setAnimationListener(new GNOAnimationListener(mNavMenu) {
						public void doExtrasOnEnd() {
							// fade into empty space
							mParent.setAlpha(0);
							
							final BaseActivity baseActivity = (BaseActivity) getActivity();
							// Branches that only need a plain activity set destActivity and share
							// the CLEAR_TOP start at the end. Branches that open a dialog set
							// dialog so a cancel listener can be attached.
							Class<?> destActivity = null;
							Dialog dialog = null;

							if (id.intValue() == R.id.menu_home) {
								HomeActivity.goHome(baseActivity);
								UrlLogger.logRefTag("mn_hm", WindowshopLocale.getCurrent());
								
							} else if ((id.intValue() == R.id.menu_your_account)
									|| (id.intValue() == R.id.menu_greet && User.isLoggedIn())) {
								destActivity = YourAccountActivity.class;
								UrlLogger.logRefTag("mn_ya", WindowshopLocale.getCurrent());
								
							} else if (id.intValue() == R.id.menu_prime) {
								// launch Prime url
								String primeUrl = ConfigUtils.getStringForSpecificLocale(baseActivity,
										R.string.config_storepicker_prime_uri, WindowshopLocale.getCurrent());
								AppWebActivity.startAppWebActivity(baseActivity, primeUrl, "Prime",
																	SystemClock.elapsedRealtime());
								UrlLogger.logRefTag("mn_prm", WindowshopLocale.getCurrent());

							} else if (id.intValue() == R.id.menu_orders) {
								destActivity = YourOrdersActivity.class;
								UrlLogger.logRefTag("mn_yo", WindowshopLocale.getCurrent());
								
							} else if (id.intValue() == R.id.menu_subscriptions) {
								// launch subscriptions 
								String subUrl = baseActivity.getResources().getString(R.string.sns_mys_page);
								AppWebActivity.startAppWebActivity(baseActivity, subUrl, "SubscribeAndSave",
																	SystemClock.elapsedRealtime());
								UrlLogger.logRefTag("mn_sns", WindowshopLocale.getCurrent());
								
							} else if (id.intValue() == R.id.menu_deals) {
								// launch deals 
								final String baseURL = WSAppUtils.getMobileServiceUrl(baseActivity);
								final Uri uri = Uri.parse(baseURL);
								// withAppendedPath adds "deals" as one more path segment to the
								// mobile service base URL; for example, a base path of /m becomes
								// /m/deals.
								final Uri dealsUri = Uri.withAppendedPath(uri, "deals");
								AppWebActivity.startAppWebActivity(baseActivity, dealsUri.toString(), "Deals",
																	SystemClock.elapsedRealtime());
								UrlLogger.logRefTag("mn_deals", WindowshopLocale.getCurrent());
								
							} else if (id.intValue() == R.id.menu_wishlist) {
								// wishlist
								Intent intent = WSWishListActivity.createIntentWithAction();
								// The wish list intent is started with FLAG_ACTIVITY_NEW_TASK,
								// which the other direct starts here do not add.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								baseActivity.startActivity(intent);
								UrlLogger.logRefTag("mn_wl", WindowshopLocale.getCurrent());
								
							} else if (id.intValue() == R.id.menu_settings) {
								destActivity = WSDebugSettingsActivity.class;
								
							} else if (id.intValue() == R.id.menu_help) {
								// new browser for help page
								
								if (AppUtils.isAppInstalled(baseActivity, "com.amazon.csapp")) {
									// launch Amazon Help App
									Intent intent = new Intent("com.amazon.kindle.otter.csapp.ACTION_LAUNCH_CS_APP");
									intent.putExtra("ApplicationName", 
											 baseActivity.getResources().getString(R.string.app_name));
									String vName = BuildUtils.getVersionName(baseActivity);
									// BuildUtils may return null, so an empty string is put
									// instead, keeping the ApplicationVersion extra non-null.
									if (vName == null) {
										vName = "";
									}
									intent.putExtra("ApplicationVersion", vName);
									intent.putExtra("ApplicationHelpContext", "AmazonShopping");
									intent.putExtra("Mode", "offline");
									baseActivity.startActivity(intent);
								} else {
									// Launch Web URL
									if(FeatureController.Experiment.Windowshop_HTML_New_Help.getPath() == FeatureController.Path.T1) {
										final String baseURL = WSAppUtils.getMobileServiceUrl(baseActivity);
										final Uri.Builder uriBuilder = Uri.parse(baseURL).buildUpon();
										uriBuilder.encodedPath("/mshop-tablet-android-help");
										final String helpUri = uriBuilder.toString();
										ModalWebViewActivity.start(baseActivity, helpUri);
									} else {
										String helpUrl = baseActivity.getResources().getString(R.string.help_url);
										ModalWebViewActivity.start(baseActivity, helpUrl);
									}
								}
								UrlLogger.logRefTag("mn_hl", WindowshopLocale.getCurrent());
								
							} else if (id.intValue() == R.id.menu_cart) {
								destActivity = CartActivity.class;
								UrlLogger.logRefTag("mn_crt", WindowshopLocale.getCurrent());
								
							} else if (id.intValue() == R.id.menu_one_click_on_or_off) {
								final Intent yourAccount = new Intent(baseActivity, YourAccountActivity.class);
								baseActivity.startActivity(yourAccount);
								UrlLogger.logRefTag("mn_1c", WindowshopLocale.getCurrent());
								
							} else if (id.intValue() == R.id.menu_change_country) {
								destActivity = LocaleSwitchActivity.class;
								UrlLogger.logRefTag("mn_cc", WindowshopLocale.getCurrent());
								
							} else if (id.intValue() == R.id.menu_recommendation) {
								GridLauncher.recommendations(baseActivity);
								UrlLogger.logRefTag("mn_recs", WindowshopLocale.getCurrent());
								
							} else if (id.intValue() == R.id.menu_store_picker) {
								Intent intent = new Intent("com.amazon.shop.STOREPICKER");
								baseActivity.startActivity(intent);
								
							} else if (id.intValue() == R.id.menu_load_testurl) {
								destActivity = WSDebugLoadTestUrlActivity.class;
								
							} else if (id.intValue() == R.id.menu_load_launch_tester) {
								Intent intent = new Intent(Intent.ACTION_MAIN);
								ComponentName componentName;
								componentName = new ComponentName("com.amazon.shoplaunchtest", 
							              "com.amazon.shoplaunchtest.ShopTestActivity");
								intent.setComponent(componentName);
								baseActivity.startActivity(intent);

							} else if ((id.intValue() == R.id.menu_sign_in_sign_out)
									|| (id.intValue() == R.id.menu_greet && !User.isLoggedIn())) {
								// Without an SSO account, a logged-in user gets the logout prompt
								// and a logged-out user is sent to sign in. With an SSO account,
								// only a logged-in user gets a prompt, the one to deregister.
								if (!SSO.hasAmazonAccount()) {
									if (User.isLoggedIn()) {
										UrlLogger.logRefTag("mn_so", WindowshopLocale.getCurrent());
										// show dialog to logout
								        dialog = MShopLogoutHelper.promptToLogout(baseActivity);
									} else {
										UrlLogger.logRefTag("mn_si", WindowshopLocale.getCurrent());
										// SIGNIN
										baseActivity.authenticateUser(Boolean.valueOf(true));
									}
								} else {
									if (User.isLoggedIn()) {
										UrlLogger.logRefTag("mn_so", WindowshopLocale.getCurrent());
										// prompt to sever tie to AA account
										dialog = SSO.promptToDeregister(baseActivity);
									}
								}
								
							} else if (id.intValue() == R.id.menu_legal_information) {
								// launch license
								final String licenseUrl = baseActivity.getResources().getString(R.string.android_market_legal_info_url);
								ModalWebViewActivity.start(baseActivity, licenseUrl);
								UrlLogger.logRefTag("mn_lg", WindowshopLocale.getCurrent());
								
							} else if (id.intValue() == R.id.menu_contact_us) {
								// launch contact us
								final String baseURL = WSAppUtils.getMobileServiceUrl(baseActivity);
								final Uri.Builder uriBuilder = Uri.parse(baseURL).buildUpon();
								uriBuilder.encodedPath("/mshop-tablet-android-cu");
								final String contacusUri = uriBuilder.toString();
								AppWebActivity.startAppWebActivity(baseActivity, contacusUri, "HtmlContactUs",
																	SystemClock.elapsedRealtime());
								UrlLogger.logRefTag("mn_cu", WindowshopLocale.getCurrent());
								
							} else if (id.intValue() == R.id.menu_app_info) {
								destActivity = AppInfoActivity.class;
								
							} else if (id.intValue() == R.id.menu_cards) {
								// custom gift cards url
								if(FeatureController.Experiment.Windowshop_GNO_Gift_Cards_Custom.getPath() == FeatureController.Path.T1) {
									final String baseURL = WSAppUtils.getBaseUrl(baseActivity);
									final Uri uri = Uri.withAppendedPath(Uri.parse(baseURL), "gc/gift-cards");
									AppWebActivity.startAppWebActivity(baseActivity, uri.toString(), "GiftCards",
																		SystemClock.elapsedRealtime());
								} else {
									String browseNode = baseActivity.getString(R.string.gift_cards_browse_node);
									Uri uri = Uri.parse("/s/browse?node="+browseNode);
									DepartmentRefinement gcRefinement = new DepartmentRefinement(browseNode, uri, null);
									GridLauncher.browse(baseActivity, gcRefinement);
								}
								UrlLogger.logRefTag("mn_gc", WindowshopLocale.getCurrent());
								
							} else if(id.intValue() == R.id.wishlist_books_store) {
								AppProxy appProxy = new KindleEbookProxy();
								Intent intent = appProxy.getLaunchIntent(baseActivity, "msh_kd_wl_ntv_lnav_bks");
								baseActivity.startActivity(intent);
								
							} else if( id.intValue() == R.id.wishlist_newsstand) {
								AppProxy appProxy = new NewsstandProxy();
								Intent intent = appProxy.getLaunchIntent(baseActivity, "msh_kd_wl_ntv_lnav_nwstd");
								baseActivity.startActivity(intent);
							}

							// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in
							// the task and finishes the activities above it, instead of stacking a
							// second copy.
							if (destActivity != null) {
								final Intent intent = new Intent(baseActivity, destActivity);
							    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								baseActivity.startActivity(intent);
							}
							// The menu was set to alpha 0 above, so cancelling the logout or
							// deregister dialog makes it visible again.
							if (dialog != null) {
							    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface v) {
										// display window again
										mParent.setAlpha(1.0f);
									}
							    });
							}
						}
					});
					mParent.startAnimation(animation);
				}
			}
		};
		// Builds one view per adapter item up front with no recycling, and gives every row the
		// same listener, which tells the rows apart by id and tag.
		for (int i = 0; i < mNavAdapter.getCount(); i++) {
			ViewGroup view = (ViewGroup) mNavAdapter.getView(i, null, mNavLayout);
			view.setOnClickListener(tier0Listener);
			mNavLayout.addView(view);
		}
		
		// build linktree layout 1
		mLinkTreeMenu1 = (ScrollView) mParent.findViewById(R.id.gno_linktree_1);
		mLinkTreeLayout1 = (ViewGroup) mLinkTreeMenu1.findViewById(R.id.gno_linktree_layout_1);
		mLinkTreeMenu1SbdText = (TextView) mLinkTreeLayout1.findViewById(R.id.gno_linktree_layout_1_sbd_text);
		// Same ad touch forwarding as the nav layout, since this panel also sits over the ad
		// image.
		mLinkTreeLayout1.setOnTouchListener(getTouchListener());
		mLinkTreeAdapter1 = new GNOLinkTreeAdapter(getActivity());
		
		// linktree menu1 back button
		View backButton1 = mLinkTreeLayout1.findViewById(R.id.gno_linktree_layout_1_menu);
		// Back arrow of SBD1: first scrolls the list to the top, then returns to NAV.
		backButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transitionSbd1toNav();
			}
		});

		// linktree menu1 panel item listener
		mTier1ClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// determine where the click was
				mLastSelectedTier1Index = v.getId();

				final LinkTreeNode lastSelectedNode = mLinkTreeAdapter1.getItem(mLastSelectedTier1Index);
				// Clicks on positions with no item are ignored, and the stored index is left at
				// the new value.
				if (lastSelectedNode == null) {
					return;
				}

				// if this item points to an app, exit GNO
				if (lastSelectedNode.mAppIntent != null) {
					// menu animation
					Animation animation = mAnimations.getFadeOutExit(1.5f);
					animation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu1) {
						public void doExtrasOnEnd() {
							// fade into empty space
							mParent.setAlpha(0);

							final Activity baseActivity = getActivity();
							AppProxy appProxy = null;

                            // Launch the apps
                            if (lastSelectedNode.mAppIntent.equals("books")) {
								appProxy = new KindleEbookProxy();
							} else if (lastSelectedNode.mAppIntent.equals("apps")) {
								appProxy = new AmazonAppStoreProxy();
							} else if (lastSelectedNode.mAppIntent.equals("music")) {
								appProxy = new AmazonMp3AlbumProxy();
							} else if (lastSelectedNode.mAppIntent.equals("videos")) {
								appProxy = new AmazonVideoProxy();
							}

							// The app is started only when its proxy reports it can launch; an
							// empty ref string is passed.
							if (appProxy != null && appProxy.isAbleToLaunch(baseActivity)) {
								Intent intent = appProxy.getLaunchIntent(baseActivity, "");
								baseActivity.startActivity(intent);
							}
						}
					});
					mParent.startAnimation(animation);

				} else {
					
				    retailSearchBrowseLogger.recordDeparmentMenuClickInNav();
					// text for titles
					mLinkTreeMenu2SbdText.setText(mLinkTreeMenu1SbdText.getText());
					mLinkTreeMenu2CatText.setText(lastSelectedNode.mText);
					mAnimationText.setText(lastSelectedNode.mText);
				
					// populate tree
					mLinkTreeAdapter2.updateParentNode(lastSelectedNode);
					
					// fetch ad image
					if (!TextUtils.isEmpty(lastSelectedNode.mAdImageUrl)) {
						if (!lastSelectedNode.equals(mAdImageNode)) {
							mLinkTree.putAdImageOnDisk(mAdImageNode);
						}
						mAdImageNode = lastSelectedNode;
						loadAdImage();
					} else if (mAdImageNode != null && !TextUtils.isEmpty(mAdImageNode.mAdImageUrl)) {
						// load old image to disk
						mLinkTree.putAdImageOnDisk(mAdImageNode);
						mAdImageNode.clearAdImageChangedListeners();
						mAdImageNode = null;
					}
					
					// draw children
					mLinkTreeLayout2.removeViews(3, mLinkTreeLayout2.getChildCount() - 3);
					for (int i = 0; i < mLinkTreeAdapter2.getCount(); i++) {
						ViewGroup view = (ViewGroup) mLinkTreeAdapter2.getView(i, null, mLinkTreeLayout2);
						view.setOnClickListener(mTier2ClickListener);
						mLinkTreeLayout2.addView(view);
					}

					// menu animation
					transitionSbd1toSbd2();
				}
			}
		};
		
		// build linktree layout 2
		mLinkTreeMenu2 = (ScrollView) mParent.findViewById(R.id.gno_linktree_2);
		mLinkTreeLayout2 = (ViewGroup) mLinkTreeMenu2.findViewById(R.id.gno_linktree_layout_2);
		mLinkTreeMenu2SbdText = (TextView) mLinkTreeLayout2.findViewById(R.id.gno_linktree_layout_2_sbd_text);
		mLinkTreeMenu2CatText = (TextView) mLinkTreeLayout2.findViewById(R.id.gno_linktree_layout_2_cat_text);
		mLinkTreeLayout2.setOnTouchListener(getTouchListener());

		mLinkTreeAdapter2 = new GNOLinkTreeAdapter(getActivity());
		
		// linktree menu2 back button listener
		View backButton2 = mLinkTreeLayout2.findViewById(R.id.gno_linktree_layout_2_menu);
		// Back arrow of SBD2 goes straight to NAV without passing through SBD1. It restores the
		// hidden tier-0 and tier-1 labels to alpha 1, slides the nav list in from the left and
		// hides the ad.
		backButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GNO_STATE = GNOState.NAV;
				
				// animate menu2 fade out
				Animation animation = mAnimations.getFadeOutRight();
				animation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu2));
				mLinkTreeMenu2.startAnimation(animation);
				// The platform keeps drawing a hidden child while its view animation runs, so the
				// slide-out still shows after GONE is set.
				mLinkTreeMenu2.setVisibility(View.GONE);
				
				ViewGroup oldNav = (ViewGroup) mNavLayout.getChildAt(mLastSelectedTier0Index);
				TextView oldNavText = (TextView) oldNav.findViewById(R.id.gno_panel_text);
				oldNavText.setAlpha(1.0f);

				mNavMenu.setVisibility(View.VISIBLE);
				mParent.bringChildToFront(mNavMenu);
				// The tier-1 row sits at position plus 2 because of the two leading children in
				// mLinkTreeLayout1.
				ViewGroup tier1Panel = (ViewGroup) mLinkTreeLayout1.getChildAt(2 + mLastSelectedTier1Index);
				// Only some tier-1 rows carry an image, so the image alpha is reset only when the
				// view exists.
				if (tier1Panel.findViewById(R.id.gno_panel_image) != null) {
					tier1Panel.findViewById(R.id.gno_panel_image).setAlpha(1.0f);
				}
				TextView tier1PanelText = (TextView) tier1Panel.findViewById(R.id.gno_panel_text);
				tier1PanelText.setAlpha(1.0f);
				
				// animate nav fade in
				animation = mAnimations.getFadeInLeft();
				animation.setAnimationListener(new GNOAnimationListener(mNavMenu) {
					public void doExtrasOnEnd() {
						putFocusOnChild(mNavLayout.getChildAt(mLastSelectedTier0Index));
					}
				});
				mNavMenu.startAnimation(animation);
				
				// close ad image
				if (mAdImageView.getVisibility() == View.VISIBLE) {
					mAdImageView.startAnimation(mAnimations.getFadeOut());
					mAdImageView.setVisibility(View.INVISIBLE);
				}
				
				// make sure we don't update image when it arrives
				if (mAdImageNode != null) {
					mAdImageNode.clearAdImageChangedListeners();
				}
			}
		});
		
		// linktree menu2 sbd button listener
		View backButtonSbd1 = mLinkTreeLayout2.findViewById(R.id.gno_linktree_layout_2_sbd);
		backButtonSbd1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transitionSbd2toSbd1();
			}
		});

		// linktree menu2 item listener
		mTier2ClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// As with tier 1, the view id must be the adapter position of the item in
				// mLinkTreeAdapter2.
				int idx = v.getId();

				final LinkTreeNode lastSelectedNode = mLinkTreeAdapter2.getItem(idx);
				if (lastSelectedNode == null) {
					return;
				}

				retailSearchBrowseLogger.recordDeparmentMenuClickInNav();

				// exit menu
				// menu animation 1
				Animation animation = mAnimations.getFadeOutExit(1.5f);
				animation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu2) {
					public void doExtrasOnEnd() {
						// fade into empty space
						mParent.setAlpha(0);
						// The destination URI is opened only after the menu has faded out and been
						// made invisible.
						LinkTreeNode.navigateToUrl(getActivity(), lastSelectedNode.mDestUri);
					}
				});
				mParent.startAnimation(animation);
			}
		};

		// ad image view
		mAdImageView = (ImageView) mParent.findViewById(R.id.gno_background_ad);
		// Tapping the ad fades the menu out and then opens the ad's destination. mAdImageNode is
		// read at the end of the animation, not at the moment of the tap.
		mAdImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// menu animation 1
				Animation animation = mAnimations.getFadeOutExit(1.5f);
				animation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu2) {
					public void doExtrasOnEnd() {
						// fade into empty space
						mParent.setAlpha(0);
						LinkTreeNode.navigateToUrl(getActivity(), mAdImageNode.mAdDestUri);
					}
				});
				mParent.startAnimation(animation);
			}
		});
		
		// Applies the orientation shift for the configuration the view is created in; in portrait,
		// this moves the ad image right once.
		shiftAdImage(getResources().getConfiguration());
		
		return mParent;
	}
		
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		

        // mProgressBar must be set before populateSbdMenu runs below, since that method calls
        // start on it when a root is missing.
        Fragment spinnerFragment = new ProgressBarFragment();
        mProgressBar = (ProgressBarFragment) spinnerFragment;
        this.getFragmentManager()
        	.beginTransaction()
        	.replace(R.id.gno_progress_bar_fragment, spinnerFragment)
        	.commit();
		
		// start off the animation
		Animation animation = mAnimations.getStartFadeIn(1.5f);
		// When opening on SBD1, the first link-tree panel is shown and filled with SHOPALL. After
		// the fade-in, focus goes to child 2, the first item after the two leading views.
		// Otherwise the nav list opens and focus goes to its first row.
		if (GNO_STATE == GNOState.SBD1) {
			mLinkTreeMenu1.setVisibility(View.VISIBLE);

			populateSbdMenu(LinkTreeType.SHOPALL);
			
			animation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu1) {
				public void doExtrasOnEnd() {
					mAnimating = false;
					if (mLinkTreeLayout1 != null) {
						putFocusOnChild(mLinkTreeLayout1.getChildAt(2));
					}
				}
			});
			mParent.bringChildToFront(mLinkTreeMenu1);
		} else {
			mNavMenu.setVisibility(View.VISIBLE);
			animation.setAnimationListener(new GNOAnimationListener(mNavMenu) {
				@Override
				public void doExtrasOnEnd() {
					mAnimating = false;
					if (mNavLayout != null) {
						putFocusOnChild(mNavLayout.getChildAt(0));
					}
				}
			});
			mParent.bringChildToFront(mNavMenu);
		}
		
		// Set just before the fade-in starts and cleared in its end callback, so a toggle during
		// the opening fade is ignored.
		mAnimating = true;
		mParent.startAnimation(animation);
	}
	
	/**
	 * Fills the SBD1 panel with the root of treeType and sets both title texts. When the model has
	 * no root yet, it starts the spinner and registers a listener that fills the adapter and
	 * layout when the tree arrives. Item views from any earlier tree are removed before the
	 * current adapter contents are laid out.
	 */
	final void populateSbdMenu(LinkTreeType treeType) {
		String linkTreeTitle = getString(treeType.getTitleId());
		LinkTreeNode linkTreeNode = mLinkTree.getRoot(treeType);
		mLinkTreeAdapter1.updateParentNode(linkTreeNode);
		// Any earlier pending listener is forgotten, so onResume re-registers only the one for the
		// tree just requested.
		mLinkTreeListener = null;
		if (linkTreeNode == null) {
			mProgressBar.start();
			mLinkTreeListenerType = treeType;
			mLinkTreeListener = new LinkTreeModel.LinkTreeListener() {
				public void onLinkTreeLoaded(LinkTreeNode node) {
					// Cleared first, so onResume does not deliver the same tree a second time.
					mLinkTreeListener = null;
					mProgressBar.end();
					mLinkTreeAdapter1.updateParentNode(node);
					populateLinkTreeLayout1();
				}
			};
			mLinkTree.setListener(mLinkTreeListener, treeType);
		}
		mLinkTreeMenu1SbdText.setText(linkTreeTitle);
		mAnimationText.setText(linkTreeTitle);
		// Keeps the two leading children and removes the rest. For example, with 12 children, 10
		// are removed from index 2.
		mLinkTreeLayout1.removeViews(2, mLinkTreeLayout1.getChildCount() - 2);

		populateLinkTreeLayout1();
	}
	
	/**
	 * Appends one view per adapter item after whatever children are already there, with the shared
	 * tier-1 listener on each. Callers remove the old items first.
	 */
	private void populateLinkTreeLayout1() {
		for (int i = 0; i < mLinkTreeAdapter1.getCount(); i++) {
			ViewGroup view = (ViewGroup) mLinkTreeAdapter1.getView(i, null, mLinkTreeLayout1);
			view.setOnClickListener(mTier1ClickListener);
			mLinkTreeLayout1.addView(view);
		}
	}
	
	/**
	 * Moves the event position from view-local to screen coordinates, then hands it to the ad view
	 * when the point is at or right of and below the ad's top-left corner. ACTION_UP becomes a
	 * click through callOnClick; other actions go to onTouchEvent. The return value lets the
	 * layout consume only what the ad handled.
	 */
	private View.OnTouchListener getTouchListener() {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				
				int[] loc = new int[2] ;
				v.getLocationOnScreen(loc);
				// translate to absolute position
				loc[0] += event.getX();
				loc[1] += event.getY();
		
				// see if we're on the ad view
				if (mAdImageView.getVisibility() == View.VISIBLE) {
					int[] adLoc = new int[2];
					mAdImageView.getLocationOnScreen(adLoc);
					if ((loc[0] >= adLoc[0]) && (loc[1] >= adLoc[1])) {
						if (event.getAction() != MotionEvent.ACTION_UP) {
							handled = mAdImageView.onTouchEvent(event);
						} else {
							handled = mAdImageView.callOnClick();
						}
					}
				}
				
				return handled;
			}
		};
	}

	/**
	 * Moves from NAV to SBD1: the nav list slides out left while the first link-tree panel slides
	 * in from the right. With full animations, the picked nav label grows and moves into that
	 * panel's title. After the slide, focus goes to the first focusable item after the two leading
	 * views.
	 */
	final void transitionNavtoSbd1() {
		GNO_STATE = GNOState.SBD1;
		
		// menu animation
		Animation animation = mAnimations.getFadeOutLeft();
		animation.setAnimationListener(new GNOAnimationListener(mNavMenu));
		mNavMenu.startAnimation(animation);
		mNavMenu.setVisibility(View.GONE);
		mLinkTreeMenu1.setVisibility(View.VISIBLE);
		
		// move and grow the selected text into the menu title
		if (USE_FULL_ANIMATIONS) {
			ViewGroup oldNav = (ViewGroup) mNavLayout.getChildAt(mLastSelectedTier0Index);
			TextView oldNavText = (TextView) oldNav.findViewById(R.id.gno_panel_text);
			
			// The start is the row's top inside the scrolled nav list, and the end is one
			// small-height row down, where the title sits. For example, with normal height 60,
			// index 3 and scroll 40, the start is 140. The font scale is the large text size over
			// the nav highlight size.
			float startYOffset = getResources().getDimension(R.dimen.gno_normal_height) * mLastSelectedTier0Index - mNavMenu.getScrollY();
			float endYOffset = getResources().getDimension(R.dimen.gno_small_height) * 1;
			float fontScale = getResources().getDimension(R.dimen.gno_large_text_size) / getResources().getDimension(R.dimen.gno_nav_highlight_text_size);
			doGrowMove(mNavMenu, mLinkTreeMenu1, oldNavText, mLinkTreeMenu1SbdText, startYOffset, endYOffset, fontScale);
		}
		
		animation = mAnimations.getFadeInRight();
		animation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu1) {
			@Override
			public void doExtrasOnEnd() {
				if (mLinkTreeLayout1 != null) {
					for (int i = 2; i < mLinkTreeLayout1.getChildCount(); i++) {
						View v = mLinkTreeLayout1.getChildAt(i);
						if (v.isFocusable()) {
							putFocusOnChild(v);
							break;
						}
					}
				}
			}
		});
		mLinkTreeMenu1.startAnimation(animation);
		mParent.bringChildToFront(mLinkTreeMenu1);
	}

	/**
	 * Moves from SBD1 to SBD2 in the same way, flying the picked tier-1 label into the category
	 * title. Focus then goes to the first focusable child after the three leading views.
	 */
	protected final void transitionSbd1toSbd2() {
		GNO_STATE = GNOState.SBD2;
		
		// menu animation
		Animation animation = mAnimations.getFadeOutLeft();
		animation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu1));
		mLinkTreeMenu1.startAnimation(animation);
		mLinkTreeMenu1.setVisibility(View.GONE);
		mLinkTreeMenu2.setVisibility(View.VISIBLE);

		// move and grow the selected text into the menu title
		if (USE_FULL_ANIMATIONS) {
			ViewGroup oldNav = (ViewGroup) mLinkTreeLayout1.getChildAt(mLastSelectedTier1Index + 2);
			TextView oldNavText = (TextView) oldNav.findViewById(R.id.gno_panel_text);
			// The row top is one small-height header plus (index + 1) normal rows, minus the
			// scroll. For example, with small 40, normal 60, index 2 and scroll 0, the start is 40
			// + 180 = 220. The title sits two small-height rows down.
			float startYOffset = getResources().getDimension(R.dimen.gno_small_height) + getResources().getDimension(R.dimen.gno_normal_height) * (mLastSelectedTier1Index + 1) - mLinkTreeMenu1.getScrollY();
			float endYOffset = getResources().getDimension(R.dimen.gno_small_height) * 2;
			float fontScale = getResources().getDimension(R.dimen.gno_large_text_size) / getResources().getDimension(R.dimen.gno_normal_text_size);
			doGrowMove(mLinkTreeMenu1, mLinkTreeMenu2, oldNavText, mLinkTreeMenu2CatText, startYOffset, endYOffset, fontScale);
		}
		
		animation = mAnimations.getFadeInRight();
		animation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu2) {
			@Override
			public void doExtrasOnEnd() {
				if (mLinkTreeLayout2 != null) {
					for (int i = 3; i < mLinkTreeLayout2.getChildCount(); i++) {
						View v = mLinkTreeLayout2.getChildAt(i);
						if (v.isFocusable()) {
							putFocusOnChild(v);
							break;
						}
					}
				}
			}
		});
		mLinkTreeMenu2.startAnimation(animation);
		mParent.bringChildToFront(mLinkTreeMenu2);
	}

	/**
	 * Stops the spinner and all tree listeners first, so a tree that arrives late does not refill
	 * SBD1 after leaving. With full animations, the list scrolls to the top before
	 * animateSbd1ToNav runs.
	 */
	final void transitionSbd1toNav() {
		// stop any progress bar loading
		mProgressBar.end();
		
		// stop listening for link tree loads
		mLinkTree.clearListeners();
		
		if (USE_FULL_ANIMATIONS) {
			// scroll layout to top
			// duration is proportional to the scrolled distance
			ObjectAnimator oanim = ObjectAnimator.ofInt(mLinkTreeMenu1, "scrollY", 0);
			// Duration is 0.75 ms per scrolled pixel; for example, a scroll of 400 gives 300 ms,
			// and an unscrolled list gives 0.
			oanim.setDuration(((long) (0.75f * (float) mLinkTreeMenu1.getScrollY())));
			oanim.addListener(new GNOAnimatorListener(mLinkTreeMenu1, true) {
				@Override
				public void doExtrasOnEnd() {
					// pass through to next transition
					animateSbd1ToNav();
				}
			});
			oanim.start();
		} else {
			// pass through to next transition right now
			animateSbd1ToNav();
		}
	}

	/**
	 * Sets NAV, slides the first link-tree panel out right and the nav list in from the left, and
	 * focuses the previously picked row. With full animations, the title shrinks back into that
	 * row.
	 */
	protected final void animateSbd1ToNav() {
		GNO_STATE = GNOState.NAV;
		
		mLinkTreeMenu1.setVisibility(View.GONE);
		mNavMenu.setVisibility(View.VISIBLE);
		mParent.bringChildToFront(mNavMenu);
		
		// animate menu1 fade out
		Animation animation = mAnimations.getFadeOutRight();
		animation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu1));
		mLinkTreeMenu1.startAnimation(animation);
		
		// animate nav fade in
		animation = mAnimations.getFadeInLeft();
		animation.setAnimationListener(new GNOAnimationListener(mNavMenu) {
			@Override
			public void doExtrasOnEnd() {
				ViewGroup oldNav = (ViewGroup) mNavLayout.getChildAt(mLastSelectedTier0Index);
				putFocusOnChild(oldNav);
			}
		});
		mNavMenu.startAnimation(animation);
		
		ViewGroup oldNav = (ViewGroup) mNavLayout.getChildAt(mLastSelectedTier0Index);
		TextView oldNavText = (TextView) oldNav.findViewById(R.id.gno_panel_text);
		// This restores the label when animations are off. With full animations, doShrinkMove
		// hides it again and its move callback shows it at the end.
		oldNavText.setAlpha(1.0f);

		if (USE_FULL_ANIMATIONS) {
			// shrink Shop All text
			TextView shopAllText = (TextView) oldNav.findViewById(R.id.gno_panel_text);
			float startYOffset = (getResources().getDimensionPixelSize(R.dimen.gno_small_height) * 1);
			float endYOffset = getResources().getDimensionPixelSize(R.dimen.gno_normal_height) * mLastSelectedTier0Index - mNavMenu.getScrollY();
			float scale = getResources().getDimension(R.dimen.gno_nav_highlight_text_size) / getResources().getDimension(R.dimen.gno_large_text_size);
			doShrinkMove(mLinkTreeMenu1, mNavMenu, mLinkTreeMenu1SbdText, shopAllText, startYOffset, endYOffset, scale);
		}
	}
	
	/**
	 * Scrolls the second panel to the top, explicitly from its current offset to 0, at the same
	 * 0.75 ms per pixel, then runs animateSbd2ToSbd1. Ad listeners are cleared right away, even
	 * while the scroll still runs.
	 */
	final void transitionSbd2toSbd1() {
		// scroll to top, duration proportional to the scrolled distance
		if (USE_FULL_ANIMATIONS) {
			ObjectAnimator oanim = ObjectAnimator.ofInt(mLinkTreeMenu2, "scrollY", new int[] {mLinkTreeMenu2.getScrollY(), 0});
			oanim.setDuration(((long) (0.75f * (float) mLinkTreeMenu2.getScrollY())));
			oanim.addListener(new GNOAnimatorListener(mLinkTreeMenu2, true) {
				@Override
				public void doExtrasOnEnd() {
					// pass through to next transition
					animateSbd2ToSbd1();
				}
			});
			oanim.start();
		} else {
			// pass through to next transition RIGHT NOW!
			animateSbd2ToSbd1();
		}
		
		// make sure we don't update image when it arrives
		if (mAdImageNode != null) {
			mAdImageNode.clearAdImageChangedListeners();
		}
	}
	
	/**
	 * Sets SBD1, slides the second panel out right and the first in from the left, focuses the
	 * tier-1 row at index plus 2, hides the ad and, with full animations, shrinks the category
	 * title back into that row.
	 */
	private void animateSbd2ToSbd1() {
		GNO_STATE = GNOState.SBD1;

		ViewGroup oldCategory = (ViewGroup) mLinkTreeLayout1.getChildAt(mLastSelectedTier1Index + 2);
		TextView oldCategoryText = (TextView) oldCategory.findViewById(R.id.gno_panel_text);
		oldCategoryText.setAlpha(1.0f);

		// menu animation
		Animation animation = mAnimations.getFadeOutRight();
		mLinkTreeMenu2.startAnimation(animation);
		mLinkTreeMenu2.setVisibility(View.GONE);
		mLinkTreeMenu1.setVisibility(View.VISIBLE);
		mParent.bringChildToFront(mLinkTreeMenu1);
		
		// animate menu1 fade in
		animation = mAnimations.getFadeInLeft();
		animation.setAnimationListener(new GNOAnimationListener(mLinkTreeMenu1) {
			@Override
			public void doExtrasOnEnd() {
				putFocusOnChild(mLinkTreeLayout1.getChildAt(mLastSelectedTier1Index + 2));
			}
		});
		mLinkTreeMenu1.startAnimation(animation);
		
		// close ad image
		if (mAdImageView.getVisibility() == View.VISIBLE) {
			mAdImageView.startAnimation(mAnimations.getFadeOut());
			mAdImageView.setVisibility(View.INVISIBLE);
		}
		
		if (USE_FULL_ANIMATIONS) {
			// shrink category text
			float startYOffset = (getResources().getDimensionPixelSize(R.dimen.gno_small_height) * 2);
			// This mirrors the start offset in transitionSbd1toSbd2 using the first panel's
			// current scroll. It uses rounded pixel sizes where that method uses getDimension.
			float endYOffset = getResources().getDimensionPixelSize(R.dimen.gno_small_height) + getResources().getDimensionPixelSize(R.dimen.gno_normal_height) * (mLastSelectedTier1Index + 1) - mLinkTreeMenu1.getScrollY();
			float scale = getResources().getDimension(R.dimen.gno_normal_text_size) / getResources().getDimension(R.dimen.gno_large_text_size);
			doShrinkMove(mLinkTreeMenu2, mLinkTreeMenu1, mLinkTreeMenu2CatText, (TextView) oldCategory.findViewById(R.id.gno_panel_text), startYOffset, endYOffset, scale);
		}
	}
	
	/**
	 * Resets the target panel's scroll so its title is at its layout position. It hides the real
	 * source and target labels and places the overlay at endYOffset. The overlay then slides from
	 * (xOffset, start minus end) to (0, 0) while its text grows about a pivot at its left padding
	 * and half a normal row height. For example, start 140 and end 40 means the copy begins 100 px
	 * below and rises. Only the target label is shown again at the end.
	 */
	private void doGrowMove(final ScrollView fromView, ScrollView toView, TextView fromText, final TextView toText, float startYOffset, float endYOffset, float fontScale) {
		toView.setScrollY(0);
		
		// clear appropriate views for animation
		hideViewsForAnimation(toText, fromText);
		setAnimationLayoutParams(endYOffset);
	
		// set x offset
		float xOffset = 0;
		View oldIcon = ((View) fromText.getParent()).findViewById(R.id.gno_panel_image);
		if (oldIcon != null) {
			// A source row with an icon has its text shifted right by the icon width plus small
			// padding, so the overlay starts at that offset.
			xOffset += getResources().getDimension(R.dimen.gno_image_width) + getResources().getDimension(R.dimen.gno_padding_small);
		}
		
		// y values set, re-animate move
		float[] fromLoc = new float[] {xOffset, startYOffset - endYOffset};
		float[] toLoc = new float[] {0, 0};
		Animation move = mAnimations.getMove(fromLoc, toLoc);
		move.setAnimationListener(new GNOAnimationListener(null) {
			public void doExtrasOnEnd() {
				toText.setAlpha(1.0f);
				mAnimationPanel.setVisibility(View.GONE);
			}
		});
		mAnimationPanel.startAnimation(move);
		
		Animation yGrow = mAnimations.getGrow(mAnimationText.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.gno_normal_height) / 2, fontScale);
		mAnimationText.startAnimation(yGrow);
	}

	/**
	 * Reverse of doGrowMove: the overlay takes the title text, starts at the title position and
	 * slides to (xOffset, 0) at the row, shrinking by fontScale. The row label becomes visible
	 * again when the move ends.
	 */
	private void doShrinkMove(final ScrollView fromView, ScrollView toView, TextView fromText, final TextView toText, float startYOffset, float endYOffset, float fontScale) {
		
		mAnimationText.setText(fromText.getText());
		
		// clear appropriate views for animation
		hideViewsForAnimation(toText, fromText);
		setAnimationLayoutParams(endYOffset);

		// Animate shrink
		float xOffset = 0;
		View toIcon = ((View) toText.getParent()).findViewById(R.id.gno_panel_image);
		if (toIcon != null) {
			xOffset += getResources().getDimensionPixelSize(R.dimen.gno_image_width) + getResources().getDimensionPixelSize(R.dimen.gno_padding_small);
		}
		float[] fromLoc = new float[] {0, startYOffset - endYOffset};
		float[] toLoc = new float[] {xOffset, 0};
		Animation move = mAnimations.getMove(fromLoc, toLoc);
		move.setAnimationListener(new GNOAnimationListener(null) {
			public void doExtrasOnEnd() {
				toText.setAlpha(1.0f);
				mAnimationPanel.setVisibility(View.GONE);
			}
		});
		mAnimationPanel.startAnimation(move);
		
		Animation xShrink = mAnimations.getShrink(mAnimationText.getPaddingLeft(),
				getResources().getDimensionPixelSize(R.dimen.gno_normal_height) / 2, fontScale);
		mAnimationText.startAnimation(xShrink);
	}
	
	private void setAnimationLayoutParams(float endYOffset) {
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mAnimationPanel.getLayoutParams();
		// The overlay's final resting place is this top margin, truncated to whole pixels; the
		// move animation offsets are relative to it.
		layout.topMargin = (int) endYOffset;
		mAnimationPanel.setLayoutParams(layout);
	}

	/**
	 * Both real labels go to alpha 0 so only the overlay copy is seen while it moves.
	 */
	private void hideViewsForAnimation(View toText, View fromText) {
		fromText.setAlpha(0);
		toText.setAlpha(0);
		mAnimationPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Goes up one panel from SBD2 or SBD1; from NAV it closes the menu.
	 */
	public final void backPressed() {
		if (GNO_STATE == GNOState.SBD2) {
			transitionSbd2toSbd1();
		} else if (GNO_STATE == GNOState.SBD1) {
			transitionSbd1toNav();
		} else  {
			performFadeOut();
		}
	}

	/**
	 * Reapplies the ad shift for the new orientation. In SBD2 it also resets the text width of
	 * each item after the three leading views from the dimension resource for the new
	 * configuration.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) { //NO_UCD
		super.onConfigurationChanged(newConfig);
		
		shiftAdImage(newConfig);
		
		// size text views correctly
		if (GNO_STATE == GNOState.SBD2) {
			for (int i = 3; i < mLinkTreeLayout2.getChildCount(); i++) {
				View panel = mLinkTreeLayout2.getChildAt(i);
				View v = panel.findViewById(R.id.gno_panel_text);
				if (v != null) {
					ViewGroup.LayoutParams params = v.getLayoutParams();
					params.width = getResources().getDimensionPixelSize(R.dimen.gno_linktree_panel_level_2_text_area);
					v.setLayoutParams(params);
				}
			}
		}
	}

	/**
	 * Landscape moves a shifted ad back left and reloads the ad when in SBD2 and it is hidden.
	 * Portrait moves the ad right once and fades it out unless SBD2 is showing. mImageShifted
	 * makes each shift happen once; for example, two portrait events in a row move the image only
	 * once.
	 */
	private void shiftAdImage(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// shift image left
			if (mImageShifted) {
				mAdImageView.setX(mAdImageView.getX() - getResources().getDimension(R.dimen.gno_background_ad_offset));
				mImageShifted = false;
			}
			if ((mAdImageView.getVisibility() != View.VISIBLE)
					&& GNO_STATE == GNOState.SBD2) {
				loadAdImage();
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// shift image right
			if (!mImageShifted) {
				mAdImageView.setX(mAdImageView.getX() + getResources().getDimension(R.dimen.gno_background_ad_offset));
				mImageShifted = true;
			}
			if (GNO_STATE != GNOState.SBD2
					&& (mAdImageView.getVisibility() == View.VISIBLE)) {
				mAdImageView.startAnimation(mAnimations.getFadeOut());
				mAdImageView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * A drawable already in memory is shown at once. Otherwise the model is asked to load it into
	 * memory, and a listener shows it on arrival if SBD2 is still the panel. Nothing happens when
	 * there is no ad node.
	 */
	protected final void loadAdImage() {
		if (mAdImageNode != null) {
			if (mAdImageNode.mAdDrawable != null) {
				showAdImage();
			} else {
				mLinkTree.putAdImageInMem(mAdImageNode);
				LinkTreeNode.GNOImageListener adImageListener = new LinkTreeNode.GNOImageListener() {
					public void onGNOImageChanged(Drawable image) {
						if (GNO_STATE == GNOState.SBD2) {
							showAdImage();
						}
					};
				};
				mAdImageNode.addAdImageChangedListener(adImageListener);
			}
		}
	}
	
	/**
	 * The drawable is always set. The fade-in and the impression callback fetch happen only when
	 * the view goes from hidden to visible, so a refresh while already shown does not fetch the
	 * impression again.
	 */
	final void showAdImage() {
		mAdImageView.setImageDrawable(mAdImageNode.mAdDrawable);
		if (mAdImageView.getVisibility() != View.VISIBLE) {
			mAdImageView.setVisibility(View.VISIBLE);
			mAdImageView.startAnimation(mAnimations.getFadeIn());
			
			// impression callback
			if (!TextUtils.isEmpty(mAdImageNode.mAdImpressionCallback)) {
				HttpFetcher.fetch(mAdImageNode.mAdImpressionCallback);
			}
		}
	}
	
	/**
	 * Ignored while another open or close animation runs. The fragment is removed only after the
	 * fade ends, and only if it is still added, so getActivity is not null there.
	 */
	private final void performFadeOut() {
		if (!mAnimating) {
			// menu animation
			Animation fadeOut = mAnimations.getFadeOutExit(1.5f);
			ScrollView activeParent = getActiveParent();
			fadeOut.setAnimationListener(new GNOAnimationListener(activeParent) {
				public void doExtrasOnEnd() {
					mAnimating = false;
					if (isAdded()) {
						final FragmentTransaction trans = getActivity().getFragmentManager().beginTransaction();
						trans.remove(GNOFragment.this).commit();
					}
				}
			});
			mAnimating = true;
			mParent.startAnimation(fadeOut);
		}
	}
	
	/**
	 * Reloads the link trees and re-arms the pending SBD1 listener that onPause cleared; a root
	 * that arrived meanwhile fills the menu now. It then makes the menu visible, pauses web view
	 * timers and reloads the tier-1 icons and the SBD2 ad image.
	 */
	@Override
	public final void onResume() {
		mLinkTree = LinkTreeModel.getInstance(getActivity());
		mLinkTree.loadLinkTrees(true);
		// Listen again for the tree that onPause stopped listening for; a root that came meanwhile
		// fills the menu now.
		if (GNO_STATE == GNOState.SBD1 && mLinkTreeListener != null) {
			LinkTreeNode root = mLinkTree.getRoot(mLinkTreeListenerType);
			if (root != null) {
				mLinkTreeListener.onLinkTreeLoaded(root);
			} else {
				mLinkTree.setListener(mLinkTreeListener, mLinkTreeListenerType);
			}
		}
		mParent.setAlpha(1);
		
		// pause web view timers while the menu is open
		new WindowshopWebView(getActivity()).pauseTimers();

		// load images
		if (GNO_STATE != GNOState.NAV && mLinkTreeLayout1 != null) {
			for (int i = 2; i < mLinkTreeLayout1.getChildCount(); i++) {
				final ViewGroup view = (ViewGroup) mLinkTreeLayout1.getChildAt(i);
				final ImageView image = (ImageView) view.findViewById(R.id.gno_panel_image);
				if (image != null) {
					// Child i of the first layout corresponds to adapter position i minus 2. Rows
					// without a cached drawable get a listener that sets it when it arrives.
					LinkTreeNode node = mLinkTreeAdapter1.getItem(i - 2);
					Drawable drawable = node.mCategoryDrawable;
					if (drawable != null) {
						image.setImageDrawable(drawable);
					} else {
						LinkTreeNode.GNOImageListener imageListener = new LinkTreeNode.GNOImageListener() {
							public void onGNOImageChanged(Drawable newDrawable) {
								image.setImageDrawable(newDrawable);
							};
						};
						node.addCategoryImageChangedListener(imageListener);
					}
				}
			}
		}
		// Only SBD2 shows the ad. Here the listener is added before the model is asked to load the
		// image into memory.
		if (mAdImageNode != null && !TextUtils.isEmpty(mAdImageNode.mAdImageUrl)) {
			if (GNO_STATE == GNOState.SBD2) {
				if (mAdImageNode.mAdDrawable != null) {
					showAdImage();
				} else {
					LinkTreeNode.GNOImageListener adImageListener = new LinkTreeNode.GNOImageListener() {
						public void onGNOImageChanged(Drawable image) {
							if (GNO_STATE == GNOState.SBD2) {
								showAdImage();
							}
						};
					};
					mAdImageNode.addAdImageChangedListener(adImageListener);
					mLinkTree.putAdImageInMem(mAdImageNode);
				}
			}
		}
		super.onResume();
	}
	
	@Override
	public final void onPause() {
		// Tree callbacks stop while paused; the pending listener stays in its fields so onResume
		// can register it again.
		if (mLinkTree != null) {
			mLinkTree.clearListeners();
		}
		new WindowshopWebView(getActivity()).resumeTimers();
		super.onPause();
	}
	
	@Override
	public final void onDestroy() {
		// move cached images to disk
		if (mLinkTree != null) {
			// Hands all cached images to the model to be written to disk before the fragment goes
			// away.
			mLinkTree.putAllImagesOnDisk();
		}
		
		super.onDestroy();
	}

	/**
	 * Removes the fragment at once, with no fade-out; nothing happens when none is present.
	 */
	public static void remove(FragmentManager fragManager) {
		Fragment frag = fragManager.findFragmentById(GNO_FRAGMENT_CONTAINER);
		if (frag != null) {
			fragManager.beginTransaction().remove(frag).commit();
		}
	}
	
	/**
	 * Open means the fragment is found in the container and reports itself visible.
	 */
	public static boolean isOpen(Activity activity) {
		Fragment frag = activity.getFragmentManager().findFragmentById(GNO_FRAGMENT_CONTAINER);
		return (frag != null) && frag.isVisible();
	}
	
	/**
	 * Clicks the visible ad when the event point is at or right of and below the ad's top-left
	 * corner, comparing the event coordinates with the ad's position in its parent.
	 */
	public final void processTouchEvent(MotionEvent event) {
		// handle clickability
		// see if we're on the ad view
		if (mAdImageView.getVisibility() == View.VISIBLE) {
			if (event.getX() >= mAdImageView.getX()
					&& event.getY() >= mAdImageView.getY()) {
				mAdImageView.performClick();
			}
		}
	}
	
	/**
	 * Null children and fragments with no activity are ignored. With touch exploration on, the
	 * focused event is sent so the accessibility service announces the item.
	 */
	final void putFocusOnChild(View child) {
		if (child != null && getActivity() != null) {
			// announce the focus change when touch exploration is on
			final AccessibilityManager am =
					(AccessibilityManager) getActivity().getSystemService(
							Context.ACCESSIBILITY_SERVICE);
			if (am.isTouchExplorationEnabled()) {
				child.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
			}
			child.requestFocus();
		}
	}

	/**
	 * Fades the open menu out, then starts the intent if the fragment is still added; the fragment
	 * itself is not removed here. When no fragment is present or one is already animating, the
	 * intent is not started.
	 */
	public static void closeThenStartIntent(Activity activity, final Intent intent) {
		Fragment currentFrag = activity.getFragmentManager().findFragmentById(GNOFragment.GNO_FRAGMENT_CONTAINER);
		
		if (currentFrag != null) {
			final GNOFragment frag = (GNOFragment) currentFrag;

			if (!frag.mAnimating) {
				// menu animation
				Animation fadeOut = frag.mAnimations.getFadeOutExit(1.5f);
				ScrollView activeParent = frag.getActiveParent();
				fadeOut.setAnimationListener(new GNOAnimationListener(activeParent) {
					public void doExtrasOnEnd() {
						frag.mAnimating = false;
						if (frag.isAdded()) {
							frag.getActivity().startActivity(intent);
						}
					}
				});
				frag.mAnimating = true;
				frag.mParent.startAnimation(fadeOut);
			}
		}
	}

	/**
	 * Maps the state to the panel now on screen; the final null is returned only when GNO_STATE is
	 * null.
	 */
	private ScrollView getActiveParent() {
		return GNO_STATE == GNOState.NAV ? mNavMenu :
				GNO_STATE == GNOState.SBD1 ? mLinkTreeMenu1 :
				GNO_STATE == GNOState.SBD2 ? mLinkTreeMenu2 : null;
	}
}
