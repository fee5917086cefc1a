/*
 * Works out a search-scope navigation state whenever the navigation state changes, before the
 * fragment changes. It reads the content type of the final navigable, adds the target URI for
 * search and category-browse pages, and prefixes the stack name. Bare search and search-entry
 * types, and navigables with no content type, send no state. The result goes to the search-scope
 * service only when that service is present and enabled.
 */
package com.amazon.mShop.chrome.extensions;

import android.net.Uri;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.WebFragmentGenerator;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.service.ShopKitProvider;

public class SearchScopeUpdateExtension implements UpdateBeforeFragmentChangedListener {

    private static final String TYPE_SEARCH = "Search";
    private static final String TYPE_SEARCH_ENTRY = "SearchEntry";
    private static final String TYPE_CATEGORY_BROWSE = "category_browse";

    @Override
    public void updateUIBeforeFragmentChanges(NavigationStateChangeEvent navigationStateChangeEvent) {
        Navigable navigable = navigationStateChangeEvent.getFinalNavigationState().getLocation().getNavigable();

        // A content type is read only when the navigable is both a fragment generator and a
        // content-type provider; otherwise it stays null and nothing is sent.
        String searchPrimaryIntent = ((navigable instanceof FragmentGenerator && navigable instanceof ContentTypeProvider) ?
                ((ContentTypeProvider) navigable).getContentType() : null);
        boolean isSearchPageType = TYPE_SEARCH.equalsIgnoreCase(searchPrimaryIntent);
        boolean isCategoryBrowsePageType = TYPE_CATEGORY_BROWSE.equalsIgnoreCase(searchPrimaryIntent);

        // Both checks can only be true for a non-null type, so the append cannot hit null;
        // "Search" becomes "Search_" plus the URI, or "Search_" when no URI exists, which then
        // passes the filter below.
        if (isCategoryBrowsePageType || isSearchPageType) {
            searchPrimaryIntent += "_" + targetUriStringFromNavigable(navigable);
        }

        if (searchPrimaryIntent != null
                && !searchPrimaryIntent.equalsIgnoreCase(TYPE_SEARCH)
                && !searchPrimaryIntent.equalsIgnoreCase(TYPE_SEARCH_ENTRY)) {
            // For example, stack "home" with type "category_browse" and URI "x" sends
            // "home_category_browse_x".
            updateSearchScopeNavigationState(
                    navigationStateChangeEvent.getFinalNavigationState().getStackName() + "_" + searchPrimaryIntent);
        }
    }

    /**
     * If SearchScopeService is available and enabled, call setNavigationState()
     *
     * @param navigationState navigation state to set
     */
    private void updateSearchScopeNavigationState(String navigationState) {
        // The service lookup may return null, so it is checked before use.
        SearchScopeService searchScopeService = ShopKitProvider.getService(SearchScopeService.class);

        if (searchScopeService != null
                && searchScopeService.isEnabled()) {
            searchScopeService.setNavigationState(navigationState);
        }
    }

    /**
     * Returns Uri string from WebFragmentGenerator.
     *
     * @param navigable provide input parameters for fragment generator
     * @return Uri string, or an empty string if none is available
     */
    String targetUriStringFromNavigable(final Navigable navigable) {
        String uriString = "";
        if (navigable instanceof WebFragmentGenerator) {
            WebFragmentGenerator generator = (WebFragmentGenerator) navigable;
            Uri uri = generator.getUri();
            if (uri != null) {
                uriString = uri.toString();
            }
        }
        return uriString;
    }
}
