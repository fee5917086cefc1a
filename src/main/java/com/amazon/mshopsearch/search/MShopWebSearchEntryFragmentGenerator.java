/*
 * Builds search entry fragments from four values captured at construction: the scoped search
 * context, clickstream tag, search term and search-scope context id. Each newInstance call passes
 * these unchanged to MShopWebSearchEntryMigrationFragment.newInstance, so every fragment it
 * produces carries the same arguments. getParameters adds display flags for the host, and the
 * content type "searchEntry" matches the entry fragment and activity.
 */
package com.amazon.mshopsearch.search;

import android.os.Bundle;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.UiTransition;
import com.amazon.mshopsearch.api.ScopedSearchContext;

public class MShopWebSearchEntryFragmentGenerator extends FragmentGenerator implements ContentTypeProvider {
    private ScopedSearchContext mScopedSearchContext;
    private String mClickStreamTag;
    private String mSearchTerm;
    private String mSearchScopeServiceContextId;

    public MShopWebSearchEntryFragmentGenerator(ScopedSearchContext scopedSearchContext, String clickStreamTag,
            String searchTerm, String searchScopeServiceContextId) {
        mScopedSearchContext = scopedSearchContext;
        mClickStreamTag = clickStreamTag;
        mSearchTerm = searchTerm;
        mSearchScopeServiceContextId = searchScopeServiceContextId;
    }

    @Override
    public Bundle getParameters() {
        Bundle parameters = new Bundle();
        // A new Bundle is built on every call, so changes a caller makes to one result do not
        // affect later calls.
        parameters.putBoolean("ui.bottomnav.hidden", true);
        parameters.putSerializable("ui.transition", UiTransition.NONE);
        return parameters;
    }

    @Override
    public MShopWebSearchEntryMigrationFragment newInstance() {
        // The fields are never reset, so calling this twice yields two separate fragments with
        // identical arguments.
        return MShopWebSearchEntryMigrationFragment.newInstance(mScopedSearchContext, mClickStreamTag, mSearchTerm,
                mSearchScopeServiceContextId);
    }

    @Override
    public String getContentType() {
        return "searchEntry";
    }
}
