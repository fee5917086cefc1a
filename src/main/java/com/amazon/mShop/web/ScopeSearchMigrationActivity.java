/*
 * Builds a scoped search fragment from the launch arguments and remembers the category values it
 * was given. When a search is requested, it passes those same values on to the search activity.
 * createFragment fills the fields, so a search requested before it runs sends null category values
 * and a false persist flag.
 */
package com.amazon.mShop.web;

import android.content.Intent;
import android.os.Bundle;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.platform.navigation.api.state.NavigationOrigin;

import javax.annotation.Nonnull;

public class ScopeSearchMigrationActivity extends MShopWebMigrationActivity implements ContentTypeProvider {
    private String mCategoryName;
    private String mCategoryUrl;
    private String mCategoryAlias;
    private boolean mPersistScopeInSearchPage;

    @Override
    public ScopeSearchMigrationFragment createFragment(@Nonnull Bundle arguments) {
        // Bundle.getString yields null for a missing key and getBoolean yields false, so an
        // incomplete bundle still builds a fragment, just without a usable scope.
        mCategoryName = arguments.getString("CATEGORY_NAME");
        mCategoryUrl = arguments.getString("CATEGORY_URL");
        mCategoryAlias = arguments.getString("CATEGORY_ALIAS");
        mPersistScopeInSearchPage = arguments.getBoolean("SHOULD_PERSIST_SCOPE_IN_SEARCH_PAGE");

        // The web view URL stored in the arguments becomes the navigation parameters; if this
        // comes back null, the generator's null check throws.
        NavigationParameters parameters = NavigationParameters.get(arguments.getString(WebConstants.getWebViewUrlKey()));
        return new ScopeSearchFragmentGenerator(parameters, mCategoryName, mCategoryUrl, mCategoryAlias, mPersistScopeInSearchPage).newInstance();
    }

    @Override
    public boolean onSearchRequested(String initalQuery, boolean selectinitalQuery) {
        Intent intent = new SearchIntentBuilder(this).query(initalQuery).showSearchEntryView(true).selectInitialQuery(selectinitalQuery)
            .clickStreamOrigin(ClickStreamTag.ORIGIN_SEARCH.getTag()).build();
        // These extra keys are the same ones the fragment writes into its arguments bundle, so the
        // search screen can restore the same department scope.
        intent.putExtra("CATEGORY_NAME", mCategoryName);
        intent.putExtra("CATEGORY_URL", mCategoryUrl);
        intent.putExtra("CATEGORY_ALIAS", mCategoryAlias);
        intent.putExtra("SHOULD_PERSIST_SCOPE_IN_SEARCH_PAGE", mPersistScopeInSearchPage);
        ActivityUtils.startSearchActivity(this, intent, new NavigationOrigin(getClass()));
        return true;
    }

    @Override
        public String getContentType() {
            return "scope_search";
        }
}
