/*
 * Turns search requests into launched search screens and keeps the current search scope in static
 * fields. buildSearchIntent packs a SearchIntentBuilder into an intent whose data URI carries the
 * query parameters. doSearch then either starts a barcode, image or voice flow, or resolves a
 * ScopedSearchContext, copies it into the static department fields through
 * restoreScopedSearchContext, and navigates to the entry screen or the results screen. For
 * results, updateSearchIntent derives a RetailSearchQuery from the intent data and stores it and
 * its web URL as extras, which createMShopWebSearchFragmentGenerator reads back from the same
 * intent.
 */
package com.amazon.mshopsearch.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.categoryBrowse.CategoryMetadata;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.search.AdvSearchResultsBrowser;
import com.amazon.mShop.customclientfields.RefmarkerClientField;
import com.amazon.mShop.fresh.FreshService;
import com.amazon.mShop.goldbox.GoldboxLaunchParamters;
import com.amazon.mShop.highVelocityEvents.HighVelocityEventsUtils;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.storemodes.service.StoreModesService;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.voice.api.VoiceAssistantService;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.mshopsearch.api.ScopedSearchContext;
import com.amazon.mshopsearch.api.SearchIntentBuilder;
import com.amazon.pantry.PantryUtilsService;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.api.intent.search.SearchIntentUriBuilder;
import com.amazon.retailsearch.metrics.SourceName;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.searchapp.retailsearch.client.SearchMethod;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class with search-related functionality.
 */
public class SearchUtils {
    /**
     * Holds the last query for each marketplace, written by updateSearchIntent through
     * setPreviousSearchTerm. A marketplace that was never searched has no entry, so its lookup
     * gives null.
     */
    private static Map<Marketplace, String> sLocalizedSearchTerm = new HashMap<Marketplace, String>();
    /**
     * Department scope of the most recent search. restoreScopedSearchContext writes these four
     * fields together, and the getters below read them; buildSearchIntent uses the filter for
     * all-department queries.
     */
    private static String sDepartmentSearchUrl = null;
    private static String sDepartmentName = null;
    private static String sDepartmentFilter = null;
    private static String sSearchAlias = null;

    /**
     * @return The most recent search term for the current marketplace
     */
    static String getPreviousSearchTerm() {
        // The key is the marketplace current at call time, so a term saved under one marketplace
        // is not returned after a switch to another.
        return sLocalizedSearchTerm.get(PhoneLibShopKitModule.getComponent().getLocalization().getCurrentMarketplace());
    }

    /**
     * Sets the most recent search term for the current marketplace.
     *
     * @param query Search term to save
     */
    static void setPreviousSearchTerm(final String query) {
        sLocalizedSearchTerm.put(
                PhoneLibShopKitModule.getComponent().getLocalization().getCurrentMarketplace(),
                query);
    }

    /**
     * Clears the previously searched search term for the given list of locales
     *
     * @param localeList
     *            List of locales (obfuscated string values) to be cleared from
     *            cache
     */
    static void clearPreviousSearchTermForLocales(final List<String> localeList) {
        // A null or empty list does nothing. Only supported marketplaces are checked, so an id in
        // the list that matches no supported marketplace is ignored.
        if (!Util.isEmpty(localeList)) {
            for (final Marketplace marketplace : PhoneLibShopKitModule.getComponent()
                    .getLocalization().getSupportedMarketplaces()) {
                if (localeList.contains(marketplace.getObfuscatedId())) {
                    // Stores an empty string instead of removing the key, so getPreviousSearchTerm
                    // returns empty, not null, for a cleared marketplace.
                    sLocalizedSearchTerm.put(marketplace, StringUtils.EMPTY);
                }
            }
        }
    }

    /**
     * These setters are normally called as a group of four by restoreScopedSearchContext, so the
     * four fields always describe the same scope.
     */
    static void setDepartmentSearchUrl(String departmentSearchUrl) {
        SearchUtils.sDepartmentSearchUrl = departmentSearchUrl;
    }

    static void setDepartmentName(String departmentName) {
        SearchUtils.sDepartmentName = departmentName;
    }

    static void setSearchAlias(String searchAlias) {
        sSearchAlias = searchAlias;
    }

    static void setDepartmentFilter(String departmentFilter) {
        SearchUtils.sDepartmentFilter = departmentFilter;
    }

    /**
     * @return The current department name (for targeted search bar usage).
     */
    static String getCurrentDepartmentName() {
        return SearchUtils.sDepartmentName;
    }

    static String getCurrentDepartmentFilter() {
        return SearchUtils.sDepartmentFilter;
    }

    static String getCurrentSearchAlias() {
        return sSearchAlias;
    }

    /**
     * @return The current department search URL (for targeted search bar usage).
     */
    static String getCurrentDepartmentSearchUrl() {
        return SearchUtils.sDepartmentSearchUrl;
    }

    static String getSessionId() {
        return CookieBridge.getCurrentSessionId();
    }

