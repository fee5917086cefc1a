package com.amazon.windowshop.kindleclient.ui;

import amazon.widget.AutoCompleteSearchView;
import amazon.widget.HeaderActionBar;
import amazon.widget.NavigationPane;
import amazon.widget.NavigationPaneMenuItem;
import amazon.widget.SidePanelLayout;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.SearchActivity;
import com.amazon.windowshop.grid.model.BrowseRefinements;
import com.amazon.windowshop.grid.refinement.RefinementMenuPopup;
import com.amazon.windowshop.ui.ActionBarInterface;
import com.amazon.windowshop.util.MenuItemSelectedUtil;

/**
 * The base header action bar shared by all windowshop activities. The various
 * activities/fragments on the app will supply the correct behavior for buttons
 * like search and back for each view.
 */
public class HeaderActionBarView extends HeaderActionBarViewBase implements ActionBarInterface {
    private BaseActivity mActivity;
    private HeaderActionBarDepartmentMenu mShopByDepartmentMenu;
    private HeaderActionBarSearchProvider mSuggestionProvider;

    private ComponentCallbacks mComponentCallbacks;

    /**
     * Starts a search when a query is submitted.
     */
    private final class SearchQueryTextListener implements AutoCompleteSearchView.QueryListener {
        /**
         * A null query is ignored. Without a selected suggestion the raw text is searched.
         * Otherwise the provider builds the intent from the position.
         */
        @Override
        public void onQuerySubmit(String query, String selectedSuggestion, int position) {
            if (query != null) {
                if (selectedSuggestion == null) {
                    final Context context = getContext();
                    Intent intent = new Intent(context,  SearchActivity.class);
                    intent.setAction(Intent.ACTION_SEARCH);
                    intent.putExtra(SearchManager.QUERY, query);
                    context.startActivity(intent);
                } else {
                    mSuggestionProvider.getSuggestedSearchIntent(getContext(), query,
                                selectedSuggestion, position);
                }
            }
        }

        @Override
        public void onQueryClear() {
        }
    }

    public HeaderActionBarView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Activity must be a Windowshop Activity to use this view.
        if ((context instanceof BaseActivity) == false) {
            throw new IllegalStateException(
                    "HeaderActionBarView can only be used with an BaseActivity");
        }

        // Safe because of the instanceof check above.
        mActivity = (BaseActivity) context;

