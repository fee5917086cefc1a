package com.amazon.mShop.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.internationalization.service.localizationsuggestion.BlackjackParamService;
import com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService;
import com.amazon.mShop.categoryBrowse.CategoryBrowseActivity;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.home.web.MShopWebGatewayActivity;
import com.amazon.mShop.mozart.CustomerPreferencesUrlRetriever;
import com.amazon.mShop.search.MShopWebSearchActivity;
import com.amazon.mShop.sns.SnsManageYourSubscribesActivity;
import com.amazon.mShop.sso.SigninPromptActivity;
import com.amazon.mShop.startup.StartupLocalizationSelectionActivity;
import com.amazon.mShop.web.MShopModalWebActivity;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;

import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.appstore.AppstoreNavigation;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.categoryBrowse.CategoryMetadata;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.moa.interstitial.MessageCenterInterstitialOnMoaCreationWebActivity;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.sso.SSOSplashScreenMigrationActivity;
import com.amazon.mShop.weblab.WeblabHelper;
import com.amazon.mShop.wishlist.WebWishListService;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Starts the app's screens. Screens that are web pages open in the web activity on the current
 * marketplace's site.
 */
public final class ActivityUtils {

    static final String CART_PATH = "/gp/aw/c";
    static final String YOUR_ORDERS_PATH = "/gp/css/order-history";
    static final String YOUR_ACCOUNT_PATH = "/gp/aw/ya";
    static final String WISH_LIST_PATH = "/gp/registry/wishlist";
    static final String DEALS_PATH = "/gp/goldbox";
    static final String RECOMMENDATIONS_PATH = "/gp/yourstore";
    static final String RECENTLY_VIEWED_PATH = "/gp/history";
    static final String SNS_PATH = "/gp/subscribe-and-save/manager";
    static final String ONE_CLICK_PATH = "/gp/css/account/one-click";
    static final String NOTIFICATIONS_PATH = "/gp/notifications/settings";
    static final String SHOP_BY_DEPARTMENT_PATH = "/gp/site-directory";
    static final String GATEWAY_PATH = "/gp/aw";
    static final String AIV_GATEWAY_PATH = "/gp/video/storefront";

    private ActivityUtils() {
    }

    /**
     * Holds the services that these helpers use.
     */
    public enum ShopKitServiceHolder {
        INSTANCE;

        @Inject
        Localization mLocalization;
        @Inject
        BlackjackParamService mBlackjackParamService;
        @Inject
        OptionalService<CampusInstantPickupService> mCampusInstantPickupService;

        Localization getLocalization() {
            if (mLocalization == null) {
                mLocalization = ShopKitProvider.getService(Localization.class);
            }
            return mLocalization;
        }
    }

    /**
     * The address of a page on the current marketplace's site.
     */
    static String marketplaceUrl(String path) {
        return ShopKitServiceHolder.INSTANCE.getLocalization().getCurrentMarketplace()
                .getSecureWebViewHost() + path;
    }

    // ----- intents -----

