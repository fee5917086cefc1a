/*
 * Static helpers that locate the visible web fragment in an activity and derive the page type and
 * URL from it. They also build request header maps with that URL as referer, read weblab
 * treatments and device type, and expose a shared JSON mapper and a marketplace check.
 * getPageType, isSearchPage and the header builders all go through getWebFragmentFromContext and
 * getURL, so they share one rule for which fragment counts as current. The class holds one piece
 * of shared state, the lazily created ObjectMapper.
 */
package com.amazon.mShop.packard.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mShop.packard.R;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.web.MShopWebBaseFragment;
import com.amazon.mShop.web.MShopWebViewContainer;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.api.init.RetailSearchInitializer;
import com.amazon.retailsearch.experiment.SearchFeature;
import com.amazon.shopkit.service.localization.Localization;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PackardUtils {

    /**
     * Created on the first getObjectMapper call and reused after that; it is set to leave null
     * properties out when serializing.
     */
    private static ObjectMapper OBJECT_MAPPER;

    private PackardUtils() {
        //no instance
    }

    /**
     * Prefers the URL of the visible web fragment, mapped through PageTypeHelper; with no such
     * fragment it uses the activity's content type, which needs the context to be an
     * AmazonActivity. Any exception, such as a failed cast, is logged and gives "" instead of
     * propagating. The result is upper-cased with Locale.US, so checks like isSearchPage's
     * "SEARCH" comparison do not depend on the device locale.
     */
    public static String getPageType(final Context context) {
        try {
            final MShopWebBaseFragment fragment = getWebFragmentFromContext(context);
            if (fragment != null) {
                return PageTypeHelper.getPageType(Uri.parse(getURL(fragment))).toUpperCase(Locale.US);
            }
            final String contentType = ((AmazonActivity) context).getContentType();
            return contentType.toUpperCase(Locale.US);
        } catch (final Exception e) {
            DebugUtil.Log.e(PackardUtils.class.getSimpleName(), "Unable to determine pagetype", e);
        }
        return "";
    }

    /**
     * Walks every fragment and keeps the last one that is an MShopWebBaseFragment and not hidden,
     * so when several web fragments are visible, the latest in the manager's list wins.
     */
    public static MShopWebBaseFragment getWebFragmentFromContext(final Context context) {
        Fragment fragment = null;
        if (context instanceof FragmentActivity) {
            final FragmentActivity activity = (FragmentActivity) context;
            for (final Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MShopWebBaseFragment && !f.isHidden()) {
                    fragment = f;
                }
            }
        }
        // Gives null for a context that is not a FragmentActivity and when no fragment matched,
        // since null fails the instanceof test.
        return fragment instanceof MShopWebBaseFragment ? (MShopWebBaseFragment) fragment : null;
    }

    /**
     * Null when the activity has no visible web fragment.
     */
    public static MShopWebViewContainer getWebViewContainerFromContext(final FragmentActivity activity) {
        final MShopWebBaseFragment fragment = getWebFragmentFromContext(activity);
        if (fragment != null) {
            return fragment.getContainer();
        }
        return null;
    }

    /**
     * The URL the web view has loaded comes first. If there is no web view or the URL is empty,
     * the target URI of the NavigationParameters stored under "pendingLoad" in the fragment
     * arguments is used, covering a load that has not run yet.
     */
    static String getURL(final MShopWebBaseFragment fragment) {
        String url = null;
        final MASHWebView webView = fragment.getWebView();
        if (webView != null) {
            url = fragment.getWebView().getUrl();
        }

        // TextUtils.isEmpty treats null and "" alike, so an empty URL from the web view also falls
        // through to the pending load.
        if (TextUtils.isEmpty(url)) {
            NavigationParameters pendingLoad = null;
            if (fragment.getArguments() != null) {
                pendingLoad = (NavigationParameters) fragment.getArguments().get("pendingLoad");
            }
            if (pendingLoad != null && pendingLoad.getTargetUri() != null) {
                url = pendingLoad.getTargetUri().toString();
            } else {
                // This turns an empty web view URL with no pending target into null, so callers
                // only ever see null or a non-empty URL.
                url = null;
            }
        }
        return url;
    }

    /**
     * Null when no visible web fragment exists.
     */
    public static String getURL(final Context context) {
        final MShopWebBaseFragment fragment = getWebFragmentFromContext(context);
        if (fragment != null) {
            return getURL(fragment);
        }
        return null;
    }

    public static SearchFeature.DeviceType getDeviceType() {
        return RetailSearchInitializer.getInstance().getDeviceType();
    }

    /**
     * Tablets always use treatment "C"; other devices use the weblab's treatment assignment.
     *
     * @return the weblab treatment for delivery speed preferences
     */
    public static String getSpeedWeblabTreatmentForDevice() {
        if (SearchFeature.DeviceType.TABLET.equals(getDeviceType())) {
            return "C";
        }
        return Weblab.PACKARD_DELIVERY_SPEED_PREFERENCE_CX.getWeblab().getTreatmentAssignment();
    }

    /**
     * Both checks must hold: the page type is "SEARCH" in any case, and the context implements
     * SearchContext. Because getPageType returns "" on failure, a failed lookup gives false.
     */
    public static boolean isSearchPage(final Context context) {
        return "SEARCH".equalsIgnoreCase(getPageType(context)) && context instanceof SearchContext;
    }

    /**
     * @return true if this is search page and is treatment 1 (SubNavAboveRIB) else false
     */
    public static boolean isSearchPageAndSpeedEnabledAndSubNavAboveRib(final Context context) {
        // Tablets always get treatment "C", so on a tablet this is always false.
        return isSearchPage(context) && "T1".equalsIgnoreCase(getSpeedWeblabTreatmentForDevice());
    }
    
    /**
     * @return the device type as a url parameter value: "tablet", "mobile" or "undefined"
     */
    public static String getDeviceTypeUrlParam() {
        // Any other value, including null, maps to "undefined"; calling equals on the constant
        // avoids a null dereference.
        final SearchFeature.DeviceType deviceType = getDeviceType();
        if (SearchFeature.DeviceType.TABLET.equals(deviceType)) {
            return "tablet";
        }

        if (SearchFeature.DeviceType.PHONE.equals(deviceType)) {
            return "mobile";
        }
        return "undefined";
    }

    /**
     * The skin's app bar text color is a resource id resolved through the context, whereas the
     * background value below is returned as is.
     */
    public static int getTextColorForCurrentSkin(final Context context, final SkinConfig skinConfig) {
        return ContextCompat.getColor(context, skinConfig.getAppBarTextColor());
    }

    public static int getBackgroundColorForCurrentSkin(final SkinConfig skinConfig) {
        return skinConfig.getAppBarBackgroundColor();
    }

    /**
     * Adds the "anti-csrftoken-a2z" header next to the referer; Guava's ImmutableMap rejects null
     * values, so csrf must not be null.
     */
    public static Map<String, String> getHeaderMapWithCsrfToken(final Context context, final String csrf) {
        final ImmutableMap.Builder<String, String> builder = baseHeaderMapBuilder(context);

        builder.put("anti-csrftoken-a2z", csrf);
        return builder.build();
    }

    public static Map<String, String> getHeaderMap(final Context context) {
        return baseHeaderMapBuilder(context).build();
    }

    /**
     * The referer is the visible web fragment's URL, or "" when there is none, because
     * ImmutableMap cannot hold a null value.
     */
    private static ImmutableMap.Builder<String, String> baseHeaderMapBuilder(final Context context) {
        final String referer = StringUtils.defaultIfEmpty(getURL(context), "");
        final ImmutableMap.Builder<String, String> builder = new ImmutableMap.Builder<>();
        builder.put("referer", referer);
        return builder;
    }

    public static boolean isInAutoGPSTreatment(final boolean hasPendingAutoGPSMismatch) {
        // The weblab is only triggered when the flag is false
        return !hasPendingAutoGPSMismatch && "T1".equals(Weblabs.getWeblab(R.id.PROD_GPS_RN_WEBLAB).triggerAndGetTreatment());
    }

    /**
     * Each call triggers the weblab and compares its treatment with "T1".
     */
    public static boolean isNativeAutoGPSBottomsheetPromptEnabled() {
        return "T1".equals(Weblabs.getWeblab(R.id.AUTO_GPS_NATIVE_GLOW_ANDROID).triggerAndGetTreatment());
    }

    public static boolean isShowCBIAndroid() {
        return "T1".equals(Weblabs.getWeblab(R.id.CROSS_BORDER_INTERSTITIAL_ANDROID).triggerAndGetTreatment());
    }

    public static ObjectMapper getObjectMapper() {
        if (OBJECT_MAPPER == null) {
            ObjectMapper mapper = new ObjectMapper();
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            OBJECT_MAPPER = mapper;
        }
        return OBJECT_MAPPER;
    }

    /**
     * Compared case-insensitively; when there is no current marketplace the designator is null and
     * the result is false.
     */
    public static boolean isCNMarketplace() {
        return "cn".equalsIgnoreCase(getMarketplace());
    }

    private static String getMarketplace() {
        final Marketplace marketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace();
        return marketplace != null ? marketplace.getDesignator() : null;
    }
}
