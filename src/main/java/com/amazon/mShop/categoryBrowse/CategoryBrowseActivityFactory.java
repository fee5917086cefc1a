package com.amazon.mShop.categoryBrowse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.lowerNaviBar.LowerNaviBarHelper;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.categoryBrowse.CategoryBrowseController;
import com.amazon.shopkit.service.localization.Localization;

public class CategoryBrowseActivityFactory {
    /**
     * Picks the activity class and URL for a category browse link. Only URLs containing
     * "/s/browse?node=aps" are rewritten; any other URL opens unchanged in CategoryBrowseActivity.
     * urlStr must not be null.
     */
    public static Intent getStartCategoryBrowseActivityIntent(Context context, String urlStr) {
        Class activityClass = CategoryBrowseActivity.class;
        if (urlStr.contains("/s/browse?node=aps")) {
            Class johnnyWalkerActivityClass = LowerNaviBarHelper.getCategoryBrowseJohnnyWalkerActivity(context);
            Marketplace marketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace();
            // A Johnny Walker activity, when one is available, takes priority over the
            // marketplace-specific link, which is built only when there is none.
            if (johnnyWalkerActivityClass != null) {
                urlStr = "https://www.amazon.cn/gp/cb";
                activityClass = johnnyWalkerActivityClass;
            } else if ("A21TJRUUN4KGV".equals(marketplace.getObfuscatedId())) {
                Uri baseUri = Uri.parse(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/category_browse_page_url"));
                urlStr = CategoryBrowseController.buildCategoryBrowseLink(baseUri);
            }
        }

        return ActivityUtils.getStartWebActivityIntent(context, activityClass, urlStr, false, -1);
    }
}