    /**
     * @param requestCode stored as the "requestCode" extra when not negative
     */
    public static Intent getStartActivityIntent(Context context, Class<?> activityClass, int requestCode) {
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode >= 0) {
            intent.putExtra("requestCode", requestCode);
        }
        return intent;
    }

    /**
     * @param reorderToFront bring an existing instance of the activity to the front
     */
    public static Intent getStartActivityIntent(Context context, Class<?> activityClass, boolean reorderToFront,
                                                int requestCode) {
        Intent intent = getStartActivityIntent(context, activityClass, requestCode);
        if (reorderToFront) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        return intent;
    }

    public static Intent getStartWebActivityIntent(Context context, Class<?> activityClass, String url,
                                                   int requestCode) {
        return getStartWebActivityIntent(context, activityClass, url, false, requestCode);
    }

    public static Intent getStartWebActivityIntent(Context context, Class<?> activityClass, Uri uri,
                                                   int requestCode) {
        return getStartWebActivityIntent(context, activityClass, uri.toString(), false, requestCode);
    }

    /**
     * @param reorderToFront bring an existing instance of the web activity to the front
     */
    public static Intent getStartWebActivityIntent(Context context, Class<?> activityClass, String url,
                                                   boolean reorderToFront, int requestCode) {
        Intent intent = getStartActivityIntent(context, activityClass, reorderToFront, requestCode);
        intent.putExtra(WebConstants.getWebViewUrlKey(), url);
        return intent;
    }

    /**
     * Appends the parameters to the URL being built.
     */
    public static void appendParamsToURL(Uri.Builder builder, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
    }

    /**
     * The detail page address with the product's click-stream tag and the given parameters.
     */
    public static String getFullUdpUrl(String url, ProductController productController, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (productController != null && productController.getClickStreamTag() != null) {
            builder.appendQueryParameter("ref", productController.getClickStreamTag().getTag());
        }
        appendParamsToURL(builder, params);
        return builder.build().toString();
    }

    /**
     * The address of the web home page, with the given parameters when not null.
     */
    public static String getHTMLGatewayUrl(Map<String, String> params) {
        Uri.Builder builder = Uri.parse(marketplaceUrl(GATEWAY_PATH)).buildUpon();
        appendParamsToURL(builder, params);
        return builder.build().toString();
    }

    /**
     * The localization picker on its customer preferences page.
     */
    public static Intent getStartupLocalizationSelectionActivity(Activity activity) {
        return getStartWebActivityIntent(activity, StartupLocalizationSelectionActivity.class,
                CustomerPreferencesUrlRetriever.getUrl(activity), -1);
    }

    // ----- starting screens -----

    private static void startWebPage(Context context, String path) {
        context.startActivity(getStartWebActivityIntent(context, MShopWebActivity.class, marketplaceUrl(path), false, -1));
    }

    public static void startHomeActivity(Context context) {
        startHomeActivity(context, null, 0, false);
    }

    /**
     * Starts the home screen over the others, which are cleared.
     *
     * @param flags more intent flags
     * @param reorderToFront keep the screens and bring an existing home screen to the front
     * @return true when the home screen was started
     */
    public static boolean startHomeActivity(Context context, Map<String, String> params, int flags,
                                            boolean reorderToFront) {
        Intent intent = getStartWebActivityIntent(context, MShopWebGatewayActivity.class, getHTMLGatewayUrl(params),
                reorderToFront, -1);
        if (!reorderToFront) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (flags > 0) {
            intent.addFlags(flags);
        }
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        context.startActivity(intent);
        return true;
    }

    public static void startSigninPromptActivity(Activity activity) {
        activity.startActivity(getStartActivityIntent(activity, SigninPromptActivity.class, -1));
    }

    public static void startCartActivity(Context context) {
        startWebPage(context, CART_PATH);
    }

    /**
     * @return true when the cart was started
     */
    public static boolean startCartActivity(Context context, Map<String, String> params, int requestCode) {
        startCartActivity(context, params, requestCode, new NavigationOrigin(context.getClass()));
        return true;
    }

    public static void startCartActivity(Context context, Map<String, String> params, int requestCode,
                                         NavigationOrigin origin) {
        Uri.Builder builder = Uri.parse(marketplaceUrl(CART_PATH)).buildUpon();
        appendParamsToURL(builder, params);
        context.startActivity(getStartWebActivityIntent(context, MShopWebActivity.class, builder.build().toString(),
                false, requestCode));
    }

    /**
     * Starts the video storefront, the home of the app when it is started as the video launcher.
     */
    public static void startAIVGatewayActivity(Activity activity, Map<String, String> params, int requestCode) {
        Uri.Builder builder = Uri.parse(marketplaceUrl(AIV_GATEWAY_PATH)).buildUpon();
        appendParamsToURL(builder, params);
        activity.startActivity(getStartWebActivityIntent(activity, MShopWebActivity.class, builder.build().toString(),
                false, requestCode));
    }

    public static void startYourOrdersActivity(Context context) {
        startWebPage(context, YOUR_ORDERS_PATH);
    }

    /**
     * Opens the customer's orders at one order.
     *
     * @param orderId the order to show, or null for all orders
     * @param backFrom what the orders page was opened for (e.g. tracking an order), or null
     */
    public static void startYourOrdersActivity(Context context, String orderId, String backFrom,
                                               Map<String, String> params, int requestCode) {
        Uri.Builder builder = Uri.parse(marketplaceUrl(YOUR_ORDERS_PATH)).buildUpon();
        if (orderId != null) {
            builder.appendQueryParameter("orderID", orderId);
        }
        appendParamsToURL(builder, params);
        Intent intent = getStartWebActivityIntent(context, MShopWebActivity.class, builder.build().toString(),
                false, requestCode);
        if (backFrom != null) {
            intent.putExtra(EXTRA_BACK_FROM, backFrom);
        }
        context.startActivity(intent);
    }

    static final String EXTRA_BACK_FROM = "backFrom";

    public static void startYourAccountActivity(Context context) {
        startWebPage(context, YOUR_ACCOUNT_PATH);
    }

    public static void startWishListActivity(Context context) {
        startWebPage(context, WISH_LIST_PATH);
    }

    public static void startDealsActivity(Context context, String dealId, String refMarker) {
        startDealsActivity(context, dealId, refMarker, null, false);
    }

    /**
     * @param reorderToFront bring an existing deals page to the front
     */
    public static void startDealsActivity(Context context, String dealId, String refMarker,
                                          Map<String, String> params, boolean reorderToFront) {
        Uri.Builder builder = Uri.parse(marketplaceUrl(DEALS_PATH)).buildUpon();
        if (dealId != null) {
            builder.appendQueryParameter("deal", dealId);
        }
        if (refMarker != null) {
            builder.appendQueryParameter("ref", refMarker);
        }
        appendParamsToURL(builder, params);
        context.startActivity(getStartWebActivityIntent(context, MShopWebActivity.class, builder.build().toString(),
                reorderToFront, -1));
    }

    public static void startRecommendationsActivity(Context context) {
        startWebPage(context, RECOMMENDATIONS_PATH);
    }

    public static void startRecentlyViewedItemsActivity(Context context) {
        startWebPage(context, RECENTLY_VIEWED_PATH);
    }

    public static void startSnsManageYourSubscribesActivity(Context context) {
        context.startActivity(getStartWebActivityIntent(context, SnsManageYourSubscribesActivity.class,
                marketplaceUrl(SNS_PATH), false, -1));
    }

    public static void startOneClickSettingActivity(Context context) {
        startWebPage(context, ONE_CLICK_PATH);
    }

    public static void startNotificationSettingActivity(Context context, String refMarker) {
        startNotificationSettingActivity(context, refMarker, null);
    }

    public static void startNotificationSettingActivity(Context context, String refMarker, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(marketplaceUrl(NOTIFICATIONS_PATH)).buildUpon();
        if (refMarker != null) {
            builder.appendQueryParameter("ref", refMarker);
        }
        appendParamsToURL(builder, params);
        context.startActivity(getStartWebActivityIntent(context, MShopWebActivity.class, builder.build().toString(),
                false, -1));
    }

    public static void startModalLocalizationSelectionActivity(Context context, Map<String, String> params) {
        Intent intent = getStartWebActivityIntent(context, StartupLocalizationSelectionActivity.class,
                CustomerPreferencesUrlRetriever.getUrl(context), -1);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        context.startActivity(intent);
    }

    /**
     * @return true when the modal page was started
     */
    public static boolean startMShopModalWebActivity(Activity activity, Uri uri) {
        activity.startActivity(getStartWebActivityIntent(activity, MShopModalWebActivity.class, uri.toString(), false, -1));
        return true;
    }

    public static boolean startSearchActivity(Context context, Intent searchIntent) {
        return startSearchActivity(context, searchIntent, new NavigationOrigin(context.getClass()));
    }

    /**
     * Starts the search screen with the search intent's action, data and extras.
     *
     * @return true when the search screen was started
     */
    public static boolean startSearchActivity(Context context, Intent searchIntent, NavigationOrigin origin) {
        Intent intent = new Intent(searchIntent);
        intent.setClass(context, MShopWebSearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static void startCategoryBrowseActivity(Context context) {
        startCategoryBrowseActivity(context, Uri.parse(marketplaceUrl(SHOP_BY_DEPARTMENT_PATH)));
    }

    public static boolean startCategoryBrowseActivity(Context context, Uri uri) {
        return startCategoryBrowseActivity(context, uri, new NavigationOrigin(context.getClass()));
    }

    /**
     * @return true when the browse screen was started
     */
    public static boolean startCategoryBrowseActivity(Context context, Uri uri, NavigationOrigin origin) {
        context.startActivity(getStartWebActivityIntent(context, CategoryBrowseActivity.class, uri.toString(), false, -1));
        return true;
    }

    public static void startCategoryBrowseActivity(Context context, String refMarker, NavigationOrigin origin) {
        startCategoryBrowseActivity(context, Uri.parse(marketplaceUrl(SHOP_BY_DEPARTMENT_PATH)), refMarker, origin);
    }

    public static void startCategoryBrowseActivity(Context context, Uri uri, String refMarker, NavigationOrigin origin) {
        Uri target = refMarker == null ? uri : uri.buildUpon().appendQueryParameter("ref", refMarker).build();
        startCategoryBrowseActivity(context, target, origin);
    }

    public static void launchDetailsPage(Context context, ProductController productController) {
        DetailsPageLauncher.launch(context, DetailsPageLauncher.getDetailsUrl(context, productController, null),
                productController.getClickStreamTag(), -1, new NavigationOrigin(context.getClass()));
    }

    /**
     * Finishes the activity unless it is finishing already.
     */
    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Whether an activity started from here should be brought to the front rather than started
     * again: only from outside an activity.
     */
    public static boolean shouldReorderActivity(Context context) {
        return !(context instanceof Activity);
    }

    // ----- camera search (flow, barcode) -----

    static final String FLOW_ACTIVITY_CLASS = "com.amazon.vsearch.VSearchEntryActivity";
    static final String FLOW_DEEP_LINK_PARAMS = "flowActivatedFromDeepLinkParams";

    /**
     * Whether the camera search (flow) is in this build and on for this device.
     */
    public static boolean isFlowEnabled() {
        return ScanItUtils.isAvailable();
    }

    public static boolean isFlowEnabled(Context context) {
        return isFlowEnabled();
    }

    /**
     * Whether the camera search offers its barcode mode, which the search screen shows an icon for.
     */
    public static boolean showBarcodeIconForFlow(Activity activity) {
        return ScanItUtils.isBarcodeSearchAvailable();
    }

    /**
     * Opens the camera search from any context.
     *
     * @param reorderToFront bring an open camera search to the front instead of starting another
     */
    public static void startScanIt(Context context, String refMarker, boolean reorderToFront) {
        Intent intent = new Intent();
        intent.setClassName(context, FLOW_ACTIVITY_CLASS);
        if (reorderToFront) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("clickStreamOrigin", ClickStreamTag.ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_SEARCH.getTag());
        intent.putExtra("REFMARKER", refMarker);
        context.startActivity(intent);
    }

    /**
     * Whether the current marketplace offers the authenticity scan in the camera search.
     */
    public static boolean isAuthScanEnabled(Context context) {
        return ShopKitProvider.getService(MarketplaceResources.class)
                .getBoolean("com.amazon.mShop.android.lib:bool/config_hasAuthScan");
    }

    public static void startFlowActivity(Activity activity, String clickStreamOrigin, String refMarker) {
        startFlowActivity(activity, clickStreamOrigin, refMarker, null);
    }

    /**
     * Opens the camera search.
     *
     * @param deepLinkParams the parameters of the deep link that opened it, or null
     */
    public static void startFlowActivity(Activity activity, String clickStreamOrigin, String refMarker,
                                         Serializable deepLinkParams) {
        Intent intent = new Intent();
        intent.setClassName(activity, FLOW_ACTIVITY_CLASS);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("clickStreamOrigin", clickStreamOrigin);
        intent.putExtra("REFMARKER", refMarker);
        if (deepLinkParams != null) {
            intent.putExtra(FLOW_DEEP_LINK_PARAMS, deepLinkParams);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the camera search in its barcode mode.
     */
    public static void startBarcodeActivity(Activity activity, String refMarker) {
        HashMap<String, String> params = new HashMap<>();
        params.put("modes", "barcode");
        params.put("ref", refMarker);
        startFlowActivity(activity, ClickStreamTag.ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_DEEP_LINK.getTag(), refMarker, params);
    }

    // ----- search, browse -----

    /**
     * Starts the search with the scope (department) of the page it was asked from.
     */
    public static void startScopedSearch(ScopedSearch scopedSearch, Activity activity, Intent searchIntent) {
        CategoryMetadata category = scopedSearch != null ? scopedSearch.getCategoryMetadata() : null;
        if (category != null && !Util.isEmpty(category.title) && !Util.isEmpty(category.searchUrl)
                && !Util.isEmpty(category.searchAlias)) {
            searchIntent.putExtra("CATEGORY_NAME", category.title);
            searchIntent.putExtra("CATEGORY_URL", category.searchUrl);
            searchIntent.putExtra("CATEGORY_ALIAS", category.searchAlias);
        }
        startSearchActivity(activity, searchIntent);
    }

    /**
     * On a category browse page, a link to the top of all departments starts browsing afresh (a
     * new page history) instead of loading in place.
     *
     * @return whether the browse was started here
     */
    public static boolean shouldBrowseRedirect(Context context, Uri uri) {
        if (!"aps".equals(uri.getQueryParameter("node"))) {
            return false;
        }
        startCategoryBrowseActivity(context, uri);
        return true;
    }

    /**
     * Whether the marketplace's subscribe-and-save pages are web pages.
     */
    public static boolean isHTMLSnSEnabled() {
        return ConfigUtils.isEnabled(R.string.config_hasHTMLSnS);
    }

    // ----- screens -----

    public static Intent getStartWishListActivityIntent(Context context, Map<String, String> models, int requestCode) {
        return ShopKitProvider.getService(WebWishListService.class).getStartWishListActivityIntent(context, models, requestCode);
    }

    static final String ALEXA_FEATURE = "alexashoppingmshopuijs";
    static final String ALEXA_SETTINGS_LAUNCH_POINT = "Settings-v1";

    public static void startAlexaSettings(Context context) {
        ShopKitProvider.getService(SsnapService.class).getLaunchManager()
                .launchFeature(context, ALEXA_FEATURE, ALEXA_SETTINGS_LAUNCH_POINT, null);
    }

    /**
     * Whether the migration that the weblab guards is on (treatment T1).
     */
    public static boolean isMigrationEnabled(int weblabId) {
        return "T1".equals(Weblabs.getWeblab(weblabId).getTreatment());
    }

    /**
     * Opens the single sign-on welcome, brought to the front when it is open already.
     */
    public static void startBootstrapSSOScreen(Activity activity) {
        Intent intent = SSOSplashScreenMigrationActivity.createIntent(activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * Opens the message center page shown to a customer who just created a mobile-only account.
     */
    public static void startMessageCenterInterstitialOnMoaCreationWebActivity(Activity activity) {
        activity.startActivity(getStartWebActivityIntent(activity, MessageCenterInterstitialOnMoaCreationWebActivity.class,
                marketplaceUrl(MESSAGE_CENTER_PATH), -1));
    }

    static final String MESSAGE_CENTER_PATH = "/gp/message";

    static final String DEBUG_BLOCK_HTTP_KEY = "debugBlockHttp";

    /**
     * Whether the debug setting that turns the app's own http pages into https ones is on (debug
     * builds only).
     */
    public static boolean isBlockHttpEnabled() {
        return DebugSettings.DEBUG_ENABLED && Platform.Factory.getInstance().getDataStore().getBoolean(DEBUG_BLOCK_HTTP_KEY);
    }

    // ----- screens of optional modules (started by name: a module may be left out of a build) -----

    static final String DASH_SETUP_ACTIVITY_CLASS = "com.amazon.mShop.dash.DashSetupActivity";
    static final String OFT_ACTIVITY_CLASS = "com.amazon.mShop.oft.SetupActivity";
    static final String EXTRA_OFT_PAGE = "oftPage";

    /**
     * Opens the setup of a Dash button.
     *
     * @param deviceType the device type of the link that asked for it, or null
     */
    public static void startDashSetupActivity(Context context, String deviceType) {
        Intent intent = new Intent();
        intent.setClassName(context, DASH_SETUP_ACTIVITY_CLASS);
        intent.putExtra("deviceType", deviceType);
        startActivity(context, intent);
    }

    /**
     * Opens the one-tap (Oft) module's setup.
     *
     * @param setupArgument the module's setup argument, handed on as is
     */
    public static void startOftSetupActivity(Context context, String setupArgument) {
        startActivity(context, getOftIntent(context, "setup", null).putExtra("oftSetupArgument", setupArgument));
    }

    public static void startOftHelpActivity(Context context, Uri uri) {
        startActivity(context, getOftIntent(context, "help", uri));
    }

    public static void startOftLandingActivity(Context context, Uri uri) {
        startActivity(context, getOftIntent(context, "landing", uri));
    }

    public static void startOftManageActivity(Context context, Uri uri) {
        startActivity(context, getOftIntent(context, "manage", uri));
    }

    public static void startOftProductSelectionActivity(Context context, Uri uri) {
        startActivity(context, getOftIntent(context, "productSelection", uri));
    }

    private static Intent getOftIntent(Context context, String page, Uri uri) {
        Intent intent = new Intent();
        intent.setClassName(context, OFT_ACTIVITY_CLASS);
        intent.putExtra(EXTRA_OFT_PAGE, page);
        intent.setData(uri);
        return intent;
    }

    /**
     * Opens the page that tells whether an item is authentic.
     */
    public static void startAuthenticityActivity(Context context, String url) {
        startActivity(context, getStartWebActivityIntent(context, MShopWebActivity.class, url, false, -1));
    }

    /**
     * Opens the photo backup screen of the cloud drive library.
     */
    public static void startBackupYourPhotosActivity(Context context) {
        startActivity(context, new Intent(context, CloudDriveLibrary.getInstance().getNotificationClass()));
    }

    /**
     * Opens the app store at a product.
     */
    public static void startAppstoreActivityWithAsin(Context context, String asin, String refMarker, String qid,
                                                     String sr) {
        Intent intent = AppstoreNavigation.createIntentForAsin(asin, refMarker, qid, sr);
        intent.setClassName(context, AppstoreNavigation.MSHOP_APPSTORE_ACTIVITY);
        startActivity(context, intent);
    }

    /**
     * Opens the app store's page to buy coins.
     *
     * @param asin the coin pack to show selected
     */
    public static void startAppstoreActivityToBuyCoins(Context context, String asin, String refMarker) {
        Intent intent = AppstoreNavigation.createIntentToBuyCoins(asin, refMarker);
        intent.setClassName(context, AppstoreNavigation.MSHOP_APPSTORE_ACTIVITY);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ----- web page stacks -----

    /** Pages kept in memory per activity when the in-memory fragment limit weblab is on (T1). */
    static final int IN_MEMORY_FRAGMENT_LIMIT = 3;

    /**
     * The stack of web pages that a web activity shows.
     */
    public static FragmentStack getFragmentStackFromLayout(Activity activity) {
        FragmentStack fragmentStack = new FragmentStack(activity);
        fragmentStack.setId(R.id.web_fragment_stack);
        return fragmentStack;
    }

    /**
     * Sets up a new stack of web pages before its first page.
     */
    public static void initFragmentStack(FragmentStack fragmentStack, Activity activity) {
        if ("T1".equals(WeblabHelper.getFragmentLimitPerActivityTreatment())) {
            fragmentStack.setInstantBackLimit(IN_MEMORY_FRAGMENT_LIMIT);
        }
    }
}
