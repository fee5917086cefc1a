/*
 * Serves search, recent-search and personalized suggestions, answering from in-memory caches where
 * it can and building a new SearchSuggestionLoader or PersonalizedSuggestionLoader for each
 * network call. Search responses are cached per marketplace, locale, alias and query. Recent
 * searches are cached by delete URL. Personalized suggestions are held as one loaded object. Each
 * cache has its own lock: the search map, the recent map, and this instance for the personalized
 * object. Weblab treatments decide whether the event-based lookup caches at all and how
 * deleteRecentSearch changes the caches. The delete methods first change the local cache and then
 * send the delete request.
 */
package com.amazon.mShop.iss.impl.data;

import android.text.Html;
import android.text.TextUtils;

import com.amazon.mShop.iss.impl.R;
import com.amazon.mShop.iss.impl.data.api.SearchSuggestionsDataClient;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.search.resources.util.LocalizationUtils;
import com.amazon.search.resources.util.UrlUtils;
import com.amazon.searchapp.retailsearch.client.suggestions.Event;
import com.amazon.searchapp.retailsearch.entity.PersonalizedSuggestionsEntity;
import com.amazon.searchapp.retailsearch.entity.SearchSuggestionsEntity;
import com.amazon.searchapp.retailsearch.model.PersonalizedSuggestions;
import com.amazon.searchapp.retailsearch.model.SearchSuggestions;
import com.amazon.searchapp.retailsearch.model.SearchedText;
import com.amazon.searchapp.retailsearch.model.Suggestion;
import com.amazon.searchapp.retailsearch.model.SuggestionWidgetItem;
import com.amazon.shopkit.service.localization.Localization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The Simple implementation of {@link SearchSuggestionsDataClient}.
 * */
public class SearchSuggestionsDataClientImpl implements SearchSuggestionsDataClient {

  /**
   * Contain all/personalized search suggestions, this will be created when first load
   * personalized suggestion call happens, Note that this entity is mutable, user need
   * to handle concurrency if the member elements of this entity within multiple threads.
   * */
  private PersonalizedSuggestions personalizedSuggestions = null;

  /**
   * Cache of search suggestion responses keyed by getSearchSuggestionsPrimaryKey and guarded by
   * locking on the map itself. Only non-null responses are stored. A refreshing lookup,
   * clearCachedSuggestions, and deleteRecentSearch under CACHING_AUTOCOMPLETE T1 all empty it
   * completely.
   */
  private final Map<String, SearchSuggestions> searchSuggestionsMap = new LinkedHashMap<String, SearchSuggestions>();

  /**
   * The map contains all recent searched history, keyed by delete url.
   * */
  private final Map<String, Suggestion> cachedRecentSearchSuggestions=new LinkedHashMap<String, Suggestion>();

  /**
   * An empty or null query returns null with no network call. The lock is held across the network
   * load, so other callers of this map wait until it finishes. A failed load (null) is not cached,
   * so the next call for that key tries again.
   */
  @Override
  public SearchSuggestions getSearchSuggestions(String requestId, String searchAlias, String query,
      String searchSessionId, String directedId) {
    SearchSuggestions response = null;
    if (!TextUtils.isEmpty(query)) {
      synchronized (searchSuggestionsMap) {
        String primaryKey= getSearchSuggestionsPrimaryKey(searchAlias, query);
        if (searchSuggestionsMap.containsKey(primaryKey)) {
          response=searchSuggestionsMap.get(primaryKey);
        } else {
          SearchSuggestionLoader loader = new SearchSuggestionLoader();
          response = loader.setSearchAlias(searchAlias)
                  .setQuery(query)
                  .setSessionId(searchSessionId)
                  .setDirectedId(directedId)
                  .setClientID(requestId)
                  .getSearchSuggestions();
          if (response != null) {
            searchSuggestionsMap.put(primaryKey, response);
          }
        }
      }
    }
    return response;
  }

  /**
   * Example: marketplace designator D, locale en_US, a null or empty alias and query "shoes" give
   * the key "D-en_US-aps-shoes". An empty alias and "aps" therefore share one entry.
   */
  private static String getSearchSuggestionsPrimaryKey(String searchAlias, String query) {
    final Localization localization = ShopKitProvider.getService(Localization.class);
    return String.format("%s-%s-%s-%s",
            localization.getCurrentMarketplace().getDesignator(),
            localization.getCurrentApplicationLocale().toString(),
            TextUtils.isEmpty(searchAlias) ? "aps"
                : searchAlias,
            query);
  }

