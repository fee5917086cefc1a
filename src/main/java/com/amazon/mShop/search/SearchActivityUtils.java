/*
 * Static helpers shared by the search screens. They keep the previous search term for each
 * marketplace and the scoped department state (URL, name, alias, filter). Each getter and setter
 * checks isWebSearchActivityMigrationEnabled on every call and then uses either SearchService or
 * this class's static fields. Because of that, a value stored under one weblab treatment is not
 * seen after the treatment changes. The class also builds search intents and rewrites query
 * parameters on the intent's data Uri. It turns that Uri into a RetailSearchQuery, and it sends
 * the special barcode, image and voice query strings to their own launch flows.
 */
package com.amazon.mShop.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ViewAnimator;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.categoryBrowse.CategoryMetadata;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.goldbox.GoldboxLaunchParamters;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.startup.BaseActivity;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.voice.api.VoiceAssistantService;
import com.amazon.mshopsearch.api.ScopedSearchContext;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.searchapp.retailsearch.client.SearchMethod;
import com.amazon.shopkit.service.localization.Localization;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Search-related util functions.
 */
public class SearchActivityUtils {

	/**
	 * Previous term per marketplace, used only when the migration check is false. Cleared
	 * marketplaces hold "" rather than being removed, so a lookup gives "" for them and null for a
	 * marketplace never set.
	 */
	private static Map<Marketplace, String> sLocalizedSearchTerm = new HashMap<Marketplace, String>();
	
	/**
	 * Local scoped-search state, used only when the migration check is false; each field is
	 * written by its package-private setter and read back by the matching getCurrent... getter.
	 */
	private static String sDepartmentSearchUrl = null;
	private static String sDepartmentName = null;
	private static String sDepartmentFilter = null;
	private static String sSearchAlias = null;

	/**
	 * Set on each key down on a search screen.
	 */
	public static boolean sDownKeyFromSearch = false;

	/**
	 * Whether search entry views offer barcode entry; search screens set it back to true for each
	 * new search intent.
	 */
	private static boolean sShouldShowBarcodeEntry = true;

	public static void setShouldShowBarcodeEntry(boolean shouldShowBarcodeEntry) {
		sShouldShowBarcodeEntry = shouldShowBarcodeEntry;
	}

	/**
	 * Puts the search bar showing the search term above the results view; a results view that is
	 * already wrapped keeps its container.
	 *
	 * @return the container, a {@link SearchResultsContainer}
	 */
	public static View wrapSearchBar(Activity activity, View resultsView, String searchTerm) {
		// If the results view already sits in a SearchBarResultsContainer, that container is
		// reused and only its term is updated, so calling this again for the same view does not
		// nest a second container.
		SearchBarResultsContainer container = resultsView.getParent() instanceof SearchBarResultsContainer
				? (SearchBarResultsContainer) resultsView.getParent()
				: new SearchBarResultsContainer(activity, resultsView);
		container.setSearchTerm(searchTerm);
		return container;
	}

	/**
	 * After the results were pushed on the search screen's animator: the search entry is hidden, and
	 * search entry views under the results are dropped unless the screen keeps them.
	 */
	public static void updateViewAnimator(ViewAnimator viewAnimator, boolean needSearchEntryView,
			Iterable<SearchActivityEventListener> listeners, BaseActivity activity) {
		if (!needSearchEntryView) {
			// Starts at childCount - 2 so the last child, the just-pushed results, is never
			// checked. It walks backwards so removeViewAt does not shift indexes still to visit.
			// Example: [entry, results1, entry, results2] removes index 2 and then index 0,
			// leaving [results1, results2].
			for (int i = viewAnimator.getChildCount() - 2; i >= 0; --i) {
				if (viewAnimator.getChildAt(i) instanceof SearchEntry) {
					viewAnimator.removeViewAt(i);
				}
			}
		}
		// Listeners are told the entry view is hidden whether or not any views were removed.
		for (SearchActivityEventListener listener : listeners) {
			listener.searchEntryViewHidden(activity);
		}
	}

	public static String getPreviousSearchTerm() {
		if (isWebSearchActivityMigrationEnabled()) {
			return ShopKitProvider.getService(SearchService.class).getPreviousSearchTerm();
		}

		Localization localization = ShopKitProvider.getService(Localization.class);
		// Yields null for a marketplace that has never had a term stored.
		return sLocalizedSearchTerm.get(localization.getCurrentMarketplace());
	}