        addOnSearchStateChangeListener(new HeaderActionBar.OnSearchStateChangeListener() {
            @Override
            public void onSearchStateChange(HeaderActionBar.SearchState oldState,
                    HeaderActionBar.SearchState newState) {

                // CLOSED is turned into MINIMIZED. That change fires this listener again and
                // applies the minimized width, so closing or clearing the search ends in the
                // minimized layout.
                if (newState.equals(SearchState.CLOSED)) {
                    setSearchState(SearchState.MINIMIZED);
                } else if (newState.equals(SearchState.MINIMIZED)) {
                    int width = (int) mActivity.getResources().getDimension(R.dimen.search_box_width);
                    AutoCompleteSearchView searchView = getAutoCompleteSearchView();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchView.getLayoutParams();
                    // This constructor copies only size and margins, not RelativeLayout rules. The
                    // rules are copied one by one below.
                    RelativeLayout.LayoutParams newParams =
                            new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);

                    newParams.width = width;
                    int[] rules = params.getRules();
                    // Index i is the rule verb and rules[i] its anchor. A 0 value leaves that rule
                    // unset.
                    for (int i = 0; i < rules.length; i++) {
                        newParams.addRule(i, rules[i]);
                    }
                    searchView.setLayoutParams(newParams);
                }
            }
        });

        // start with action bar in MINIMIZED state
        this.setSearchState(SearchState.MINIMIZED);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Registered on the Application, which outlives this view, so it is unregistered in
        // onDetachedFromWindow. It assumes the activity has a side_panel_layout.
        mComponentCallbacks = new ComponentCallbacks() {
            @Override
            public final void onLowMemory() {}

            @Override
            public final void onConfigurationChanged(Configuration config) {
                SidePanelLayout panel = (SidePanelLayout) mActivity.findViewById(R.id.side_panel_layout);
                panel.onConfigurationChanged(config);
            }
        };

        // Paired with the unregister in onDetachedFromWindow. Removing one side leaks the
        // callbacks or leaves them pointing at a dead activity.
        mActivity.getApplication().registerComponentCallbacks(mComponentCallbacks);

        AutoCompleteSearchView searchView = getAutoCompleteSearchView();
        // Wire the cart to search so we can cycle through the Action Bar with
        // the remote.
        // We cannot wire the back button to a proper location since that
        // location differs based on the screen.
        // The user will have to tap it instead.
        searchView.setNextFocusRightId(R.id.action_bar_cart);

        // Configure the search bar to look into our suggestion provider
        searchView.addQueryListener(new SearchQueryTextListener());
        // The provider must be the same object the query listener uses, so that suggestion
        // positions match.
        mSuggestionProvider = new HeaderActionBarSearchProvider();
        searchView.setSearchSuggestionProvider(mSuggestionProvider);
        searchView.setQueryHint(getResources().getString(R.string.search));

        // Use the search string as the search button label.
        this.setSearchButtonText(getResources().getString(R.string.search));

        setOnHeaderActionBarClickListener(new OnHeaderActionBarClickListener() {
            @Override
            public void onActionClick(MenuItem item) {
            }

            @Override
            public void onNavigationClick(NavigationSetting navigationSetting) {
                // Only the left navigation button opens the side panel. Other settings do nothing
                // here.
                if (navigationSetting == NavigationSetting.LEFT) {
                    SidePanelLayout panel = (SidePanelLayout) mActivity.findViewById(R.id.side_panel_layout);
                    panel.getLeftPanel().open();
                }
            }
        });

        // Not every layout has a navigation pane.
        NavigationPane navPane = (NavigationPane) mActivity.findViewById(R.id.navigation_pane);
        if (navPane != null) {
            navPane.setOnNavigationMenuItemClickListener(
                    new NavigationPane.OnNavigationMenuItemClickListener() {
                        @Override
                        public boolean onNavigationMenuItemClick(NavigationPaneMenuItem item, View view) {
                            // Takes the activity from the clicked view and assumes it is a
                            // BaseActivity.
                            BaseActivity activity = (BaseActivity) view.getContext();
                            return MenuItemSelectedUtil.onMenuItemSelected(
                                    (int) item.getItemId(), activity);
                        }
                    });
        }

        // Created last because its constructor immediately calls back into this bar to clear
        // menus, set titles and add refine content.
        mShopByDepartmentMenu = new HeaderActionBarDepartmentMenu(mActivity, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mActivity.getApplication().unregisterComponentCallbacks(mComponentCallbacks);
    }

    /**
     * Set the search action bar title/search hint.
     *
     * @param queryString a custom search query text
     */
    @Override
    public void setSearchQuery(String queryString) {
        // If the search string is empty then collapse the action bar and clear any old search text.
        if (Util.isEmpty(queryString)) {
            // Clears the text before closing. The state listener then turns CLOSED into MINIMIZED.
            getAutoCompleteSearchView().setQueryText("");
            this.setSearchState(SearchState.CLOSED);
        } else {
            // Minimizes before setting the text, so the new text goes into the minimized field.
            this.setSearchState(SearchState.MINIMIZED);
            getAutoCompleteSearchView().setQueryText(queryString);
        }
    }

    @Override
    public final void dismissSearch(Activity activity) {
        this.setSearchState(SearchState.CLOSED);
    }

    @Override
    public final boolean expandSearch(Activity activity) {
        this.setSearchState(SearchState.EXPANDED);
        return true;
    }

    @Override
    public final void closeSidePanel() {
        SidePanelLayout panel = (SidePanelLayout) mActivity.findViewById(R.id.side_panel_layout);
        panel.getLeftPanel().close();
    }

    /**
     * Set the listener of the Shop By Department menu.
     *
     * @param listener receives the click and close events of the menu
     */
    @Override
    public void setRefinementMenuListener(RefinementMenuPopup.RefinementMenuListener listener) {
        mShopByDepartmentMenu.setRefinementMenuListener(listener);
    }

    @Override
    public final void updateRefinements(BrowseRefinements refinements) {
        mShopByDepartmentMenu.updateRefinements(refinements);
    }

    @Override
    public final boolean isShowing() {
        // The same check as HeaderActionBarDepartmentMenu.isShowing, made through its action bar.
        return mShopByDepartmentMenu.mActionBar.isRefineMenuPopupVisible();
    }
}