    static String getDirectedId() {
        // Uses the application context, so callers need no Activity to look up the current
        // account.
        final Context applicationContext = AndroidPlatform.getInstance().getApplicationContext();
        return SSOUtil.getCurrentAccount(applicationContext);
    }

    static Intent getSearchIntent(final Context context) {
        // Targets the results activity; doSearch replaces this class with setClass once it has
        // chosen between the entry screen and the results screen.
        return new Intent(context, MShopWebSearchMigrationActivity.class);
    }


    /**
     * Determines if device is Large Display
     * @return True if tablet
     */
    static boolean isLargeScreenDevice(Context context) {
        // Reads a boolean resource, so the answer follows the configuration qualifiers the system
        // picks, not a measured screen size.
        return context.getResources().getBoolean(R.bool.config_rs_actionbar_search_suggestion);
    }

    /**
     * Passes necessary search context as part of launching a scoped search intent:
     * whether the scope should persist within search page, and the category
     * name, URL and alias of the scope.
     *
     * @param scopedFragment the scoped search source
     * @param intent the search intent to fill
     */
    static void addScopedSearchExtra(final ScopedSearch scopedFragment, final Intent intent) {
        // The persist flag is copied only when one of the two scope features is on and the source
        // is a support Fragment that has arguments. Otherwise the extra stays unset, and
        // getScopedSearchContext reads it as false.
        if ((ShopKitProvider.getService(BottomTabService.class).isSearchResultsScopeEnabled()
                || GoldboxLaunchParamters.isDealsScopeSearchEnabled())
                && scopedFragment instanceof Fragment) {
            final Bundle bundle = ((Fragment) scopedFragment).getArguments();
            if (bundle != null) {
                final boolean shouldPersistScope =
                        bundle.getBoolean("SHOULD_PERSIST_SCOPE_IN_SEARCH_PAGE", false);
                intent.putExtra("SHOULD_PERSIST_SCOPE_IN_SEARCH_PAGE", shouldPersistScope);
            }
        }
        // getCategoryMetadata may return null. In that case all three values below are null and no
        // category extras are written.
        final CategoryMetadata categoryMetadata = scopedFragment.getCategoryMetadata();
        final String categoryName = categoryMetadata != null ? categoryMetadata.title : null;
        final String categoryUrl = categoryMetadata != null ? categoryMetadata.searchUrl : null;
        final String categoryAlias = categoryMetadata != null ? categoryMetadata.searchAlias : null;

        // Category extras are written all together or not at all. This matches the all-three
        // checks in updateScopedSearchContext and getScopedSearchContext, which ignore partial
        // category data.
        if (!Util.isEmpty(categoryName) && !Util.isEmpty(categoryUrl) && !Util.isEmpty(categoryAlias)) {
            intent.putExtra("CATEGORY_NAME", categoryName);
            intent.putExtra("CATEGORY_URL", categoryUrl);
            intent.putExtra("CATEGORY_ALIAS", categoryAlias);
        }
    }

    /**
     * Checks whether WEB_SEARCH_ACTIVITY_MIGRATION weblab is
     * enabled for migration (WSAM) as well as search page migration
     * to web is enabled against the WebViewMigration (WVM) weblab.
     *
     * @return true only if both WSAM and WVM weblabs are enabled.
     */
    static boolean isWebSearchActivityMigrationEnabled() {
        // Both treatments must be exactly T1. Any other treatment on either experiment gives
        // false.
        return "T1".equals(Weblabs.getWeblab(R.id.WEB_SEARCH_ACTIVITY_MIGRATION).getTreatment())
                && "T1".equals(Weblabs.getWeblab(R.id.MSHOP_WEB_ACTIVITY_MIGRATION).getTreatment());
    }

    /**
     * Copies optional parameters from the data URI onto the query. Each is applied only when
     * present and non-empty, so otherwise the query keeps its current value. A null from
     * SearchMethod.find leaves the search method unchanged.
     */
    private static void setFieldsOnRetailSearchQueryFromIntentData(final RetailSearchQuery retailSearchQuery, final Intent intent) {
        if (retailSearchQuery == null || intent == null || intent.getData() == null) {
            return;
        }
        final SearchMethod searchMethod = SearchMethod.find(intent.getData().getQueryParameter("paramMethod"));
        if (searchMethod != null) {
            retailSearchQuery.setSearchMethod(searchMethod);
        }
        final String asrRequestId = intent.getData().getQueryParameter("paramAsrRequestId");
        if (!Util.isEmpty(asrRequestId)) {
            retailSearchQuery.setAsrRequestId(asrRequestId);
        }
        final String utteranceId = intent.getData().getQueryParameter("paramUtteranceId");
        if (!Util.isEmpty(utteranceId)) {
            retailSearchQuery.setUtteranceId(utteranceId);
        }
        final String refTag = intent.getData().getQueryParameter("paramRefTag");
        if (!Util.isEmpty(refTag)) {
            retailSearchQuery.setRefTag(refTag);
        }
    }