	public static void setPreviousSearchTerm(String previousSearchTerm) {
		if (isWebSearchActivityMigrationEnabled()) {
			ShopKitProvider.getService(SearchService.class).setPreviousSearchTerm(previousSearchTerm);
		} else {
			Localization localization = ShopKitProvider.getService(Localization.class);
			sLocalizedSearchTerm.put(localization.getCurrentMarketplace(), previousSearchTerm);
		}
	}

	public static void clearPreviousSearchTermForLocales(List<String> clearedLocales) {
		if (isWebSearchActivityMigrationEnabled()) {
			ShopKitProvider.getService(SearchService.class).clearPreviousSearchTermForLocales(clearedLocales);
		} else {
	        Localization localization = ShopKitProvider.getService(Localization.class);
	        if (!Util.isEmpty(clearedLocales)) {
	            for (Marketplace marketplce : localization.getSupportedMarketplaces()) {
	                if (clearedLocales.contains(marketplce.getObfuscatedId())) {
	                    sLocalizedSearchTerm.put(marketplce, "");
	                }
	            }
	        }
        }
	}
	
	/**
	 * These setters are package-private; in this class they are called from
	 * restoreScopedSearchContext.
	 */
	static void setDepartmentSearchUrl(String departmentSearchUrl) {
		if (isWebSearchActivityMigrationEnabled()) {
			ShopKitProvider.getService(SearchService.class).setScopedSearchUrl(departmentSearchUrl);
		} else {
			sDepartmentSearchUrl = departmentSearchUrl;
		}
	}

	static void setDepartmentName(String departmentName) {
		if (isWebSearchActivityMigrationEnabled()) {
			ShopKitProvider.getService(SearchService.class).setScopedSearchDepartmentName(departmentName);
		} else {
			sDepartmentName = departmentName;
		}
	}

	static void setSearchAlias(String searchAlias) {
		if (isWebSearchActivityMigrationEnabled()) {
			ShopKitProvider.getService(SearchService.class).setScopedSearchAlias(searchAlias);
		} else {
			sSearchAlias = searchAlias;
		}
	}

	static void setDepartmentFilter(String departmentFilter) {
		if (isWebSearchActivityMigrationEnabled()) {
			ShopKitProvider.getService(SearchService.class).setScopedSearchFilter(departmentFilter);
		} else {
			sDepartmentFilter = departmentFilter;
		}
	}
	
	public static String getCurrentDepartmentName() {
		if (isWebSearchActivityMigrationEnabled()) {
			return ShopKitProvider.getService(SearchService.class).getScopedSearchDepartmentName();
		} else {
			return sDepartmentName;
		}
	}

	public static String getCurrentDepartmentFilter() {
		if (isWebSearchActivityMigrationEnabled()) {
			return ShopKitProvider.getService(SearchService.class).getScopedSearchFilter();
		} else {
			return sDepartmentFilter;
		}
	}

	public static String getCurrentSearchAlias() {
		if (isWebSearchActivityMigrationEnabled()) {
			return ShopKitProvider.getService(SearchService.class).getScopedSearchAlias();
		} else {
			return sSearchAlias;
		}
	}

	public static String getCurrentDepartmentSearchUrl() {
		if (isWebSearchActivityMigrationEnabled()) {
			return ShopKitProvider.getService(SearchService.class).getScopedSearchUrl();
		} else {
			return sDepartmentSearchUrl;
		}
	}
	
	public static String getSessionId() {
		return CookieBridge.getCurrentSessionId();
	}
	
	public static String getDirectedId() {
		// Reads the current account through the application context, so it does not depend on any
		// activity being alive.
		return SSOUtil.getCurrentAccount(AndroidPlatform.getInstance().getApplicationContext());
	}
	
	/**
	 * With the migration on, SearchService decides which screen the intent targets; otherwise it
	 * is an explicit intent for MShopWebSearchActivity.
	 */
	public static Intent getSearchIntent(Context context) {
		if (isWebSearchActivityMigrationEnabled()) {
			return ShopKitProvider.getService(SearchService.class).getSearchIntent(context);
		}
		
		return new Intent(context, MShopWebSearchActivity.class);
	}