  /**
   * With refresh, the latest 50 recent searches are merged into the cache, and null is returned if
   * that load fails. Without refresh, only the cache is read. Either way the result lists the most
   * recently inserted entries first.
   */
  @Override
  public SearchSuggestions getRecentSearchSuggestionsCached(String requestId, String query, boolean refresh) {
    final List<Suggestion> values;
    if (refresh) {
      SearchSuggestions networkSearchSuggestion =
          new SearchSuggestionLoader().setClientID(requestId)
              .setQuery(query)
              .setSearchAlias("aps")
              .setLimit(50) // Setting download size limit to 50.
              .getRecentSearchSuggestions();

      if (networkSearchSuggestion == null) {
        return null;
      }

      // Putting an existing delete URL again replaces the stored Suggestion but keeps its original
      // insertion position, so a refreshed entry does not move to the front.
      synchronized (cachedRecentSearchSuggestions) {
        for (Suggestion suggestion : networkSearchSuggestion.getSuggestions()) {
          cachedRecentSearchSuggestions.put(suggestion.getDeleteUrl(),suggestion);
        }
        // The values are copied under the lock so that reversing and filtering can run on the copy
        // without holding it.
        values = new ArrayList<Suggestion>(cachedRecentSearchSuggestions.values());
      }
    } else {
      synchronized(cachedRecentSearchSuggestions) {
        values = new ArrayList<Suggestion>(cachedRecentSearchSuggestions.values());
      }
    }

    /**
     * Reverse the element order of values, so the recent search suggestion will be natural.
     * The only thing need pay attention is that, the LinkedHashMap class will keep insertion order
     * unchanged for duplicate key.
     * */
    Collections.reverse(values);

    // With no query, every cached recent search is returned unfiltered.
    if (TextUtils.isEmpty(query)) {
      SearchSuggestionsEntity result = new SearchSuggestionsEntity();
      result.setQuery(query);
      result.setSuggestions(values);
      return result;
    } else {
      List<Suggestion> suggestions = new ArrayList<Suggestion>();
      for (Suggestion suggestion : values) {
        // The pattern finds the lowercased query at the start of the text or after a whitespace
        // character, and Pattern.quote makes any regex symbols in the query literal. For example,
        // "sh" matches "red shoes" and "shirt" but not "washer".
        Pattern pattern = Pattern.compile("(^|(?:\\s))" + Pattern.quote(query.toLowerCase()));
        if (isKeywordsMatchQuery(suggestion.getSuggestion(), query, pattern)) {
          suggestions.add(suggestion);
        }
      }

      SearchSuggestionsEntity result = new SearchSuggestionsEntity();
      result.setQuery(query);
      result.setSuggestions(suggestions);
      return result;
    }
  }

  /**
   * The server delete request is sent on every path, and the result is true when the loader
   * returns non-null. Only the local cache change depends on the weblabs.
   */
  @Override
  public boolean deleteRecentSearch(String deleteUrl) {
    if ("T1".equals(
        Weblabs.getWeblab(R.id.MIGRATE_RECENT_SEARCHES).triggerAndGetTreatment())
        && "C".equals(
        Weblabs.getWeblab(R.id.CACHING_AUTOCOMPLETE).triggerAndGetTreatment())) {
      // Under the migration treatment with caching in control, only the one recent-search entry is
      // dropped.
      synchronized(cachedRecentSearchSuggestions) {
        cachedRecentSearchSuggestions.remove(deleteUrl);
      }
    } else {
      if ("T1".equals(
          Weblabs.getWeblab(R.id.CACHING_AUTOCOMPLETE).triggerAndGetTreatment())) {
        // When caching is on, every cached search response is thrown away instead of searching
        // those responses for the deleted text.
        synchronized(searchSuggestionsMap) {
          searchSuggestionsMap.clear();
        }
      }
    }

    return new SearchSuggestionLoader().setDeleteUrl(deleteUrl).deleteRecentSearchSuggestions() != null;
  }