    /**
     * Chooses the query source in a fixed order: paramDataUrl, then a RetailSearchQuery parcelable
     * extra, then paramAsins, then the text with an optional department. For example, data
     * carrying both paramDataUrl and paramAsins builds from the URL and ignores the ASINs. Returns
     * null only when the intent or its data is null.
     */
    private static RetailSearchQuery createRetailSearchQueryFromIntentData(final Intent intent, final String query) {
        if (intent != null && intent.getData() != null) {
            final String urlQueryParameter = intent.getData().getQueryParameter("paramDataUrl");
            if (!Util.isEmpty(urlQueryParameter)) {
                return RetailSearchQuery.fromUrl(urlQueryParameter);
            }
            final RetailSearchQuery intentExtraRetailSearchQuery = (RetailSearchQuery) intent.getParcelableExtra(RetailSearchQuery.INTENT_EXTRA_KEY);
            if (intentExtraRetailSearchQuery != null) {
                return intentExtraRetailSearchQuery;
            }
            final String asinQueryParam = intent.getData().getQueryParameter("paramAsins");
            if (!Util.isEmpty(asinQueryParam)) {
                return RetailSearchQuery.fromAsins(asinQueryParam);
            } else {
                return createRetailSearchQueryFromIntentDataQuery(intent, query);
            }
        }
        return null;
    }

    /**
     * paramDepartmentFilter takes priority over paramSuggestionDepartmentFilter. Only the text
     * after the last colon is kept, so a filter of a:b:c becomes c.
     */
    private static RetailSearchQuery createRetailSearchQueryFromIntentDataQuery(final Intent intent, final String query) {
        if (intent != null && intent.getData() != null) {
            String departmentId = intent.getData().getQueryParameter("paramDepartmentFilter");
            if (Util.isEmpty(departmentId)) {
                // Fall back to the suggestion department filter.
                departmentId = intent.getData().getQueryParameter("paramSuggestionDepartmentFilter");
            }
            if (!Util.isEmpty(departmentId)) {
                final String[] departmentIdSplit = departmentId.split(":");
                // split drops trailing empty strings, so an id made only of colons gives an empty
                // array. The length check prevents an index error and leaves that id unchanged,
                // while x: gives the array {x} and becomes x.
                if (departmentIdSplit.length > 0) {
                    // keep only the last ':'-separated segment
                    departmentId = departmentIdSplit[departmentIdSplit.length - 1];
                }
            }

            // With no department left, the query is built from the text alone.
            return (Util.isEmpty(departmentId)) ? new RetailSearchQuery(query)
                    : new RetailSearchQuery(departmentId, query);
        }
        return null;
    }

    /**
     * Resolves the scope for a new search and always copies the result into the static fields
     * before returning. The cases are checked in order: a persistent incoming context is reused as
     * it is; a null intent clears the scope; complete category extras under treatment C build a
     * new context; otherwise the department parameters of the data URI are used.
     */
    private static ScopedSearchContext updateScopedSearchContext(Intent intent, final ScopedSearchContext scopedSearchContext) {

        if (scopedSearchContext != null && scopedSearchContext.isPersistentScopedSearch()) {
            restoreScopedSearchContext(scopedSearchContext);
            return scopedSearchContext;
        }
        final ScopedSearchContext newScopedSearchContext = new ScopedSearchContext();
        if (intent == null) {
            // A null intent returns an empty context and clears all four static fields.
            restoreScopedSearchContext(null);
            return newScopedSearchContext;
        }
        final SearchScopeService searchScopeService = ShopKitProvider.getService(SearchScopeService.class);
        if (searchScopeService != null && searchScopeService.isEnabled()) {
            searchScopeService.bindToIntent(intent);
        }

        // Check the category intent extras first.
        String categoryUrl = intent.getStringExtra("CATEGORY_URL");
        String categoryName = intent.getStringExtra("CATEGORY_NAME");
        final String categoryAlias = intent.getStringExtra("CATEGORY_ALIAS");
        // The treatment lookup runs only when all three category extras are non-empty, because &&
        // short-circuits.
        if (!Util.isEmpty(categoryUrl) && !Util.isEmpty(categoryName) && !Util.isEmpty(categoryAlias)
                && "C".equals(Weblab.MSHOP_DEFAULT_TO_APS_ON_HYBRID_PAGE
                .getWeblab().getTreatmentAndRecordTrigger().getTreatment())) {
            newScopedSearchContext.setDepartmentSearchUrl(categoryUrl);
            newScopedSearchContext.setDepartmentName(categoryName);
            newScopedSearchContext.setSearchAlias(categoryAlias);
            // Only the fixed set of aliases checked in shouldPersistSearchScope mark the new scope
            // as persistent.
            final boolean shouldPersistScopedSearch = shouldPersistSearchScope(categoryAlias);
            newScopedSearchContext.setIsPersistentScopedSearch(shouldPersistScopedSearch);
            restoreScopedSearchContext(newScopedSearchContext);
            return newScopedSearchContext;
        }
        // Otherwise read the department from the intent data.
        final Uri data = intent.getData();
        String departmentFilter = null;
        // Starts from the category name extra, but a non-null data URI replaces it with
        // paramDepartmentName, which may be null.
        String departmentName = categoryName;
        String suggestionDepartmentFilter = null;
        String suggestionDepartmentName = null;

        // Intent data of "?" counts as no data.
        final boolean hasIntentData =
                !(Util.isEmpty(intent.getDataString()) || "?".equals(intent.getDataString()));

        // When data is null, getDataString is also null, so hasIntentData is false and all four
        // values stay null; this leads to the clearing branch below.
        if (data != null) {
            departmentFilter = data.getQueryParameter("paramDepartmentFilter");
            departmentName = data.getQueryParameter("paramDepartmentName");
            suggestionDepartmentFilter = data.getQueryParameter("paramSuggestionDepartmentFilter");
            suggestionDepartmentName = data.getQueryParameter("paramSuggestionDepartmentName");
        }
        // A data scope applies only when both filter and name are present. With only suggestion
        // parameters, or only one of filter and name, neither branch runs and the context stays as
        // constructed. For example, paramDepartmentFilter=x with no name sets nothing.
        if (hasIntentData && !Util.isEmpty(departmentFilter) && !Util.isEmpty(departmentName)) {
            newScopedSearchContext.setDepartmentFilter(departmentFilter);
            newScopedSearchContext.setDepartmentName(departmentName);
        } else if (Util.isEmpty(departmentFilter) &&
                Util.isEmpty(departmentName) &&
                Util.isEmpty(suggestionDepartmentFilter) &&
                Util.isEmpty(suggestionDepartmentName)) {
            newScopedSearchContext.setDepartmentFilter(null);
            newScopedSearchContext.setDepartmentName(null);
        }
        restoreScopedSearchContext(newScopedSearchContext);
        return newScopedSearchContext;
    }

