/*
 * Runs a search screen that switches between a native search-entry view and web result pages
 * pushed as fragments. Intents reach update and doSearch from onCreate, from saved state, or from
 * onNewIntent by way of onResume. ACTION_VIEW intents with a keyword data string start barcode,
 * image-flow or voice flows. Other intents become a RetailSearchQuery, which WebSearchQuery turns
 * into a URL loaded in a new MShopWebSearchFragment. Department scope lives in SearchActivityUtils
 * and scopedSearchContext, and mPersistentScopedSearch and persistScopeForSearchPage decide
 * whether a new intent may replace it. A local MASH broadcast receiver, active between onStart and
 * onStop, forwards store and keyword changes to the last resumed search fragment and to the
 * external widget area shown above the web view.
 */
package com.amazon.mShop.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.search.AdvSearchResultsBrowser;
import com.amazon.mShop.fresh.FreshService;
import com.amazon.mShop.goldbox.GoldboxLaunchParamters;
import com.amazon.mShop.highVelocityEvents.HighVelocityEventsUtils;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.searchentry.api.actionBar.display.ActionBarSearchEntry;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigListener;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.BundleAuditor;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.voice.api.VoiceAssistantService;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.web.MShopWebFragment;
import com.amazon.mShop.web.MShopWebViewClient;
import com.amazon.mShop.web.MShopWebViewContainer;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.mshopsearch.api.ScopedSearchContext;
import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.mobile.mash.event.AmazonMASHNotificationReceiver;
import com.amazon.pantry.PantryUtilsService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidget;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchChangedListener;
import com.amazon.retailsearch.android.ui.externalwidgets.ExternalWidgetState;
import com.amazon.retailsearch.android.ui.externalwidgets.SearchExternalWidgetController;
import com.amazon.retailsearch.metrics.SourceName;
import com.amazon.search.resources.query.RetailSearchQuery;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.cordova.CordovaInterface;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the SearchContext handed to search components: it exposes itself through getActivity,
 * reports the content type "searchweb", keeps the event listeners, and updates the ref tag on the
 * saved query intent.
 */
