/*
 * Shows a search entry view taken from SearchEntryService and connects it to the host activity.
 * newInstance stores the scoped context, clickstream tag, search term and context id in the
 * arguments bundle. onCreate reads the tag to set the activity's clickstream origin, and
 * onCreateView reads the term and configures the view through initSearchEntry. On every resume or
 * un-hide the fragment restores the scoped context and hides the action bar search icon. The inner
 * SearchEntryContext relays the view's callbacks back to this fragment, which finishes itself once
 * a search is launched.
 */
package com.amazon.mshopsearch.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.ActionBarHelper;
import com.amazon.mShop.actionBar.ActionBarViewV2;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.rendering.MShopBaseFragment;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.search.SearchActivityEventListener;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.mShop.searchentry.api.display.SearchEntry;
import com.amazon.mShop.skin.SkinConfig;
import com.amazon.mShop.skin.SkinConfigListener;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.voice.api.VoiceAssistantService;
import com.amazon.mshopsearch.api.ScopedSearchContext;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Search Entry fragment that can be push over the content to indicate that search entry is being
 * interacted with.
 */
public class MShopWebSearchEntryMigrationFragment extends MShopBaseFragment implements ContentTypeProvider {

    /**
     * Assigned in onCreateView; the focus, orientation and skin callbacks all act on this same
     * instance.
     */
    private SearchEntry mSearchEntry;

    /**
     * The values travel in the arguments Bundle rather than in fields, so they outlive fragment
     * recreation. Their keys are read back by onCreate, onCreateView, getScopedSearchContext and
     * doSearch.
     */
    public static MShopWebSearchEntryMigrationFragment newInstance(final ScopedSearchContext context, String clickstreamTag,
                                                                   String searchTerm, String srchCxId) {
        MShopWebSearchEntryMigrationFragment fragment = new MShopWebSearchEntryMigrationFragment();
        Bundle argument = new Bundle();
        argument.putParcelable("ARG_SCOPED_SEARCH_CONTEXT", context);
        argument.putString("ARG_CLICKSTREAM_TAG", clickstreamTag);
        argument.putString("ARG_SEARCH_TERM", searchTerm);
        argument.putString("ARG_SEARCH_SCOPE_SERVICE_CONTEXT_ID", srchCxId);

        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AmazonActivity mAmazonActivity = getAmazonActivity();
        String clickstreamTag = null;
        final Bundle args = getArguments();
        if (args != null) {
            clickstreamTag = args.getString("ARG_CLICKSTREAM_TAG");
        }
        if (mAmazonActivity != null) {
            // A missing or empty tag falls back to the search origin. For example, with no
            // arguments clickstreamTag stays null and ORIGIN_SEARCH's tag is set instead. Nothing
            // is set when the host is not an AmazonActivity.
            if(Util.isEmpty(clickstreamTag)) {
                clickstreamTag = ClickStreamTag.ORIGIN_SEARCH.getTag();
            }
            mAmazonActivity.setClickStreamOrigin(clickstreamTag);
        }

        if (savedInstanceState != null) {
            // Runs only on recreation, and only feeds the "PersistedSearchTerm" value from the
            // saved state into SearchUtils.
            SearchUtils.setPreviousSearchTerm(savedInstanceState.getString("PersistedSearchTerm"));
        }

        final SkinConfigService skinConfigService = ShopKitProvider.getService(SkinConfigService.class);
        // Paired with the removal in onDestroy; the listener reads mSearchEntry and getActivity().
        skinConfigService.addSkinConfigListener(mSkinConfigListener);
    }