	public static boolean isActionBarSearchSuggestionEnabled(Context context) {
		boolean result = context.getResources().getBoolean(R.bool.config_rs_actionbar_search_suggestion);
		return result;
	}

	/**
	 * Large-screen status comes from the same boolean resource as action bar suggestions, so the
	 * two methods always agree for a given context.
	 */
	public static boolean isLargeScreenDevice(Context context) {
		return isActionBarSearchSuggestionEnabled(context);
	}

	public static void addScopedSearchExtra(ScopedSearch fragmentScopedSearch, final Intent searchIntent) {
		// The persist flag is copied only when the ScopedSearch is a Fragment, deals scope search
		// is enabled and the fragment has arguments. A missing key defaults to false.
		if (fragmentScopedSearch instanceof Fragment) {
			if (GoldboxLaunchParamters.isDealsScopeSearchEnabled()) {
				Bundle args = ((Fragment) fragmentScopedSearch).getArguments();
				if (args != null) {
					searchIntent.putExtra("SHOULD_PERSIST_SCOPE_IN_SEARCH_PAGE", args.getBoolean("SHOULD_PERSIST_SCOPE_IN_SEARCH_PAGE", false));
				}
			}
		}
		
		CategoryMetadata md = fragmentScopedSearch.getCategoryMetadata();
		String categoryName = (md != null ?  md.title : null) ;
		String categoryRef =  (md != null ?  md.searchUrl : null);
		String alias =  (md != null ?  md.searchAlias : null);
		// The three category extras are added all together or not at all. Null metadata, or any
		// empty title, searchUrl or searchAlias, leaves the intent without category extras.
		if (!Util.isEmpty(categoryName) && !Util.isEmpty(categoryRef) && !Util.isEmpty(alias)) {
			searchIntent.putExtra("CATEGORY_NAME", categoryName);
			searchIntent.putExtra("CATEGORY_URL", categoryRef);
			searchIntent.putExtra("CATEGORY_ALIAS", alias);
		}
	}
	
	/**
	 * A null context clears the URL, name and alias. The department filter is untouched by either
	 * branch and keeps its previous value.
	 */
	public static void restoreScopedSearchContext(ScopedSearchContext context) {
		if (context == null) {
			setDepartmentSearchUrl(null);
			setDepartmentName(null);
			setSearchAlias(null);
		} else {
			setDepartmentSearchUrl(context.getDepartmentSearchUrl());
			setDepartmentName(context.getDepartmentName());
			setSearchAlias(context.getSearchAlias());
		}
	}
	
	
	/**
	 * This is used for decorating the refTag on the search intent.
	 */
    public static void updateRefTagOnQueryIntent(Intent intent, String refTag) {
		// The key must match the "paramRefTag" that setFieldsOnRetailSearchQueryFromIntentData
		// reads back into the query.
		final String QUERY_PARAM_REF_TAG = "paramRefTag";
        addOrUpdateQueryParamOnIntent(intent, QUERY_PARAM_REF_TAG, refTag);
    }
    
	private static void addOrUpdateQueryParamOnIntent(Intent intent, String paramName, String paramVal) {
		if (intent == null) {
			return;
		}
		
		// An intent with no data gets an empty Uri, so the parameter can be appended to it.
		if (intent.getData() == null) {
			intent.setData((new Uri.Builder()).build());
		}
		
		// An absent parameter is appended. A present one is rewritten through replaceUriParameter,
		// so the Uri never ends up with two values for that name.
		if (intent.getData().getQueryParameter(paramName) == null) {
			Uri.Builder builder = intent.getData().buildUpon();
			builder.appendQueryParameter(paramName,paramVal);
			intent.setData(builder.build());
		} else {
			intent.setData(replaceUriParameter(intent.getData(), paramName, paramVal));
		}
	}
	
	private static Uri replaceUriParameter(Uri uri, String key, String newValue) {
		 final Set<String> params = uri.getQueryParameterNames();
		 // Clears the query and appends each name once with its first value, so repeated names
		 // collapse. Example: ?a=1&paramRefTag=x&a=2 with paramRefTag set to y becomes
		 // ?a=1&paramRefTag=y.
		 final Uri.Builder newUri = uri.buildUpon().clearQuery();
		 for (String param : params) {
			 String paramValue;
			 if(param.equals(key)) {
				 paramValue = newValue;
			 } else {
				 paramValue = uri.getQueryParameter(param);
			 }
			 newUri.appendQueryParameter(param, paramValue);
		 }
		 return newUri.build();
	}
	
