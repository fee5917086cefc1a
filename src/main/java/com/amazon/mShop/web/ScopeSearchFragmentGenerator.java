/*
 * Stores the navigation parameters and the category name, URL, alias and persist flag given to the
 * constructor, and each newInstance call hands those same values to
 * ScopeSearchMigrationFragment.newInstance, so every fragment it builds starts from identical
 * arguments.
 */
package com.amazon.mShop.web;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Generates and returns  scoped search fragment
 */
public class ScopeSearchFragmentGenerator extends FragmentGenerator implements ContentTypeProvider {
    private NavigationParameters mNavigationParameters;
    private String mCategoryName;
    private String mCategoryUrl;
    private String mCategoryAlias;
    private boolean mPersistScopeForSearchPage;

    public ScopeSearchFragmentGenerator(@Nonnull NavigationParameters navigationParameters,
            String categoryName,
            String categoryUrl,
            String categoryAlias, boolean persistScopeForSearchPage) {
        // Fails fast with a NullPointerException carrying this message when no navigation
        // parameters are given; the category strings are stored unchecked and may be null or
        // blank.
        Preconditions.checkNotNull(navigationParameters, "navigationParameters cannot be null");
        mNavigationParameters = navigationParameters;
        this.mCategoryName = categoryName;
        this.mCategoryUrl = categoryUrl;
        this.mCategoryAlias = categoryAlias;
        this.mPersistScopeForSearchPage = persistScopeForSearchPage;
    }

    @Override
    public ScopeSearchMigrationFragment newInstance() {
        return ScopeSearchMigrationFragment.newInstance(mNavigationParameters, mCategoryName,
                mCategoryUrl,
                mCategoryAlias, mPersistScopeForSearchPage);
    }

    @Override
    public String getContentType() {
        // Same content type string that ScopeSearchMigrationActivity reports.
        return "scope_search";
    }
}
