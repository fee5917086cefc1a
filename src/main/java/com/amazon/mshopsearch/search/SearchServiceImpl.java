/*
 * Implements SearchService mostly by forwarding to static SearchUtils helpers, so the
 * scoped-search department name, alias, URL and filter, and the previous search term, are not held
 * by this object. The main path is startSearchActivity. The shorter overloads use the context
 * itself as the logical parent and supply a default navigation origin. The four-argument form then
 * tags the intent with launch-source extras, lets scope services add scoping extras, picks a
 * persistent scoped search context and calls SearchUtils.doSearch. Other methods classify a
 * Context by its ContentTypeProvider content type or build search fragments and intents.
 */
package com.amazon.mshopsearch.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.fresh.FreshService;
import com.amazon.mShop.goldbox.GoldboxLaunchParamters;
import com.amazon.mShop.highVelocityEvents.HighVelocityEventsUtils;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.publicurl.PublicURLActivity;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mshopsearch.R;
import com.amazon.mshopsearch.api.ScopedSearchContext;
import com.amazon.mshopsearch.api.SearchIntentBuilder;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.pantry.PantryUtilsService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.google.common.base.Preconditions;

import java.util.List;

public class SearchServiceImpl implements SearchService {
  /**
   * Intent extra key whose boolean value tells the search flow whether the launch came from a
   * context already showing search.
   */
  private static final String LAUNCH_FROM_SEARCH_ACTIVITY = "Launch_from_search_activity";

  /**
   * Intent extra key whose boolean value is true when the launching context is a
   * PublicURLActivity.
   */
  private static final String LAUNCH_FROM_PUBLIC_URL = "Launch_From_Public_Url";

  public boolean startSearchActivity(final Context context, final Intent intent) {
    // The context doubles as the logical parent, so a context that is a ScopedSearch still adds
    // its scope extras and logs the metric.
    return startSearchActivity(context, intent, context);
  }

  @Override
  public boolean startSearchActivity(final Context context, final Intent intent,
                                     final NavigationOrigin navOrigin) {
    // Passes the context as logical parent while keeping the caller's navigation origin.
    return startSearchActivity(context, intent, context, navOrigin);
  }

  /**
   * API to start search activity.
   *
   * @param logicalParent to be used to cross navigations. This should be used instead of context
   *                      that is used for android activity hierarchy lookups.
   */
  @Override
  public boolean startSearchActivity(final Context context, final Intent intent,
                                     final Object logicalParent) {
    // Supplies a fixed navOrigin URI so that the non-null check in the four-argument form passes
    // for callers that have no origin.
    return startSearchActivity(context, intent, logicalParent,
        new NavigationOrigin(Uri.parse("navOrigin://placeholder")));
  }