	/**
	 * This is used for decorating the search query with ref tag, utterance id etc.
	 */
	public static void setFieldsOnRetailSearchQueryFromIntentData(RetailSearchQuery query, Intent intent, boolean includeForceCacheMiss) {
		final String QUERY_PARAM_METHOD = "paramMethod";
		final String QUERY_ASR_REQUEST_ID = "paramAsrRequestId";
		final String QUERY_UTTERANCE_ID = "paramUtteranceId";
		final String QUERY_REF_TAG = "paramRefTag";
		final String QUERY_FORCE_CACHE_MISS = "paramForceCacheMiss";

		// Without a query, an intent or intent data, the query is left unchanged.
		if (query == null || intent == null || intent.getData() == null) {
			return;
		}

		SearchMethod method = SearchMethod.find(intent.getData().getQueryParameter(QUERY_PARAM_METHOD));
		// Only a non-null result of SearchMethod.find replaces the query's search method.
		if (method != null) {
			query.setSearchMethod(method);
		}

		String asrRequestId = intent.getData().getQueryParameter(QUERY_ASR_REQUEST_ID);
		// Empty or absent parameters never overwrite fields already set on the query.
		if (!Util.isEmpty(asrRequestId)) {
			query.setAsrRequestId(asrRequestId);
		}

		String utteranceId = intent.getData().getQueryParameter(QUERY_UTTERANCE_ID);
		if (!Util.isEmpty(utteranceId)) {
			query.setUtteranceId(utteranceId);
		}

		String refTag = intent.getData().getQueryParameter(QUERY_REF_TAG);
		if (!Util.isEmpty(refTag)) {
			query.setRefTag(refTag);
		}

		// The force-cache-miss value is read only when the caller asks for it, and it is passed on
		// as the raw string.
		if (includeForceCacheMiss) {
			String forceCacheMiss = intent.getData().getQueryParameter(QUERY_FORCE_CACHE_MISS);
			if (!Util.isEmpty(forceCacheMiss)) {
				query.setForceCacheUpdate(forceCacheMiss);
			}
		}
	}
	
	/**
	 * Sources are tried in a fixed order: paramDataUrl, then the parceled RetailSearchQuery extra,
	 * then paramAsins, then department filter plus keywords. The first one present wins. Null is
	 * returned when the intent has no data, even if it carries a parceled query.
	 */
	public static RetailSearchQuery createRetailSearchQueryFromIntentData(Intent intent, String keywords) {
        if (intent == null || intent.getData() == null) {
            return null;
        }
        
        String dataUrl = intent.getData().getQueryParameter("paramDataUrl");
        if (!Util.isEmpty(dataUrl)) {
            return RetailSearchQuery.fromUrl(dataUrl);
        }

        RetailSearchQuery parceledQuery = intent.getParcelableExtra(RetailSearchQuery.INTENT_EXTRA_KEY);
        if (parceledQuery != null) {
            return parceledQuery;
        }

        dataUrl = intent.getData().getQueryParameter("paramAsins");
        if (!Util.isEmpty(dataUrl)) {
            return RetailSearchQuery.fromAsins(dataUrl);
        }
        
        return createRetailSearchQueryFromIntentDataQuery(intent, keywords);
	}
	
	private static RetailSearchQuery createRetailSearchQueryFromIntentDataQuery(Intent i, String keywords) {
		
        if (i == null || i.getData() == null) {
            return null;
        }

        // paramDepartmentFilter takes precedence; the suggestion filter is read only when the
        // first is empty.
        String searchIndex = i.getData().getQueryParameter("paramDepartmentFilter");
        if (Util.isEmpty(searchIndex)) {
            searchIndex = i.getData().getQueryParameter("paramSuggestionDepartmentFilter");
        }
        // Keep only the last colon-separated component of the filter
        if (!Util.isEmpty(searchIndex)) {
            // Example: "a:b:c" gives "c". A filter made only of colons splits to no components and
            // is kept as it is.
            String[] components = searchIndex.split(":");
            if (components.length > 0) {
                searchIndex = components[components.length - 1];
            }
        }
        // With no usable filter, the query is built from keywords alone.
        return Util.isEmpty(searchIndex) ? new RetailSearchQuery(keywords) : new RetailSearchQuery(searchIndex, keywords);
    }