    /**
     * Restore the search scope state, used by bread crumb and other search related activities.
     * */
    static void restoreScopedSearchContext(final ScopedSearchContext searchContext) {
        // Null clears all four fields. Otherwise all four are copied, null values included, so
        // values from an earlier scope never carry over into a new one.
        if (searchContext == null) {
            setDepartmentSearchUrl(null);
            setDepartmentName(null);
            setDepartmentFilter(null);
            setSearchAlias(null);
        } else {
            setDepartmentSearchUrl(searchContext.getDepartmentSearchUrl());
            setDepartmentName(searchContext.getDepartmentName());
            setDepartmentFilter(searchContext.getDepartmentFilter());
            setSearchAlias(searchContext.getSearchAlias());
        }
    }

    /**
     * Check whether or not the search scope needs to persist in search page.
     * Search scope persists for the pantry, Prime Wardrobe, Fresh, now-store and HVE aliases.
     * @param searchAlias Search alias of the search scope
     * @return  whether the search scope should persist in search page.
     */
    private static boolean shouldPersistSearchScope(final String searchAlias) {
        final boolean isPrimeWardrobeEvent = "prime-wardrobe".equals(searchAlias);
        ShopKitProvider.getService(PantryUtilsService.class);
        final boolean isPantryEvent = "pantry".equals(searchAlias);
        final FreshService freshService = ShopKitProvider.getServiceOrNull(FreshService.class);
        // When FreshService is not registered, getServiceOrNull gives null and this alias can
        // never match.
        final boolean isFreshEvent = (freshService != null) ? freshService.getFreshAlias().equals(searchAlias) : false;
        // The high velocity alias check runs only while its fragment-migration scope flag is on;
        // otherwise it counts as false.
        final boolean isHighVelocityEvent = HighVelocityEventsUtils.isHighVelocityEventScopeEnabledForFragmentMigration()
            ? HighVelocityEventsUtils.isHighVelocityEventsSearchAlias(searchAlias) : false;
        final boolean isNowStoreEvent = "nowstore".equals(searchAlias);
        // The result is true if any single alias check matches.
        final boolean persist = isPantryEvent || isPrimeWardrobeEvent || isFreshEvent || isNowStoreEvent ||
                isHighVelocityEvent;
        return persist;
    }

