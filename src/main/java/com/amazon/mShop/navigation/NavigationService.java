package com.amazon.mShop.navigation;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.mash.urlrules.NavigationRuleConfiguration;
import com.amazon.mShop.menu.rdc.model.RawMap;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.Maps;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.concurrent.ThreadSafe;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Responsible for top-level URL-based and {@link NavigationHandler}-based navigation.
 *
 * Navigation order is:
 * 1) Browse URLs via {@link ActivityUtils#startCategoryBrowseActivity(Context, Uri)}
 *
 * 2) Any {@link NavigationHandler}s added using {@link #addNavigationHandler(String, NavigationHandler)}
 *    (i.e. anything with appnav scheme)
 *
 * 3) The MASH URL rule set, by firing a {@link NavigationRequest}
 *
 * 4) Otherwise {@link AppNavigator}'s {@link AppNavigator.Target#webview} target
 */
@Singleton
@ThreadSafe
public class NavigationService {
    private static final String TAG = NavigationService.class.getSimpleName();

    /**
     * The one instance: navigation handlers registered on it serve every caller.
     */
    public static final NavigationService INSTANCE = new NavigationService();

    @Inject
    public NavigationService() {}

    /**
     * Matched as case-sensitive path prefixes: "/b/123" and "/gp/cbx" match, while "/b" does not.
     */
    private static final String[] BROWSE_PATH_PATTERNS = {"/s/browse", "/s/browse/", "/b/", "/gp/cb"};

    /**
     * Guarded by this; read and written only inside synchronized methods.
     */
    private final Map<String,NavigationHandler> mNavHandlers = new HashMap<String,NavigationHandler>();

    /**
     * A later registration for the same action replaces the earlier one.
     */
    public synchronized void addNavigationHandler(final String action, final NavigationHandler handler) {
        mNavHandlers.put(action, handler);
    }

    /**
     * Navigate to a link.
     * @param context application context
     * @param url encoded URL
     * @param paramsJSON extra data passed to the matching {@link NavigationHandler}
     */
    public synchronized void navigateByUrl(final Context context, final String url, final RawMap paramsJSON) {
        // Browse paths are tested before the scheme. An appnav URL whose path starts with a browse
        // pattern therefore opens category browse instead of a handler.
        final Uri uri = Uri.parse(url);
        if (isBrowseUrl(uri)) {
            ActivityUtils.startCategoryBrowseActivity(context, uri);
        } else if (uri.getScheme() != null && uri.getScheme().equals("appnav")) {
            // support for appnav scheme URLs
            final NavigationHandler handler = mNavHandlers.get(uri.getHost());
            // An unknown appnav host is dropped silently; it does not fall through to the rule set
            // or the webview.
            if (handler != null) {
                handler.handleTap(context, paramsJSON);
            }
        } else {
            // let the URL rule set handle the link
            final NavigationRequest req = new NavigationRequest(uri, NavigationType.USER_NAV, 0L, new MASHWebView(context));
            final boolean isHandled = NavigationRuleConfiguration.getNavigationRuleEngine(context).handle(req);
            // The webview gets the original url string, not the parsed Uri.
            if (!isHandled) {
                AppNavigator.navigate(context, AppNavigator.Target.webview, Maps.of("url", url));
            }
        }
    }

    private boolean isBrowseUrl(final Uri uri) {
        // launch super browse if isBrowseUrl pattern matches a browse url
        boolean isBrowseUrl = false;
        for (String browsePattern : BROWSE_PATH_PATTERNS) {
            if (uri.getPath() != null && (uri.getPath().startsWith(browsePattern) || uri.getPath().equals(browsePattern))) {
                isBrowseUrl = true;
                break;
            }
        }
        return isBrowseUrl;
    }

}
