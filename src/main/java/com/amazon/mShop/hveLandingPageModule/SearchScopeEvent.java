package com.amazon.mShop.hveLandingPageModule;

/**
 * The search scope of one event landing page: the category it searches in, the category's search
 * url and its search alias.
 */
class SearchScopeEvent {
    private final String mCategoryName;
    private final String mSearchUrl;
    private final String mScope;
    private final String mUrl;

    SearchScopeEvent(String categoryName, String searchUrl, String scope, String url) {
        mCategoryName = categoryName;
        mSearchUrl = searchUrl;
        mScope = scope;
        mUrl = url;
    }

    String getCategoryName() {
        return mCategoryName;
    }

    String getSearchUrl() {
        return mSearchUrl;
    }

    String getScope() {
        return mScope;
    }

    String getUrl() {
        return mUrl;
    }
}