  /**
   * API to start search activity.
   *
   * @param logicalParent to be used to cross navigations. This should be used instead of context
   *                      that is used for android activity hierarchy lookups.
   * @param navOrigin to be used for navigation indicating the origin of the navigation request.
   */
  public boolean startSearchActivity(final Context context, final Intent intent,
                                     final Object logicalParent,
                                     final NavigationOrigin navOrigin) {
    // Runs before the null test on context and intent, so a null navOrigin throws even where the
    // call would otherwise return false.
    Preconditions.checkNotNull(navOrigin, "navOrigin can't be null");
    // A null context or intent returns false and launches nothing; every other path returns true.
    if (context == null || intent == null) {
      return false;
    }
    // Only a ScopedSearch parent adds scope extras and logs the department-depth metric; any other
    // object, including a plain Context, skips this step.
    if (logicalParent instanceof ScopedSearch) {
      ScopedSearch scopedSearch = (ScopedSearch) logicalParent;
      SearchUtils.addScopedSearchExtra(scopedSearch, intent);
      // log the browse quit to search metric for the current department depth
      SearchUtils.logBrowseQuitToSearchMetric(context, scopedSearch.getCurrentDepartmentDepth());
    }
    // True when the caller is a SearchContext or a search page is already displayed, for example
    // when a new search starts from the results page.
    intent.putExtra(LAUNCH_FROM_SEARCH_ACTIVITY,
        context instanceof SearchContext ||
            SearchUtils.isSearchPageDisplayed(context));
    intent.putExtra(LAUNCH_FROM_PUBLIC_URL, context instanceof PublicURLActivity);

    // When the search scope service exists and is enabled, it alone adds scoping. Otherwise the
    // fallback services below each add their own scoping when they are available.
    SearchScopeService searchScopeService =
        PhoneLibShopKitModule.getComponent().getSearchScopeService();
    if (searchScopeService == null || !searchScopeService.isEnabled()) {
      // Looked up with getServiceOrNull, and skipped when absent.
      FreshService freshService = ShopKitProvider.getServiceOrNull(FreshService.class);
      if (freshService != null) {
        freshService.addSearchScoping(intent);
      }
      // This scoping is added only while its fragment-migration flag is on.
      if (HighVelocityEventsUtils.isHighVelocityEventScopeEnabledForFragmentMigration()) {
        HighVelocityEventsUtils.addSearchScoping(context, intent);
      }
    } else {
      searchScopeService.addSearchScoping(context, intent);
    }

    // Runs on every launch after the branch above, whichever scope service was used.
    PantryUtilsService pantryUtilsService = ShopKitProvider.getService(PantryUtilsService.class);
    pantryUtilsService.addSearchScoping(intent);

    BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class);
    // Stays null unless a scope flag is on and the intent carries a persistent scoped search
    // context, so doSearch receives null for one-off scopes.
    ScopedSearchContext scopedSearchContext = null;
    if (bottomTabService.isSearchResultsScopeEnabled() || GoldboxLaunchParamters.isDealsScopeSearchEnabled()) {
      // Read from the intent after every scoping step has run, so it reflects the extras as they
      // stand at launch.
      ScopedSearchContext extraScopedSearchContext = SearchUtils.getScopedSearchContext(intent);
      if (extraScopedSearchContext != null && extraScopedSearchContext.isPersistentScopedSearch()) {
        scopedSearchContext = extraScopedSearchContext;
      }
    }
    SearchUtils.doSearch(intent, context, scopedSearchContext, navOrigin);
    return true;
  }

  @Override
  public Intent getSearchIntent(Context context) {
    return SearchUtils.getSearchIntent(context);
  }

  public boolean isActionBarSearchSuggestionEnabled(final Context context) {
    // Read from a boolean resource, so the value can differ per resource configuration.
    return context.getResources().getBoolean(R.bool.config_rs_actionbar_search_suggestion);
  }

  @Override
  public boolean isSearchPageDisplayed(Context context) {
    return SearchUtils.isSearchPageDisplayed(context);
  }

  @Override
  public boolean isSearchEntryDisplayed(Context context) {
    // A context that does not expose a content type is never counted as search entry.
    if (!(context instanceof ContentTypeProvider)) {
      return false;
    }
    // Matches the literal that getSearchEntryContentType returns; calling equals on the literal
    // makes a null content type give false.
    return "searchEntry"
      .equals(((ContentTypeProvider) context).getContentType());
  }

  @Override
  public boolean isSearchResultsDisplayed(Context context) {
    if (!(context instanceof ContentTypeProvider)) {
      return false;
    }
    // Matches the literal that getSearchContentType returns, with the same null handling.
    return "search"
      .equals(((ContentTypeProvider) context).getContentType());
  }

  public boolean isShowingSearchPage(Context context) {
    // Tests the api-package SearchContext, while startSearchActivity tests the
    // com.amazon.mShop.search one; either this type or a displayed search page gives true.
    if (context instanceof com.amazon.mshopsearch.api.SearchContext) {
      return true;
    } else if (isSearchPageDisplayed(context)) {
      return true;
    }
    return false;
  }

  @Override
  public void setScopedSearchDepartmentName(final String departmentName) {
    // The scoped-search setters and getters below keep no state here; each pairs with a
    // SearchUtils getter, for example setDepartmentName with getCurrentDepartmentName.
    SearchUtils.setDepartmentName(departmentName);
  }

  @Override
  public String getScopedSearchDepartmentName() {
    return SearchUtils.getCurrentDepartmentName();
  }

  @Override
  public void setScopedSearchAlias(final String alias) {
    SearchUtils.setSearchAlias(alias);
  }

  @Override
  public String getScopedSearchAlias() {
    return SearchUtils.getCurrentSearchAlias();
  }

  @Override
  public void setScopedSearchUrl(final String url) {
    SearchUtils.setDepartmentSearchUrl(url);
  }

  @Override
  public String getScopedSearchUrl() {
    return SearchUtils.getCurrentDepartmentSearchUrl();
  }

  @Override
  public void setScopedSearchFilter(final String field) {
    SearchUtils.setDepartmentFilter(field);
  }

  @Override
  public String getScopedSearchFilter() {
    return SearchUtils.getCurrentDepartmentFilter();
  }

  @Override
  public void setPreviousSearchTerm(String prevSearchTerm) {
    SearchUtils.setPreviousSearchTerm(prevSearchTerm);
  }

  @Override
  public void clearPreviousSearchTermForLocales(List<String> dataKeys) {
    SearchUtils.clearPreviousSearchTermForLocales(dataKeys);
  }

  @Override
  public String getPreviousSearchTerm() {
    return SearchUtils.getPreviousSearchTerm();
  }

  @Override
  public void openSearchWebviewDebugMenu(Context context) {
    // A null context is ignored and no debug screen starts.
    if (context != null) {
      Intent intent = new Intent(context, SearchWebviewDebugActivity.class);
      context.startActivity(intent);
    }
  }

  @Override
  public View getSearchEntryView(Fragment fragment) {
    // Only the migration fragment exposes a search entry view; any other fragment, or null, gives
    // null.
    if (fragment instanceof MShopWebSearchEntryMigrationFragment) {
      return ((MShopWebSearchEntryMigrationFragment) fragment).getmSearchEntry();
    }
    return null;
  }

  @Override
  public Fragment getSearchFragment(Context context, RetailSearchQuery retailSearchQuery, String referrerId,
                                    String refinementData, boolean forFeature) {
    // Returns null without building anything when either the context or the query is missing.
    if (context == null || retailSearchQuery == null) {
      return null;
    }
    // The fragment's navigation parameters come from the URL that WebSearchQuery builds for this
    // context and query.
    NavigationParameters parameters = NavigationParameters.get(
        new WebSearchQuery(context, retailSearchQuery).getUrl());
    return new MShopWebSearchFragmentGenerator(parameters, retailSearchQuery, referrerId,
        null, refinementData, forFeature).newInstance();
  }

  public Intent buildSearchIntent(SearchIntentBuilder builder) {
    return SearchUtils.buildSearchIntent(builder);
  }

  public boolean isWebSearchActivityMigrationEnabled() {
    return SearchUtils.isWebSearchActivityMigrationEnabled();
  }


  @Override
  public String getSearchContentType() {
    // Same literal that isSearchResultsDisplayed matches against.
    return "search";
  }

  @Override
  public String getSearchEntryContentType() {
    // Same literal that isSearchEntryDisplayed matches against.
    return "searchEntry";
  }
}
