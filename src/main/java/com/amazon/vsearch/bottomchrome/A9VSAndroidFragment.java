/*
 * Hosts the camera visual search screen as a fragment. It reads its argument Bundle to choose an
 * entry: the normal pager, a feature deeplink into one mode, a gallery or image share, or a web
 * deep link into a single card-scanning mode. From that it builds the presenters, results view,
 * failure view and permission manager the modes use. onActivityCreated fixes the setup order:
 * helpers first, then checkToStart, the config and the permission manager, then either
 * initDeepLinkedPathFromWeb or initializeModesActivity followed by initUIElements; later callbacks
 * assume those fields exist. The fragment implements many listener interfaces and mostly forwards
 * each call to the current mode fragment, the pager presenter or the results view, so most methods
 * read mCurrentMode and mCurrentModeFragment. Static scanning flags, shared with a process-wide
 * uncaught exception handler, let pause, back, network loss, destroy and crashes log at most one
 * interruption metric per active scan.
 */
package com.amazon.vsearch.bottomchrome;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.a9.cameralibrary.A9CameraFragmentT1;
import com.a9.cameralibrary.CameraErrorReason;
import com.a9.cameralibrary.CameraPreviewCallback;
import com.a9.cameralibrary.CameraZoomProvider;
import com.a9.cameralibrary.FramePreviewQualityProvider;
import com.a9.cameralibrary.util.A9CameraActivityUtils;
import com.a9.metrics.A9VSMetricsIngressHelper;
import com.a9.metrics.session.A9VSSessionId;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.mash.api.MShopMASHService;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.permission.service.InterstitialConfiguration;
import com.amazon.mShop.permission.service.PermissionType;
import com.amazon.mShop.permission.service.RequestPermissionCallback;
import com.amazon.mShop.permission.service.RequestPermissionsRequest;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionService;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.rendering.MShopBaseFragment;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.search.SearchActivityEventListener;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.FragmentUtils;
import com.amazon.mShop.util.KeyUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebContext;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mShop.web.MShopWebMigrationFragment;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mShop.web.MShopWebViewClient;
import com.amazon.mShop.wishlist.WebWishListService;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.mobile.ssnap.api.SsnapDefaultHardwareBackBtnHandler;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchChangedListener;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchQueryChangedListener;
import com.amazon.retailsearch.android.api.display.results.listeners.UrlLoadListener;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.amazon.vsearch.A9VSServiceImpl;
import com.amazon.vsearch.CameraFrameRegisterHelper;
import com.amazon.vsearch.MShopDependencyWrapperImpl;
import com.amazon.vsearch.PrimeDayBannerView;
import com.amazon.vsearch.R;
import com.amazon.vsearch.authenticity.AuthenticityExternalServiceAuthCodeInteractor;
import com.amazon.vsearch.config.VSearchApp;
import com.amazon.vsearch.creditcardutils.metrics.CreditCardMetricsRecorderImpl;
import com.amazon.vsearch.deeplink.DeepLinkAmazonPay;
import com.amazon.vsearch.deeplink.DeepLinkingHelper;
import com.amazon.vsearch.deeplinking.ModesDeeplinkHelper;
import com.amazon.vsearch.failure.FailurePresenter;
import com.amazon.vsearch.giftcardutils.CardUtils;
import com.amazon.vsearch.giftcardutils.GiftCardIntentBuilder;
import com.amazon.vsearch.giftcardutils.GiftCardUrlDecoderHelper;
import com.amazon.vsearch.giftcardutils.metrics.GiftCardMetricsRecorderImpl;
import com.amazon.vsearch.metrics.MetricsProvider;
import com.amazon.vsearch.metrics.NetworkConnectionMetrics;
import com.amazon.vsearch.modes.BaseModesFragment;
import com.amazon.vsearch.modes.Mode;
import com.amazon.vsearch.modes.ModesCommonListenerUtil;
import com.amazon.vsearch.modes.ModesDeepLinkedClasses;
import com.amazon.vsearch.modes.ModesManager;
import com.amazon.vsearch.modes.SearchPageType;
import com.amazon.vsearch.modes.authenticity.AuthCodeInteractor;
import com.amazon.vsearch.modes.cameraflash.LowLightNotification;
import com.amazon.vsearch.modes.dialog.ModesCommonDialogPresenter;
import com.amazon.vsearch.modes.fse.BaseFSEMode;
import com.amazon.vsearch.modes.help.ModesHelpFragment;
import com.amazon.vsearch.modes.help.ModesHelpFragmentGenerator;
import com.amazon.vsearch.modes.krakenn.KrakennActionListener;
import com.amazon.vsearch.modes.krakenn.card.CardDrawerCallBack;
import com.amazon.vsearch.modes.krakenn.card.CardDrawerPresenter;
import com.amazon.vsearch.modes.listeners.CameraFrameProvider;
import com.amazon.vsearch.modes.listeners.CameraPreviewCallbackToFragment;
import com.amazon.vsearch.modes.listeners.ConfigProvider;
import com.amazon.vsearch.modes.listeners.DeepLinkingListener;
import com.amazon.vsearch.modes.listeners.FailureViewListener;
import com.amazon.vsearch.modes.listeners.FeaturesProvider;
import com.amazon.vsearch.modes.listeners.ModeSwitchedListener;
import com.amazon.vsearch.modes.listeners.ModesCommonListeners;
import com.amazon.vsearch.modes.listeners.ModesDrawerListener;
import com.amazon.vsearch.modes.listeners.ModesHelpListener;
import com.amazon.vsearch.modes.listeners.ModesZoomProvider;
import com.amazon.vsearch.modes.listeners.ResultsPresenter;
import com.amazon.vsearch.modes.listeners.ResultsViewListener;
import com.amazon.vsearch.modes.listeners.ScanStateListener;
import com.amazon.vsearch.modes.listeners.TimerBasedFailureListener;
import com.amazon.vsearch.modes.listeners.TriggerVLADListener;
import com.amazon.vsearch.modes.listeners.creditcard.CreditCardResultsListener;
import com.amazon.vsearch.modes.listeners.giftcard.GiftCardResultsListener;
import com.amazon.vsearch.modes.listeners.metrics.creditcard.CreditCardMetricsListener;
import com.amazon.vsearch.modes.listeners.metrics.creditcard.CreditCardMetricsRecorder;
import com.amazon.vsearch.modes.listeners.metrics.giftcard.GiftCardMetricsListener;
import com.amazon.vsearch.modes.listeners.metrics.giftcard.GiftCardMetricsRecorder;
import com.amazon.vsearch.modes.metrics.A9VSMetricsHelper;
import com.amazon.vsearch.modes.metrics.ModesMetrics;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;
import com.amazon.vsearch.modes.metrics.session.A9VSModesSession;
import com.amazon.vsearch.modes.metrics.session.FseSessionId;
import com.amazon.vsearch.modes.mshop.MShopDependencyWrapper;
import com.amazon.vsearch.modes.mshop.NetworkConnectionInterface;
import com.amazon.vsearch.modes.results.ResultsDrawerListener;
import com.amazon.vsearch.modes.results.ResultsView;
import com.amazon.vsearch.modes.results.reactnative.ReactNativeResponseHelper;
import com.amazon.vsearch.modes.results.reactnative.SsnapUpdateListener;
import com.amazon.vsearch.modes.ui.FragmentContainerInterface;
import com.amazon.vsearch.modes.ui.GalleryShareInterface;
import com.amazon.vsearch.modes.ui.ModesHeaderView;
import com.amazon.vsearch.modes.ui.PagerInterface;
import com.amazon.vsearch.modes.util.ModesPreference;
import com.amazon.vsearch.modes.util.fragmentsutils.HandleBackKey;
import com.amazon.vsearch.modes.util.fragmentsutils.OnBackPressed;
import com.amazon.vsearch.modes.v2.PagerActionListener;
import com.amazon.vsearch.modes.v2.StyleFragmentPermissionInterface;
import com.amazon.vsearch.modes.v2.config.ModesConfigProviderV2;
import com.amazon.vsearch.modes.v2.fragmentutils.OnFailureDisplayed;
import com.amazon.vsearch.modes.v2.fragmentutils.OnUserTouchEvent;
import com.amazon.vsearch.modes.v2.londoncalling.endpoint.LondonCallingEndpointCaller;
import com.amazon.vsearch.modes.v2.modes.ModesPermissionsPreference;
import com.amazon.vsearch.modes.views.ModesHeaderViewLayout;
import com.amazon.vsearch.permissions.CardsPermissionsUtil;
import com.amazon.vsearch.permissions.ModesPermissionsManager;
import com.amazon.vsearch.permissions.ModesPermissionsUtil;
import com.amazon.vsearch.results.ModesResultsView;
import com.amazon.vsearch.results.ProductControllerView;
import com.amazon.vsearch.tags.TagsLayout;
import com.amazon.vsearch.util.GalleryShareImageStorageUtil;
import com.amazon.vsearch.util.SearchUtil;
import com.amazon.vsearch.util.StyleSnapHelper;
import com.amazon.vsearch.util.VSearchMarketingUtility;
import com.amazon.vsearch.v2.PagerPresenter;
import com.amazon.vsearch.v2.StyleFragment;
import com.amazon.vsearch.vlad.VLADServerTriggerCall;
import com.amazon.vsearch.weblab.ModesWeblabHelper;
import com.valrorel.android.engine.library.FSEROIProvider;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.cordova.CordovaInterface;

