/*
 * Opens category browse for a URI. The URI is first turned into a browse link by the controller,
 * and native browse is tried when its node is aps. An optional ref path segment is then added, and
 * the AIV web view is opened instead for nodes the controller picks. Otherwise a web intent and a
 * CategoryBrowseFragmentGenerator for the same URL are handed to the NavigationService.
 * getCategoryBrowseIntent chooses the activity class and may replace the URL for the aps browse
 * page.
 */
package com.amazon.mshopsearch.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.aiv.AIVAvailabilityUtils;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.core.MigrationActivity;
import com.amazon.mShop.gno.GNOBrowseUtils;
import com.amazon.mShop.lowerNaviBar.LowerNaviBarHelper;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.Maps;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.mshopsearch.api.CategoryBrowseService;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.categoryBrowse.CategoryBrowseController;
import com.google.common.base.Preconditions;

import java.util.Locale;

public class CategoryBrowseServiceImpl implements CategoryBrowseService {

    /**
     * Query parameter holding the browse node; when it equals aps, ignoring case, native browse is
     * tried first.
     */
    private static final String BROWSE_NODE_PARAM = "node";

    private static final String BROWSE_NODE_APS = "aps";

    /**
     * Overload that passes a NavigationOrigin built from a fixed URI, so the null check in the
     * main overload passes.
     */
    public boolean startCategoryBrowseActivity(Context context, Uri uri, String ref) {
        return startCategoryBrowseActivity(context, uri, ref, new NavigationOrigin(Uri.parse("navOrigin://placeholder")));
    }

    @Override
    public boolean startCategoryBrowseActivity(Context context, Uri uri, String ref, NavigationOrigin navOrigin) {
        // A null origin fails at once with a NullPointerException, before any navigation.
        Preconditions.checkNotNull(navOrigin, "navOrigin can't be null");
        Uri result = Uri.parse(CategoryBrowseController.buildCategoryBrowseLink(uri));
        // For example, a link with node=APS returns true if native browse starts; if
        // startNativeBrowse reports false, the web path continues.
        if (BROWSE_NODE_APS.equalsIgnoreCase(result.getQueryParameter(BROWSE_NODE_PARAM)) && GNOBrowseUtils.startNativeBrowse((Activity) context)) {
            return true;
        }

        // For example, ref nav_cb turns .../s/browse?node=123 into
        // .../s/browse/ref=nav_cb?node=123, because the segment is added to the path and the query
        // is kept.
        if (!Util.isEmpty(ref)) {
            StringBuilder sb = new StringBuilder("ref=").append(ref);
            result = Uri.withAppendedPath(result, sb.toString());
        }

        // An AIV redirect takes precedence over the web page; when it fires, nothing else is
        // started.
        if (redirect(context, result)) {
            return true;
        }

        // The generator gets the URL read back from the intent's extras, so the fragment and the
        // activity load the same page.
        final Intent intent = getCategoryBrowseIntent(context, result.toString());
        final CategoryBrowseFragmentGenerator fragmentGenerator = new CategoryBrowseFragmentGenerator(
                NavigationParameters.get(intent.getStringExtra(WebConstants.getWebViewUrlKey())));

        final NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        // Reports success once navigation has been handed to the service.
        navigationService.navigate(context, intent,fragmentGenerator, navOrigin, new int[]{R.id.MSHOP_WEB_ACTIVITY_MIGRATION});
        return true;
    }

    public boolean redirect(Context context, Uri uri) {
        String navNode = uri.getQueryParameter(BROWSE_NODE_PARAM);

        // Redirects only when AIV is available and the controller accepts this node; it then opens
        // the AIV web view at a marketplace-specific URL without clearing history.
        if (AIVAvailabilityUtils.getInstance().isAIVAvailable() && CategoryBrowseController.shouldLaunchAIVBrowse(navNode)) {
            AppNavigator.navigate(context, AppNavigator.Target.aiv_webview, Maps.of(
                    "url", ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/mshop_nav_menu_aiv_url"),
                    "forceClearHistory", false));
            return true;
        }

        return false;
    }

    @Override
    public boolean inCategoryBrowseFragment(Context context) {
        // Only a MigrationActivity whose content type is category_browse counts; any other context
        // returns false.
        if (!(context instanceof MigrationActivity)) {
            return false;
        }

        MigrationActivity migrationActivity = (MigrationActivity) context;
        return "category_browse".equals(migrationActivity.getContentType());

    }

    private static Intent getCategoryBrowseIntent(Context context, String data) {
        boolean fullscreen = false;
        // Non-fullscreen and a search type of -1 are passed unchanged to the intent builder.
        int searchType = -1;

        Class<?> cls = CategoryBrowseMigrationActivity.class;
        // Only the aps browse page can change activity or URL; every other URL uses
        // CategoryBrowseMigrationActivity with the data as given.
        if (data.contains("/s/browse?node=aps")) {
            Class<?> jwBrowseActivity = LowerNaviBarHelper.getCategoryBrowseJohnnyWalkerActivity(context);
            Marketplace currentMarketplace = PhoneLibShopKitModule.getComponent().getLocalization().getCurrentMarketplace();

            // An activity class supplied by the lower navigation bar helper wins and gets a fixed
            // page address; otherwise one marketplace rebuilds the link from its own browse page
            // resource.
            if (jwBrowseActivity != null) {
                cls = jwBrowseActivity;
                data = "https://www.shop-cn.example/gp/cb";
            } else if ("A21TJRUUN4KGV".equals(currentMarketplace.getObfuscatedId())) {
                Uri rawBrowseUri = Uri.parse(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/category_browse_page_url"));
                data = CategoryBrowseController.buildCategoryBrowseLink(rawBrowseUri);
            }
        }
        return ActivityUtils.getStartWebActivityIntent(context, cls, data, fullscreen, searchType);
    }

    @Override
    public String getBrowseContentType() {
        return "category_browse";
    }

    private static String getCategoryBrowseUrl() {
        if ("A1VC38T7YXB528".equals(PhoneLibShopKitModule.getComponent().getLocalization().getCurrentMarketplace().getObfuscatedId())
                && Locale.JAPAN.equals(PhoneLibShopKitModule.getComponent().getLocalization().getCurrentApplicationLocale())
                && "T1"
                        .equals(Weblab.CN_MOBILE_JP_SBD_ANDROID.getWeblab().getTreatmentAndRecordTrigger().getTreatment())) {
            return "/gp/cb";
        }

        return "/s/browse?node=aps";
    }
}
