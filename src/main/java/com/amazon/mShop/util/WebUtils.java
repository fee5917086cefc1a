package com.amazon.mShop.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.home.web.MShopWebGatewayActivity;
import com.amazon.mShop.home.web.MShopWebGatewayMigrationActivity;
import com.amazon.mShop.search.MShopWebSearchActivity;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for web pages: opening them in the app's web activity, and telling what kind of screen
 * a context is.
 */
public final class WebUtils {

    private static final String TAG = WebUtils.class.getSimpleName();
    /** The intent extra of the web activity that carries its navigation parameters. */
    static final String NAV_PARAM = "NavigationParameters";

    private WebUtils() {
    }

    public static void openWebview(Context context, String url) {
        context.startActivity(ActivityUtils.getStartWebActivityIntent(context, MShopWebActivity.class, url, false, -1));
    }

    public static void openWebview(Context context, Uri uri) {
        openWebview(context, uri.toString());
    }

    /**
     * Opens the page with the ref marker as its "ref" parameter (when not empty).
     */
    public static void openWebview(Context context, String url, String refTag) {
        if (Util.isEmpty(refTag)) {
            openWebview(context, url);
        } else {
            openWebview(context, Uri.parse(url).buildUpon().appendQueryParameter("ref", refTag).build().toString());
        }
    }

    public static void openWebview(Context context, NavigationParameters params, NavigationOrigin origin) {
        context.startActivity(getWebviewIntent(context, params));
    }

    public static void openWebviewForResult(Activity activity, NavigationParameters params, int requestCode) {
        activity.startActivityForResult(getWebviewIntent(activity, params), requestCode);
    }

    private static Intent getWebviewIntent(Context context, NavigationParameters params) {
        Intent intent = ActivityUtils.getStartWebActivityIntent(context, MShopWebActivity.class,
                params.getTargetUri().toString(), false, -1);
        intent.putExtra(NAV_PARAM, params);
        return intent;
    }

    /**
     * True for a screen that shows a web page of the app.
     */
    public static boolean isWebContext(Context context) {
        return context instanceof MShopWebMigrationContext;
    }

    /**
     * True for the home (gateway) screen.
     */
    public static boolean isGatewayContext(Context context) {
        return context instanceof MShopWebGatewayActivity || context instanceof MShopWebGatewayMigrationActivity;
    }

    public static boolean isSearchContext(Context context) {
        return context instanceof MShopWebSearchActivity;
    }

    /**
     * Closes a web page that has shown nothing (its request was handed elsewhere): a screen
     * finishes, a page in a stack is popped.
     */
    public static void popEmptyView(MShopWebMigrationContext webContext) {
        if (webContext instanceof Activity) {
            ((Activity) webContext).finish();
        } else if (webContext instanceof Fragment && ((Fragment) webContext).getActivity() != null) {
            ((Fragment) webContext).getActivity().onBackPressed();
        }
    }

    /**
     * True when the host is the site of one of the supported marketplaces, or one of its
     * sub-domains.
     */
    public static boolean isSupportedAmazonHost(Uri uri) {
        String host = uri == null ? null : uri.getHost();
        if (Util.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase();
        for (Marketplace marketplace : ShopKitProvider.getService(Localization.class).getSupportedMarketplaces()) {
            String domain = marketplace.getDomain();
            if (!Util.isEmpty(domain)) {
                domain = domain.toLowerCase();
                if (domain.startsWith(".")) {
                    domain = domain.substring(1);
                }
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same address on https.
     */
    public static Uri convertToHTTPSUri(Uri uri) {
        if (uri == null || "https".equalsIgnoreCase(uri.getScheme())) {
            return uri;
        }
        return uri.buildUpon().scheme("https").build();
    }

    /**
     * A query parameter of the address, or of an address that it carries in one of its query
     * parameters; null when neither has it.
     */
    public static String findEmbeddedQueryParameter(Uri uri, String name) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        String value = uri.getQueryParameter(name);
        if (value != null) {
            return value;
        }
        for (String parameter : uri.getQueryParameterNames()) {
            String embedded = uri.getQueryParameter(parameter);
            if (embedded != null && embedded.contains("?")) {
                Uri embeddedUri = Uri.parse(embedded);
                if (!embeddedUri.isOpaque() && embeddedUri.getQueryParameter(name) != null) {
                    return embeddedUri.getQueryParameter(name);
                }
            }
        }
        return null;
    }

    /**
     * Splits "a=1&b=2" into its parameters (values URL-decoded); empty for null.
     */
    public static Map<String, String> extractQueryParams(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (!Util.isEmpty(query)) {
            Uri uri = Uri.parse("?" + query);
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    public static boolean handleTelLink(Context context, String telUrl) {
        return startView(context, new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
    }

    public static boolean handleMailtoLink(Context context, String mailtoUrl) {
        return startView(context, new Intent(Intent.ACTION_SENDTO, Uri.parse(mailtoUrl)));
    }

    /**
     * Opens an "amzn-oft" link in the app that handles it.
     */
    public static boolean handleAmznOftLink(Context context, String url) {
        return startView(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean startView(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            DebugUtil.Log.e(TAG, "No activity for " + intent.getData(), e);
            return false;
        }
    }
}