  /**
   * Unlike the other getSearchSuggestions, this one takes the query before the alias. It caches
   * only under CACHING_AUTOCOMPLETE T1. Otherwise every call goes to the network and the map is
   * left alone.
   */
  @Override
  public SearchSuggestions getSearchSuggestions(String requestId, String query, String searchAlias,
      Event event, boolean refresh) {
    if ("T1".equals(
        Weblabs.getWeblab(R.id.CACHING_AUTOCOMPLETE).triggerAndGetTreatment())) {
      String key = getSearchSuggestionsPrimaryKey(searchAlias, query);
      SearchSuggestions searchSuggestions;
      synchronized (searchSuggestionsMap) {
        searchSuggestions = searchSuggestionsMap.get(key);
      }
      // A cached hit is returned unless refresh is set. The lock is released before the network
      // load, so two callers missing the same key may both fetch it, and the second write wins.
      if (searchSuggestions != null && !refresh) {
        return searchSuggestions;
      }

      searchSuggestions = new SearchSuggestionLoader()
          .setSearchAlias(searchAlias)
          .setQuery(query)
          .setEvent(event)
          .setClientID(requestId)
          .getSearchSuggestions();

      if (searchSuggestions != null) {
        synchronized (searchSuggestionsMap) {
          // A successful refresh empties the whole map, not just this key, before storing the new
          // response. A failed load leaves the cache as it was and returns null.
          if (refresh) {
            searchSuggestionsMap.clear();
          }
          searchSuggestionsMap.put(key, searchSuggestions);
        }
      }
      return searchSuggestions;
    } else {
      return new SearchSuggestionLoader()
          .setSearchAlias(searchAlias)
          .setQuery(query)
          .setEvent(event)
          .setClientID(requestId)
          .getSearchSuggestions();
    }
  }

  /**
   * Holds this instance's lock, which clearCachedSuggestions and deletePersonalizedSuggestions
   * also take. A refresh replaces the cached object, with null if the load fails. Without refresh,
   * the call returns null if nothing was ever loaded or the cache was cleared.
   */
  @Override
  public synchronized PersonalizedSuggestions getPersonalizedSuggestions(String prefix, boolean refresh) {
    if (refresh) {
      PersonalizedSuggestionLoader personalizedSuggestionLoader = new PersonalizedSuggestionLoader();
      personalizedSuggestions = personalizedSuggestionLoader.getPersonalizedSuggestions();

      // Need filter out the duplicate search keywords
      if (personalizedSuggestions != null && personalizedSuggestions.getSearchedText() != null) {
        Map<String, String> keywordsMap = new HashMap<String, String>();
        List<SearchedText> temp = new ArrayList<SearchedText>();

        // Only the first entry for each raw keyword string is kept, compared before HTML decoding,
        // and entries with empty keywords are dropped. For example, "a&amp;b" followed by
        // "a&amp;b" keeps one entry, but "a&amp;b" and "a&b" keep both.
        for (SearchedText searchedText : personalizedSuggestions.getSearchedText()) {
          String keywords = searchedText.getKeywords();
          if (!TextUtils.isEmpty(keywords) && !keywordsMap.containsKey(keywords)) {
            if (!TextUtils.isEmpty(searchedText.getDisplayAlias())) {
              searchedText.setDisplayAlias(Html.fromHtml(searchedText.getDisplayAlias()).toString());
            }

            // Decoding changes the loaded SearchedText objects themselves, so the cached list
            // holds the plain-text keywords.
            searchedText.setKeywords(Html.fromHtml(keywords).toString());
            temp.add(searchedText);
            keywordsMap.put(keywords, keywords);
          }
        }
        personalizedSuggestions.setSearchedText(temp);
      }
    }

    if (personalizedSuggestions == null) {
      return null;
    } else {
      // Callers get a new entity with a new list, but its SearchedText elements are the cached
      // objects themselves.
      PersonalizedSuggestions results = new PersonalizedSuggestionsEntity();
      if (personalizedSuggestions.getSearchedText() != null) {
        Pattern pattern = Pattern.compile("(^|(?:\\s))" + Pattern.quote(prefix.toLowerCase()));

        List<SearchedText> prefixMatchedSearchedTextList = new ArrayList<SearchedText>();

        // An empty prefix keeps every cached entry. Otherwise an entry is kept on the same
        // word-start match used for recent searches.
        boolean isEmptyUserInput = TextUtils.isEmpty(prefix);

        for (SearchedText searchedText : personalizedSuggestions.getSearchedText()) {
          if (isEmptyUserInput || isKeywordsMatchQuery(searchedText.getKeywords(), prefix, pattern)) {
            prefixMatchedSearchedTextList.add(searchedText);
          }
        }

        results.setSearchedText(prefixMatchedSearchedTextList);
      }

      return results;
    }

  }

