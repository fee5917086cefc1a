/*
 * Handles a tap on one subnav tab by logging a click metric and a per-tab ref marker, then
 * navigating by subnav type. Quick-link tabs go to the navigation rule engine, falling back to a
 * webview. Sibling-based tabs do nothing if already selected. In the cart subnav, cart URIs, pay
 * URIs and web-cart pages get their own handling; every other URI uses the shared sibling
 * navigation in SubNavCommons. The cart and URL replacements push a fragment when the platform
 * navigation service is enabled. Otherwise they start an activity and pop the current
 * AmazonActivity view.
 */
package com.amazon.mShop.chrome.subnav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.cart.web.WebCartFragmentGenerator;
import com.amazon.mShop.cart.web.WebCartMigrationActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.mash.urlrules.NavigationRuleConfiguration;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.Maps;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.web.MShopWebFragmentGenerator;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class SubnavButtonOnClickListener implements View.OnClickListener {

    private final LogMetricsUtil logMetricsUtil = LogMetricsUtil.getInstance();

    private Context context;
    private MShopWebMigrationContext currentWebContext;
    /**
     * Index of the tab currently shown, compared with the clicked item's position so taps on the
     * active tab are ignored.
     */
    private Integer currentTabIndex;
    private SubnavModuleController.SubnavType subnavType;
    private List<SubnavItem> items;
    private SubnavItem item;
    private String barTag, tabIndexMetric;
    /**
     * The mShop navigation service, used only for pay URLs; the replace helpers fetch the separate
     * platform NavigationService instead.
     */
    private NavigationService navigationService;

    SubnavButtonOnClickListener(@Nonnull Context context,
                                @Nonnull MShopWebMigrationContext currentWebContext,
                                @Nonnull String barTag,
                                @Nonnull SubnavModuleController.SubnavType type,
                                @Nonnull List<SubnavItem> items,
                                @Nonnull SubnavItem item,
                                @Nonnull Integer currentTabIndex,
                                @Nonnull NavigationService navigationService) {
        this.navigationService = navigationService;
        this.context = context;
        this.currentWebContext = currentWebContext;
        this.barTag = barTag;
        this.subnavType = type;
        this.items = items;
        this.item = item;
        this.currentTabIndex = currentTabIndex;
        // Example: barTag "CartSubnav" is cut to its first 7 characters, "CartSub", giving
        // "nav_s_cartsub_tab_2" for the third item. An item missing from items gives "_tab_-1".
        String trimmedBarTag = barTag.length() >= 7 ? barTag.substring(0, 7) : barTag;
        this.tabIndexMetric = "nav_s_" + trimmedBarTag.toLowerCase() + "_tab_" + items.indexOf(item);
    }

    @Override
    public void onClick(View view) {

        logMetricsUtil.logMetrics(
                "nav_s_",
                AppChromeNexusMetricsLogger.MetricType.CLICK,
                AppChromeNexusMetricsLogger.Category.CHROME,
                Collections.singleton(item.getRefMarker()),
                true);

        logMetricsUtil.logRefMarker(tabIndexMetric);


        if (subnavType == SubnavModuleController.SubnavType.QUICK_LINK_SUBNAV) {
            // Let the navigation rule engine handle the link; fall back to a webview otherwise.
            NavigationRequest request = new NavigationRequest(Uri.parse(item.getUri()), NavigationType.USER_NAV, 0L, new MASHWebView(context));
            boolean handled = NavigationRuleConfiguration.getNavigationRuleEngine(context).handle(request);

            if (!handled) {
                AppNavigator.navigate(context, AppNavigator.Target.webview, Maps.of("url", item.getUri()));
            }

        } else if (subnavType == SubnavModuleController.SubnavType.SIBLING_BASED_SUBNAV) {

            // SubnavItem does not override equals, so indexOf finds the item only if this same
            // instance is in items.
            int clickedIndex = items.indexOf(item);

            // The int is compared with the unboxed Integer, so the check is by value.
            if (clickedIndex == currentTabIndex) {
                /*
                User is currently in this tab.
                 */
                return;
            }
            String uri = item.getUri();

            // Cart-specific routing applies only when the bar tag is exactly "CartSubnav".
            if (barTag.equals("CartSubnav")) {

                // The URI is matched as a case-insensitive substring, so
                // "/GP/Cart/view.html?ref=x" counts as the cart. The cart check runs before the
                // pay host check.
                if (uri.toLowerCase().contains("/gp/cart/view.html".toLowerCase())) {
                    replaceWithCart();

                } else if (uri.toLowerCase().contains("pay.amazon.com".toLowerCase())) {
                    navigationService.navigateByUrl(context, item.getUri(), item.getData());
                } else {
                    /*
                    Fallback: sibling-based web navigation, or replace the current web cart.
                    */

                    if (currentWebContext instanceof ContentTypeProvider
                            && "WEB_CART".equals(((ContentTypeProvider) currentWebContext).getContentType())) {
                        replaceWithUrl(item.getUri());
                    } else {
                        SubNavCommons.siblingBasedSubnavWebviewNavigation(
                                context,
                                currentWebContext,
                                item.getUri());
                    }
                }
            } else {
                /*
                Fallback: sibling-based web navigation.
                */
                SubNavCommons.siblingBasedSubnavWebviewNavigation(
                        context,
                        currentWebContext,
                        item.getUri());

            }

        }

    }

    @VisibleForTesting
    void replaceWithCart() {
        com.amazon.platform.navigation.api.NavigationService navigationService = ShopKitProvider.getService(com.amazon.platform.navigation.api.NavigationService.class);
        // The fragment push is used only when the service is enabled and the treatment is exactly
        // "T1"; any other treatment takes the activity path.
        if (navigationService.isEnabled() && "T1".equals(Weblabs.getWeblab(R.id.MSHOP_WEBCART_ACTIVITY_MIGRATION).getTreatment())) {

            navigationService.push(new WebCartFragmentGenerator(), NavigationStackInfo.CURRENT, getNavigationOrigin(), null);

        } else {
            // The cart URL comes from WebCartFragmentGenerator, not from the tapped item's URI.
            Intent intent = ActivityUtils.getStartWebActivityIntent(
                    context,
                    WebCartMigrationActivity.getCartActivityClassName(),
                    WebCartFragmentGenerator.getCartUrl().toString(),
                    -1);
            context.startActivity(intent);

            // After the new activity starts, the current view is popped only when the web context
            // is also an AmazonActivity.
            if (currentWebContext instanceof AmazonActivity) {
                ((AmazonActivity) currentWebContext).popView(true, false);
            }
        }

    }

    @VisibleForTesting
    void replaceWithUrl(String url) {
        com.amazon.platform.navigation.api.NavigationService navigationService = ShopKitProvider.getService(com.amazon.platform.navigation.api.NavigationService.class);
        if (navigationService.isEnabled()) {

            navigationService.push(new MShopWebFragmentGenerator(NavigationParameters.get(url)), NavigationStackInfo.CURRENT, getNavigationOrigin(), null);

        } else {
            Intent intent = ActivityUtils.getStartWebActivityIntent(
                    context,
                    MShopWebActivity.class,
                    url,
                    -1);
            context.startActivity(intent);

            if (currentWebContext instanceof AmazonActivity) {
                ((AmazonActivity) currentWebContext).popView(true, false);
            }
        }

    }

    private NavigationOrigin getNavigationOrigin() {
        // Tags the push with this subnav's tag and the tapped item's label. ImmutableMap.of
        // rejects null values, so a null label would throw here.
        return new NavigationOrigin(getClass(), ImmutableMap.<String, String>of("subnav", barTag, "item", item.getLabel()));
    }
}