    /**
     * Called from both onResume and onHiddenChanged, because showing a hidden fragment does not
     * resume it again, and each path must restore the scoped context and hide the icon.
     */
    private void fragmentShow() {
        SearchUtils.restoreScopedSearchContext(getScopedSearchContext());
        hideActionBarSearchIcon();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentShow();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            fragmentShow();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SearchEntryService searchEntryService = ShopKitProvider.getService(SearchEntryService.class);
        // A new view is inflated on every onCreateView; it becomes the fragment's root and
        // replaces the one held before.
        mSearchEntry = searchEntryService.inflateSearchEntry(getContext());
        String searchTermExtra = null;

        Bundle args = getArguments();
        if (args != null) {
            searchTermExtra = args.getString("ARG_SEARCH_TERM");
        }

        // A null term argument is left for initSearchEntry to replace with the previous search
        // term.
        initSearchEntry(getActivity(), new SearchEntryContext(), mSearchEntry, searchTermExtra);

        return mSearchEntry;
    }

    private void hideActionBarSearchIcon() {
        final ChromeExtensionService chromeExtensionService =
                ShopKitProvider.getService(ChromeExtensionService.class);

        final ChromeActionBarManager chromeActionBarManager = chromeExtensionService.getChromeActionBarManager();
        // The chrome action bar manager is preferred when it exists and is enabled. Otherwise the
        // activity's action_bar_view is updated, but only if it is an ActionBarViewV2; any other
        // view is left alone.
        if (chromeActionBarManager != null && chromeActionBarManager.isEnabled()){
            chromeActionBarManager.updateSearchIcon(chromeActionBarManager.provideActionBar(getActivity()), false);
        } else {
            final View actionBarView  = getActivity().findViewById(R.id.action_bar_view);
            if (actionBarView instanceof ActionBarViewV2) {
                final ActionBarViewV2 actionBarViewV2 = (ActionBarViewV2) actionBarView;
                actionBarViewV2.updateSearchIcon(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so the service stops calling into this destroyed
        // fragment.
        ShopKitProvider.getService(SkinConfigService.class).removeSkinConfigListener(mSkinConfigListener);
    }

    @Override
    public boolean onWindowFocusChanged(final boolean hasFocus) {
        if (hasFocus) {
            // Refreshes the entry view each time the window regains focus; losing focus changes
            // nothing.
            mSearchEntry.updateEntryView();
        }
        return super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActionBarHelper.onOrientationChanged(getAmazonActivity(), mSearchEntry);
    }

    @Nullable
    private AmazonActivity getAmazonActivity() {
        // Returns null when the host is not an AmazonActivity, including when the fragment is
        // detached and getActivity() is null.
        return getActivity() instanceof AmazonActivity ? (AmazonActivity) getActivity() : null;
    }

    /**
     * Static, so it configures any SearchEntry with any SearchContext. It fills the view's state
     * first, then the listener and session data, then styling and voice setup, and calls
     * updateEntryView last so the view reflects all of them.
     */
    public static void initSearchEntry(final Activity activity,
                                       final SearchContext context,
                                       final SearchEntry searchEntry,
                                       String searchTerm) {

        // Only null triggers the fallback: an empty string is kept as it is, while null becomes
        // SearchUtils.getPreviousSearchTerm().
        if (searchTerm == null) {
            searchTerm = SearchUtils.getPreviousSearchTerm();
        }

        final VoiceAssistantService voiceAssistantService =
                ShopKitProvider.getService(VoiceAssistantService.class);

        searchEntry.setKeywords(searchTerm);
        searchEntry.setCurrentDepartmentName(SearchUtils.getCurrentDepartmentName());
        searchEntry.setSearchUrl(SearchUtils.getCurrentDepartmentSearchUrl());
        searchEntry.setSearchAlias(SearchUtils.getCurrentSearchAlias());
        // Set separately from the keywords, so the previous term is recorded even when the
        // keywords came from it.
        searchEntry.setPreviousSearchTerm(SearchUtils.getPreviousSearchTerm());
        searchEntry.setVoiceEnabled(voiceAssistantService.voiceSearchInSuggestionsEnabled());
        // Snap-it, the barcode icon and flow (at 268) are switched off in this entry view,
        // whatever the host supports.
        searchEntry.setHasSnapIt(false);
        searchEntry.setShowBarcodeIconForFlow(false);

        // The listener receives the given SearchContext, which is how view events reach the host;
        // in this fragment that is SearchEntryContext.
        searchEntry.setListener(new SearchEntryViewListener(context));
        searchEntry.setSessionId(SearchUtils.getSessionId());
        searchEntry.setDirectedId(SearchUtils.getDirectedId());

        searchEntry.setFlowEnabled(false);

        searchEntry.styleSearchBar(activity,
                ShopKitProvider.getService(SkinConfigService.class).getSkinConfig().getSearchBarStyle());

        voiceAssistantService.setupInSearchEntry(activity, searchEntry, "SearchBarInFocus");
        searchEntry.updateEntryView();

        searchEntry.setBackgroundColor(Color.WHITE);

    }

    /**
     * On a skin change this re-runs the voice setup on the current mSearchEntry with the same
     * "SearchBarInFocus" value as initSearchEntry, plus an extra true argument.
     */
    private SkinConfigListener mSkinConfigListener = new SkinConfigListener() {
        @Override
        public void skinConfigChanged(SkinConfig config) {
            ShopKitProvider.getService(VoiceAssistantService.class)
                    .setupInSearchEntry(getActivity(), mSearchEntry, "SearchBarInFocus", true);
        }
    };

    /**
     * Returns null when there are no arguments or nothing is stored under the scoped context key.
     */
    private ScopedSearchContext getScopedSearchContext() {
        final Bundle args = getArguments();
        ScopedSearchContext searchContext = null;
        if (args != null) {
            searchContext = args.getParcelable("ARG_SCOPED_SEARCH_CONTEXT");
        }
        return searchContext;
    }

    /**
     * Adapts the fragment to SearchContext. Activity and clickstream lookups go through
     * getAmazonActivity, so they yield null without an AmazonActivity host.
     */
    private class SearchEntryContext implements SearchContext {
        @Nullable
        @Override
        public Activity getActivity() {
            return getAmazonActivity();
        }

        @Nullable
        @Override
        public String getClickStreamOrigin() {
            final AmazonActivity amazonActivity = getAmazonActivity();
            return amazonActivity == null ? null : amazonActivity.getClickStreamOrigin();
        }

        @Override
        public boolean popView() {
            // Closing the entry finishes the fragment, and the method always reports that the pop
            // was handled.
            MShopWebSearchEntryMigrationFragment.this.finish();
            return true;
        }

        @Override
        public void showSearchEntryView(Intent intent, boolean isAnimated) {

        }

        @Override
        public void doSearch(final Intent intent) {
            Bundle args = getArguments();
            // Forwards the search-scope context id to the search intent, or null when the fragment
            // has no arguments.
            intent.putExtra("SearchScopeService.INTENT_CONTEXT_ID", args == null ? null : args.getString("ARG_SEARCH_SCOPE_SERVICE_CONTEXT_ID"));
            // The fragment finishes only when SearchUtils.doSearch returns true; otherwise the
            // entry stays open. Because this runs inside the inner class, getClass() names
            // SearchEntryContext, not the fragment.
            if (SearchUtils.doSearch(intent, getContext(), getScopedSearchContext(), new NavigationOrigin(getClass()))) {
                MShopWebSearchEntryMigrationFragment.this.finish();
            }
        }

        @Override
        public void updateRefTagOnIntent(String refTag) {
            //not needed
        }

        @Override
        public boolean menuDispatchedKeyEvent(KeyEvent event) {
            final AmazonActivity activity = getAmazonActivity();
            // Without an AmazonActivity host the key event is reported as not handled.
            return activity != null && activity.menuDispatchedKeyEvent(event);
        }

        @Override
        public void addSearchEventListener(SearchActivityEventListener searchEventListener) {
            //not needed
        }

        @Override
        public void removeSearchEventListener(SearchActivityEventListener searchEventListener) {
            //not needed
        }
    }

    /**
     * Package-private access to the current entry view; it is null until onCreateView has run.
     */
    SearchEntry getmSearchEntry() {
        return mSearchEntry;
    }

    /**
     * Uses the same "searchEntry" type as its generator and activity.
     */
    @Override
    public String getContentType() {
        return "searchEntry";
    }
}