	public static boolean doSearchAction(Activity activity, Intent i) {
		// The whole data string is the query text; missing extras default to false, and the deep
		// link params default to null.
		return doSearchAction(activity, i.getDataString(), i.getStringExtra("REFMARKER"),
				i.getBooleanExtra("flowActivatedFromDeepLink", false), 
				i.getSerializableExtra("flowActivatedFromDeepLinkParams"), 
				i.getBooleanExtra("barcodeActivatedFromHome", false));
	}

	/**
	 * Performs the barcode, image or voice search action matching the query text.
	 * @return whether a search action handled the query text
	 */
	private static boolean doSearchAction(Activity activity, String queryText, String ftReferrerMarker,
			boolean flowActivatedFromDeeplink, Serializable deeplinkParams, boolean cameraActivatedFromHome) {

		// Only an exact match of the whole text triggers an action. Any other text, or null,
		// returns false so the caller can run a normal search. Barcode and voice always report
		// that they handled the text; image reports it only when a flow starts.
		if ("BARCODE_SEARCH_QUERY_KEYWORD".equals(queryText)) {
			doSearchActionBarcode(activity, ftReferrerMarker);
			return true;
		} else if ("IMAGE_SEARCH_QUERY_KEYWORD".equals(queryText)) {
			return doSearchActionImage(activity, ftReferrerMarker, flowActivatedFromDeeplink, deeplinkParams, cameraActivatedFromHome);

		} else if ("VOICE_SEARCH_QUERY_KEYWORD".equals(queryText)) {
			doSearchActionVoice(activity);
			return true;
		}

		return false;
	}
	
	private static void doSearchActionBarcode(Activity activity, String ftReferrerMarker) {
        ActivityUtils.startBarcodeActivity(activity, ftReferrerMarker);
    }
	
	private static boolean doSearchActionImage(Activity activity, String ftReferrerMarker,
			boolean flowActivatedFromDeeplink, Serializable deeplinkParams, boolean cameraActivatedFromHome) {
		
		// With neither flow nor auth scan enabled, nothing is launched and the caller sees false.
		if (ActivityUtils.isFlowEnabled() || ActivityUtils.isAuthScanEnabled(activity)) {
			if (flowActivatedFromDeeplink) {
				ActivityUtils.startFlowActivity(
						activity, 
						ClickStreamTag.ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_DEEP_LINK.getTag(), 
						"deep_link_fl", 
						deeplinkParams);
			} else {
				//Only a camera launch from home keeps the passed-in refTag
				String scanRef = "sr_scanit_t1";
				if (cameraActivatedFromHome) {
					scanRef = ftReferrerMarker;
				}
				
				ActivityUtils.startFlowActivity(
						activity, 
						ClickStreamTag.ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_SEARCH.getTag(), 
						scanRef);
			}
			return true;
		}
		
		return false;
	}

	private static void doSearchActionVoice(Activity activity) {
		VoiceAssistantService voiceAssistantService = ShopKitProvider.getService(VoiceAssistantService.class);
		voiceAssistantService.startVoice(activity, true, "SearchMShop", "SearchSuggestions", "sr_v");
	}

	public static boolean isWebSearchActivityMigrationEnabled() {
		// The weblab is read on every call, and only the "T1" treatment selects the SearchService
		// path; any other treatment uses the static fields.
		return "T1".equals(Weblabs.getWeblab(R.id.MSHOP_WEB_ACTIVITY_MIGRATION).getTreatment());
	}

	public static boolean isSearchPageDisplayed(Context context) {
		return ShopKitProvider.getService(SearchService.class).isSearchPageDisplayed(context);
	}

	public static boolean isSearchResultsDisplayed(Context context) {
		return ShopKitProvider.getService(SearchService.class).isSearchResultsDisplayed(context);
	}

	public static boolean isShowingSearchPage(Context context) {
		// An activity implementing SearchContext counts as the search page without asking
		// SearchService.
		if (context instanceof SearchContext) {
			return true;
		}

		return isSearchPageDisplayed(context);
	}
}
