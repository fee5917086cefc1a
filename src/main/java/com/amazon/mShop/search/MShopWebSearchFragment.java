package com.amazon.mShop.search;

import android.content.Intent;
import android.text.TextUtils;

import com.amazon.mShop.categoryBrowse.CategoryMetadata;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.web.MShopWebSearchBarFragment;
import com.amazon.mshopsearch.api.ScopedSearchContext;

/**
 * The web page of search results. It keeps the query intent that opened it and the department
 * scope that searches started from it stay in.
 */
public class MShopWebSearchFragment extends MShopWebSearchBarFragment implements ScopedSearch, ContentTypeProvider {

    private ScopedSearchContext mScopedSearchContext;
    private CategoryMetadata mCategoryMetadata;
    private Intent mQueryIntent;

    public void setScopedSearchContext(final ScopedSearchContext scopedSearchContext) {
        mScopedSearchContext = scopedSearchContext;
        mCategoryMetadata = scopedSearchContext == null ? null
                : new CategoryMetadata(scopedSearchContext.getDepartmentName(),
                        scopedSearchContext.getDepartmentSearchUrl(), scopedSearchContext.getSearchAlias());
    }

    public ScopedSearchContext getScopedSearchContext() {
        return mScopedSearchContext;
    }

    public void setQueryIntent(final Intent queryIntent) {
        mQueryIntent = queryIntent;
    }

    public Intent getQueryIntent() {
        return mQueryIntent;
    }

    /**
     * The page told which store and keywords it shows: the keywords become the previous search
     * term, which the search boxes show.
     */
    public void handleMashSerachContextEvent(final String store, final String keywords) {
        if (!TextUtils.isEmpty(keywords)) {
            SearchActivityUtils.setPreviousSearchTerm(keywords);
        }
    }

    @Override
    protected boolean shouldShowHomeBar() {
        return true;
    }

    @Override
    public CategoryMetadata getCategoryMetadata() {
        return mCategoryMetadata;
    }

    @Override
    public int getCurrentDepartmentDepth() {
        return 0;
    }

    @Override
    public String getContentType() {
        return "search";
    }
}