  /**
   * Check if the suggestion keywords matches the user query.
   * @param keywords suggestion keywords.
   * @param query query user input.
   * @param pattern auto complete pattern.
   * @return true if keywords matches query, else false.
   */
  private boolean isKeywordsMatchQuery(String keywords, String query, Pattern pattern) {
    // Example: the query "b" against the keywords "ab" matches under the China or Japan locale,
    // but not elsewhere, because there it does not follow a space.
    if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(query)) {
      return false;
    }
    // Chinese and Japanese locales match the query anywhere in the keywords.
    if (LocalizationUtils.isCurrentLocale(Locale.CHINA.toString()) || LocalizationUtils.isCurrentLocale(Locale.JAPAN.toString())) {
      return keywords.toLowerCase().contains(query.toLowerCase());
    } else {
      return pattern.matcher(keywords.toLowerCase()).find();
    }
  }

  @Override
  public synchronized PersonalizedSuggestions deletePersonalizedSuggestions(String displayAlias, String deleteUrl) {
    // Both arguments must be non-empty, and the delete URL must carry non-empty r and k
    // parameters. Otherwise the method returns null and changes nothing.
    if (TextUtils.isEmpty(deleteUrl) || TextUtils.isEmpty(displayAlias)) {
      return null;
    }

    String rValue = UrlUtils.getParameterValue(deleteUrl, "r");
    String kValue = UrlUtils.getParameterValue(deleteUrl, "k");

    if (TextUtils.isEmpty(rValue) || TextUtils.isEmpty(kValue)) {
      return null;
    }

    if (personalizedSuggestions != null && personalizedSuggestions.getSearchedText() != null) {
      Iterator<SearchedText> searchedTextIterator = personalizedSuggestions.getSearchedText().iterator();

      while (searchedTextIterator.hasNext()) {
        SearchedText searchedText = searchedTextIterator.next();
        // The match is on the entry's id, not its display alias field, and every matching entry is
        // removed, not just the first.
        if (displayAlias.equals(searchedText.getId())) {
          searchedTextIterator.remove();
        }
      }
    }

    // The local removal above has already happened whatever this request returns. The method
    // returns the loader's response, not the updated cache.
    return new PersonalizedSuggestionLoader().deletePersonalizedSuggestions(rValue, kValue);
  }

  /**
   * Each cache is cleared under its own lock in turn, so another thread can see one cache already
   * cleared while another is not.
   */
  @Override
  public void clearCachedSuggestions() {
    synchronized (searchSuggestionsMap) {
      searchSuggestionsMap.clear();
    }
    synchronized (cachedRecentSearchSuggestions) {
      cachedRecentSearchSuggestions.clear();
    }
    synchronized (this) {
      personalizedSuggestions = null;
    }
  }

  @Override
  public void clearCachedSuggestions(String widgetId, String widgetItemId) {
    // Otherwise it drops every cached search response holding a WIDGET suggestion with this widget
    // id. If a widget item id is also given, that suggestion must also contain an item with that
    // id. Any non-matching suggestions in a removed response go with it.
    if (TextUtils.isEmpty(widgetId)) {
      // Do nothing if no widget id is given.
      return;
    }

    synchronized (searchSuggestionsMap) {
    Iterator<Map.Entry<String, SearchSuggestions>> entries = searchSuggestionsMap.entrySet().iterator();
    while (entries.hasNext()) {
      Map.Entry<String, SearchSuggestions> entry = entries.next();
      SearchSuggestions searchSuggestions = entry.getValue();
      if (searchSuggestions != null) {
        boolean shouldRemove = false;
        if (searchSuggestions.getSuggestions() != null) {
          for (Suggestion suggestion : searchSuggestions.getSuggestions()) {
            if (suggestion != null && SuggestionDataItem.SuggestionType.WIDGET.name().equals(suggestion.getSuggestionType()) &&
                (widgetId.equals(suggestion.getWidgetId()))) {
              if (!TextUtils.isEmpty(widgetItemId)) {
                // With a widget item id, only clear the cached suggestions whose widget
                // contains an item with that id.
                if (suggestion.getWidgetItems() != null) {
                  // If this widget has no matching item, the scan goes on to the response's
                  // remaining suggestions.
                  for (SuggestionWidgetItem suggestionWidgetItem : suggestion.getWidgetItems()) {
                    if (suggestionWidgetItem != null && widgetItemId.equals(suggestionWidgetItem.getId())) {
                      shouldRemove = true;
                      break;
                    }
                  }
                }
              } else {
                shouldRemove = true;
              }

              if (shouldRemove) {
                // We only need to remove the found widget one time.
                // Otherwise, it may cause Exception.
                break;
              }
            }
          }
        }

        if (shouldRemove) {
          // Removing through the iterator keeps the entry-set iteration valid, whereas removing
          // from the map directly here would make the next call to next() throw
          // ConcurrentModificationException.
          entries.remove();
        }
      }
    }
    }
  }
}