    static boolean doSearch(Intent intent, Context activityContext, final ScopedSearchContext scopedSearchContext,
            final NavigationOrigin navigationOrigin) {
        // Returns false only when the intent or the context is null. Otherwise it returns true,
        // whether a special flow started or navigation was issued.
        if (intent != null && activityContext != null) {

            // Keyword flows are checked only for Activity contexts and before scope resolution, so
            // a handled keyword leaves the static scope unchanged. If the image flow is
            // unavailable, this gives false and the keyword data falls through to a normal search.
            if (activityContext instanceof Activity && doSearchAction((Activity) activityContext, intent)) {
                return true;
            }

            final ScopedSearchContext validScopedSearchContext = SearchUtils.updateScopedSearchContext(intent, scopedSearchContext);
            // Must be set before updateSearchIntent, which reads SCOPED_SEARCH_CONTEXT to apply a
            // persistent alias. Both fragment generators also read it from this intent.
            intent.putExtra("SCOPED_SEARCH_CONTEXT", validScopedSearchContext);

            // Defaults to showing the search entry view
            boolean showSearchEntryView = intent.getBooleanExtra("SHOW_SEARCH_ENTRY_VIEW", true);

            if (showSearchEntryView) {
                intent.setClass(activityContext, MShopWebSearchEntryMigrationActivity.class);

                MShopWebSearchEntryFragmentGenerator mShopSearchEntryFragmentGenerator = createMShopWebSearchEntryFragmentGenerator(intent);
                ShopKitProvider.getService(NavigationService.class).navigate(activityContext, intent,
                        mShopSearchEntryFragmentGenerator, navigationOrigin, new int[]{R.id.MSHOP_WEB_ACTIVITY_MIGRATION});
            } else {
                intent.setClass(activityContext, MShopWebSearchMigrationActivity.class);
                // Throws IllegalArgumentException when the data URI is missing or no query or URL
                // can be built, so a results intent must carry data.
                updateSearchIntent(activityContext, intent);
                // Reads back the URL extra that updateSearchIntent has just written.
                final String url = intent.getStringExtra(WebConstants.getWebViewUrlKey());

                final StoreModesService storeModesService = ShopKitProvider.getService(StoreModesService.class);
                // The store modes service sees the URL before navigation starts.
                storeModesService.handleURL(url, activityContext);

                MShopWebSearchFragmentGenerator mShopSearchFragmentGenerator = createMShopWebSearchFragmentGenerator(intent, NavigationParameters.get(url));
                ShopKitProvider.getService(NavigationService.class).navigate(activityContext, intent,
                        mShopSearchFragmentGenerator, navigationOrigin, new int[]{R.id.MSHOP_WEB_ACTIVITY_MIGRATION});
            }
            return true;
        } else {
            return false;
        }
    }

    private static boolean doSearchAction(Activity launchingActivity, Intent intent) {
        // Unpacks the keyword and the extras each flow needs. Missing booleans default to false.
        return doSearchAction(launchingActivity, intent.getDataString(), intent.getStringExtra("REFMARKER"),
                intent.getBooleanExtra("flowActivatedFromDeepLink", false),
                intent.getSerializableExtra("flowActivatedFromDeepLinkParams"),
                intent.getBooleanExtra("barcodeActivatedFromHome", false));
    }

    private static boolean doSearchAction(Activity launchingActivity, String dataString, String refmarker,
            boolean launchedFromDeepLink, Serializable launchedFromDeepLinkParams, boolean barcodeTabActive) {
        // Only an exact match on the whole data string starts a special flow. Barcode and voice
        // always count as handled; image counts as handled only when it starts a flow.
        if ("BARCODE_SEARCH_QUERY_KEYWORD".equals(dataString)) {
            doSearchActionBarcode(launchingActivity, refmarker);
            return true;
        } else if ("IMAGE_SEARCH_QUERY_KEYWORD".equals(dataString)) {
            return doSearchActionImage(launchingActivity, refmarker, launchedFromDeepLink,
                    launchedFromDeepLinkParams, barcodeTabActive);
        } else if ("VOICE_SEARCH_QUERY_KEYWORD".equals(dataString)) {
            doSearchActionVoice(launchingActivity);
            return true;
        }
        return false;
    }

    private static void doSearchActionBarcode(Activity launchingActivity, String refmarker) {
        ActivityUtils.startBarcodeActivity(launchingActivity, refmarker);
    }

    private static boolean doSearchActionImage(Activity launchingActivity, String refmarker,
            boolean launchedFromDeepLink, Serializable launchedFromDeepLinkParams, boolean fromBarcodeHome) {
        // Without either the flow feature or the auth-scan feature this returns false, and
        // doSearch goes on with a normal search.
        if (ActivityUtils.isFlowEnabled() || ActivityUtils.isAuthScanEnabled(launchingActivity)) {
            if (launchedFromDeepLink) {
                ActivityUtils.startFlowActivity(launchingActivity,
                        ClickStreamTag.ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_DEEP_LINK.getTag(),
                        "deep_link_fl", launchedFromDeepLinkParams);
            } else {
                // When launched from the barcode home, reuse the given refmarker;
                // otherwise use the search refmarker.
                final String camera_refmarker = fromBarcodeHome
                        ? refmarker
                        : "sr_scanit_t1";
                // For example, fromBarcodeHome false gives sr_scanit_t1, while true passes the
                // caller's refmarker, which may be null.
                ActivityUtils.startFlowActivity(launchingActivity,
                        ClickStreamTag.ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_SEARCH.getTag(),
                        camera_refmarker);
            }
        } else {
            return false;
        }
        return true;
    }