public class MShopWebSearchActivity extends MShopWebActivity implements
    SearchContext, SearchChangedListener {

  private static final String TAG = MShopWebSearchActivity.class.getSimpleName();

  /**
   * Used as an intent extra name. updateCurrentDepartmentInfo writes it onto the incoming intent
   * and then reads it back, so the page-scope flag survives from one intent to the next.
   */
  private static final String PERSIST_SCOPE_IN_SEARCH_PAGE = "SHOULD_PERSIST_SCOPE_IN_SEARCH_PAGE";
  /**
   * Bundle key for the previous search term. It is written in onSaveInstanceState and read in
   * onCreate before update runs, so the restored entry view or search can use the term.
   */
  private static final String PREVIOUS_SEARCHTERM_KEY = "PersistedSearchTerm";
  /**
   * Intent extra holding raw query text, read only when the intent carries no data URI.
   */
  private static final String QUERY_KEY = "query";

  /**
   * Created in onCreate, registered in onStart and unregistered in onStop, so MASH events sent
   * while the activity is stopped are not received.
   */
  private BroadcastReceiver searchContextMASHEventReceiver;

  /**
   * Department scope given to each new search fragment in loadWebFragment. It is built from
   * CATEGORY_* extras or copied back from the top search fragment when the scope is kept for the
   * search page.
   */
  private ScopedSearchContext scopedSearchContext;
  /**
   * Entry view most recently inflated or adopted. It stays null until setSearchEntryViewAsRoot or
   * showSearchEntryView runs, and the skin listener restyles whatever it holds.
   */
  private SearchEntry mSearchEntry;
  /**
   * Last intent that carried a data URI. onSaveInstanceState saves it so update can replay that
   * search after recreation, and updateRefTagOnIntent edits its ref tag.
   */
  private Intent mQueryIntent;
  /**
   * Lets initLayout run once for web results. loadWebFragment still rebuilds the layout when the
   * fragment stack container can no longer be found.
   */
  private boolean mIsWebViewInitialized = false;

  // external widget display
  private SearchExternalWidgetController mExternalWidgetController;
  /**
   * Both widget fields stay null until initExternalWidgetDisplay finds a web view container in the
   * current view.
   */
  private ExternalWidgetState mExternalWidgetState;

  /**
   * Weakly keyed, so a listener that is never removed can still be garbage collected. The set is
   * synchronized because notification snapshots it from callbacks such as onPageFinished.
   */
  private Set<SearchActivityEventListener> mActivityListeners = Collections
      .synchronizedSet(Collections.newSetFromMap(new WeakHashMap<SearchActivityEventListener, Boolean>()));

  /**
   * When true, updateCurrentDepartmentInfo ignores the department info of new intents and keeps
   * the current scope. shouldPersistSearchScope sets it for certain aliases, and onNewIntent
   * clears it.
   */
  private boolean mPersistentScopedSearch = false;
  /**
   * Set by onNewIntent and consumed by the next onResume, which then reruns update on the new
   * intent.
   */
  private boolean mNeedsUpdateOnResume = false;

  /**
   * Loaded from the PERSIST_SCOPE_IN_SEARCH_PAGE extra. When true, the scope is taken from the top
   * search fragment, and loadWebFragment forces the current alias onto the query if deals scope
   * search is enabled.
   */
  private boolean persistScopeForSearchPage = false;
  /**
   * Tag of the last MShopWebSearchFragment to resume. The MASH receiver uses it to find the
   * fragment that should get context events.
   */
  private String topSearchFragmentTag;

  /**
   * Registered in onCreate and removed in onDestroy. On a skin change it restyles mSearchEntry as
   * it stands and repeats the voice setup on it with the extra true flag.
   */
  private SkinConfigListener mSkinConfigListener = new SkinConfigListener() {
    @Override
    public void skinConfigChanged(final SkinConfig skinConfig) {
      // Change the style of the search entry bar
      ActionBarHelper.onOrientationChanged(MShopWebSearchActivity.this, mSearchEntry);
      final VoiceAssistantService voiceAssistantService = ShopKitProvider.getService(VoiceAssistantService.class);
      voiceAssistantService.setupInSearchEntry(MShopWebSearchActivity.this, mSearchEntry, "SearchBarInFocus", true);
    }
  };

  /**
   * Parse the content data value from the given JSON String
   *
   * @param jsonString
   * @param valueKey
   * @return Value for valueKey, or null if the data field is not populated
   */
  private String getDataFromStringJSON(String jsonString, String valueKey) {
    // Returns null when either argument is null, when the key is absent (optString falls back to
    // null), or when the JSON cannot be parsed, which is logged. A present non-string value comes
    // back as its string form: {"store":5} with key "store" yields "5".
    String data = null;
    if (jsonString != null && valueKey != null) {
      try {
        JSONObject contextData = new JSONObject(jsonString);
        data = contextData.optString(valueKey, null);
      } catch (JSONException e) {
        DebugUtil.Log.e(getClass().getSimpleName(), "JsonException when reading context data", e);
      }
    }
    return data;
  }

  /**
   * Logs one metric event under the Search source name, with the given counter incremented by 1.
   * It is used here for the null-query and null-URL error paths.
   */
  static void logSearchCounter(final String metricsKey) {
    final MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(SourceName.Search.name());
    metricEvent.addCounter(metricsKey, 1);
    MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Every new activity instance starts with no department URL, name or alias in
    // SearchActivityUtils. updateCurrentDepartmentInfo sets them again from the intent.
    SearchActivityUtils.setDepartmentSearchUrl(null);
    SearchActivityUtils.setDepartmentName(null);
    SearchActivityUtils.setSearchAlias(null);

    final SearchScopeService searchScopeService = ShopKitProvider.getService(SearchScopeService.class);
    // The service may be missing or disabled. Both cases skip binding the launch intent.
    if (searchScopeService != null && searchScopeService.isEnabled()) {
      searchScopeService.bindToIntent(getIntent());
    }

    setTitle(ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.android.lib:string/search"));

    // The term is restored before update runs, because initSearchEntry and the empty-query path in
    // doSearchWithNullIntentData read the previous term.
    if (savedInstanceState != null) {
      SearchActivityUtils.setPreviousSearchTerm(savedInstanceState.getString(PREVIOUS_SEARCHTERM_KEY));
    }

    setStopBehavior(0);
    // Loads either the saved query intent or the launch intent. The action bar search view is
    // hidden only after that.
    update(savedInstanceState);
    updateActionBarForSearch();
    ShopKitProvider.getService(SkinConfigService.class).addSkinConfigListener(mSkinConfigListener);

    registerFragmentLifecycleCallbacks();

    // Acts only on intents whose "type" extra is the search-context event and that carry a
    // "detail" extra. Store and keywords are parsed from the detail JSON, each as null if absent,
    // before the work is deferred through invokeLater.
    searchContextMASHEventReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(final Context context, final Intent intent) {
        if ("com.amazon.search.mash.searchContext".equals(intent
            .getStringExtra("type"))
            && intent.hasExtra("detail")) {

          final String detail = intent.getStringExtra("detail");
          final String searchContext = getDataFromStringJSON(detail, "store");
          final String searchTerm = getDataFromStringJSON(detail, "keywords");
          Platform.Factory.getInstance().invokeLater(new Runnable() {
            @Override
            public void run() {

              // The widget is updated even when no search fragment is tracked. A null store goes
              // into the widget state, and the controller hides the widget if that state is not
              // valid.
              updateExternalWidget(searchContext);
              if (topSearchFragmentTag != null){
                final FragmentManager fm = getSupportFragmentManager();

                Fragment retailSearch = fm.findFragmentByTag(topSearchFragmentTag);

                // A null tag, a fragment not found, or a fragment of another type all drop the
                // event for the fragment.
                if (retailSearch != null && retailSearch instanceof MShopWebSearchFragment){
                    ((MShopWebSearchFragment)retailSearch).
                            handleMashSerachContextEvent(searchContext, searchTerm);
                }
              }
            }
          });
        }
      }
    };

  }

  /**
   * A saved "QueryIntent" has priority over the activity intent. onResume passes null, so after a
   * new intent only the getIntent path runs. On that path a missing or empty clickStreamOrigin
   * extra falls back to the search origin tag, and SHOW_SEARCH_ENTRY_VIEW shows the entry view
   * instead of searching.
   */
  private void update(Bundle savedInstanceState) {
    Intent queryIntent = null;
    if (savedInstanceState != null) {
      queryIntent = savedInstanceState.getParcelable("QueryIntent");
    }
    if (queryIntent != null) {
      // The restored intent's extras may hold app-defined Parcelable or Serializable values, and
      // the app class loader is needed to unmarshal them.
      queryIntent.setExtrasClassLoader(getClassLoader());
      doSearch(queryIntent);
    } else {
      final Intent intent = getIntent();
      if (intent != null) {
        final String clickStreamOrigin = intent.getStringExtra("clickStreamOrigin");
        setClickStreamOrigin(Util.isEmpty(clickStreamOrigin) ? ClickStreamTag.ORIGIN_SEARCH.getTag() : clickStreamOrigin);
        if (intent.getBooleanExtra("SHOW_SEARCH_ENTRY_VIEW", false)) {
          setSearchEntryViewAsRoot(intent, false);
        } else {
          doSearch(intent);
        }
      }
    }
  }

  @Override
  public void doSearch(Intent intent) {

    // An ACTION_VIEW intent with a data string other than the three known keywords ends in
    // doSearchActionView without any action. Such an intent never reaches the data paths below.
    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
      if (!TextUtils.isEmpty(intent.getDataString())) {
        doSearchActionView(intent);
        return;
      } else {
        // Nothing to search for: go back to wherever the user came from.
        super.popToRoot();
        finish();
        return;
      }
    }

    // The data URI decides the route. With a URI the query and department come from its
    // parameters. Without one the "query" extra is used, and an empty query opens the entry view.
    if (intent.getData() != null) {
      doSearchWithIntentData(intent);
    } else {
      doSearchWithNullIntentData(intent);
    }
  }

  /**
   * Register a fragment lifecycle callback on the {@link FragmentManager} so we will be notified
   * when fragment resumption occurs. This is to keep track such that we know which fragment is on
   * top.
   */
  private void registerFragmentLifecycleCallbacks() {
    final FragmentManager fm = getSupportFragmentManager();

    // The true argument registers the callbacks for nested child fragments as well.
    fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {

      /*
       * Keep the top search fragment tag
       */
      @Override
      public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        // Resuming a fragment of another type leaves the previous tag unchanged, so the tag always
        // names the last search fragment that resumed.
        if (f instanceof MShopWebSearchFragment) {
          MShopWebSearchFragment fragment = (MShopWebSearchFragment) f;
          topSearchFragmentTag = fragment.getTag();
        }
      }

    }, true);
  }

  private void doSearchActionView(Intent intent) {
    final String dataString = intent.getDataString();
    // Matching is exact and case-sensitive. Unlike the image flow, the barcode and voice branches
    // leave this activity running.
    if ("BARCODE_SEARCH_QUERY_KEYWORD".equals(dataString)) {
      doSearchActionViewBarcode(intent);
    } else if ("IMAGE_SEARCH_QUERY_KEYWORD".equals(dataString)) {
      doSearchActionViewImage(intent);
    } else if ("VOICE_SEARCH_QUERY_KEYWORD".equals(dataString)) {
      doSearchActionViewVoice(intent);
    }
  }

  private void doSearchActionViewBarcode(Intent intent) {
    final String refMarker = intent.getStringExtra("REFMARKER");
    ActivityUtils.startBarcodeActivity(this, refMarker);
  }

  private void doSearchActionViewImage(Intent intent) {
    // When neither the flow nor auth scan is enabled, the method returns without starting anything
    // and the activity stays open.
    if (!ActivityUtils.isFlowEnabled() && !ActivityUtils.isAuthScanEnabled(this)) {
      return;
    }

    if (intent.getBooleanExtra("flowActivatedFromDeepLink", false)) {
      final Serializable deepLinkParams = intent.getSerializableExtra(
          "flowActivatedFromDeepLinkParams");
      ActivityUtils.startFlowActivity(this, ClickStreamTag.ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_DEEP_LINK.getTag(),
          "deep_link_fl", deepLinkParams);
    } else {
      // Default ref marker. It is replaced by the REFMARKER extra only when the barcode was
      // started from home, and then it is null if that extra is absent.
      String refMarkerStr = "sr_scanit_t1";
      if (intent.getBooleanExtra("barcodeActivatedFromHome", false)) {
        refMarkerStr = intent.getStringExtra("REFMARKER");
      }
      ActivityUtils.startFlowActivity(this, ClickStreamTag.ORIGIN_VIEW_IT_FLOW_ACTIVATED_FROM_SEARCH.getTag(), refMarkerStr);
    }

    // Runs after either flow start, so the search activity does not stay behind the flow activity.
    finish();
  }

  private void doSearchActionViewVoice(final Intent intent) {
    final VoiceAssistantService voiceService = ShopKitProvider.getService(VoiceAssistantService.class);
    // Uses fixed arguments. The intent passed in is not read.
    voiceService.startVoice(this, true, "SearchMShop", "SearchSuggestions", "sr_v");
  }

  private void doSearchWithIntentData(final Intent intent) {
    // Department info is updated before the query is built, because the query creation reads the
    // current department. mQueryIntent is stored even if query creation later fails, so that
    // intent is still saved.
    updateCurrentDepartmentInfo(intent);
    mQueryIntent = intent;

    final Uri uri = intent.getData();

    String searchQueryText = uri.getQueryParameter("paramQueryText");
    searchQueryText = AdvSearchResultsBrowser.validateQuery(searchQueryText);
    RetailSearchQuery query = SearchActivityUtils.createRetailSearchQueryFromIntentData(intent,
            searchQueryText);
    // A null query is counted and logged, and nothing is loaded. The current view stays as it was.
    if (query == null) {
      logSearchCounter("error:doSearchWithIntentData:NullRetailSearchQuery");
      DebugUtil.Log.e(TAG, "Null RetailSearchQuery");
      return;
    }
    // The boolean false is passed as is. The fields are set from the intent before the URL is
    // derived in loadWebFragment.
    SearchActivityUtils.setFieldsOnRetailSearchQueryFromIntentData(query, intent, false);
    loadWebFragment(intent, query, searchQueryText);
    updateExternalWidget(query);
  }

  private void doSearchWithNullIntentData(final Intent intent) {
    // A null intent clears the department filter and name, unless a persistent scope is active.
    updateCurrentDepartmentInfo(null);

    String searchQueryText = intent.getStringExtra(QUERY_KEY);
    searchQueryText = AdvSearchResultsBrowser.validateQuery(searchQueryText);
    // An empty or invalid query hides the current view and reopens search with the previous term
    // preselected. No fragment is pushed on this path.
    if (Util.isEmpty(searchQueryText)) {
      final View view = getCurrentView();
      if (view != null) {
        view.setVisibility(View.INVISIBLE);
      }
      startSearch(SearchActivityUtils.getPreviousSearchTerm(), true, null, false);
    }else {

      RetailSearchQuery query = new RetailSearchQuery(searchQueryText);
      loadWebFragment(intent, query, searchQueryText);
      updateExternalWidget(query);
    }
  }

  /**
   * Order matters. The scope service, Fresh, Pantry and high-velocity-event handlers see the query
   * before its URL is built. The previous term and action bar box are updated before the URL
   * check, so a null URL still records the term. The entry view is then replaced by a new results
   * fragment.
   */
  private void loadWebFragment(final Intent intent, final RetailSearchQuery query,
      final String searchQueryText) {
    // Bind to the new Intent if service is enabled
    final SearchScopeService searchScopeService = ShopKitProvider.getService(SearchScopeService.class);
    if (searchScopeService != null && searchScopeService.isEnabled()) {
      searchScopeService.bindToIntent(intent);
    }

    handleRetailSearchQueryForAmazonFresh(intent, query);
    handleRetailSearchQueryForPantry(intent, query);

    if (HighVelocityEventsUtils.isHighVelocityEventScopeEnabledForFragmentMigration()) {
      handleRetailSearchQueryForHVE(intent, query);
    }
    // Only when the scope is kept for the search page does the query get the alias stored in
    // SearchActivityUtils. This overrides whatever alias the intent produced.
    if (persistScopeForSearchPage && GoldboxLaunchParamters.isDealsScopeSearchEnabled()) {
      query.setAlias(SearchActivityUtils.getCurrentSearchAlias());
    }

    SearchActivityUtils
        .setPreviousSearchTerm(searchQueryText);
    updateActionBarSearchBox(searchQueryText);
    final WebSearchQuery webSearchQuery = new WebSearchQuery(query);
    final String searchUrl = webSearchQuery.getUrl();
    if (searchUrl == null) {
      logSearchCounter("error:loadWebFragment:NullWebSearchUrl");
      DebugUtil.Log.e(TAG, "Null web search url");
      return;
    }

    // If the entry view is on top, it is popped without animation so the results replace it
    // instead of stacking above it.
    if (getCurrentView() == mSearchEntry) {
      popView(false, false);
    }
    // The layout is rebuilt when the container view has gone missing, even if the flag is already
    // set.
    if (!mIsWebViewInitialized || findViewById(R.id.mash_fragment_stack_container) == null) {

      initLayout();

      // Removes the entry view after initLayout, so the rebuilt layout does not keep the search
      // box inflated earlier.
      removeView(mSearchEntry, false);
      mIsWebViewInitialized = true;
    }

    final MShopWebFragment mShopWebFragment = MShopWebSearchFragment.newInstance(searchUrl);

    // newInstance is declared to return the base fragment type, so the scope and intent are set
    // only after the subtype check.
    if (mShopWebFragment instanceof MShopWebSearchFragment) {
      final MShopWebSearchFragment f = (MShopWebSearchFragment) mShopWebFragment;
      f.setScopedSearchContext(scopedSearchContext);
      if (intent != null) {
        // The fragment gets a copy of the intent. The putExtra on the activity intent below
        // therefore does not show up in the fragment's copy.
        f.setQueryIntent(new Intent(intent));
      }
    }

    getFragmentStack().pushFragment(mShopWebFragment);

    final Intent intentToChange = getIntent();
    if (intentToChange != null) {
      // Records the URL just loaded on the activity's intent under the web view URL key.
      intentToChange.putExtra(WebConstants.getWebViewUrlKey(), searchUrl);
    }
  }

  @Override
  public MShopWebViewClient createWebViewClient(CordovaInterface cordova, MASHWebView view) {
    // After every page load, each listener is notified with the top-most base activity and the
    // current view. Iteration goes over a snapshot, so listeners may unregister inside the
    // callback.
    return new MShopWebViewClient(cordova, view) {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        for (final SearchActivityEventListener l : getSearchActivityEventListeners()) {
          l.searchPageRenderCompleted(AmazonActivity.getTopMostBaseActivity(), getCurrentView());
        }
      }
    };
  }

  /**
   * Pushes the entry view onto the existing stack instead of replacing the root, then restyles the
   * action bar and tells each listener that the entry view is visible.
   */
  public void setSearchEntryViewAsRoot(Intent intent, boolean overrideDefaultOrigin) {
    updateCurrentDepartmentInfo(intent);
    final SearchEntryService searchEntryService = ShopKitProvider.getService(SearchEntryService.class);
    mSearchEntry = searchEntryService.inflateSearchEntry(this);
    initSearchEntry(mSearchEntry, intent);
    pushView(mSearchEntry, false);

    adjustActionBar();
    for (final SearchActivityEventListener l : getSearchActivityEventListeners()) {
      l.searchEntryViewVisible(this);
    }
  }

  @Override
  public void showSearchEntryView(final Intent intent, final boolean showSearchIcon) {
    updateCurrentDepartmentInfo(intent);

    if (intent == null) {
      setIntent(new Intent());
    } else {
      setIntent(intent);
    }
    // Set the click stream origin
    if (intent != null && !Util.isEmpty(intent.getStringExtra("clickStreamOrigin"))) {
      setClickStreamOrigin(intent.getStringExtra("clickStreamOrigin"));
    } else {
      setClickStreamOrigin(ClickStreamTag.ORIGIN_SEARCH.getTag());
    }
    final View currentView = getCurrentView();
    if (currentView == null) {
      final SearchEntryService searchEntryService = ShopKitProvider.getService(SearchEntryService.class);
      mSearchEntry = searchEntryService.inflateSearchEntry(this);
      initSearchEntry(mSearchEntry, intent);
      setRootView(mSearchEntry);
    } else if (currentView instanceof SearchEntry) {
      mSearchEntry = (SearchEntry) currentView;
      initSearchEntry(mSearchEntry, intent);
    } else { // Only do this if adding to an existing view
      final SearchEntryService searchEntryService = ShopKitProvider.getService(SearchEntryService.class);
      mSearchEntry = searchEntryService.inflateSearchEntry(this);
      initSearchEntry(mSearchEntry, intent);
      pushView(mSearchEntry, false);

      ViewAnimator viewAnimator = getViewAnimator();
      int numChildren = viewAnimator.getChildCount();
      // If we're overlaying anything but the root view
      if (numChildren > 2) {
        // Skip the most recent views and remove an older search entry view, if any
        for (int i = numChildren - 3; i >= 0; i--) {
          if (viewAnimator.getChildAt(i) instanceof SearchEntry) {
            viewAnimator.setInAnimation(null);
            viewAnimator.setOutAnimation(null);
            viewAnimator.removeViewAt(i);
            break;
          }
        }
      }

      removeTemporaryBlankView();
    }

    adjustActionBar();

    for (final SearchActivityEventListener l : getSearchActivityEventListeners()) {
      l.searchEntryViewVisible(this);
    }
  }

  @Override
  public void addSearchEventListener(SearchActivityEventListener listener) {
    mActivityListeners.add(listener);
  }

  @Override
  public void removeSearchEventListener(SearchActivityEventListener listener) {
    mActivityListeners.remove(listener);
  }

  @Override
  public void updateRefTagOnIntent(String refTag) {
    // Edits the intent kept for saved state. Before any data-carrying search, mQueryIntent is
    // null.
    SearchActivityUtils.updateRefTagOnQueryIntent(mQueryIntent, refTag);
  }

  private void initSearchEntry(SearchEntry searchEntry, Intent intent) {
    // A data string of exactly "?" counts as no data. In that case, or with no data URI, the
    // previous term is shown. A URI without paramQueryText yields null keywords.
    boolean hasIntentDataToDisplay = intent != null && intent.getData() != null
        && !"?".equals(intent.getDataString());
    String keywords =
        hasIntentDataToDisplay ? intent.getData().getQueryParameter(
            "paramQueryText") : SearchActivityUtils.getPreviousSearchTerm();
    final VoiceAssistantService voiceService = ShopKitProvider.getService(VoiceAssistantService.class);
    searchEntry.setKeywords(keywords);
    // Department name, URL and alias come from SearchActivityUtils, so callers run
    // updateCurrentDepartmentInfo first, as all three callers here do.
    searchEntry.setCurrentDepartmentName(SearchActivityUtils.getCurrentDepartmentName());
    searchEntry.setSearchUrl(SearchActivityUtils.getCurrentDepartmentSearchUrl());
    searchEntry.setSearchAlias(SearchActivityUtils.getCurrentSearchAlias());
    searchEntry.setPreviousSearchTerm(SearchActivityUtils.getPreviousSearchTerm());
    searchEntry.setVoiceEnabled(voiceService.voiceSearchInSuggestionsEnabled());
    searchEntry.setHasSnapIt(false);
    searchEntry.setShowBarcodeIconForFlow(false);
    searchEntry.setListener(new RetailSearchEntryViewListener(this));
    searchEntry.setSessionId(SearchActivityUtils.getSessionId());
    searchEntry.setDirectedId(SearchActivityUtils.getDirectedId());
    searchEntry.setFlowEnabled(false);
    SkinConfigService skinConfigService = ShopKitProvider.getService(SkinConfigService.class);
    SkinConfig skin = skinConfigService.getSkinConfig();
    searchEntry.styleSearchBar(this, skin.getSearchBarStyle());
    voiceService.setupInSearchEntry(this, searchEntry, "SearchBarInFocus");
    // Called after every setter and after styling, so the view is refreshed with the full
    // configuration.
    searchEntry.updateEntryView();
  }

  private Iterable<SearchActivityEventListener> getSearchActivityEventListeners() {
    // toArray on a synchronized set runs under its lock. The returned list holds strong
    // references, so weakly held listeners cannot vanish during iteration, and callbacks may add
    // or remove listeners safely.
    SearchActivityEventListener[] listeners = mActivityListeners
        .toArray(new SearchActivityEventListener[] {});
    return Arrays.asList(listeners);
  }

  // Let the search scope service take the query when it is enabled, otherwise hand it to AmazonFresh.
  private void handleRetailSearchQueryForAmazonFresh(Intent intent, RetailSearchQuery query) {
    // The scope service receives the activity's intent, while Fresh receives the intent passed in.
    // The null-query check guards only the Fresh path.
    final SearchScopeService searchScopeService = ShopKitProvider.getService(SearchScopeService.class);
    if (searchScopeService != null && searchScopeService.isEnabled()) {
      searchScopeService.setSearchInfo(getIntent(), query);
    } else if (query != null) {
      FreshService freshService = ShopKitProvider.getServiceOrNull(FreshService.class);
      if (freshService != null) {
        freshService.sendFreshSearchInfo(intent, query);
      }
    }
  }

  private void handleRetailSearchQueryForPantry(Intent intent, RetailSearchQuery query) {
    // Pantry receives every loaded query, whatever scope is active.
    final PantryUtilsService pantryUtilsService = ShopKitProvider.getService(PantryUtilsService.class);
    pantryUtilsService.sendPreviousSearchInfo(intent, query);
  }

  private void handleRetailSearchQueryForHVE(Intent intent, RetailSearchQuery query) {
    HighVelocityEventsUtils.sendPreviousSearchInfo(intent, query);
  }

  public void updateCurrentDepartmentInfo(Intent intent) {
    // While a persistent scope is active, the intent is ignored. With page scope and deals scope
    // both on, and a search fragment on top, the fragment's scope context is also copied back into
    // SearchActivityUtils.
    if (mPersistentScopedSearch) {
      if (persistScopeForSearchPage) {
        if (getTopFragment() instanceof MShopWebSearchFragment && GoldboxLaunchParamters.isDealsScopeSearchEnabled()) {
          final MShopWebSearchFragment f = (MShopWebSearchFragment) getTopFragment();
          scopedSearchContext = f.getScopedSearchContext();
          SearchActivityUtils.restoreScopedSearchContext(scopedSearchContext);
        }
      }
      return;
    }
    if (persistScopeForSearchPage) {
      if (intent != null) {
        intent.putExtra(PERSIST_SCOPE_IN_SEARCH_PAGE, true);
      }
      // With no top fragment, the method returns before reading the intent and keeps all
      // department state.
      if (getTopFragment() == null) {
        return;
      } else if (getTopFragment() instanceof MShopWebSearchFragment) {
        final MShopWebSearchFragment f = (MShopWebSearchFragment) getTopFragment();
        scopedSearchContext = f.getScopedSearchContext();
        SearchActivityUtils.restoreScopedSearchContext(scopedSearchContext);
        return;
      } else {
        // With a top fragment that is not a search fragment, the page scope is cleared, and the
        // method goes on to read department info from the intent.
        scopedSearchContext = null;
        SearchActivityUtils.restoreScopedSearchContext(null);
      }
    }
    if (intent != null) {
      String departmentFilter = null;
      String departmentName = null;
      String suggestionFilter = null;
      String suggestionDepartmentName = null;
      String scopedSearchAlias = null;
      String scopedSearchUrl = null;

      scopedSearchUrl = intent.getStringExtra("CATEGORY_URL");
      departmentName = intent.getStringExtra("CATEGORY_NAME");
      scopedSearchAlias = intent.getStringExtra("CATEGORY_ALIAS");
      // Reread from every non-null intent, so an intent without the extra turns page-scope
      // persistence off.
      persistScopeForSearchPage = intent.getBooleanExtra(PERSIST_SCOPE_IN_SEARCH_PAGE, false);

      // All three CATEGORY_* extras must be non-empty. Because of short-circuiting, the experiment
      // trigger is recorded only in that case, and only treatment "C" applies the scope.
      if (!Util.isEmpty(scopedSearchUrl) && !Util.isEmpty(departmentName) &&
              !Util.isEmpty(scopedSearchAlias) &&
              "C".equals(Weblab.MSHOP_DEFAULT_TO_APS_ON_HYBRID_PAGE.getWeblab().
                      getTreatmentAndRecordTrigger().getTreatment())) {
        SearchActivityUtils.setDepartmentSearchUrl(scopedSearchUrl);
        SearchActivityUtils.setDepartmentName(departmentName);
        SearchActivityUtils.setSearchAlias(scopedSearchAlias);

        // True only for the aliases accepted by shouldPersistSearchScope. In that case later
        // intents cannot change the scope until onNewIntent clears the flag.
        mPersistentScopedSearch = shouldPersistSearchScope(scopedSearchAlias);
        scopedSearchContext = createScopedSearchContext(scopedSearchUrl, departmentName, scopedSearchAlias);
      } else {
        // Department URL, name and alias are kept all-or-nothing. If any one of them is empty, all
        // three are cleared, so a half-set scope never reaches initSearchEntry.
        if (Util.isEmpty(SearchActivityUtils.getCurrentDepartmentSearchUrl()) || Util.isEmpty(SearchActivityUtils
                .getCurrentDepartmentName()) || Util.isEmpty(SearchActivityUtils
                .getCurrentSearchAlias())) {
          SearchActivityUtils.setDepartmentSearchUrl(null);
          SearchActivityUtils.setDepartmentName(null);
          SearchActivityUtils.setSearchAlias(null);
        }

        final Uri uri = intent.getData();
        if (uri != null) {
          departmentFilter = uri.getQueryParameter("paramDepartmentFilter");
          departmentName = uri.getQueryParameter("paramDepartmentName");
          suggestionFilter = uri.getQueryParameter("paramSuggestionDepartmentFilter");
          suggestionDepartmentName = uri.getQueryParameter("paramSuggestionDepartmentName");
        }
        // A department filter is applied only when the intent has real data (not "" or "?") and
        // both filter and name are present. The filter is cleared only when all four parameters
        // are empty; in any other case the previous filter stays.
        if (!(Util.isEmpty(intent.getDataString()) || "?".equals(intent.getDataString()))
            && !Util.isEmpty(departmentFilter) && !Util.isEmpty(departmentName)) {
          SearchActivityUtils.setDepartmentFilter(departmentFilter);
          SearchActivityUtils.setDepartmentName(departmentName);
        } else if (Util.isEmpty(departmentFilter) && Util.isEmpty(departmentName)
            && Util.isEmpty(suggestionFilter) && Util.isEmpty(suggestionDepartmentName)) {
          SearchActivityUtils.setDepartmentFilter(null);
          SearchActivityUtils.setDepartmentName(null);
        }
      }
    } else {
      // A null intent clears only the filter and name. URL and alias are left as they were.
      SearchActivityUtils.setDepartmentFilter(null);
      SearchActivityUtils.setDepartmentName(null);
    }
  }

  private ScopedSearchContext createScopedSearchContext(String departmentSearchUrl,
                                                        String departmentName, String searchAlias) {
    return new ScopedSearchContext.Builder()
            .setDepartmentSearchUrl(departmentSearchUrl)
            .setDepartmentName(departmentName)
            .setSearchAlias(searchAlias)
            .build();
  }

  /**
   * Matches a fixed set of literal aliases, the alias FreshService reports when that service
   * exists, and high-velocity-event aliases when that feature flag is on. A null alias matches
   * none of the literal checks.
   */
  private boolean shouldPersistSearchScope(String searchAlias) {
    boolean isPrimeWardrobe = "prime-wardrobe".equals(searchAlias);
    final PantryUtilsService pantryUtilsService = ShopKitProvider.getService(PantryUtilsService.class);
    boolean isNowstore = "nowstore".equals(searchAlias);
    boolean isPantry = "pantry".equals(searchAlias);
    final FreshService freshService = ShopKitProvider.getServiceOrNull(FreshService.class);
    boolean isFresh = freshService == null ? false : freshService.getFreshAlias().equals(
        searchAlias);
    boolean isHighVelocityEvent = false;
    if (HighVelocityEventsUtils.isHighVelocityEventScopeEnabledForFragmentMigration()) {
      isHighVelocityEvent = HighVelocityEventsUtils.isHighVelocityEventsSearchAlias(searchAlias);
    }
    return isPantry || isPrimeWardrobe || isFresh || isNowstore || isHighVelocityEvent;
  }

  public void adjustActionBar() {
    // Only an entry view on top gets restyled. Web result views leave the action bar untouched.
    final View view = getCurrentView();

    if (view instanceof SearchEntry) {
      final SearchEntry currentSearchEntry = (SearchEntry) view;
      ActionBarHelper.onOrientationChanged(this, currentSearchEntry);
    }
  }

  // Updates the search box on the action bar
  private void updateActionBarSearchBox(final String query) {
    final ActionBarSearchEntryContainer searchEntryContainer = (ActionBarSearchEntryContainer)
        findViewById(R.id.action_bar_search_entry_container);
    // The action bar container may be absent from the layout. In that case the keywords are not
    // shown anywhere.
    if (searchEntryContainer != null) {
      final ActionBarSearchEntry searchEntry = searchEntryContainer.getSearchEntry();
      searchEntry.setKeywords(query);
    }
  }

  /**
   * Hide the search view of the action bar.
   */
  private void updateActionBarForSearch() {
    // Called from onCreate and after each deferred update in onResume. It does nothing if the view
    // is not in the layout.
    final View actionBarView = findViewById(R.id.action_bar_search);
    if (actionBarView != null) {
      actionBarView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Runs only when focus is gained and the view animator has at least one child. It then
    // refreshes an entry view on top.
    if (hasFocus && getViewAnimator().getChildCount() > 0) {
      View view = getCurrentView();

      if (view instanceof SearchEntry) {
        SearchEntry currentView = (SearchEntry) getCurrentView();
        currentView.updateEntryView();
        adjustActionBar();
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // setIntent makes the deferred update read this intent. Clearing mPersistentScopedSearch lets
    // its department extras replace the kept scope.
    super.onNewIntent(intent);
    setIntent(intent);
    // A new intent has arrived; reset the persistent search scope and
    // put off handling the intent to the next onResume
    mPersistentScopedSearch = false;
    mNeedsUpdateOnResume = true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mNeedsUpdateOnResume) {
      // The flag is cleared before update runs. update(null) always takes the getIntent path,
      // never the saved query intent.
      mNeedsUpdateOnResume = false;
      update(null);
      updateActionBarForSearch();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    LocalBroadcastManager.getInstance(this).registerReceiver(searchContextMASHEventReceiver,
        AmazonMASHNotificationReceiver.MASH_EVENT_INTENT_FILTER);
  }

  @Override
  protected void onStop() {
    // Set before super.onStop runs. The receiver is unregistered here as well, matching its
    // registration in onStart.
    setSkipStopBehavior(true);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(searchContextMASHEventReceiver);
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Views and listeners are released after super.onDestroy. The skin listener is removed so the
    // service stops calling back into this destroyed activity.
    super.removeAllViews();
    mActivityListeners.clear();
    ShopKitProvider.getService(SkinConfigService.class).removeSkinConfigListener(mSkinConfigListener);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    final ActionBarSearchEntryContainer container = (ActionBarSearchEntryContainer) findViewById(
        R.id.action_bar_search_entry_container);

    if (container != null) {
      // Dismiss the keyboard of the action bar search entry
      container.getSearchEntry().dismissKeyboard();
    }
    super.onSaveInstanceState(outState);
    // The previous term and the last data-carrying query intent are saved here. onCreate and
    // update read them back, and the bundle is audited under the class name with "-save".
    outState.putString(PREVIOUS_SEARCHTERM_KEY, SearchActivityUtils.getPreviousSearchTerm());
    if (mQueryIntent != null)
    {
      outState.putParcelable("QueryIntent", mQueryIntent);
    }

    BundleAuditor auditor = new BundleAuditor(outState);
    auditor.audit(getClass().getName() + "-save");
  }

  @Override
  protected void processSavedInstanceAndInitWebview(Bundle savedInstanceState) {

  }

  /*
   * Close the activity when request 18 returns and there is no view left to show.
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Request 18 with no current view finishes the activity. Every other result, including request
    // 18 with a view still shown, goes to the superclass.
    if (requestCode == 18 &&
        getCurrentView() == null) {
      finish();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Called after the superclass has applied the new configuration, so an entry view on top is
    // restyled for the new orientation.
    adjustActionBar();
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public String getContentType() {
    return "searchweb";
  }

  @Override
  public void onKeywordChanged(String keyword) {
  }

  /** initiate search widget controller
   * @return true if the widget container is in place
   */
  private boolean initExternalWidgetDisplay() {
    // Returns false when there is no current view or no web view container in it. It returns true
    // without rebuilding when the wrapper already exists. Otherwise it injects a hidden full-width
    // wrapper and creates a new state and controller, replacing any from an earlier view.
    View currentView = getCurrentView();
    if (currentView == null) return false;
    MShopWebViewContainer webViewContainer = (MShopWebViewContainer) currentView.findViewById(R.id.mshop_webView_container);
    if (webViewContainer == null) {
      return false;
    } else if (currentView.findViewById(R.id.rs_external_widget_container) != null) {
      return true;
    }

    FrameLayout wrapper = new FrameLayout(this);
    wrapper.setId(R.id.rs_external_widget_container);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    wrapper.setLayoutParams(lp);
    wrapper.setVisibility(View.GONE);
    webViewContainer.injectExternalWidgets(wrapper);

    mExternalWidgetState = new ExternalWidgetState();
    mExternalWidgetController = new SearchExternalWidgetController(mExternalWidgetState);
    mExternalWidgetController.setWidgetContainer(wrapper);

    FreshService freshService = ShopKitProvider.getServiceOrNull(FreshService.class);
    // Each candidate is added only if its service provides one, so the controller may end up with
    // zero, one or two candidates.
    ExternalSearchWidget freshSearchWidget = freshService != null ?
        freshService.getFreshWidget(this) : null;
    if (freshSearchWidget != null) {
      mExternalWidgetController.addCandidateWidget(freshSearchWidget);
    }

    PantryUtilsService pantryUtilsService = ShopKitProvider.getService(PantryUtilsService.class);
    ExternalSearchWidget pantryWidget = pantryUtilsService.getPantrySearchWidget(this);
    if (pantryWidget != null) {
      mExternalWidgetController.addCandidateWidget(pantryWidget);
    }

    return true;
  }

  private void updateExternalWidget(RetailSearchQuery query) {
    String store;
    Uri uri;
    // The store comes from the "i" query parameter of the search URL. For example, "...?i=abc&k=x"
    // gives "abc". If the URL is empty or has no "i" value, the query's alias is used instead, and
    // it may be null.
    if (!TextUtils.isEmpty(query.getSearchUrl()) && (uri = Uri.parse(query.getSearchUrl())) != null) {
      store = uri.getQueryParameter("i");
    } else {
      store = null;
    }
    updateExternalWidget(TextUtils.isEmpty(store) ? query.getAlias() : store);
  }

  private void updateExternalWidget(String store) {
    // If the widget area cannot be set up, for example while the entry view is on top, the method
    // returns without any change.
    if (!initExternalWidgetDisplay() || mExternalWidgetState == null || mExternalWidgetController == null) {
      return;
    }

    mExternalWidgetState.setStore(store);
    // Validity is judged by the state after the new store is set. An invalid store hides the
    // widget.
    if (!mExternalWidgetState.isValid()) {
      mExternalWidgetController.hide();
    } else {
      mExternalWidgetController.show();
    }
  }

}
