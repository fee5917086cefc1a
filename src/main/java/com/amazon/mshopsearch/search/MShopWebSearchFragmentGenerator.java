/*
 * Builds search results fragments from values captured at construction: navigation parameters, a
 * retail search query, a user-selected options string, the scoped search context, a clickstream
 * tag and a home bar flag. newInstance passes them all to
 * MShopWebSearchMigrationFragment.newInstance. getUri exposes the target URI of the navigation
 * parameters, and the content type "search" sets this apart from the "searchEntry" generator.
 */
package com.amazon.mshopsearch.search;

import android.net.Uri;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.WebFragmentGenerator;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mshopsearch.api.ScopedSearchContext;
import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * This generator is used for instantiating {@link com.amazon.mshopsearch.search.MShopWebSearchMigrationFragment},
 * which is used to represent SRP.
 */
public class MShopWebSearchFragmentGenerator extends FragmentGenerator implements ContentTypeProvider, WebFragmentGenerator {

    private NavigationParameters mNavigationParameters;
    private RetailSearchQuery mRetailSearchQuery;
    private String mQuery;
    private String mClickStreamTag;
    private ScopedSearchContext mScopedSearchContext;
    private boolean mShouldShowHomeBar;

    public MShopWebSearchFragmentGenerator(final NavigationParameters navigationParameters, final RetailSearchQuery retailSearchQuery,
                                           final String qrlUserSelectedOptions, final ScopedSearchContext scopedSearchContext,
                                           final String clickStreamTag, final boolean shouldShowHomeBar) {
        mNavigationParameters = navigationParameters;
        mRetailSearchQuery = retailSearchQuery;
        // The qrlUserSelectedOptions argument is kept as mQuery and passed to the fragment after
        // the scoped context, not beside the retail search query.
        mQuery = qrlUserSelectedOptions;
        mScopedSearchContext = scopedSearchContext;
        mClickStreamTag = clickStreamTag;
        mShouldShowHomeBar = shouldShowHomeBar;
    }

    @Override
    public MShopWebSearchMigrationFragment newInstance() {
        // Fields are never cleared, so every call yields a fragment with identical arguments.
        return MShopWebSearchMigrationFragment.newInstance(mNavigationParameters, mRetailSearchQuery,
                mScopedSearchContext, mQuery, mClickStreamTag, mShouldShowHomeBar);
    }

    @Override
    public Uri getUri() {
        // Read from the stored navigation parameters on each call, so it always matches what
        // newInstance passes on.
        return mNavigationParameters.getTargetUri();
    }

    @Override
    public String getContentType() {
        return "search";
    }
}