    private static void doSearchActionVoice(Activity launchingActivity) {
        final VoiceAssistantService voiceAssistantService = ShopKitProvider.getService(VoiceAssistantService.class);
        // Starts voice with fixed source names and the sr_v refmarker, whatever the intent
        // carried.
        voiceAssistantService.startVoice(launchingActivity,
                true,
                "SearchMShop",
                "SearchSuggestions",
                "sr_v");
    }

    private static void logSearchCounter(final String counterName) {
        // Each call creates and logs its own event holding one counter with value 1, under the
        // Search source name.
        final MetricEvent event = MetricsDcmWrapper.getInstance().createMetricEvent(SourceName.Search.name());
        event.addCounter(counterName, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(event);
    }

    private static void updateSearchIntent(final Context context, final Intent intent) {
        // Fills a results intent with RETAIL_SEARCH_QUERY and the web view URL extra. Every
        // failure logs a distinct counter before it throws, so each IllegalArgumentException here
        // has a matching metric.
        if (intent == null || intent.getData() == null) {
            logSearchCounter("error:SearchUtils:updateSearchIntent:NullIntentORIntentData");
            throw new IllegalArgumentException("Intent or IntentData cannot be null");
        }
        final String query = AdvSearchResultsBrowser.validateQuery(intent.getData().getQueryParameter("paramQueryText"));
        final RetailSearchQuery retailSearchQuery = createRetailSearchQueryFromIntentData(intent, query);
        if (retailSearchQuery == null) {
            logSearchCounter("error:SearchUtils:updateSearchIntent:NullRetailSearchQuery");
            throw new IllegalArgumentException("RetailSearchQuery cannot be null");
        }
        // Copy search method, ASR request id, utterance id and ref tag from the intent data
        setFieldsOnRetailSearchQueryFromIntentData(retailSearchQuery, intent);

        final SearchScopeService searchScopeService = ShopKitProvider.getService(SearchScopeService.class);
        if (searchScopeService != null && searchScopeService.isEnabled()) {
            searchScopeService.bindToIntent(intent);
        }
        // Call only if "me" param is not present in search url
        final String searchEnableLocalStoreScoping = Weblabs.getWeblab(R.id.ENABLE_LOCAL_STORE_SCOPING).getTreatment();
        boolean hasMe = false;
        if ("T1".equals(searchEnableLocalStoreScoping) && retailSearchQuery.getSearchUrl() != null) {
            // Only parameter names are compared, ignoring case. For example, a search URL ending
            // in ?k=tv&me=abc sets hasMe and skips the handlers, while a URL with no ? counts as
            // lacking me.
            final String[] searchUrl = retailSearchQuery.getSearchUrl().split("\\?");
            if (searchUrl.length > 1) {
                final String[] params = searchUrl[1].split("&");
                for (String param : params) {
                    final String[] paramData = param.split("=");
                    if (paramData.length > 0 && paramData[0].equalsIgnoreCase("me")) {
                        hasMe = true;
                        break;
                    }
                }
            }
        }
        if (!hasMe) {
            // Add Fresh search info
            handleRetailSearchQueryForAmazonFresh(intent, retailSearchQuery);

            // Add pantry search info
            handleRetailSearchQueryForPantry(intent, retailSearchQuery);
        }
        // Add HVE search info
        if (HighVelocityEventsUtils.isHighVelocityEventScopeEnabledForFragmentMigration()) {
            handleRetailSearchQueryForHVE(intent, retailSearchQuery);
        }

        // Runs after the handlers above, so a persistent scope's alias replaces any alias they may
        // have set on the query.
        if (ShopKitProvider.getService(BottomTabService.class).isSearchResultsScopeEnabled()
                || GoldboxLaunchParamters.isDealsScopeSearchEnabled()) {
            final ScopedSearchContext scopedSearchContext =
                    intent.getParcelableExtra("SCOPED_SEARCH_CONTEXT");
            if (scopedSearchContext != null && scopedSearchContext.isPersistentScopedSearch()) {
                retailSearchQuery.setAlias(scopedSearchContext.getSearchAlias());
            }
        }
        // Saved before the URL is built, so the term is kept even if the URL check below throws.
        setPreviousSearchTerm(query);

        final WebSearchQuery webSearchQuery = new WebSearchQuery(context, retailSearchQuery);
        final String searchUrl = webSearchQuery.getUrl();

        if (searchUrl == null) {
            logSearchCounter("error:SearchUtils:updateSearchIntent:NullWebSearchUrl");
            throw new IllegalArgumentException("Search URL cannot be null");
        }

        // The extras are written only after every check has passed, so a throwing call leaves
        // neither of them on the intent.
        intent.putExtra("RETAIL_SEARCH_QUERY", retailSearchQuery);
        intent.putExtra(WebConstants.getWebViewUrlKey(), searchUrl);
    }

    private static void handleRetailSearchQueryForAmazonFresh(final Intent intent, final RetailSearchQuery retailSearchQuery) {
        final SearchScopeService searchScopeService = ShopKitProvider.getService(SearchScopeService.class);
        // When the scope service is enabled, it alone receives the search info and FreshService is
        // not consulted.
        if (searchScopeService != null && searchScopeService.isEnabled()) {
            searchScopeService.setSearchInfo(intent, retailSearchQuery);
        } else if (retailSearchQuery != null) {
            final FreshService freshService = ShopKitProvider.getServiceOrNull(FreshService.class);
            if (freshService != null) {
                freshService.sendFreshSearchInfo(intent, retailSearchQuery);
            }
        }
    }

    /**
     * Passes the search query to the pantry service.
     *
     * @param intent
     *            intent corresponding to current activity
     * @param retailSearchQuery
     *            RetailSearchQuery from which search request is made
     */
    private static void handleRetailSearchQueryForPantry(final Intent intent,
            final RetailSearchQuery retailSearchQuery) {
        ShopKitProvider.getService(PantryUtilsService.class).sendPreviousSearchInfo(intent, retailSearchQuery);
    }

    /**
     * Passes the search query to the high velocity events utilities.
     *
     * @param intent
     *            intent corresponding to current activity
     * @param retailSearchQuery
     *            RetailSearchQuery from which search request is made
     */
    private static void handleRetailSearchQueryForHVE(final Intent intent,
            final RetailSearchQuery retailSearchQuery) {
        HighVelocityEventsUtils.sendPreviousSearchInfo(intent, retailSearchQuery);
    }

    static ScopedSearchContext getScopedSearchContext(Intent intent) {
        // An explicit ARG_SCOPED_SEARCH_CONTEXT takes priority. Otherwise isNoneBlank requires all
        // three category strings to be non-null and not whitespace-only, and null is returned if
        // any is blank.
        final Bundle intentExtras = intent.getExtras();
        if (intentExtras != null) {
            // prefer an explicitly passed scoped search context
            final ScopedSearchContext searchContext =
                    (ScopedSearchContext) intentExtras.get("ARG_SCOPED_SEARCH_CONTEXT");
            if (searchContext != null) {
                return searchContext;
            }
            final String categoryName = intentExtras.getString("CATEGORY_NAME", null);
            final String categoryUrl = intentExtras.getString("CATEGORY_URL", null);
            final String categoryAlias = intentExtras.getString("CATEGORY_ALIAS", null);
            final boolean persistScope = intentExtras.getBoolean("SHOULD_PERSIST_SCOPE_IN_SEARCH_PAGE");
            if (!StringUtils.isNoneBlank(categoryName, categoryUrl, categoryAlias)) {
                return null;
            }
            return new ScopedSearchContext.Builder()
                    .setDepartmentName(categoryName)
                    .setDepartmentSearchUrl(categoryUrl)
                    .setSearchAlias(categoryAlias)
                    .setIsPersistentScopedSearch(persistScope)
                    .build();
        }
        return null;
    }

    /**
     *
     * Answers whether or not a search page is currently running.
     */
    static boolean isSearchPageDisplayed(final Context context) {
        // Contexts that don't provide a content type count as not showing search.
        if (!(context instanceof ContentTypeProvider)) return false;
        final String contentType = ((ContentTypeProvider) context).getContentType();
        // Both the entry screen and the results screen count as search pages.
        return "searchEntry".equals(contentType) || "search".equals(contentType);
    }

    static MShopWebSearchEntryFragmentGenerator createMShopWebSearchEntryFragmentGenerator(final Intent intent) {
        final ScopedSearchContext scopedSearchContext = intent.getParcelableExtra("SCOPED_SEARCH_CONTEXT");
        String clickStreamOrigin = intent.getStringExtra("clickStreamOrigin");
        // A data string of ? counts as no data, as in updateScopedSearchContext, so the entry
        // screen gets null text.
        String searchText = intent.getData() != null
                && !"?".equals(intent.getDataString()) ? intent.getData().getQueryParameter("paramQueryText") : null;
        final String contextId = intent.getStringExtra("SearchScopeService.INTENT_CONTEXT_ID");
        return new MShopWebSearchEntryFragmentGenerator(scopedSearchContext, clickStreamOrigin, searchText, contextId);
    }

    static MShopWebSearchFragmentGenerator createMShopWebSearchFragmentGenerator(final Intent intent, final NavigationParameters parameters) {
        // Reads the extras written by doSearch and updateSearchIntent. query and clickStreamOrigin
        // are null if the caller never set them.
        final ScopedSearchContext scopedSearchContext = intent.getParcelableExtra("SCOPED_SEARCH_CONTEXT");
        final RetailSearchQuery retailSearchQuery = intent.getParcelableExtra("RETAIL_SEARCH_QUERY");
        final String query = intent.getStringExtra("query");
        final String clickStreamOrigin = intent.getStringExtra("clickStreamOrigin");
        return new MShopWebSearchFragmentGenerator(parameters, retailSearchQuery,
                query, scopedSearchContext, clickStreamOrigin, true);
    }

    /**
     * Log the quit metrics for the browse pages.
     *
     * @param context Search activity/fragment context
     * @param searchIndex The search index
     */
    static void logBrowseQuitToSearchMetric(final Context context, final int searchIndex) {
        // Only web contexts showing a Browse page type log anything.
        if (WebUtils.isWebContext(context)) {
            final WebView webView = ((MShopWebMigrationContext) context).getWebView();
            if (webView != null) {
                final String url = webView.getUrl();
                if (!TextUtils.isEmpty(url) && "Browse".equals(PageTypeHelper.getPageType(url))) {
                    final RefMarkerMetricsRecorder refMarkerMetricsRecorder = RefMarkerMetricsRecorder.getInstance();
                    // For example, searchIndex 3 logs br_quit_3_sr. Locale.ROOT keeps the digits
                    // the same whatever the user's locale.
                    refMarkerMetricsRecorder.logRefMarker(String.format(Locale.ROOT, "br_quit_%1$d_sr", searchIndex));
                }
            }
        }
    }

    static Intent buildSearchIntent(final SearchIntentBuilder builder) {
        // -1 marks that no extra flag was given. It is set here when missing, so the check further
        // down adds flags only for a value the caller supplied.
        if (!builder.isExtraFlagSet())
            builder.extraFlag(-1);
        // When a RetailSearchQuery is attached, it replaces both the filter and the category name:
        // an all-department query takes the current static department filter, and any other query
        // takes its own alias, which may be null.
        if (builder.isRsQuerySet()) {
            String filter;
            if (builder.getRsQuery().isAps()) {
                filter = getCurrentDepartmentFilter();
            } else {
                filter = builder.getRsQuery().getAlias();
            }
            builder.filter(filter);
            builder.categoryName(filter);
        }
        // With no query, filter, data URL or ASINs, the entry view is forced on. A null filter set
        // by the branch above also counts as no filter.
        if (builder.getQuery() == null
                && builder.getFilter() == null
                && builder.getDataUrl() == null
                && Util.isEmpty(builder.getAsins())) {
            builder.showSearchEntryView(true);
        }
        final Intent intent = getSearchIntent(builder.getContext());
        if (ActivityUtils.shouldReorderActivity(builder.getContext())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        intent.putExtra("selectInitialQuery", builder.getSelectInitialQuery());
        intent.putExtra("SHOW_SEARCH_ENTRY_VIEW", builder.getShowSearchEntryView());
        intent.putExtra("SHOW_SEARCH_RESULTS_AS_ROOT_VIEW", builder.getShowSearchResultsAsRootView());
        intent.putExtra("paramShowSearchResultsAnimation", builder.getShowSearchResultsAnimation());
        if (builder.getClickStreamOrigin() != null) {
            intent.putExtra("clickStreamOrigin", builder.getClickStreamOrigin());
        } else {
            // Callers that give no origin get the generic search origin.
            intent.putExtra("clickStreamOrigin", ClickStreamTag.ORIGIN_SEARCH.getTag());
        }
        // The data URI carries the builder's parameters; createRetailSearchQueryFromIntentData and
        // the other readers later take them back by name.
        intent.setData(new SearchIntentUriBuilder()
                .categoryName(builder.getCategoryName())
                .dataUrl(builder.getDataUrl())
                .filter(builder.getFilter())
                .query(builder.getQuery())
                .searchMethod(builder.getSearchMethod())
                .asrRequestId(builder.getAsrRequestId())
                .utteranceId(builder.getUtteranceId())
                .interpretationNum(builder.getInterpretationNum())
                .refTag(builder.getRefTag())
                .vsId(builder.getVsId())
                .asins(builder.getAsins())
                .build());
        if (builder.getExtraFlag() != -1) {
            intent.addFlags(builder.getExtraFlag());
        }
        // The refmarker is logged only for launches from outside search, meaning the context is
        // neither a SearchContext nor showing a search page.
        if (!(builder.getContext() instanceof SearchContext) && !SearchUtils.isSearchPageDisplayed(builder.getContext()) && !Util.isEmpty(builder.getRefmarker())) {
            RefmarkerClientField.logServiceMethodNameAndRefmarker("adv_search_v34", builder.getRefmarker());
        }

        // createRetailSearchQueryFromIntentData prefers this extra over ASINs and text, but not
        // over paramDataUrl. A null query is stored as a null extra.
        intent.putExtra(RetailSearchQuery.INTENT_EXTRA_KEY, builder.getRsQuery());
        return intent;
    }
}