/** Hosts the modes activity and houses the entire flow of visual search */
public class A9VSAndroidFragment extends MShopBaseFragment
        implements
            CameraPreviewCallback,
            CameraZoomProvider,
            FramePreviewQualityProvider,
            ContentTypeProvider,
            SearchContext,
            MShopWebMigrationContext,
            SsnapDefaultHardwareBackBtnHandler,
            SearchChangedListener,
            SearchQueryChangedListener,
            UrlLoadListener,
            DeepLinkingListener,
            FailureViewListener,
            ModeSwitchedListener,
            ModesCommonListeners,
            ModesDrawerListener,
            ModesHelpListener,
            ResultsViewListener,
            ScanStateListener,
            TimerBasedFailureListener,
            TriggerVLADListener,
            CreditCardResultsListener,
            GiftCardResultsListener,
            CreditCardMetricsListener,
            GiftCardMetricsListener,
            NetworkConnectionInterface,
            ModesHeaderView,
            PagerActionListener,
            StyleFragmentPermissionInterface,
            ProductControllerView {

    /**
     * Name of the static factory that displayModeFragment looks up by reflection. Every fragment
     * class named by a Mode must declare a public static no-argument method with this name that
     * returns a Fragment; otherwise the mode is only logged as an error and never shown.
     */
    private static final String GET_INSTANCE_METHOD = "getInstance";
    /**
     * Deeplink key and mode help value for product search. processDeeplink uses it when the modes
     * parameter is missing or empty, and initFailurePresenter and successfulScanResult compare
     * help values against it.
     */
    public static final String PRODUCT_SEARCH = "product_search";
    private static final String BARCODE_SCANNER = "barcode_scanner";
    private static final String BOOKSTORE = "bookstore";
    /**
     * Parsed into the NavigationOrigin that showWishList passes with its wish list request, since
     * that call needs an origin and this screen has none of its own.
     */
    private static final String NAVIGATION_ORIGIN_PLACEHOLDER_URI =
            "navOrigin://placeholder";
    /**
     * Boolean argument key. When it is true and isClickStreamDeepLink accepts the origin,
     * checkToStart rewrites the arguments and the activity intent through startModesV2Activity.
     */
    public static final String MODULE_TYPE_IS_IMAGE_SEARCH =
            "MODULE_TYPE_IS_IMAGE_SEARCH";
    public static final int BOTTOM_GRADIENT_INITIAL_OFFSET = 0;

    /**
     * Request code passed to NavigationService.navigateForResult by onHelp; onActivityResult maps
     * it back to onHelpBack, so returning from help restarts the modes or the permission request.
     */
    public static final int REQUEST_CODE_HELP_BACK = 1001;
    private static final int REQUEST_CODE_GALLERY_SHARE_START = 1001;
    /**
     * Request code matched in onActivityResult; the screen closes only when the result under this
     * code equals RESULT_FINISH_MODES.
     */
    private static final int REQUEST_CODE_ARVIEW_START = 1002;
    /**
     * Result code a launched view returns to ask this screen to finish. It is checked only under
     * REQUEST_CODE_ARVIEW_START.
     */
    public static final int RESULT_FINISH_MODES = 1003;

    /**
     * Boolean argument key that checkToStartProductSearchFromGalleryShare reads from the
     * arguments.
     */
    private static final String GALLERY_SHARE_START_PRODUCT_SEARCH =
            "GALLERY_SHARE_START_PRODUCT_SEARCH";
    private static final String STYLE_MODE_NAME = "Style";
    /**
     * MIME prefix for a share: checkToStart treats an ACTION_SEND whose intentType starts with it,
     * such as image/png, as a gallery share.
     */
    private static final String TYPE_STARTS_WITH_IMAGE = "image/";

    /**
     * Argument key for the gallery share flag. putExtraGallerySharedPhotoSearch sets it;
     * checkForSharedPhotoIntent, isSharedFromGallery and onDestroy read it; onBackPressed clears
     * it when leaving the share.
     */
    public static final String IS_SHARED_FROM_GALLERY_KEY = "isSharedFromGallery";
    /**
     * Argument key for the shared image Uri. When it is missing, checkForSharedPhotoIntent falls
     * back to Intent.EXTRA_STREAM.
     */
    public static final String SHARE_PHOTO_IMAGE_URI_KEY = "imageURI";

    /**
     * Default handler that was installed before setCustomThreadForAppCrashes put the metrics
     * handler in place; the metrics handler hands every crash on to it. It is static because the
     * static handler below has to reach it without a fragment instance.
     */
    private static Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

    private static final String TAG = A9VSAndroidFragment.class.getName();
    public static final String AR_VIEW_METRICS_KEY = "ARView";

    /**
     * Set to true in initFailurePresenter when any style mode exists and the current help value is
     * product search or bookstore. Nothing in this class sets it back to false, so it stays true
     * for the rest of the fragment's life.
     */
    protected boolean mIsUploadPhotoEnabledForCurrentMode;
    /**
     * True when the arguments carry ISSInFocus. Together with mIsFromFeatureDeeplink it decides
     * the ingress metric, the back behaviour and whether permissions must be requested again on
     * resume.
     */
    protected boolean mIsFromISS;

    /**
     * True when ModesDeeplinkHelper.isDeeplinkEnabled accepts the clickStreamOrigin argument. Both
     * setUpIngressTypeAndSource and handleFeatureDeeplink compute it again from the current
     * arguments.
     */
    protected boolean mIsFromFeatureDeeplink;

    protected TagsLayout tagsLayout;

    // Presenters
    protected CardDrawerPresenter mCardDrawer;
    /**
     * Created by initFailurePresenter only when there is a current mode and the entry is not a web
     * deep link, so it can stay null. Every use in this class checks for null first.
     */
    protected FailurePresenter failurePresenter;
    /**
     * Built once by initResultsView, which returns early when it already exists. onStopScanning,
     * onPageSelected, onUpdateDrawerLayout and showTimerBasedFailure use it without a null check,
     * so they assume the non web entry, or the pay deep link entry, has run.
     */
    protected ModesResultsView modesResultsView;
    protected ModesManager mModesManager;
    protected ModesCommonDialogPresenter mModesCommonDialogPresenter;
    /**
     * Cached DeepLinkEntry argument. It is refreshed only when isWebDeepLink() runs, and that
     * happens first in onActivityCreated, so later reads see the value from that point.
     */
    protected boolean mIsWebDeepLink;
    /**
     * Gallery share state. checkForSharedPhotoIntent loads it from the arguments and
     * hasStyleSnapImageQuery sets it for a q parameter; onResume clears it after starting the
     * share once.
     */
    protected boolean mIsSharedFromGallery;

    private MShopDependencyWrapper mMShopDependencyWrapper;
    private DeepLinkAmazonPay mDeepLinkAmazonPay;
    private DeepLinkingHelper mDeepLinkingHelper;
    private GiftCardIntentBuilder mGiftCardIntentBuilder;
    private ModesPermissionsManager mModesPermissionsManager;
    private ModesConfigProviderV2 mModesConfigProviderV2;
    private CameraFrameRegisterHelper mCameraFrameRegisterHelper;

    /**
     * Serves the style snap fragment, the update listener registry, drawer state and the initial
     * wish list save that the modes forward here; onDestroy destroys it.
     */
    StyleSnapHelper mSsHelper;

    /**
     * Mode on screen, set by displayModeFragment, updateMode and processDeeplink. isCurrentStyle,
     * isCurrentModeCameraSearch and isCurrentModeBarcodeScanner read it without a null check, so a
     * mode must be selected before they are called.
     */
    protected Mode mCurrentMode;
    /**
     * Fragment of the current mode. Most callbacks forward to it only when it implements the
     * matching interface, for example ModesZoomProvider or OnBackPressed.
     */
    protected Fragment mCurrentModeFragment;

    protected ModesWeblabHelper mModesWeblabHelper;
    /**
     * Tag-to-fragment registry filled by onCreateFragment and emptied by onDestroyFragment. The
     * same map instance goes to PagerPresenter, and onDestroy clears it.
     */
    private HashMap<String, Fragment> mFragmentMap;

    private String mClickStreamOrigin;

    /**
     * Static so that the static crash handler and logSearchInterruptionMetric can read and reset
     * it. It is true from onStartScanning until the scan stops or one interruption metric has been
     * logged.
     */
    protected static boolean mIsCurrentlyScanningState = false;
    /**
     * Set to the wall clock time when a scan starts; this class only writes it.
     */
    protected static long mScanningStartTime = 0L;

    // Logs a search interruption before handing crashes to the original handler
    private static Thread.UncaughtExceptionHandler mCustomExceptionHandlerForMetrics =
            new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    // Only a scan that is in progress is logged. logSearchInterruptionMetric also
                    // clears the flag, so a pause or destroy that follows does not count the same
                    // scan again.
                    if (mIsCurrentlyScanningState) {
                        logSearchInterruptionMetric("ErrorInterrupt");
                    }
                    // The crash always goes on to the previous default handler so the platform's
                    // normal crash handling still runs. This relies on
                    // setCustomThreadForAppCrashes having stored that handler before installing
                    // this one.
                    mDefaultUncaughtExceptionHandler.uncaughtException(thread, e);
                }
            };

    /**
     * Set in onCreateView only when NavigationService is enabled, or from outside through
     * setNavigationDelegate. launchUrl's fallback branch and getFragmentStack read it.
     */
    private MASHNavigationDelegate mNavigationDelegate;

    private PagerPresenter mPager;
    /**
     * True when the camera permission request must wait for the next pager page selection.
     * onPageSelected consumes it unless the page is a gallery share, and updateMode does not start
     * its own request while it is set.
     */
    private boolean mPendingPermissionRequest;
    /**
     * Image for a gallery share. It comes from the imageURI argument, from Intent.EXTRA_STREAM, or
     * from the q deeplink parameter parsed in hasStyleSnapImageQuery.
     */
    private Uri mPhotoGalleryImageUri;
    private PrimeDayBannerView mPrimeDayBannerView;
    /**
     * Created in initMetrics with this fragment as its NetworkConnectionInterface, so connectivity
     * changes arrive in onNetworkConnectionChanged; release() releases it after onDestroy.
     */
    private NetworkConnectionMetrics mNetworkConnectionMetrics = null;
    private boolean mDeeplinkPermissionGranted = false;

    private View mBottomGradient;

    protected Fragment mModesHelpFragment;

    /**
     * Registered on the activity's support FragmentManager with recursive set to true in onResume
     * and removed in onStop. While the screen is started it sees the destruction of any fragment
     * in that manager's tree, child fragments included.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks =
            new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(FragmentManager manager, Fragment fragment) {
                    super.onFragmentDestroyed(manager, fragment);
                    // Reacts only while the current mode fragment is visible. Destruction of a web
                    // or help fragment on top of a mode in the background is ignored.
                    if (mCurrentModeFragment != null && mCurrentModeFragment.isVisible()) {
                        // Resume the scanning mode once a web page opened on top of it is closed
                        if (fragment instanceof MShopWebMigrationFragment
                                && mCurrentModeFragment instanceof BaseFSEMode
                                && mCurrentModeFragment instanceof FSEROIProvider) {
                            ((BaseFSEMode) mCurrentModeFragment).resume();
                        }
                        // A destroyed help fragment counts as a return from help, which restarts
                        // the modes or the camera permission request for scanning modes.
                        if (fragment instanceof ModesHelpFragment) {
                            onHelpBack();
                        }
                    }
                }
            };

    /**
     * Factory for the screen. The Bundle becomes the arguments that most methods read without a
     * null check, so callers must pass one with at least the entry keys they need.
     */
    public static Fragment newInstance(Bundle args) {

        A9VSAndroidFragment fragment = new A9VSAndroidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initMetrics runs before the base class onCreate. It initialises the metrics helper and
        // creates the network connection listener that feeds onNetworkConnectionChanged.
        initMetrics();
        // A new map for each creation. initializePager later hands this same instance to
        // PagerPresenter, so the two stay in sync.
        mFragmentMap = new HashMap<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Ensure that the MASH delegate is present to avoid calls to
        // getNavigationDelegate returning null. This is needed since we
        // override onCreateView and do not call super.onCreateView().
        if (ShopKitProvider.getService(NavigationService.class).isEnabled()) {
            // The base onCreateView is not called, so the delegate it would normally provide is
            // taken from the MASH service here. This happens only when NavigationService is
            // enabled.
            setNavigationDelegate(ShopKitProvider
                    .getService(MShopMASHService.class)
                    .getMASHNavigationDelegate());
        }

        // The layout is inflated without attaching it to the container. The child ids looked up
        // later, such as camera_fragment, modes_header and mode_pager, all come from it.
        return inflater.inflate(R.layout.a9vs_android_fragment, container,
                false);
    }

    /**
     * Clears the results and failure views and resets the pager state
     */
    public void reset() {

        Log.e(TAG, "Fragment reset");

        // Uses the fragment's root view for the window token. hideSoftKeyboard returns early when
        // the fragment has no activity.
        hideSoftKeyboard(getView());
        if (modesResultsView != null) {
            modesResultsView.clearMessages();
            modesResultsView.hide();
        }

        if (failurePresenter != null && failurePresenter.isVisibleOnScreen()) {
            failurePresenter.hide();
        }

        // Only the style snap pager item is reset, and only when the pager exists and the current
        // mode fragment implements FragmentContainerInterface.
        if (mPager != null && mCurrentModeFragment instanceof FragmentContainerInterface) {
            mPager.resetStyleSnapItemState();
        }
    }

    /**
     * Hides the on screen keyboard. The window token should be that of a view
     * inside the fragment.
     *
     * @param view
     */
    public void hideSoftKeyboard(View view) {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, so there is no input method service to ask and
        // nothing to hide.
        if(activity == null) return;

        InputMethodManager imm = (InputMethodManager) activity.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must not be null because its window token is read; the flag 0 hides the
        // keyboard without extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void setNavigationDelegate(MASHNavigationDelegate delegate) {
        mNavigationDelegate = delegate;
    }

    public HashMap<String, Fragment> getFragmentMap() {
        return mFragmentMap;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Helpers come first: initModesConfig and the modes dialog presenter both read
        // getFeaturesProvider, which returns the mModesWeblabHelper created in initHelperElements.
        initHelperElements();
        // Rewrites the arguments and the activity intent for gallery shares and deeplinks before
        // any mode setup reads them.
        checkToStart();
        initModesConfig();
        initModesPermissionsManager();
        // isWebDeepLink also caches DeepLinkEntry in mIsWebDeepLink, which the later setup steps
        // and many callbacks test.
        if (isWebDeepLink()) {
            initDeepLinkedPathFromWeb();
        } else {
            // Normal entry: a new session id is started before the modes and the UI are built, so
            // every metric from this entry shares that session.
            logA9VSSessionCameraSearchStarted();
            initializeModesActivity();
            initUIElements();
        }
    }

    /**
     * Initialize modes permissions manager
     */
    private void initModesPermissionsManager() {

        // The manager keeps this fragment as its callback target. updateMode, onPageSelected,
        // isCameraPermissionsGrantedForDeeplink and onActivityResult create one themselves if they
        // run before this point.
        mModesPermissionsManager = new ModesPermissionsManager(getActivity(),
                this);

    }

    /**
     * Sets up the deep linked entry from the web and requests the card camera
     * permission if needed
     */
    private void initDeepLinkedPathFromWeb() {

        Bundle extras = getArguments();
        // A DeepLinkEntryMode string is required on this path, because equals is called on it
        // below.
        String modeName = extras.getString("DeepLinkEntryMode");
        // The arguments are stored again with DeepLinkEntry set to true and copied into a new
        // activity intent, so code that reads the activity intent sees the same entry values as
        // the arguments.
        extras.putBoolean("DeepLinkEntry", true);
        extras.putString("DeepLinkEntryMode",
                modeName);
        setArguments(extras);

        Intent intent = new Intent();
        intent.putExtras(extras);
        getActivity().setIntent(intent);

        // Card modes need the camera. Without it the setup is handed to the permission request,
        // whose granted callback runs initializeModesActivity and initUIElements and whose denied
        // callback ends the screen.
        if (modeName.equals("GiftCard")) {
            if (!CardsPermissionsUtil.hasCardsCameraPermissions(getActivity(),
                    "gift_card_scan")) {
                requestPermissionForGiftCard();
            } else {
                initializeModesActivity();
                initUIElements();
            }
        }
        // credit card deeplinked path
        else if (modeName.equals("CreditCard")) {
            if (!CardsPermissionsUtil.hasCardsCameraPermissions(getActivity(),
                    "credit_card_scan")) {
                requestPermissionForCreditCard();
            } else {
                initializeModesActivity();
                initUIElements();
            }
        } else {
            // Any other web entry mode name is set up right away without a camera permission check
            // here.
            initializeModesActivity();
            initUIElements();
        }
    }

    private void initHelperElements() {

        // Registers this fragment as the shared listener hub that mode fragments reach through
        // ModesCommonListenerUtil; mode code calling it before this point would not find this
        // fragment.
        ModesCommonListenerUtil.getInstance().init(this);
        // The modes manager gets this fragment as its listener and supplies the mode lists used by
        // the pager and by the deeplink lookup.
        mModesManager = new ModesManager(getContext(), this);

        mModesWeblabHelper = new ModesWeblabHelper();
        mSsHelper = new StyleSnapHelper(getContext());
        // Marks the camera as the metrics image source; onResume sets it again after any other
        // source was active.
        ModesMetricsWrapper.setCurrentImageSource(SearchPageType.CAMERA);
        // Crop starts disabled; showTimerBasedFailure dismisses the results only while crop is
        // enabled.
        ModesManager.setImageCropEnabled(false);
        // The root view must exist here, which holds because this runs from onActivityCreated
        // after onCreateView.
        tagsLayout = (TagsLayout) getView().findViewById(
                R.id.snap_scan_tag_list_layout);
        // The dialog presenter owns the conserve battery timer that onUserInteraction, onPause,
        // onHiddenChanged and updateMode stop and start.
        mModesCommonDialogPresenter = new ModesCommonDialogPresenter(
                getActivity(), getContext(), getFeaturesProvider());
    }

    private void initUIElements() {

        // Runs on every non web entry and, for card deep links, only after the camera permission
        // is granted.
        mPrimeDayBannerView = (PrimeDayBannerView) getView().findViewById(
                R.id.prime_day_deal_view);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(
                displayMetrics);

        // Set Prime Day View ratio
        int width = displayMetrics.widthPixels;

        // Height is width times 10 divided by 45, a 4.5 to 1 ratio: a 1080 px wide screen gives
        // 10800 / 45 = 240 px. Multiplying first keeps integer precision, since 1000 px gives 222
        // this way but 220 if divided first.
        mPrimeDayBannerView.getLayoutParams().height = width * 10 / 45;
        mPrimeDayBannerView.getLayoutParams().width = width;
        mPrimeDayBannerView.requestLayout();

        // Clears any pending request before the entry flow below decides whether a new one is
        // needed.
        mPendingPermissionRequest = false;

        // Handle feature deeplinked flow
        if (!mIsWebDeepLink) {
            // Web deep links show a single card mode without a pager, so the pager entry is
            // skipped for them.
            handleFeatureDeeplink();
        }

        // Set a custom uncaught exception handler to log all unexpected
        // interruptions in camera scanning due to app crashes
        setCustomThreadForAppCrashes();

        // Logs modes camera search user activated metric if the camera
        // permission was granted previously
        // and camera search was not logged as activated
        logCameraSearchUserActivated();
        // Wraps the camera child fragment for getCameraFrameProvider. findCameraFragment returns
        // null when the layout has no child at camera_fragment.
        mCameraFrameRegisterHelper = new CameraFrameRegisterHelper(findCameraFragment());
        ModesHeaderViewLayout headerLayout =
                (ModesHeaderViewLayout) getView().findViewById(
                        R.id.modes_header);
        // Only the pager entry uses the horizontal header; displayModeFragment sets the header
        // back to DEFAULT each time it shows a mode.
        if (!mIsWebDeepLink) {
            headerLayout.setLayoutType(
                    ModesHeaderViewLayout.HeaderLayoutType.HORIZONTAL_V2);
        }
        // Returns without a presenter while no mode is known, which is normal here for the pager
        // entry; processDeeplink calls it again after it sets the mode.
        initFailurePresenter();
        // updateMode looks the gradient up again before each use, so this lookup only seeds the
        // field.
        mBottomGradient = getView().findViewById(R.id.modes_v2_bottom_gradient);

    }

    private void initModesConfig() {

        // The modes config is not needed for the Amazon Pay entry
        String modeName = getArguments().getString("DeepLinkEntryMode");
        // The pay deep link entry needs no modes config, so it returns before the locale is set
        // and the config is loaded.
        if (modeName != null && modeName.equals(
                "AmazonPay")) {
            return;
        }

        // The locale is set before the download so the config is requested for the current
        // application locale.
        ModesConfigProviderV2.setLocale(
                ShopKitProvider.getService(Localization.class)
                        .getCurrentApplicationLocale());
        // Uses the application context from VSearchApp, not the fragment's, together with the
        // weblab helper as features provider.
        mModesConfigProviderV2 = ModesConfigProviderV2.downloadJSONConfig(
                VSearchApp.getInstance().getContext(),
                getFeaturesProvider()
        );

    }

    private void setCustomThreadForAppCrashes() {

        Thread.UncaughtExceptionHandler currentHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        // Keep the original handler when the custom one is already installed
        if (currentHandler != mCustomExceptionHandlerForMetrics) {
            // Without this guard a second call would store the metrics handler as its own
            // delegate, so each crash would pass to itself again and again instead of reaching the
            // original handler.
            mDefaultUncaughtExceptionHandler = currentHandler;
        }
        Thread.setDefaultUncaughtExceptionHandler(
                mCustomExceptionHandlerForMetrics);
    }

    /**
     * Reapplies deeplink parameters and reruns the feature deeplink entry for a fragment that
     * already exists. It does nothing until the modes manager exists and the fragment is attached,
     * and the work is posted to the UI thread.
     */
    public void deepLinkColdStart(Bundle arguments) {
        if (mModesManager != null && getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                Intent intent = getActivity().getIntent();

                if (getArguments() != null && intent != null) {
                    // The origin comes from the new arguments passed in, but the parameters copied
                    // to the activity intent come from the fragment's current arguments.
                    String clickStreamOrigin = arguments.getString("clickStreamOrigin");
                    if (ModesDeeplinkHelper.isDeeplinkEnabled(clickStreamOrigin)) {
                        if (getArguments().getSerializable(
                                "flowActivatedFromDeepLinkParams") != null) {
                            intent.putExtra("flowActivatedFromDeepLinkParams",
                                    getArguments().getSerializable(
                                            "flowActivatedFromDeepLinkParams"));
                        }
                    }
                }
                // Runs even when the origin is not a deeplink, in which case it resets the pager
                // to the current, default or sticky mode.
                handleFeatureDeeplink();
            });
        }
    }

    /**
     * Handles feature deeplinks, gallery shares and the default entry by
     * initializing the pager on the required mode.
     */
    public void handleFeatureDeeplink() {
        // Loads the gallery share flag and Uri from the arguments first, because the branch below
        // depends on mIsSharedFromGallery.
        checkForSharedPhotoIntent();

        Bundle extras = getArguments();
        String clickStreamOrigin = extras.getString("clickStreamOrigin");
        mIsFromFeatureDeeplink = ModesDeeplinkHelper.isDeeplinkEnabled(clickStreamOrigin);

        mIsFromISS = extras.getBoolean("ISSInFocus",
                false);

        // hasStyleSnapImageQuery runs only for feature deeplinks. When the link carries a q
        // parameter it sets the gallery share state, so control goes to the else branch and the
        // pager starts a share of that Uri instead of processing the deeplink.
        if (mIsFromFeatureDeeplink && !hasStyleSnapImageQuery()) {
            processDeeplink(extras);
        } else {
            if (mIsSharedFromGallery) {
                initializePager(null, false, true);
            } else {
                // Keeps the current mode when one is set; otherwise the prominent default mode id
                // from the config is used.
                String currentModeName =
                        mCurrentMode == null ? ModesConfigProviderV2.getProminentIngressDefaultModeId()
                                : mCurrentMode.getModeId();
                // A stored sticky style snap choice overrides that choice, but only while style
                // snap is enabled.
                if (isStyleSnapEnabled() && ModesPreference.getStickyMode(getActivity())) {
                    currentModeName = "StyleSnap";
                }
                // getModeFromDeeplinkKey falls back to the first mode when no key matches, so the
                // result is never null as long as the mode list is not empty.
                Mode mode = getModeFromDeeplinkKey(currentModeName);
                // The mode with id apparelhome is replaced by the second entry of the modes list,
                // which needs at least two modes.
                if (mode.getModeId().equals("apparelhome")) {
                    mode = mModesManager.getModesList().get(1);
                }
                initializePager(mode, false, false);
            }
        }
    }

    private void processDeeplink(Bundle extras) {
        // The parameters must have been stored as a HashMap of strings; without them the deeplink
        // is ignored.
        HashMap<String, String> linkParams =
                (HashMap<String, String>) extras.getSerializable(
                        "flowActivatedFromDeepLinkParams");
        if (linkParams == null) {
            return;
        }
        // Example: modes=barcode selects the mode whose deeplink key is barcode; an empty or
        // missing value is treated as product_search.
        String imageType = linkParams.get("modes");
        imageType = TextUtils.isEmpty(imageType) ? PRODUCT_SEARCH : imageType;
        Mode mode = getModeFromDeeplinkKey(imageType);
        // Style snap skips the camera check. For other modes the call may start a camera
        // permission request, but it returns true either way, so processing continues.
        if (!mode.isStyleSnap() &&
                !isCameraPermissionsGrantedForDeeplink()) {
            return;
        }
        boolean isModeEnabled = mode.isModeEnabled();
        // A disabled mode falls back to a direct mode switch instead of the pager.
        if (isModeEnabled) {
            initializePager(mode, true, false);
            mCurrentMode = mode;
            initFailurePresenter();
        } else {
            switchToDeeplinkedMode(mode);
        }
        // Subscribes the activity with the service and logs the deeplink with its ref parameter,
        // which may be null.
        A9VSServiceImpl.subscribe(getActivity());
        ModesMetricsWrapper.logDeeplinkMetric(false,
                linkParams.get("ref"));
    }

    /**
     * Returns true on every path. When the camera permission is missing it starts the permission
     * flow, creating the manager first if the deeplink arrives before initModesPermissionsManager
     * has run.
     */
    private boolean isCameraPermissionsGrantedForDeeplink() {
        if (!ModesPermissionsUtil.hasCameraPermissions(getActivity())) {
            if (mModesPermissionsManager == null) {
                mModesPermissionsManager =
                        new ModesPermissionsManager(getActivity(),
                                this);
            }
            mModesPermissionsManager.startModesOrRequestPermission(mIsFromFeatureDeeplink);
        }
        return true;
    }

    /**
     * Linear search for the first mode whose non-empty deeplink key equals imageType. With keys
     * [product_search, barcode], barcode returns the second mode and an unknown key returns the
     * first, so the modes list must not be empty.
     */
    private Mode getModeFromDeeplinkKey(String imageType) {
        Mode mode = mModesManager.getModesList().get(0);
        for (Mode modeItem : mModesManager.getModesList()) {
            String deepLinkKey = modeItem.getModeDeeplinkKey();
            boolean foundMode =
                    !TextUtils.isEmpty(deepLinkKey) && deepLinkKey.equals(imageType);
            if (foundMode) {
                mode = modeItem;
                break;
            }
        }
        return mode;
    }

    private void switchToDeeplinkedMode(Mode mode) {
        onModeSwitch(mode);
    }

    /**
     * Used when a web deep link shows a mode that implements PagerInterface.
     */
    private void setUpUIElementsForDeeplinkedFeature() {
        // Hide the bottom gradient and pager, show the mode fragment
        // container and the camera fragment
        getView().findViewById(R.id.modes_fragment_container).setVisibility(
                View.VISIBLE);
        getView().findViewById(R.id.modes_v2_bottom_gradient).setVisibility(
                View.GONE);
        getView().findViewById(R.id.mode_pager).setVisibility(View.GONE);
        getView().findViewById(R.id.camera_fragment).setVisibility(
                View.VISIBLE);
    }

    @Override
    public CardDrawerPresenter getCardPresenter() {
        return mCardDrawer;
    }

    /**
     * Stops the mode fragment when it is a BaseModesFragment and then the pager; mPager must
     * already exist.
     */
    @Override
    public void stopScanning() {
        if (mCurrentModeFragment != null
                && mCurrentModeFragment instanceof BaseModesFragment) {
            ((BaseModesFragment) mCurrentModeFragment).stopScanning();
        }
        mPager.stopScanning();
    }

    @Override
    public Fragment getCurrentFragment() {
        return mCurrentModeFragment;
    }

    @Override
    public Fragment getStyleSnapFragment(ReactNativeResponseHelper helper) {
        // Style snap fragment creation and its listener registry are delegated to the
        // StyleSnapHelper built in initHelperElements.
        return mSsHelper.getStyleSnapFragment(helper);
    }

    @Override
    public void registerSsnapUpdateListener(
            SsnapUpdateListener ssnapUpdateListener) {
        mSsHelper.registerListener(ssnapUpdateListener);
    }

    @Override
    public void unregisterSsnapUpdateListener(
            SsnapUpdateListener ssnapUpdateListener) {
        mSsHelper.unregisterListener(ssnapUpdateListener);
    }

    @Override
    public void styleSnapDrawerExpanded(Integer viewId) {
        mSsHelper.drawerExpanded(viewId);
    }

    @Override
    public void styleSnapDrawerCollapsed(Integer viewId) {
        mSsHelper.drawerCollapsed(viewId);
    }

    @Override
    public void styleSnapInitialSaveWishList() {
        mSsHelper.initialSaveWishList();
    }

    @Override
    public int getCartCount() {
        // Read from a static counter on StyleSnapHelper rather than from any field of this
        // fragment.
        return StyleSnapHelper.getsCurrentQuantity();
    }

    @Override
    public void goToCart() {
        ActivityUtils.startCartActivity(getContext());
    }

    @Override
    public void showWishList() {
        // Opens the wish list through its service with an origin built from
        // NAVIGATION_ORIGIN_PLACEHOLDER_URI.
        ShopKitProvider.getService(WebWishListService.class)
                .startWishListActivity(getContext(),
                        new NavigationOrigin(
                                Uri.parse(
                                        NAVIGATION_ORIGIN_PLACEHOLDER_URI)));
    }

    @Override
    public boolean isUserLoggedIn() {
        // Logged-in state is taken from SSOUtil on each call, not cached.
        return SSOUtil.hasAmazonAccount();
    }

    @Override
    public void onCreateFragment(String tag, Fragment fragment) {
        // Registry used by the pager. A second fragment under the same tag replaces the first, and
        // a removed tag simply drops its entry.
        mFragmentMap.put(tag, fragment);
    }

    @Override
    public void onDestroyFragment(String tag) {
        mFragmentMap.remove(tag);
    }

    /**
     * Check if the modes fragment being launched is from Deeplinking or default
     * search. If it's from deeplinking, we must select the respective fragment
     * card in the horizontal carousel
     *
     * @param isFromDeeplink
     * @param deeplinkedMode Mode to be deeplinked
     */
    public void initializePager(Mode deeplinkedMode, boolean isFromDeeplink,
            boolean isSharedFromGallery) {

        // Builds the pager once. Later calls reuse it, reset the style snap item and move it to
        // the requested target.
        List<Mode> currentModeList = mModesManager.getModesList(null);
        // Remembered because a newly created pager has already received the deeplinked mode, the
        // gallery flag and the Uri through its constructor.
        boolean isCreateMode = mPager == null;

        if (mPager == null) {
            mPager = new PagerPresenter(getActivity(), this,
                    currentModeList, isFromDeeplink,
                    isSharedFromGallery, mPhotoGalleryImageUri,
                    deeplinkedMode, mFragmentMap);
            // On first creation a gallery share returns here. onResume then calls
            // startGalleryShare when the shared Uri is known.
            if (isSharedFromGallery) {
                return;
            }
        } else {
            mPager.resetStyleSnapItemState();
        }

        // On an existing pager the order of choice is a deeplinked mode, then a gallery share with
        // a Uri, otherwise the default page. For example initializePager(null, false, true) with a
        // stored Uri calls startGalleryShare.
        if (deeplinkedMode != null) {
            // Skip if the pager was just created with the deeplinked mode
            if (!isCreateMode) {
                mPager.deepLinkTo(deeplinkedMode);
            }
        } else if (isSharedFromGallery && mPhotoGalleryImageUri != null) {
            mPager.startGalleryShare(mPhotoGalleryImageUri);
        } else {
            mPager.resetDefault();
        }
    }

    /**
     * A check with side effects: a q parameter marks the entry as a gallery share, parses q as the
     * image Uri and hides a visible failure view before returning true.
     */
    private boolean hasStyleSnapImageQuery() {
        Bundle extras = getArguments();
        HashMap<String, String> linkParams =
                (HashMap<String, String>) extras.getSerializable(
                        "flowActivatedFromDeepLinkParams");
        if (linkParams != null && linkParams.containsKey("q")) {
            mIsSharedFromGallery = true;
            mPhotoGalleryImageUri =
                    Uri.parse(linkParams.get("q"));
            if (failurePresenter != null
                    && failurePresenter.isVisibleOnScreen()) {
                failurePresenter.hide();
            }
            return true;
        }

        return false;
    }

    @Override
    public void updateModesMenuPosition(float yDelta, boolean startTiming) {
        // Label and back-to-top requests are dropped until the pager exists; the four pager
        // forwarding methods here share this guard.
        if (mPager != null) {
            mPager.updateLabelPosition(yDelta, startTiming);
        }
    }

    @Override
    public void animateModesMenuPosition(float yDelta, boolean show) {
        if (mPager != null) {
            mPager.animateLabelPosition(yDelta, show);
        }
    }

    @Override
    public void setBackToTopClickListener(View.OnClickListener listener) {
        if (mPager != null) {
            mPager.setBackToTopClickListener(listener);
        }
    }

    @Override
    public void isBackToTopVisible(boolean isVisible) {
        if (mPager != null) {
            mPager.isBackToTopVisible(isVisible);
        }
    }

    private void initializeHeaderView() {
        ModesHeaderViewLayout headerLayout =
                (ModesHeaderViewLayout) getView().findViewById(
                        R.id.modes_header);
        // Every displayed mode gets the DEFAULT header, replacing the horizontal layout set for
        // the pager entry.
        headerLayout.setLayoutType(
                ModesHeaderViewLayout.HeaderLayoutType.DEFAULT);
    }

    /**
     * Starts countdown timer for conserver batter dialog on user interaction
     *
     * @return Always returns false
     */
    @Override
    public boolean onUserInteraction() {
        // Outside web deep links, while a scanning mode is current, the conserve battery timer is
        // stopped and started again, so each interaction restarts its countdown.
        if (!mIsWebDeepLink
                && mCurrentModeFragment instanceof BaseModesFragment) {
            mModesCommonDialogPresenter
                    .stopTimerForConserveBatteryDialog();
            mModesCommonDialogPresenter
                    .startTimerForConserveBatteryDialog();
        }

        // If a mode has a custom instance of user interaction handling (like
        // cardview), then defer this to the mode
        if (mCurrentModeFragment != null
                && mCurrentModeFragment instanceof OnUserTouchEvent) {
            ((OnUserTouchEvent) mCurrentModeFragment).onUserTouch();
        }
        // Returns false so the interaction is never consumed here and the caller keeps processing
        // it.
        return false;
    }

    /**
     * Initialize modes activity once the intakes are verified. Placeholder for
     * initializing presenters that must be created once activity is initialized
     */
    private void initializeModesActivity() {

        // Web deep links skip the results view and presenters here; the requested card mode is
        // displayed instead, and only the pay mode builds a results view itself.
        if (!isWebDeepLink()) {
            initResultsView();
            initOtherPresenters();
        } else {
            // display the mode requested by the web deep link
            initRequestedDeepLinkMode();
        }
        // Intents, the card drawer and the action listener are set up for every entry, including
        // web deep links.
        initIntents();
    }

    /** Initialize the various intents for UI actions */
    private void initIntents() {
        initIntentBuilders();

        // Created only once. Hiding the card drawer turns periodic camera focus back on.
        if (mCardDrawer == null) {
            mCardDrawer = new CardDrawerPresenter(getActivity(), this);
            mCardDrawer.setCallback(new CardDrawerCallBack() {
                @Override
                public void onShow() {
                }

                @Override
                public void onHide() {
                    setCameraPeriodicFocus(true);
                }

                @Override
                public void onBack() {
                }
            });
        }

        if (failurePresenter != null
                && failurePresenter.isVisibleOnScreen()) {
            failurePresenter.hide();
        }

        // Reloads the gallery share state, since checkToStart may have rewritten the arguments
        // after earlier reads.
        checkForSharedPhotoIntent();
        // Set listener to get the actions from kraken
        mModesManager.registerKrakennActionListener(mKrakennListener);

        VSearchApp.getInstance().setCardsVersion();

        // don't handle drawer
        if (mIsWebDeepLink) {
            // The web deep link flow has no drawer, so its scrim is hidden.
            View scrim = getView().findViewById(R.id.drawer_scrim);
            scrim.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers a one-shot layout listener on each start; it removes itself after its first
        // callback.
        initViewObserverTree();

    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the image source metric and portrait orientation are set again, and
        // onUserInteraction restarts the battery timer.
        ModesMetricsWrapper.setCurrentImageSource(SearchPageType.CAMERA);
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        onUserInteraction();
        if (mModesHelpFragment != null && mModesHelpFragment.isVisible()) {
            return; // Don't reset anything if it was a return from help
        }

        if (mIsSharedFromGallery && mPhotoGalleryImageUri != null) {
            // The share runs once: the flag is cleared before starting it so later resumes do not
            // restart it. Without camera permission the camera request is left for the next page
            // selection. mPager must exist.
            mIsSharedFromGallery = false; // Prevent from continuously starting
            if (!ModesPermissionsUtil.hasCameraPermissions(getContext())) {
                mPendingPermissionRequest = true;
            }
            mPager.startGalleryShare(mPhotoGalleryImageUri);
        }

        // Entries from ISS or a feature deeplink need both camera and photo permissions; if either
        // is missing the request waits for the next page selection.
        if (isFromISSorDeeplink() && (!ModesPermissionsUtil.hasCameraPermissions(
                getContext())
                || !ModesPermissionsUtil.hasPhotoPermissions(getContext()))) {
            mPendingPermissionRequest = true;
        }

        if (getActivity() != null
                && getActivity().getSupportFragmentManager() != null) {
            // Unregistering first keeps a single registration across repeated resumes; onStop
            // unregisters again.
            getActivity().getSupportFragmentManager()
                    .unregisterFragmentLifecycleCallbacks(
                            fragmentLifecycleCallbacks);
            getActivity().getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(
                            fragmentLifecycleCallbacks, true);
        }

        hideSoftKeyboard(getView());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hidden: the camera pauses, the battery timer stops and orientation is released. Shown:
        // the reverse, followed by a permission check for the current mode.
        if (hidden) {
            Log.e(TAG, this.getClass().getName() + " is hidden");
            pauseCamera();
            if (mModesCommonDialogPresenter != null) {
                mModesCommonDialogPresenter
                        .stopTimerForConserveBatteryDialog();
            }
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            Log.e(TAG, this.getClass().getName() + " is shown");
            resumeCamera();
            mModesCommonDialogPresenter.startTimerForConserveBatteryDialog();
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Is Style fragment?
            if (mCurrentModeFragment instanceof StyleFragmentPermissionInterface) {
                // isMandatory goes in as showSettings while isDeeplink is false, so only the legal
                // dialog branch of requestModeReadExternalStoragePermission can act here.
                boolean isMandatory = mIsFromFeatureDeeplink || mIsSharedFromGallery;
                this.requestModeReadExternalStoragePermission(isMandatory, false);
            } else {
                // Other modes go through the camera permission flow with the DeepLinkEntry flag
                // and are then resumed if their view exists.
                mModesPermissionsManager.startModesOrRequestPermission(
                        getArguments().getBoolean(
                                "DeepLinkEntry", false));
                resumeCurrentFragment();
            }
        }

        // The hidden state is forwarded to the current mode fragment after the camera and
        // orientation have been updated.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onHiddenChanged(hidden);
        }
    }

    public void resumeCurrentFragment() {

        // resume is only called on a BaseModesFragment that already has a view.
        if (mCurrentModeFragment instanceof BaseModesFragment
                && mCurrentModeFragment.getView() != null) {
            ((BaseModesFragment) mCurrentModeFragment).resume();
        }

    }

    public void resumeCameraIfPermissionGranted(boolean permissionGranted) {

        // Context order is the fragment's context, then the current activity from ContextService,
        // then this fragment's activity. Without an attached activity nothing is done, even when a
        // context was found.
        Context context = getContext() != null ? getContext() :
                ShopKitProvider.getService(ContextService.class)
                        .getCurrentActivity();

        // Fall back to the activity when no context is available
        if (getActivity() != null && context == null) {
            context = getActivity();
        } else if (getActivity() == null) {
            return;
        }

        // Resume camera if grant was given.
        if (permissionGranted) {
            // On a grant all stored camera denial preferences are cleared, so the deny count
            // starts from zero next time, and the camera resumes if its fragment exists.
            ModesPermissionsPreference.clearAllCameraPermissionPreferences(
                    context);
            ModesMetrics.getInstance().logModesMenuCameraPermissionsAllowSelected();
            A9CameraFragmentT1 mCameraFragment = getCameraFragment();
            if (mCameraFragment != null) {
                mCameraFragment.resumeCamera();
            }
        } else {
            ModesMetrics.getInstance().logModesMenuCameraPermissionDenySelected();
            // Denials escalate: the first one records denied once, any later one records don't ask
            // again, which updateMode turns into an app settings dialog on SDK levels up to Q.
            if (!ModesPermissionsPreference.isCameraPermissionDeniedOnce(
                    context)) {
                ModesPermissionsPreference.setCameraPermissionDeniedOnce(
                        context);
            } else {
                ModesPermissionsPreference
                        .setCameraPermissionDontAskAgainSelected(context);
            }

            // Return to pager only if style snap and style permissions are
            // enabled, otherwise exit
            if (isStyleSnapEnabled() && mModesWeblabHelper.isMShopStylePermissionsEnabled()) {
                mPager.resetStyleSnapItemState();
            } else {
                getActivity().finish();
            }
        }
    }

    private void logCameraSearchUserActivated() {

        // Logs activation once: a stored preference blocks repeats, and only users who already
        // hold the camera permission are counted.
        if (!ModesPreference.isUserActivated(getContext())
                && ModesPermissionsUtil.hasCameraPermissions(getContext())) {
            ModesMetrics.getInstance().logCameraSearchUserActivated();
            ModesPreference.setUserActivated(getContext());
        }
    }

    private void checkIfDoNotAskAgain(String[] permissions) {
        // From SDK M, a denied permission for which no rationale may be shown means the user chose
        // not to be asked again; this is recorded once for storage. Only the first permission in
        // the array is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0 &&
                getActivity().checkSelfPermission(permissions[0])
                        != PackageManager.PERMISSION_GRANTED &&
                !getActivity().shouldShowRequestPermissionRationale(permissions[0]) &&
                !ModesPermissionsPreference.isStoragePermissionDontAskAgainSelected(
                        getActivity())) {
            ModesPermissionsPreference.setStoragePermissionDontAskAgainSelected(
                    getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the battery timer; if a scan is active when the screen pauses it is logged as a
        // user interruption.
        mModesCommonDialogPresenter
                .stopTimerForConserveBatteryDialog();

        // Log metric for scanning time
        if (mIsCurrentlyScanningState) {
            logSearchInterruptionMetric("UserInterrupt");
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (modesResultsView != null) {
            // Pending results messages are dropped once the screen is no longer visible.
            modesResultsView.clearMessages();
        }

        // Matches the registration in onResume, so the lifecycle callbacks only run while the
        // screen is started.
        if (getActivity() != null
                && getActivity().getSupportFragmentManager() != null) {
            getActivity().getSupportFragmentManager()
                    .unregisterFragmentLifecycleCallbacks(
                            fragmentLifecycleCallbacks);
        }
    }

    @Override
    public void onDestroy() {

        // The endpoint caller is cleared on every destroy except while the gallery share flag is
        // still set in the arguments; onBackPressed clears that flag when leaving a share.
        if (!getArguments().getBoolean(IS_SHARED_FROM_GALLERY_KEY, false)) {
            LondonCallingEndpointCaller.getInstance(
                    VSearchApp.getInstance().getParams(),
                    VSearchApp.getA9VSClientAccountInfo(),
                    VSearchApp.getInstance().getContext()).clear();
        }

        if (mPager != null) {
            mPager.onDestroy();
        }

        // Cleared after the pager is destroyed, because the pager holds the same map instance.
        mFragmentMap.clear();

        if (mModesPermissionsManager != null) {
            mModesPermissionsManager.closeAllDialogs();
        }

        // Session ids are cleared so the next entry starts a new session through
        // logA9VSSessionCameraSearchStarted.
        A9VSSessionId.getInstance().clearA9VSSessionId();
        A9VSModesSession.getInstance().clearModesSessionId();
        FseSessionId.getInstance().clear();

        // Log metric for scanning time if still scanning
        if (mIsCurrentlyScanningState) {
            logSearchInterruptionMetric("ErrorInterrupt");
        }

        if (mSsHelper != null) {
            mSsHelper.onDestroy();
        }

        VSearchMarketingUtility.getInstance().onDestroy();
        super.onDestroy();
        // release runs after the base onDestroy and releases the network connection listener
        // created in initMetrics.
        release();
    }

    /**
     * Determines if an activity request contains an intent from a share that
     * should be processed. If it is a share intent, retrieve the image from the
     * extras.
     */
    private void checkForSharedPhotoIntent() {
        // The flag and Uri come from the arguments. When imageURI is absent, any visible failure
        // view is hidden and Intent.EXTRA_STREAM becomes the fallback, which may also be null.
        mIsSharedFromGallery = getArguments().getBoolean(
                IS_SHARED_FROM_GALLERY_KEY, false);
        if (mIsSharedFromGallery) {
            mPhotoGalleryImageUri = (Uri) getArguments().getParcelable(
                    SHARE_PHOTO_IMAGE_URI_KEY);
            if (mPhotoGalleryImageUri == null) {
                if (failurePresenter != null
                        && failurePresenter.isVisibleOnScreen()) {
                    failurePresenter.hide();
                }
                // If intent doesn't contain an image URI, get URI from stream
                // extra of intent passed in by share
                mPhotoGalleryImageUri = (Uri) getArguments().getParcelable(
                        Intent.EXTRA_STREAM);
            }
        }
    }

    /** Hides the flp if it's visible */
    protected void hideFLPIfVisible() {
        if (mCardDrawer != null) {
            // The card drawer is hidden here when the results drawer opens; no state is kept about
            // whether it was showing.
            mCardDrawer.hide();
        }
    }

    /**
     * Enables/disables periodic focus based on whether results are being shown
     * or not
     *
     * @param isEnabled Whether the camera view is enabled and updating. If true
     *                  then periodic focus is enabled. Otherwise, periodic
     *                  focus is
     *                  disabled
     */
    void setCameraPeriodicFocus(boolean isEnabled) {
        // Don't continue if the fragment is not attached to an activity
        if (getActivity() == null) {
            return;
        }

        // Does nothing when the layout holds no camera child fragment.
        A9CameraFragmentT1 cameraFragment = findCameraFragment();
        if (cameraFragment != null) {
            cameraFragment.setPeriodicFocus(isEnabled);
        }
    }

    private A9CameraFragmentT1 findCameraFragment() {
        Fragment fragment =
                getChildFragmentManager().findFragmentById(R.id.camera_fragment);
        // The child at camera_fragment is cast without a type check, so it must be an
        // A9CameraFragmentT1.
        return (A9CameraFragmentT1) fragment;
    }

    /** Placeholder for initializing presenters */
    protected void initOtherPresenters() {
        initMShopDependencyWrapper();
    }

    private void initMShopDependencyWrapper() {
        mMShopDependencyWrapper = new MShopDependencyWrapperImpl();
    }

    // region Results view

    /** Initialize the presenter that handles the results UI */
    protected void initResultsView() {

        // Assume there is exactly one results presenter
        if (modesResultsView != null) {
            return;
        }
        Bundle extras = getArguments();
        String modeName =
                extras.getString("DeepLinkEntryMode");

        // The pay deep link entry uses a fixed 10000 and every other entry uses the configured
        // accumulation timeout; -1 is overwritten on both branches.
        int accumulationTimeout = -1;
        if (modeName != null && modeName.equals("AmazonPay")) {
            accumulationTimeout = 10000;
        } else {
            accumulationTimeout = ModesConfigProviderV2.getAccumulationTimeout();
        }

        // This fragment is passed twice as listener, with the tag layout from initHelperElements.
        // Drawer events go to mResultListener, and open and close events come back to
        // onResultsViewOpen and onResultsViewClose.
        modesResultsView = new ModesResultsView(getActivity(), this, this,
                tagsLayout, false, accumulationTimeout);
        modesResultsView.registerResultsDrawerListener(
                mResultListener);

        modesResultsView.setResultsViewListener(this);
    }

    // endregion Results view

    /**
     * Get click stream origin
     *
     * @return CliclStreamOrigin
     */
    @Override
    public String getClickStreamOrigin() {
        // Set from the clickStreamOrigin argument in checkToStart; null before that runs.
        return mClickStreamOrigin;
    }

    @Override
    public boolean menuDispatchedKeyEvent(KeyEvent event) {

        // Back with no modifier closes a showing results view through onBackPressed and consumes
        // the key; any other key is left to the caller.
        if (KeyUtils.isEventMatching(event, KeyEvent.KEYCODE_BACK,
                0)) {
            if (modesResultsView != null
                    && modesResultsView.isResultViewShowing()) {
                onBackPressed();
                return true;
            }
        }

        return false;
    }

    public Intent getQueryIntentCopy() {
        // Returns null, so callers get no copy of a query intent from this screen.
        return null;
    }

    @Override
    public void onUrlLoad(String aUrl) {
        // URLs requested by the results are opened in a web view from this fragment's context.
        WebUtils.openWebview(getContext(), aUrl);

    }

    @Override
    public void onModeSwitch(Mode mode) {
        displayModeFragment(mode);
    }

    @Override
    public void handleBackFromStyleFragment() {
        // Back from a style fragment returns the pager to product search.
        mPager.backToProductSearch();
    }

    /**
     * Initializes views for the modes failure view up
     */
    protected void initFailurePresenter() {

        // Do not initialize view if it is deeplink from the web
        if (mIsWebDeepLink) {
            // No failure presenter for web deep links, or while no mode is known; callers skip it
            // through their null checks.
            return;
        }
        if (mCurrentMode == null) {
            return;
        }
        String currentModeHelpValue = mCurrentMode.getModeHelpValue();

        boolean isStyleModeEnabled = false;
        List<Mode> modes = mModesManager.getModesList();
        // Scans the whole list. Any style mode enables photo upload when the current help value is
        // product search or bookstore.
        for (Mode mode : modes) {
            if (mode.isStyle()) {
                isStyleModeEnabled = true;
            }
        }

        if (isStyleModeEnabled) {
            if (currentModeHelpValue.equals(PRODUCT_SEARCH) ||
                    currentModeHelpValue.equals(BOOKSTORE)) {
                mIsUploadPhotoEnabledForCurrentMode =
                        true;
            }
        }

        // Each call creates a new presenter with the current dialog presenter and card drawer,
        // replacing the previous one.
        failurePresenter = new FailurePresenter(mModesCommonDialogPresenter,
                mCardDrawer);

    }

    @Override
    public void startDefaultMode(Mode defaultMode) {
        displayModeFragment(defaultMode);
    }

    @Override
    public void onStartScanning() {
        // Periodic focus goes on and the scan start time is recorded for the interruption metrics.
        setCameraPeriodicFocus(true);

        // Set the scanning time to current system time on scan start
        mIsCurrentlyScanningState = true;
        mScanningStartTime = System.currentTimeMillis();
    }

    @Override
    public void onStopScanning() {

        setCameraPeriodicFocus(false);

        // While results are showing, the conserve battery timer is stopped.
        if (modesResultsView.isResultViewShowing()) {
            mModesCommonDialogPresenter.stopTimerForConserveBatteryDialog();
        }

        // Clears the flag, so a later pause, back press, network loss or crash does not log this
        // scan as interrupted.
        if (mIsCurrentlyScanningState) {
            // Reset scanning state to false
            resetScanningStateFlag();
        }
    }

    /**
     * Logs scanning interruption metrics and updates scanning flag
     */
    private static void logSearchInterruptionMetric(String reason) {
        // Logs the end of the search with its timers, then clears the flag so the same scan cannot
        // be logged twice.
        ModesMetricsWrapper.logSearchEndedWithTimers(reason);

        // Reset scanning state to false
        resetScanningStateFlag();
    }

    private static void resetScanningStateFlag() {
        mIsCurrentlyScanningState = false;
    }

    /**
     * Cancels any scanning messages being displayed and shows the failure view
     */
    @Override
    public void showTimerBasedFailure() {
        // Cancelling CustomToast
        if (getFlashLowLightMessageView().isShowing()) {
            // The low light message is cancelled first so it does not stay over the failure view.
            getFlashLowLightMessageView().cancel();
        }

        // Order: stop results scanning, show failure, restart the battery timer, dismiss results
        // when crop is enabled, then tell a mode that implements OnFailureDisplayed.
        modesResultsView.stopScanning();

        if (failurePresenter != null) {
            failurePresenter.showFailure();
        }
        onUserInteraction();
        if (ModesManager.isImageCropEnabled()) {
            modesResultsView.dismissResults();
        }

        if (mCurrentModeFragment != null &&
                mCurrentModeFragment instanceof OnFailureDisplayed) {
            ((OnFailureDisplayed) mCurrentModeFragment).onFailureDialogDisplayed();
        }

    }

    /**
     * Return the current config provider instance
     */
    @Override
    public ConfigProvider getConfigProvider() {
        // The config provider is the VSearchApp instance, not a per-fragment object.
        return VSearchApp.getInstance();
    }

    @Override
    public ResultsView getResultsView() {
        return modesResultsView;
    }

    @Override
    public FeaturesProvider getFeaturesProvider() {
        // The weblab helper doubles as the features provider; it is null before
        // initHelperElements.
        return mModesWeblabHelper;
    }

    @Override
    public CameraFrameProvider getCameraFrameProvider() {
        return mCameraFrameRegisterHelper;
    }

    @Override
    public MShopDependencyWrapper getMShopDependencyWrapper() {
        return mMShopDependencyWrapper;
    }

    /**
     * The hosting activity must be of the activity type cast here, which provides forward.
     */
    @Override
    public void forwardToActivity(ProductController controller) {
        ((AmazonActivity) getActivity()).forward(controller);
    }

    @Override
    public AuthCodeInteractor getAuthCodeInteractor() {
        // A new interactor on each call; the marketplace id is null when no localization component
        // is available.
        return new AuthenticityExternalServiceAuthCodeInteractor(
                getMarketPlaceID());
    }

    /**
     * If user press "back" button and current scanning state is true then
     * send metrics for search interruption. Then lets the current mode, the
     * help view, the results view or the card drawer handle the back press.
     */
    @Override
    public boolean onBackPressed() {

        // Send scanning metric if back was the cause of interruption
        if (mIsCurrentlyScanningState) {
            // Only an FSE mode whose engine is scanning logs a user interruption here; other modes
            // leave the flag set.
            if (mCurrentModeFragment instanceof BaseFSEMode
                    && ((BaseFSEMode) mCurrentModeFragment).isEngineScanning) {
                logSearchInterruptionMetric("UserInterrupt");
            }
        }

        // Web deep links: the mode handles back when it can; otherwise the activity and the
        // fragment both report RESULT_CANCELED and the activity ends.
        if (mIsWebDeepLink) {
            if (mCurrentModeFragment != null &&
                    mCurrentModeFragment instanceof OnBackPressed) {
                ((OnBackPressed) mCurrentModeFragment).onBackPressed();
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED,
                        new Intent());
                FragmentUtils.setResult(this, Activity.RESULT_CANCELED);

                getActivity().finish();
            }
        } else {
            // A mode that handles back in pre-processing ends all further handling, including the
            // gallery share cleanup below.
            if (preHandleBackKey()) {
                // Fully handled back event in mode fragment
                return true;
            }

            // Feature deeplinks not entered from ISS leave the whole flow on back, unless help is
            // visible or the card drawer consumes the event.
            boolean isFeatureDeeplinkBack = !isHelpFragmentVisible()
                    && mIsFromFeatureDeeplink && !mIsFromISS;

            if (isFeatureDeeplinkBack) {
                if (mCardDrawer == null || !mCardDrawer.onBackPressed()) {
                    // If Deeplink flow, finish on back pressed as we dont
                    // want other fragments displayed
                    NavigationService
                            navigationService =
                            ShopKitProvider.getService(
                                    NavigationService.class);
                    // With NavigationService enabled the current stack is popped to its root;
                    // otherwise the fragment finishes.
                    if (navigationService != null
                            && navigationService.isEnabled()) {
                        navigationService.popToRoot(
                                NavigationStackInfo.CURRENT, null);
                    } else {
                        finish();
                    }
                }
            } else if (!handleCloseHelpFragment()) {
                if (modesResultsView != null
                        && modesResultsView.onBackPressed()) {
                    // Handled by the results view
                } else if (mCardDrawer != null
                        && mCardDrawer.onBackPressed()) {
                    // Handled by the card drawer
                } else if (mCurrentModeFragment instanceof OnBackPressed) {
                    ((OnBackPressed) mCurrentModeFragment).onBackPressed();
                    ModesMetricsWrapper.logModeBackSelected();
                } else if (!postHandleBackKey()) {
                    // Log only if the fragment did not handle the
                    // back press
                    if (!mCurrentMode.isStyleSnap()) {
                        // Returning false lets the host handle back. The metric is skipped for
                        // style snap modes, and mCurrentMode must be set at this point.
                        ModesMetricsWrapper.logModeBackSelected();
                    }
                    return false;
                }
            }
        }
        // Leave the gallery share flow
        if (isSharedFromGallery()) {
            // Clearing the flag also makes onDestroy clear the endpoint caller for this entry.
            getArguments().putBoolean(
                    IS_SHARED_FROM_GALLERY_KEY, false);

            NavigationService navigationService =
                    ShopKitProvider.getService(NavigationService.class);
            if (navigationService != null && navigationService.isEnabled()) {
                navigationService.popToRoot(NavigationStackInfo.CURRENT, null);
            }
        }

        // Every path that reaches here reports the back press as handled.
        return true;
    }

    private boolean isSharedFromGallery() {
        return getArguments().getBoolean(IS_SHARED_FROM_GALLERY_KEY, false);
    }

    // region Gift Card

    @Override
    public void onGiftCardScanSuccessful(String giftCardNumber) {
        // A null intent from the builder ends the method with no result and without finishing.
        Intent intent = mGiftCardIntentBuilder.buildGCSuccessIntent(
                giftCardNumber);

        if (null == intent) {
            return;
        }

        // Outside web deep links the claim code opens the redeem page in a web view; web deep
        // links return the intent as RESULT_OK instead. Both paths then finish the activity.
        if (!mIsWebDeepLink) {
            // Open the redeem page with the scanned claim code
            String gcNumber = intent.getStringExtra("CLAIM_CODE");

            // %s%s joins base URL and code with nothing between them and no encoding, so the base
            // must already end where the code belongs.
            String redeemUrl = String.format("%s%s", GiftCardUrlDecoderHelper.getGiftCardRedeemCodeUrl(), gcNumber);
            WebUtils.openWebview(getContext(), redeemUrl);
        } else {
            // Pass the result back to the calling activity
            getActivity().setResult(Activity.RESULT_OK, intent);
            FragmentUtils.setResult(this, Activity.RESULT_OK, intent.getExtras());
        }
        getActivity().finish();
    }

    @Override
    public void onGiftCardReaderInitError(String reason) {
        // there was an error instantiating the Gift Card Reader
        Intent intent = mGiftCardIntentBuilder.buildGCInitErrorIntent();

        // A reader init error always returns RESULT_CANCELED with the error intent's extras and
        // finishes.
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        FragmentUtils.setResult(this, Activity.RESULT_CANCELED,
                intent.getExtras());
        getActivity().finish();
    }

    @Override
    public Intent onGiftCardCameraError(CameraErrorReason cameraError,
            String errorMessage) {
        // there was an error launching the camera.
        // Notify the calling activity
        return mGiftCardIntentBuilder.buildCameraErrorIntent();
    }

    @Override
    public void onGiftCardTypeItIn() {
        Intent intent = mGiftCardIntentBuilder.buildGCTypeItInIntent();

        if (null == intent) {
            return;
        }

        // Type it in opens the redeem page outside web deep links; web deep links get
        // RESULT_CANCELED with the type it in intent. Both then finish.
        if (!mIsWebDeepLink) {
            String url = GiftCardUrlDecoderHelper.getGiftCardRedeemUrl();
            WebUtils.openWebview(getContext(), url);
        } else {
            // Send the TYPE_IT_IN result in the intent back to the calling
            // activity.
            getActivity().setResult(Activity.RESULT_CANCELED, intent);
            FragmentUtils.setResult(this, Activity.RESULT_CANCELED,
                    intent.getExtras());
        }
        getActivity().finish();
    }

    @Override
    public CreditCardResultsListener getCreditCardResultsListener() {
        // These getters all return this, because the fragment itself implements every one of these
        // listener roles.
        return this;

    }

    @Override
    public DeepLinkingListener getDeepLinkingListener() {
        return this;
    }

    @Override
    public GiftCardResultsListener getGiftCardResultsListener() {
        return this;
    }

    @Override
    public CreditCardMetricsListener getCreditCardMetricsListener() {
        return this;
    }

    @Override
    public GiftCardMetricsListener getGiftCardMetricsListener() {
        return this;
    }

    @Override
    public TriggerVLADListener getTriggerVLADListener() {
        return this;
    }

    @Override
    public ScanStateListener getScanStateListener() {
        return this;
    }

    @Override
    public TimerBasedFailureListener getTimerBasedFailureListener() {
        return this;
    }

    @Override
    public ModesHeaderView getModesHeaderView() {
        return this;
    }

    @Override
    public PagerActionListener getPagerActionListener() {
        return this;
    }

    // region Modes listeners

    @Override
    public void successfulScanResult() {
        // Currenty showing prime day banner view only for Product Search/ Barcode scanner modes
        if (mCurrentMode != null) {
            String currentModeHelpValue = mCurrentMode.getModeHelpValue();
            // Only product search and barcode scanner help values may show the banner; the
            // marketing utility decides whether it appears.
            if (currentModeHelpValue.equals(PRODUCT_SEARCH) || currentModeHelpValue.equals(
                    BARCODE_SCANNER)) {
                VSearchMarketingUtility.getInstance().canShowPrimeDayDeal(mPrimeDayBannerView);
            }
        }
    }

    @Override
    public boolean isCurrentStyle() {
        // Requires a current mode, as do the two checks below.
        return mCurrentMode.isStyle();
    }

    @Override
    public boolean isCurrentModeCameraSearch() {
        return mCurrentMode.isCameraSearch();
    }

    @Override
    public boolean isCurrentModeBarcodeScanner() {
        return mCurrentMode.isBarcodeScanner();
    }

    // endregion

    // region Results View Listener

    @Override
    public ResultsPresenter getResultsPresenter() {
        // No results presenter is supplied; callers get null.
        return null;
    }

    // endregion

    // region Drawer Listeners

    ResultsDrawerListener mResultListener = new ResultsDrawerListener() {
        @Override
        public void onResultsDrawerOpened() {
            // An open results drawer hides the card drawer and pauses periodic focus; closing it
            // turns focus back on.
            hideFLPIfVisible();
            setCameraPeriodicFocus(false);
        }

        @Override
        public void onResultsDrawerClosed() {
            setCameraPeriodicFocus(true);

        }
    };

    // Forwards the failure view actions to this fragment
    private KrakennActionListener mKrakennListener = new KrakennActionListener() {
        @Override
        public void startTypeSearch() {
            // Each action calls the fragment method of the same name; modeSwitch and onShowDialog
            // are ignored.
            A9VSAndroidFragment.this.startTypeSearch();
        }

        @Override
        public void uploadPhoto() {
            A9VSAndroidFragment.this.uploadPhoto();
        }

        @Override
        public void tryAgain() {
            A9VSAndroidFragment.this.tryAgain();
        }

        @Override
        public void backToProduct() {
            A9VSAndroidFragment.this.backToProduct();
        }

        @Override
        public void showModesLabel(boolean showLabels) {
            A9VSAndroidFragment.this.showModesLabel(showLabels);
        }

        @Override
        public void modeSwitch(Mode mode) {
        }

        @Override
        public void onShowDialog() {
        }
    };

    // endregion

    // region Gift Card Metrics

    private void initIntentBuilders() {
        // A new builder for each setup; CardUtils receives this fragment's resources as static
        // state.
        mGiftCardIntentBuilder = new GiftCardIntentBuilder();
        CardUtils.setResources(getResources());
    }

    @Override
    public GiftCardMetricsRecorder getGiftCardMetricsRecorder() {
        // Each call builds a new recorder with the screen orientation at the moment of the call.
        int currentOrientation = A9CameraActivityUtils.getCurrentScreenOrientation(
                getActivity());
        return new GiftCardMetricsRecorderImpl(getActivity(),
                currentOrientation);
    }

    // endregion

    @Override
    public CreditCardMetricsRecorder getCreditCardMetricsRecorder() {
        int currentOrientation = A9CameraActivityUtils.getCurrentScreenOrientation(
                getActivity());
        return new CreditCardMetricsRecorderImpl(getActivity(),
                currentOrientation);
    }

    public boolean isSplitViewEnabled() {
        // Split view is never enabled here.
        return false;
    }

    /**
     * Displays the card mode (Gift Card / Credit Card / Amazon Pay) requested
     * by the deep link entry
     */
    protected void initRequestedDeepLinkMode() {

        // The dependency wrapper is created here because initOtherPresenters is skipped on this
        // path.
        initMShopDependencyWrapper();

        Bundle extras = getArguments();
        String modeName =
                extras.getString("DeepLinkEntryMode");

        mDeepLinkingHelper = new DeepLinkingHelper(this);

        int type = -1;

        // The mode name must not be null, because a switch on a null String throws. Names other
        // than the three listed leave type at -1, and nothing is displayed.
        switch (modeName) {
            case "GiftCard":
                type = 0;
                break;
            case "CreditCard":
                type = 1;
                break;
            case "AmazonPay":
                type = 2;
                break;

        }

        switch (type) {
            case 0:
                displayGiftCardMode();
                break;
            case 1:
                displayCreditCardMode();
                break;
            case 2:
                // Only the pay mode builds a results view here; initResultsView gives it the fixed
                // accumulation timeout.
                mDeepLinkAmazonPay = new DeepLinkAmazonPay(this);
                initResultsView();
                displayAmazonPayMode();
                break;
        }

    }

    // region Deeplinking

    /** Display desired Mode fragment based on the mode passed */

    @Override
    public void displayModeFragment(Mode modeToDisplay) {
        // Instantiates the mode's fragment by reflection: the class named by getFragmentClassName
        // needs a public static no-argument getInstance returning a Fragment.
        if (modeToDisplay == null) {
            return;
        }
        try {
            Class<?> modeFragmentClass =
                    Class.forName(modeToDisplay.getFragmentClassName());
            Method fragmentGetInstanceMethod =
                    modeFragmentClass.getMethod(GET_INSTANCE_METHOD,
                            (Class<?>[]) null);
            mCurrentModeFragment =
                    (Fragment) fragmentGetInstanceMethod.invoke(null, (Object[]) null);

            // State changes only after the instance exists, so a reflection failure above leaves
            // the previous mode and fragment in place.
            mCurrentMode = modeToDisplay;
            ModesMetricsWrapper.logModeDisplayed(
                    mCurrentMode.getMetricsKey());
            VSearchApp.getInstance().setCurrentMode(
                    mCurrentMode.getModeHelpValue());

            // initialize header each time mode changes
            initializeHeaderView();

            // The fragment is added on top of the container and pushed to the back stack with
            // fades, so earlier mode fragments stay underneath.
            FragmentTransaction fragmentTransaction =
                    getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.abc_fade_in,
                    R.anim.abc_fade_out);
            fragmentTransaction.add(R.id.modes_fragment_container,
                    mCurrentModeFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

            // If modes fragment is a PagerInterface then we set the fragment
            // as active, since the pager is not used for web deep links
            if (mIsWebDeepLink && mCurrentModeFragment instanceof PagerInterface) {
                ((PagerInterface) mCurrentModeFragment).setActive(true);
                // Web deep link layout: show the mode container and camera, hide the pager and
                // gradient.
                setUpUIElementsForDeeplinkedFeature();
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG,
                    "Exception in adding Modes fragment " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e(TAG,
                    "Exception in adding Modes fragment " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG,
                    "Exception in adding Modes fragment " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG,
                    "Exception in adding Modes fragment " + e.getMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG,
                    "Exception in adding Modes fragment " + e.getMessage());
        }
    }

    private void displayGiftCardMode() {
        // The helper reports false when the class cannot be displayed; that is only logged.
        boolean dlRetVal = mDeepLinkingHelper.displayDeepLinkMode(
                ModesDeepLinkedClasses.getGCModeClass());
        if (!dlRetVal) {
            Log.e(TAG, "DeepLink not available for "
                    + ModesDeepLinkedClasses.getGCModeClass() + " Mode");
        }
    }

    private void displayCreditCardMode() {
        boolean dlRetVal = mDeepLinkingHelper.displayDeepLinkMode(
                ModesDeepLinkedClasses.getCCModeClass());
        if (!dlRetVal) {
            Log.e(TAG, "DeepLink not available for "
                    + ModesDeepLinkedClasses.getCCModeClass() + " Mode");
        }
    }

    private void displayAmazonPayMode() {
        boolean dlRetVal = mDeepLinkAmazonPay.displayDeepLinkMode(
                ModesDeepLinkedClasses.getAmazonPayModeClass());
        if (!dlRetVal) {
            Log.e(TAG, "DeepLink not available for "
                    + ModesDeepLinkedClasses.getAmazonPayModeClass()
                    + " Mode");
        }
    }

    // endregion

    // region Camera Listeners

    @Override
    public A9CameraFragmentT1 getCameraFragment() {
        // Returns null once the view is gone; resumeCamera, pauseCamera and
        // resumeCameraIfPermissionGranted check for it.
        if (getView() == null) {
            Log.d(TAG,
                    "Cannot initiate camera fragment as the view is invalid");
            return null;
        }

        return (A9CameraFragmentT1) getChildFragmentManager().findFragmentById(
                R.id.camera_fragment);

    }

    // endregion Camera Listeners

    // region Modes View

    @Override
    public View getHelpImageView() {
        View helpImageView = getView().findViewById(
                R.id.modes_header_help_button);
        // Return a non visible help image view instead of null so that
        // callers need no null checks
        if (helpImageView == null) {
            helpImageView = new ImageView(getContext());
        }

        return helpImageView;
    }

    @Override
    public View getFlashImageView() {
        // Returns null when the layout has no flash button.
        return getView().findViewById(R.id.modes_header_flash_button);
    }

    @Override
    public LowLightNotification getFlashLowLightMessageView() {
        // The header layout itself is the low light notification, so the view at modes_header must
        // implement LowLightNotification.
        return (LowLightNotification) getView().findViewById(
                R.id.modes_header);
    }

    @Override
    public View getModeTitleView() {
        return getView().findViewById(R.id.modes_header_title);
    }

    @Override
    public View getExitImageView() {
        View exitImageView = getView().findViewById(
                R.id.modes_header_close_button);
        // The same fallback as the help view: an unattached ImageView instead of null.
        if (exitImageView == null) {
            exitImageView = new ImageView(getContext());
        }
        return exitImageView;
    }

    @Override
    public View getHeaderIconsView() {
        return getView().findViewById(R.id.modes_header_icons);
    }

    @Override
    public LinearLayout getViewBelowHeader() {
        return (LinearLayout) getView().findViewById(
                R.id.view_below_modes_header);
    }

// endregion

    // region Modes Helper

    @Override
    public boolean isNonMode() {
        // Only web deep links count as non-mode entries.
        return mIsWebDeepLink;

    }

    @Override
    public void invokeDefaultOnBackPressed() {
        onBackPressed();
    }

    @Override
    public String getMarketPlaceID() {
        Localization localization =
                PhoneLibShopKitModule.getComponent().getLocalization();
        // Returns null when no localization component is available.
        if (localization != null) {
            return localization.getCurrentMarketplace().getObfuscatedId();
        }
        return null;
    }

    // endregion

    // region

    @Override
    public Boolean isInternationalStore() {
        return VSearchApp.isInternationalStore();
    }

    // endregion

    // region VLAD call
    @Override
    public void triggerVLADCall(String vladType,
            String triggeringEvent) {
        // Fires only with a type and when the config enables the triggering event for this
        // marketplace.
        if (vladType != null && isVLADServerTriggerCallEnabled(triggeringEvent)) {
            VLADServerTriggerCall.getInstance().trigger(vladType);
        }
    }

    private boolean isVLADServerTriggerCallEnabled(String triggeringEvent) {

        // The config maps event to marketplace code to flag. With {scan: {A: true, default:
        // false}}, marketplace A is enabled and all others fall back to default.
        Map<String, Boolean> vladFeatureMarketPlaceMap =
                ModesConfigProviderV2.getVLADLocaleValueMap().get(triggeringEvent);

        boolean isEnabled = false;
        String currentMarketplaceCode = getCurrentMarketplaceCode();

        if (vladFeatureMarketPlaceMap != null) {
            if (vladFeatureMarketPlaceMap.containsKey(
                    currentMarketplaceCode)) {
                isEnabled = vladFeatureMarketPlaceMap.get(
                        currentMarketplaceCode);
            } else {
                isEnabled = vladFeatureMarketPlaceMap.get(
                        "default");
            }
        }

        if (!isEnabled) {
            Log.d(TAG,
                    String.format("VLAD Server trigger is not enabled for %s marketplace",
                            currentMarketplaceCode));
        }

        return isEnabled;
    }

    // endregion

    private String getCurrentMarketplaceCode() {

        return ShopKitProvider.getService(Localization.class)
                .getCurrentMarketplace().getDesignator();

    }

    // region Help Fragment Callbacks

    /**
     * Display the Help Fragment once you click on the Help Icon on top of the
     * screen
     */
    @Override
    public void onHelp(String url) {
        // The URL travels in a bundle to the help generator; the result returns to
        // onActivityResult under REQUEST_CODE_HELP_BACK.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("modes_help_url", url);

        ModesHelpFragmentGenerator modesHelpFragmentGenerator =
                new ModesHelpFragmentGenerator(bundle);

        ShopKitProvider.getService(NavigationService.class)
                .navigateForResult(getActivity(), intent, REQUEST_CODE_HELP_BACK,
                        modesHelpFragmentGenerator);
    }

    /**
     * onBack run when the help fragment is closed
     */
    @Override
    public void onHelpBack() {
        ModesMetrics.getInstance().logHelpBackSelected();
        // Scanning modes outside web deep links restart the modes or the camera permission
        // request.
        if (!isWebDeepLink() &&
                mCurrentModeFragment instanceof BaseModesFragment) {
            mModesPermissionsManager.startModesOrRequestPermission(
                    getArguments().getBoolean(
                            "DeepLinkEntry", false));
        }
    }

    private boolean handleCloseHelpFragment() {
        // Closing help here only runs onHelpBack; back is then reported as handled.
        if (isHelpFragmentVisible()) {
            onHelpBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean isHelpFragmentVisible() {
        boolean visible = false;
        // getChildFragmentManager throws IllegalStateException when the fragment is not attached;
        // that case counts as not visible.
        try {
            Fragment helpFragment =
                    getChildFragmentManager().findFragmentById(
                            R.id.modes_global_help);
            visible = helpFragment != null ? helpFragment.isVisible() : false;
        } catch (IllegalStateException e) {

        }
        return visible;
    }

// endregion

    // region Exit Modes

    @Override
    public void exitVisualSearch() {
        // With NavigationService enabled the fragment finishes; otherwise the whole task is
        // removed.
        if (ShopKitProvider.getService(NavigationService.class).isEnabled()) {
            finish();
        } else {
            getActivity().finishAndRemoveTask();
        }
    }

    // endregion

    @Override
    public ModesManager getModesManager() {
        return mModesManager;
    }

    @Override
    public ModesCommonDialogPresenter getModesCommonDialogPresenter() {
        return mModesCommonDialogPresenter;
    }

    @Override
    public boolean isDisableAnimationChecked() {
        return VSearchApp.isDisableAnimation();
    }

    private void continueSSOLogin() {
        SSOUtil.getCurrentIdentityType().handleSSOLogin(getActivity(), false, false,
                false, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent aDataIntent) {
        switch (requestCode) {
            // Code 1: start the modes once the camera permission is held, otherwise close the
            // screen.
            case 1:
                // Start modes if the camera permission is granted, otherwise exit
                if (ModesPermissionsUtil.hasCameraPermissions(getContext())) {
                    if (mModesPermissionsManager == null) {
                        mModesPermissionsManager =
                                new ModesPermissionsManager(getActivity(), this);
                    }
                    if (mModesPermissionsManager != null) {
                        mModesPermissionsManager.startModesOrRequestPermission(false);
                    }
                } else {
                    finish();
                }
                break;

            // Code 1100: apply the camera permission outcome, then rerun the feature deeplink
            // entry.
            case 1100:
                resumeCameraIfPermissionGranted(
                        ModesPermissionsUtil.hasCameraPermissions(
                                getContext()));
                handleFeatureDeeplink();
                break;

            case REQUEST_CODE_HELP_BACK:
                onHelpBack();
                break;

            case REQUEST_CODE_ARVIEW_START:
                if (resultCode == RESULT_FINISH_MODES) {
                    finish();
                }
                break;

            // Other codes go to the current mode fragment first, then to the base class.
            default: {
                Fragment modesFragment = getCurrentFragment();
                if (modesFragment != null) {
                    modesFragment.onActivityResult(requestCode, resultCode,
                            aDataIntent);
                }
                super.onActivityResult(requestCode, resultCode, aDataIntent);
                break;
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Global network state is set before the mode hears of it. When offline, a visible failure
        // view is hidden without firing its callbacks.
        ModesManager.setNetworkConnection(isConnected);
        if (mCurrentModeFragment != null
                && mCurrentModeFragment instanceof NetworkConnectionInterface) {

            if (!isConnected) {
                if (failurePresenter != null
                        && failurePresenter.isVisibleOnScreen()) {
                    failurePresenter.hideWithoutCallback();
                }
            }
            ((NetworkConnectionInterface) mCurrentModeFragment)
                    .onNetworkConnectionChanged(isConnected);
        }

        // Losing the network during a scan is logged as a network interruption.
        if (mIsCurrentlyScanningState) {
            if (!isConnected) {
                logSearchInterruptionMetric("NetworkInterrupt");
            }
        }
    }

    @Override
    public void onKeywordChanged(String aKeyword) {

    }

    @Override
    public void onSearchQueryChanged() {
        // A new search query dismisses any showing results.
        if (modesResultsView != null) {
            modesResultsView.dismissResults();
        }
    }

    @Override
    public boolean isZoomEnabled() {
        // Zoom needs a current mode that supports it.
        return mCurrentMode != null && mCurrentMode.isZoomSupported();
    }

    @Override
    public void onZoomBegin() {

        // Do not verify the states, all the modes have their own handling!
        if (mCurrentModeFragment != null &&
                mCurrentModeFragment instanceof ModesZoomProvider) {
            ((ModesZoomProvider) mCurrentModeFragment).onZoomBegin();
        }

    }

    @Override
    public void onZoomEnd() {
        // Do not verify the states, all the modes have their own handling!
        if (mCurrentModeFragment != null &&
                mCurrentModeFragment instanceof ModesZoomProvider) {
            ((ModesZoomProvider) mCurrentModeFragment).onZoomEnd();
        }
    }

    @Override
    public boolean needsFullResPreviewFrames() {

        // Read from a marketplace resource on each call.
        return ShopKitProvider.getService(MarketplaceResources.class)
                .getBoolean("com.amazon.vsearch:bool/fse_needs_full_res_frames");

    }

    //region Failure buttons actions

    protected void startTypeSearch() {

        // Opens an empty search, logs failure option 1 and closes visual search.
        SearchUtil.launchBlankSearch("");
        ModesMetricsWrapper.logFailureTypeSelected(1);
        finish();
    }

    protected void uploadPhoto() {
        // check for style snap and StyleFragment
        if (isCurrentStyle()) {
            if (((StyleFragment) mCurrentModeFragment).isGalleryShare()) {
                ((StyleFragment) mCurrentModeFragment).startGalleryForPhoto();
            } else {
                ((StyleFragment) mCurrentModeFragment).onBackPressed();
            }
        } else {
            mPager.startUploadPhoto();
        }
    }

    private void tryAgain() {
        // check for style snap and StyleFragment
        if (isCurrentStyle()) {
            if (((StyleFragment) mCurrentModeFragment).isGalleryShare()) {
                // start product search from home screen/pager
                mPager.backToProductSearch();
            } else {
                // start product search from the current style fragment
                ((StyleFragment) mCurrentModeFragment).onBackPressed();
            }
        }
    }

    private void backToProduct() {
        mPager.backToProductSearch();
    }

    private void showModesLabel(boolean showLabels) {
        mPager.showModesLabel(showLabels);
    }

    @Override
    public void onFailureViewOpen() {
        if (mCurrentModeFragment != null &&
                mCurrentModeFragment instanceof FailureViewListener) {
            ((FailureViewListener) mCurrentModeFragment).onFailureViewOpen();
        }

    }

    @Override
    public void onFailureViewClose() {
        if (mCurrentModeFragment != null &&
                mCurrentModeFragment instanceof FailureViewListener) {
            ((FailureViewListener) mCurrentModeFragment).onFailureViewClose();
        }
    }

    //endregion Failure button actions

    //region Results view listener

    @Override
    public void onResultsViewOpen() {
        if (mCurrentModeFragment != null &&
                mCurrentModeFragment instanceof ResultsViewListener) {
            ((ResultsViewListener) mCurrentModeFragment).onResultsViewOpen();
        }
    }

    @Override
    public void onResultsViewClose() {
        if (mCurrentModeFragment != null &&
                mCurrentModeFragment instanceof ResultsViewListener) {
            ((ResultsViewListener) mCurrentModeFragment).onResultsViewClose();
        }
    }

    //end region Results view listener

    /**
     * Method to be called if mode fragment wants to handle the onBackPressed
     * before default handling
     *
     * @return
     * @see HandleBackKey
     */
    private boolean preHandleBackKey() {
        // True only when the mode implements HandleBackKey and consumes the event before default
        // handling.
        return mCurrentModeFragment instanceof HandleBackKey
                && ((HandleBackKey) mCurrentModeFragment).onPreBackPressed();
    }

    /**
     * Method to be called if mode fragment wants to handle the onBackPressed
     * after default handling
     *
     * @return
     * @see HandleBackKey
     */
    private boolean postHandleBackKey() {
        // Same check after default handling; false lets the host take the back press.
        return mCurrentModeFragment instanceof HandleBackKey
                && ((HandleBackKey) mCurrentModeFragment).onPostBackPressed();
    }

    @Override
    public void cameraPreviewResumed() {
        // Looks awkward but need a callback when the camera fragment is resumed
        if (mCurrentModeFragment
                instanceof CameraPreviewCallbackToFragment) {
            ((CameraPreviewCallbackToFragment) mCurrentModeFragment)
                    .cameraPreviewResumed();
        }
    }

    @Override
    public void onPageSelected(Mode mode, Fragment modeFragment) {
        // updateMode runs first so the pending permission check sees the new page's fragment.
        updateMode(mode, modeFragment);
        modesResultsView.hide();

        // Check if a permission request is pending before requesting a dialog
        if (mPendingPermissionRequest && mModesPermissionsManager != null) {
            // Gallery share fragments do not request the modes permission
            // here
            if (!(modeFragment instanceof GalleryShareInterface)) {
                mPendingPermissionRequest = false;
                mModesPermissionsManager.startModesOrRequestPermission(
                        false);
            }
        }
    }

    @Override
    public void onUpdateDrawerLayout() {
        // Update the crop ROI drawer position from rect & size
        modesResultsView.updateImageCrop();
    }

    @Override
    public void updateMode(Mode updatedMode, Fragment updatedModeFragment) {

        // Ignores partial updates; both mode and fragment are needed.
        if (updatedMode == null || updatedModeFragment == null) {
            return;
        }

        mBottomGradient = getView().findViewById(
                R.id.modes_v2_bottom_gradient);

        mCurrentMode = updatedMode;
        mCurrentModeFragment = updatedModeFragment;

        // The StyleSnap id gets the taller gradient, stores sticky mode, stops the battery timer
        // and turns focus off; any other mode clears sticky mode, turns focus on and may request
        // the camera permission.
        if (updatedMode.getModeNameV2().equals(
                "StyleSnap")) {

            float labelGradientHeight = getResources().getDimension(
                    R.dimen.prominent_mode_label_gradient_height);

            mBottomGradient.getLayoutParams().height = (int) labelGradientHeight;
            mBottomGradient.setBackground(getResources().getDrawable(
                    R.drawable.prominent_ingress_style_bottom_gradient));
            mBottomGradient.requestLayout();

            // Stop timer from invoking
            mModesCommonDialogPresenter
                    .stopTimerForConserveBatteryDialog();

            // Store StyleSnap as sticky mode
            ModesPreference.setStickyMode(getContext(), true);

            // Skip periodic focus for StyleSnap
            setCameraPeriodicFocus(false);
        } else {
            mBottomGradient.setBackground(getResources().getDrawable(
                    R.drawable.gradient_bottom_v2));
            ModesPreference.setStickyMode(getContext(), false);
            setCameraPeriodicFocus(true);

            // Only the plain entry requests permission here; feature deeplinks and gallery shares
            // handle it elsewhere.
            if (!mIsFromFeatureDeeplink && !mIsSharedFromGallery) {
                if (mModesPermissionsManager == null) {
                    mModesPermissionsManager =
                            new ModesPermissionsManager(getActivity(),
                                    this);
                }

                // Up to SDK Q a stored don't ask again choice shows the app settings dialog; above
                // Q, onRequestPermissionsResult does this after a denial.
                if (ModesPermissionsPreference.isCameraPermissionDontAskAgainSelected(
                        getActivity()) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

                    // If Do not ask again is selected then show the dialog
                    // instead of requesting
                    mPendingPermissionRequest = false;
                    mModesPermissionsManager.showAppSettingsRequestDialog(
                            false,
                            getArguments().getBoolean(
                                    "DeepLinkEntry",
                                    false));
                } else {

                    // No request while one waits for page selection, nor for style fragments,
                    // which ask for photo access themselves.
                    if (!mPendingPermissionRequest && !(mCurrentModeFragment instanceof
                            StyleFragmentPermissionInterface)) {
                        mModesPermissionsManager.startModesOrRequestPermission(
                                getArguments().getBoolean(
                                        "DeepLinkEntry",
                                        false));
                    }
                }
            }
        }
    }

    //region Style permission interface

    @Override
    public boolean isStoragePermissionGranted() {
        // Storage permission means the photo permissions checked by ModesPermissionsUtil.
        return ModesPermissionsUtil.hasPhotoPermissions(getContext());
    }

    @Override
    public void onRequestStylePermission(boolean showSettings, boolean isDeeplink) {

        // Asks only while help is hidden, the fragment is attached and photo access is missing.
        if (!isHelpFragmentVisible() && getContext() != null
                && !ModesPermissionsUtil.hasPhotoPermissions(getContext())) {
            requestModeReadExternalStoragePermission(showSettings, isDeeplink);
        }
    }

    private void requestModeReadExternalStoragePermission(boolean showSettings,
            boolean isDeeplink) {

        // We should show legal dialog only until it was shown once and the user
        // is not logged in.
        if (Util.isEmpty(
                SSOUtil.getCurrentAccount(
                        AndroidPlatform.getInstance().getApplicationContext())) &&
                !ModesPermissionsPreference.isLegalTextShown(
                        getActivity())) {

            mModesPermissionsManager.requestModesLegalPermission(
                    getContext(),
                    true, showSettings);

        } else if (isDeeplink) {
            if (mModesPermissionsManager != null) {
                mModesPermissionsManager.requestReadExternalStoragePermission(
                        getActivity(),
                        getArguments().getBoolean(
                                "DeepLinkEntry",
                                false));

                if (mCurrentModeFragment instanceof StyleFragmentPermissionInterface) {
                    ((StyleFragmentPermissionInterface) mCurrentModeFragment)
                            .onStyleFragmentPermissionPromptDisplayed(
                                    ModesPermissionsPreference.isPhotoPermissionDeniedOnce(
                                            getContext()));
                }
            }
        }

    }

    @Override
    public void onStyleFragmentPermissionResult(boolean isGranted,
            boolean dontAskAgainUnchecked) {
        // Forwards the outcome only when the current mode is a style fragment.
        if (mCurrentModeFragment != null
                && mCurrentModeFragment instanceof StyleFragmentPermissionInterface) {
            ((StyleFragmentPermissionInterface) mCurrentModeFragment)
                    .onStyleFragmentPermissionResult(isGranted,
                            dontAskAgainUnchecked);
        }
    }

    @Override
    public void onStyleFragmentPermissionPromptDisplayed(
            boolean dontAskAgainUnchecked) {
        if (mCurrentModeFragment != null
                && mCurrentModeFragment instanceof StyleFragmentPermissionInterface) {
            ((StyleFragmentPermissionInterface) mCurrentModeFragment)
                    .onStyleFragmentPermissionPromptDisplayed(dontAskAgainUnchecked);
        }
    }

    //endregion

    @Override
    public String getContentType() {
        // The content type comes from the search service on each call.
        return ShopKitProvider.getService(SearchService.class)
                .getSearchContentType();
    }

    private boolean isFromISSorDeeplink() {
        // True for either ISS or a feature deeplink entry.
        return mIsFromISS || mIsFromFeatureDeeplink;
    }

    public void checkToStart() {
        Bundle extras = getArguments();

        // App init runs before the arguments are read.
        VSearchApp.getInstance().doInit();

        if (null == extras) {
            // error condition
            finish();
        }
        // Set the click stream origin
        mClickStreamOrigin =
                extras.getString("clickStreamOrigin");

        // Sets the ingress metrics and the ISS and deeplink flags before the intent is rewritten.
        setUpIngressTypeAndSource(extras);

        // Update to sharable deeplink params that is not specific to modes Intent
        HashMap<String, String> linkParams = (HashMap<String, String>) extras.getSerializable(
                "flowActivatedFromDeepLinkParams");
        // The activity intent is replaced from the arguments for every entry, not only deeplinks.
        addDeeplinkParamsToNewIntent(extras, mClickStreamOrigin, linkParams);

        // check if action is send from gallery or camera roll
        String type = extras.getString("intentType");
        // Example: intentAction ACTION_SEND with intentType image/jpeg is a gallery share;
        // text/plain or a null type is not.
        boolean galleryShareEnabled =
                Intent.ACTION_SEND.equals(extras.getString("intentAction")) && type != null &&
                        type.startsWith(TYPE_STARTS_WITH_IMAGE);

        ModesWeblabHelper modesWeblabHelper = new ModesWeblabHelper();
        boolean isStyleSnapGalleryShareEnabled =
                modesWeblabHelper.isStyleSnapEnabled();

        if (galleryShareEnabled) {
            Uri imageUri = getUriFromIntent(extras);
            // A share without a readable image Uri stops here, leaving the arguments as they were.
            if (imageUri == null) {
                return;
            } else if (isStyleSnapGalleryShareEnabled) {
                startModesV2Activity(extras, mClickStreamOrigin, imageUri);
            } else {
                startGalleryShareModesActivity(extras, mClickStreamOrigin,
                        imageUri);
            }
        } else if (extras.getBoolean(
                MODULE_TYPE_IS_IMAGE_SEARCH, false)
                && isClickStreamDeepLink(extras)) {
            startModesV2Activity(extras, mClickStreamOrigin, null);
        }
    }

    private void setUpIngressTypeAndSource(Bundle extras) {

        // Ingress starts as a camera tap; a feature deeplink overrides it, and ISS, set last,
        // overrides both.
        A9VSMetricsIngressHelper.getInstance().setIngressOrigin(
                "CameraTap", "ctp");

        mIsFromFeatureDeeplink = ModesDeeplinkHelper.isDeeplinkEnabled(
                extras.getString(
                        "clickStreamOrigin"));

        mIsFromISS = extras.getBoolean("ISSInFocus",
                false);

        if (mIsFromFeatureDeeplink) {
            HashMap<String, String> linkParams =
                    (HashMap<String, String>) extras.getSerializable(
                            "flowActivatedFromDeepLinkParams");

            String subIngress = "";
            if (linkParams != null && linkParams.get("ref") != null) {
                // Example: ref=abc gives dlink_abc; without ref the value is dlink.
                subIngress = "_" + linkParams.get("ref");
            }

            A9VSMetricsIngressHelper.getInstance().setIngressOrigin(
                    "Deeplink", "dlink" + subIngress);
        }

        if (mIsFromISS) {
            A9VSMetricsIngressHelper.getInstance().setIngressOrigin(
                    "ISSInFocus", "iss");
        }
    }

    private boolean isClickStreamDeepLink(Bundle extras) {

        // Origins that are not deeplinks count as supported.
        if (!ModesDeeplinkHelper.isDeeplinkEnabled(
                extras.getString(
                        "clickStreamOrigin"))) {
            return true;
        }

        Serializable linkParams =
                extras.getSerializable(
                        "flowActivatedFromDeepLinkParams");
        // Deeplinks are supported only with a modes value that supportDeepLink accepts; parameters
        // that are not a HashMap give false.
        if (linkParams != null && linkParams instanceof HashMap) {
            HashMap<String, String> modes = (HashMap<String, String>) linkParams;
            String mode = modes.get("modes");
            return supportDeepLink(mode);
        }

        return false;
    }

    private boolean supportDeepLink(String mode) {
        // Exact, case sensitive match: barcode is accepted, Barcode is not, and null or empty is
        // accepted.
        if (TextUtils.isEmpty(mode)) {
            return true;
        } else {
            return Arrays.asList("style",
                    "stylesnap",
                    "product_search",
                    "barcode",
                    "smilecode",
                    "arview").contains(mode);
        }
    }

    /**
     * Retrieve the image from the extra stream. If image was retrieved from
     * Google Photos, write image to internal storage and return the parsed
     * image URI. Otherwise return passed in image URI
     *
     * @param extras
     */
    private Uri getUriFromIntent(Bundle extras) {
        Uri returnUri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
        if (null != returnUri) {
            String uriString = returnUri.getAuthority();
            // Only URIs whose authority contains the photos content provider name are copied to
            // internal storage and replaced by the copy's Uri; others, and null, pass through.
            if (!TextUtils.isEmpty(uriString) &&
                    uriString.contains("com.google.android.apps.photos.contentprovider")) {
                GalleryShareImageStorageUtil imageStorageUtil =
                        GalleryShareImageStorageUtil.getInstance(getActivity());
                returnUri = imageStorageUtil.writeImageToInternalStorage(getActivity(), returnUri);
            }
        }
        return returnUri;
    }

    /**
     * Add deeplink parameters to new intent
     */
    private void addDeeplinkParamsToNewIntent(Bundle extras, String clickStreamOrigin,
            HashMap<String, String> linkParams) {
        // Only deeplink origins record the trigger and write params and origin back; the new
        // activity intent is set in every case.
        if (ModesDeeplinkHelper.isDeeplinkEnabled(clickStreamOrigin)) {
            new ModesWeblabHelper().recordTriggerDeeplinkIntoModesEnabled();

            extras.putSerializable("flowActivatedFromDeepLinkParams", linkParams);
            extras.putString("clickStreamOrigin", clickStreamOrigin);
        }

        Intent intent = new Intent();
        intent.putExtras(extras);
        getActivity().setIntent(intent);
    }

    /**
     * Add putExtras() to add deeplink parameters
     */
    private void startModesV2Activity(Bundle extras, String clickStreamOrigin, Uri imageUri) {
        // The origin and any gallery share extras go into the argument Bundle in place, then into
        // a new activity intent.
        extras.putString("clickStreamOrigin", clickStreamOrigin);
        if (imageUri != null) {
            putExtraGallerySharedPhotoSearch(extras, imageUri);
        }
        checkToStartProductSearchFromGalleryShare(extras);

        Intent intent = new Intent();
        intent.putExtras(extras);
        getActivity().setIntent(intent);
    }

    private void checkToStartProductSearchFromGalleryShare(Bundle extras) {
        boolean isStartProductSearch = extras.getBoolean(GALLERY_SHARE_START_PRODUCT_SEARCH, false);

        if (isStartProductSearch) {
            extras.putBoolean(GALLERY_SHARE_START_PRODUCT_SEARCH, isStartProductSearch);
        }
    }

    /**
     * Adds the gallery share extras when the module was invoked from sharing
     * a photo from the gallery to the camera
     *
     * @param extras The bundle extras to update
     */
    private void startGalleryShareModesActivity(Bundle extras, String clickStreamOrigin,
            Uri imageUri) {
        if (imageUri != null) {
            // The argument Bundle is changed in place with the origin and share extras, which
            // checkForSharedPhotoIntent reads later.
            extras.putString("clickStreamOrigin", clickStreamOrigin);
            putExtraGallerySharedPhotoSearch(extras, imageUri);

            Intent intent = new Intent();
            intent.putExtras(extras);
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

    }

    private void putExtraGallerySharedPhotoSearch(Bundle extras,
            Uri imageUri) {
        // Marks the share and stores its image under the keys that checkForSharedPhotoIntent
        // reads.
        extras.putBoolean(IS_SHARED_FROM_GALLERY_KEY, true);
        extras.putParcelable(SHARE_PHOTO_IMAGE_URI_KEY, imageUri);
    }

    private void logA9VSSessionCameraSearchStarted() {

        // The session id is reset before the start is logged, so the start metric carries the new
        // id.
        A9VSSessionId.getInstance().resetA9VSSessionID();

        ModesMetrics.getInstance().logCameraSearchSessionStarted();
    }

    /**
     * Called to handle the communication with classes inside MetricsHelper
     */
    private void initMetrics() {
        // Metrics use the application context; the connection listener uses the fragment's.
        A9VSMetricsHelper.init(VSearchApp.getInstance().getContext(),
                new MetricsProvider());

        // Create object for connection listener class for handling connectivity
        // type while scanning
        mNetworkConnectionMetrics =
                new NetworkConnectionMetrics(getContext(), this);
    }

    // Remove any pending entry or class registration from referencing the
    // activity
    public void release() {
        // Null-safe so release can run even if initMetrics did not.
        if (mNetworkConnectionMetrics != null) {
            mNetworkConnectionMetrics.release();
        }
    }

    /**
     * Runtime permissions for Gift Card Mode. Done because the activity is
     * auto-started rather than starting through user click.
     */
    private void requestPermissionForGiftCard() {
        // The feature flag picks the flow: the v2 service requires the camera for gift_card_scan,
        // while the older service shows a fullscreen interstitial with a bottom sheet fallback. A
        // grant resumes the camera and runs the deferred setup; a denial ends the screen.
        if (getFeaturesProvider().isMShopGiftCardPermissionsEnabled()) {
            // Below SDK M camera access is granted at install, so no runtime request is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // no runtime camera permission pre API 23
                return;
            }

            final PermissionService permissionService =
                    ShopKitProvider.getService(PermissionService.class);

            permissionService.requireForFeature(new PermissionRequest(
                    "gift_card_scan",
                    "camera_permission", getContext()))
                    .onPermissionGranted(() -> {
                        resumeCamera();
                        initializeModesActivity();
                        initUIElements();
                    }).onPermissionDenied(() -> finish());
        } else {
            final InterstitialConfiguration
                    informationInterstitialConfiguration = new InterstitialConfiguration.Builder()
                    .template(InterstitialConfiguration.Template.FULLSCREEN)
                    .title(getString(R.string.gc_camera_permission_title))
                    .description(getString(R.string.gc_camera_permission_message))
                    .allowButtonTitle(getString(R.string.vision_common_allow_camera_access))
                    .build();

            final InterstitialConfiguration fallbackInterstitialConfiguration =
                    new InterstitialConfiguration.Builder()
                            .template(InterstitialConfiguration.Template.BOTTOM_SHEET)
                            .title(getString(R.string.gc_camera_permission_title))
                            .description(
                                    getString(R.string.gc_camera_permission_message)
                            ).build();

            final RequestPermissionsRequest
                    requestPermissionRequest = new RequestPermissionsRequest.Builder()
                    .activity(getActivity())
                    .permissions(Manifest.permission.CAMERA)
                    .permissionType(PermissionType.REQUIRED)
                    .informationInterstitialConfiguration(informationInterstitialConfiguration)
                    .fallbackInterstitialConfiguration(fallbackInterstitialConfiguration)
                    .requestPermissionCallback(new RequestPermissionCallback() {

                        @Override
                        public void onPermissionsGranted() {
                            resumeCamera();
                            initializeModesActivity();
                            initUIElements();
                        }

                        @Override
                        public void onPermissionsDenied(final Set<String> deniedPermissions) {
                            getActivity().finish();
                        }
                    }).build();

            ShopKitProvider.getService(
                    com.amazon.mShop.permission.service.PermissionService.class)
                    .requestPermissions(requestPermissionRequest);
        }
    }

    /**
     * Runtime permissions for credit card mode. Done because the activity is
     * auto-started rather than starting through user click.
     */
    private void requestPermissionForCreditCard() {
        // Same flow as the gift card request, with credit_card_scan and the credit card texts.
        if (getFeaturesProvider().isMShopCreditCardPermissionsEnabled()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // no runtime camera permission pre API 23
                return;
            }

            final PermissionService permissionService =
                    ShopKitProvider.getService(PermissionService.class);

            permissionService.requireForFeature(new PermissionRequest
                    (
                            "credit_card_scan",
                            "camera_permission", getContext())
            )
                    .onPermissionGranted(() -> {
                        resumeCamera();
                        initializeModesActivity();
                        initUIElements();
                    }).onPermissionDenied(() -> finish());
        } else {
            final InterstitialConfiguration
                    informationInterstitialConfiguration = new InterstitialConfiguration.Builder()
                    .template(InterstitialConfiguration.Template.FULLSCREEN)
                    .title(getString(R.string.cc_camera_permission_title))
                    .description(getString(R.string.cc_camera_permission_message))
                    .allowButtonTitle(getString(R.string.vision_common_allow_camera_access))
                    .build();

            final InterstitialConfiguration fallbackInterstitialConfiguration =
                    new InterstitialConfiguration.Builder()
                            .template(InterstitialConfiguration.Template.BOTTOM_SHEET)
                            .title(getString(R.string.cc_camera_permission_title))
                            .description(
                                    getString(R.string.cc_camera_permission_message)
                            ).build();

            final RequestPermissionsRequest
                    requestPermissionRequest = new RequestPermissionsRequest.Builder()
                    .activity(getActivity())
                    .permissions(Manifest.permission.CAMERA)
                    .permissionType(PermissionType.REQUIRED)
                    .informationInterstitialConfiguration(informationInterstitialConfiguration)
                    .fallbackInterstitialConfiguration(fallbackInterstitialConfiguration)
                    .requestPermissionCallback(new RequestPermissionCallback() {

                        @Override
                        public void onPermissionsGranted() {
                            resumeCamera();
                            initializeModesActivity();
                            initUIElements();
                        }

                        @Override
                        public void onPermissionsDenied(final Set<String> deniedPermissions) {
                            getActivity().finish();
                        }
                    }).build();

            ShopKitProvider.getService(
                    com.amazon.mShop.permission.service.PermissionService.class)
                    .requestPermissions(requestPermissionRequest);
        }
    }

    /**
     * Call onResume for camera fragment
     */

    private void resumeCamera() {
        // Null-safe wrapper; pauseCamera below works the same way.
        A9CameraFragmentT1 mCameraFragment = getCameraFragment();
        if (mCameraFragment != null) {
            mCameraFragment.resumeCamera();
        }
    }

    /**
     * Call onPause for camera fragment
     */

    private void pauseCamera() {
        A9CameraFragmentT1 mCameraFragment = getCameraFragment();
        if (mCameraFragment != null) {
            mCameraFragment.pauseCamera();
        }
    }

    /**
     * After the first global layout, pauses the camera preview if the camera
     * permission is missing and this is not a web deep link
     */
    private void initViewObserverTree() {
        final View rootView = getActivity().getWindow().getDecorView()
                .getRootView();
        if (rootView != null) {
            final ViewTreeObserver observer = rootView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Post so the check runs after the current layout pass
                            new Handler().post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isWebDeepLink() &&
                                                    !ModesPermissionsUtil.hasCameraPermissions(
                                                            getContext())) {
                                                pauseCamera();
                                            }
                                        }
                                    });

                            // Removing the global layout listener so that it
                            // doesn't continue getting called if the window
                            // layout changes
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                // Before JELLY_BEAN only the older removal method exists.
                                rootView.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            } else {
                                rootView.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        }
    }

    private boolean isWebDeepLink() {
        // Side effect: refreshes mIsWebDeepLink from the DeepLinkEntry argument on each call.
        mIsWebDeepLink =
                getArguments().getBoolean("DeepLinkEntry",
                        false);

        return mIsWebDeepLink;
    }

    private boolean isStyleSnapEnabled() {
        // False until initHelperElements creates the weblab helper.
        return mModesWeblabHelper != null ? mModesWeblabHelper.isStyleSnapEnabled() : false;
    }

    //region MASH Navigation overrides

    @Override
    public void launchUrl(final String url,
            final NavigationOrigin navigationOrigin) {
        final NavigationService navigationService =
                ShopKitProvider.getService(NavigationService.class);

        // With NavigationService enabled the web page is pushed on the current stack; errors are
        // only logged.
        if (navigationService.isEnabled()) {
            // Use ShopKit NavigationService if enabled
            navigationService.push(new MShopWebFragmentGenerator(
                            NavigationParameters.get(url)),
                    NavigationStackInfo.CURRENT,
                    navigationOrigin,
                    new NavigationStateChangeResultHandler() {
                        @Override
                        public void onError(Exception e) {
                            Log.e(TAG, this.getClass().getSimpleName()
                                    + " failed to invoke NavigationService."
                                    + "push for " + url, e);
                        }

                        @Override
                        public void onSuccess(Bundle bundle) {
                            // Not needed here
                        }
                    });
        } else {
            // Otherwise forward through the MASH navigation delegate
            MShopWebFragmentGenerator generator = new MShopWebFragmentGenerator(
                    NavigationParameters.get(url));
            // Runs only when NavigationService is off, where onCreateView sets no delegate, so one
            // must come from setNavigationDelegate.
            getNavigationDelegate().forward(generator);
        }
    }

    @Override
    public MASHNavigationDelegate getNavigationDelegate() {
        return mNavigationDelegate;
    }

    @Override
    public void onUnhandledGoback() {
        // Fall back to onUnhandledGoBack logic from base web context here
        final NavigationService navigationService =
                ShopKitProvider.getService(NavigationService.class);

        // With navigation off, the activity must implement MShopWebContext.
        if (navigationService.isEnabled()) {
            // Use ShopKit NavigationService if enabled
            navigationService.pop(NavigationStackInfo.CURRENT, null);
        } else {
            ((MShopWebContext) getActivity()).onUnhandledGoback();
        }
    }


    @Nullable
    @Override
    public FragmentStack getFragmentStack() {
        MASHNavigationDelegate delegate = getNavigationDelegate();
        // Null unless the delegate is also a FragmentStack.
        if (delegate instanceof FragmentStack) {
            return (FragmentStack) delegate;
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {
        // An empty result, as from a cancelled request, is ignored; only the first permission and
        // first grant result count.
        if (permissions.length == 0) {
            return;
        }

        boolean isGranted =
                grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED;

        switch (permissions[0]) {
            case Manifest.permission.CAMERA:
                mModesPermissionsManager.closeAllDialogs();

                // Above SDK Q, a denial after don't ask again was stored opens the app settings
                // dialog; otherwise the outcome resumes the camera or exits, and ISS or deeplink
                // entries continue.
                if (ModesPermissionsPreference.isCameraPermissionDontAskAgainSelected(getContext()) &&
                        Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !isGranted) {
                    // If Do not ask again is selected for camera permission and
                    // request is again denied, show the app settings dialog
                    mModesPermissionsManager.showAppSettingsRequestDialog(
                            false, isFromISSorDeeplink());
                } else {
                    resumeCameraIfPermissionGranted(isGranted);

                    // Resume the deeplink intake once the camera is resumed
                    if (isFromISSorDeeplink()) {
                        handleFeatureDeeplink();
                    }
                }
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                // Storage results record don't ask again, notify a style fragment and record a
                // first denial once.
                checkIfDoNotAskAgain(permissions);
                if (mCurrentModeFragment != null) {
                    if (mCurrentModeFragment instanceof StyleFragmentPermissionInterface) {
                        ((StyleFragmentPermissionInterface) mCurrentModeFragment)
                                .onStyleFragmentPermissionResult(
                                        isGranted,
                                        ModesPermissionsPreference.isPhotoPermissionDeniedOnce(
                                                getContext())
                                );

                        // If the permission was denied and not yet recorded,
                        // mark the photo permission as denied once
                        if (!isStoragePermissionGranted() &&
                                !ModesPermissionsPreference.isPhotoPermissionDeniedOnce(
                                        getContext())) {
                            ModesPermissionsPreference.setPhotoPermissionDeniedOnce(
                                    getContext());
                        }

                    }
                }
                break;
        }
    }
    // endregion

    @Override
    public void addSearchEventListener(SearchActivityEventListener listener) {
    }

    @Override
    public MShopWebViewClient createWebViewClient(CordovaInterface cordovaInterface, MASHWebView webView) {
        // These web and search context members do nothing or return null or false; the fragment
        // provides no web view or URL of its own.
        return null;
    }

    @Override
    public void doSearch(Intent intent) {
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public MShopWebView getWebView() {
        return null;
    }

    @Override
    public boolean isEmptyAwaitingReturnToUrl() {
        return false;
    }

    @Override
    public void pendingForSignResultTriggeredByShowLoginDialogAPI() {
    }

    @Override
    public boolean popView() {
        return false;
    }

    public void removeSearchEventListener(SearchActivityEventListener listener) {
    }

    @Override
    public void setReturnToUrl(String url) {
    }

    public void setSearchEntryViewAsRoot(Intent intent, boolean asRoot) {
    }

    @Override
    public void showSearchEntryView(Intent intent, boolean asRoot) {
    }

    @Override
    public void updateRefTagOnIntent(String refTag) {
    }
}
