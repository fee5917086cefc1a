/*
 * Contract for the search feature. It starts the search activity from an Intent, with a
 * NavigationOrigin or a deprecated untyped origin. It builds search intents, fragments and entry
 * views, and reports whether search results, pages or the entry view are showing. It also has
 * get/set pairs for the scoped search URL, department name, filter and alias, and for the previous
 * search term, which can be cleared for a list of locales.
 */
package com.amazon.mshopsearch.api;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.search.resources.query.RetailSearchQuery;

import java.util.List;

public interface SearchService {

    boolean startSearchActivity(final Context context, final Intent targetIntent, final NavigationOrigin origin);

    /**
     * @deprecated in favor of {@link #startSearchActivity(Context, Intent, NavigationOrigin)}
     */
    @Deprecated
    boolean startSearchActivity(final Context context, final Intent targetIntent, final Object navigationOrigin);
    Intent getSearchIntent(final Context context);

    Intent buildSearchIntent(SearchIntentBuilder builder);

    Fragment getSearchFragment(final Context context,
            final RetailSearchQuery query, final String url,
            String title, boolean addToBackStack);
    View getSearchEntryView(final Fragment parentFragment);
    boolean isSearchResultsDisplayed(final Context context);
    String getScopedSearchUrl();
    void setScopedSearchUrl(String url);
    String getScopedSearchDepartmentName();
    void setScopedSearchDepartmentName(String scopedSearchDepartmentName);
    String getScopedSearchFilter();
    void setScopedSearchFilter(String filter);
    String getScopedSearchAlias();
    void setScopedSearchAlias(String alias);
    String getPreviousSearchTerm();
    void setPreviousSearchTerm(String searchTerm);
    void clearPreviousSearchTermForLocales(List<String> supportedLocaleStrings);

    boolean isSearchPageDisplayed(Context context);

    String getSearchContentType();

    String getSearchEntryContentType();

    boolean isSearchEntryDisplayed(Context context);

    void openSearchWebviewDebugMenu(Context context);
}
