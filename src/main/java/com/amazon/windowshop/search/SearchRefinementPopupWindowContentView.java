/*
 * Fills the scrollable body of the refinement popup from a SearchResultsModel and handles its
 * clicks. Building starts when the model is set. A sort menu appears if there is more than one
 * sort option. When the model has no alias key, prime filters and a department list follow;
 * otherwise a fixed sequence of refinements is shown, followed by the remaining ones. Each
 * refinement view reports its expansion back through onClick(ViewGroup), which collapses the
 * others. The show-all, department and clear actions dismiss the popup, and the last two also
 * start a new SearchResultsGridActivity search.
 */
package com.amazon.windowshop.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.net.json.ItemList;

import java.util.List;

public class SearchRefinementPopupWindowContentView extends ScrollView implements OnRefinementClickListener, OnShowAllMultiSelectedRefinementOptionsClickListener {
    /**
     * Passed as the limit to getTopNonFixedAvailableRefinements, so up to 999 remaining
     * refinements are listed after the fixed ones.
     */
    private static final int TOP_NON_FIXED_REFINEMENT_COUNT = 999;
    private SearchResultsModel mSearchResultsModel;
    private LinearLayout mRefinementViewContainer;
    private LinearLayout mDepartmentViewContainer;
    private PopupWindow mSearchRefinementPopupWindow;

    public SearchRefinementPopupWindowContentView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public SearchRefinementPopupWindowContentView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    /**
     * This call triggers the whole build, so setSearchRefinementPopupWindow must be called first
     * or the child views receive a null popup.
     */
    public void setSearchResultsModel(SearchResultsModel searchResultsModel) {
        mSearchResultsModel = searchResultsModel;
        init();
    }

    public void setSearchRefinementPopupWindow(PopupWindow popup) {
        this.mSearchRefinementPopupWindow = popup;
    }

    private void init() {
        // With no available refinements nothing is built: the containers are never looked up and
        // even the sort menu stays hidden.
        if(mSearchResultsModel.getAvailableRefinements() == null || mSearchResultsModel.getAvailableRefinements().size() == 0) return;

        mRefinementViewContainer = (LinearLayout) findViewById(R.id.search_refinement_list_view);
        mDepartmentViewContainer = (LinearLayout) findViewById(R.id.search_department_list_view);

        populateSortPicker();
        if (Util.isEmpty(mSearchResultsModel.getAliasKey())) {
            populateDepartmentPicker();
        } else {
            populateRefinementPicker();
        }
    }

    private void populateSortPicker() {
        List<ItemList.SortOption> sortOptions = mSearchResultsModel.getSortOptions();
        // A single sort option offers no choice, so the menu and its divider stay hidden unless at
        // least two options exist.
        if(sortOptions.size() > 1) {
            SortOptionsMenu sortOptionsView = (SortOptionsMenu) findViewById(R.id.search_refinement_sort_options);
            sortOptionsView.init(mSearchResultsModel, mSearchRefinementPopupWindow, this);
            sortOptionsView.setVisibility(View.VISIBLE);

            findViewById(R.id.search_refinement_sort_divider).setVisibility(View.VISIBLE);
        }
    }

    private void populateRefinementPicker() {
        int currentRefinements = mSearchResultsModel.getCurrentRefinements().size();
        // The clear button shows how many refinements are applied; for example, two applied
        // refinements fill the format string with 2.
        if(currentRefinements > 0) {
            Button listHeaderButton = (Button) findViewById(R.id.search_refinement_list_clear_button);
            String formatString = getResources().getString(R.string.search_result_clear_all_refinements);
            listHeaderButton.setText(String.format(formatString, currentRefinements));
            listHeaderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSearchRefinementPopupWindow.dismiss();
                    // The new search carries only the query string and no model, so every applied
                    // refinement and alias is dropped.
                    Intent search = new Intent(view.getContext(), SearchResultsGridActivity.class);
                    search.setAction(Intent.ACTION_SEARCH);
                    search.putExtra(SearchManager.QUERY, mSearchResultsModel.getQuery());
                    view.getContext().startActivity(search);
                }
            });
            listHeaderButton.setVisibility(View.VISIBLE);
        }

        // Prime members see the prime-benefit filter in place of the plain prime filter, so only
        // one of the two is ever added.
        if (showPrime()) {
            addRefinementView(mSearchResultsModel.getAvailableRefinementByKey("is_prime_benefit"));
        } else {
            addRefinementView(mSearchResultsModel.getAvailableRefinementByKey("is_prime"));
        }
        // These fixed refinements come first, in this order; any key the model lacks is skipped by
        // addRefinementView.
        addRefinementView(mSearchResultsModel.getAvailableRefinementByKey("prime_one_day_regions"));
        addRefinementView(mSearchResultsModel.getAvailableRefinementByKey("node"));
        addRefinementView(mSearchResultsModel.getAvailableRefinementByKey("review-rating"));
        addRefinementView(mSearchResultsModel.getAvailableRefinementByKey("price"));

        List<Refinement> topNonFixedRefinements = mSearchResultsModel.getTopNonFixedAvailableRefinements(TOP_NON_FIXED_REFINEMENT_COUNT);
        for(Refinement refinement : topNonFixedRefinements) {
            addRefinementView(refinement);
        }
    }

    private void populateDepartmentPicker() {
        findViewById(R.id.search_department_list_header).setVisibility(View.VISIBLE);
        //Add prime refinements to department picker: the prime benefit one for Prime members, otherwise the default one
        if (showPrime()) {
            // Passing true asks for these views to open expanded; they go into the refinement
            // container, not the department list.
            addRefinementView(mSearchResultsModel.getAvailableRefinementByKey("is_prime_benefit"), true);
        } else {
            addRefinementView(mSearchResultsModel.getAvailableRefinementByKey("is_prime"), true);
        }
        addRefinementView(mSearchResultsModel.getAvailableRefinementByKey("prime_one_day_regions"), true);

        //Add departments
        Refinement searchAliasRefinement = mSearchResultsModel.getAvailableRefinementByKey("search-alias");

        if(searchAliasRefinement != null) {
            List<RefinementValue> searchAliasRefinementValues = searchAliasRefinement.getRefinementValues();

            for(RefinementValue alias : searchAliasRefinementValues){
                TextView searchAlias = createSearchAliasEntry(alias);
                final String aliasName = alias.getName();
                final String aliasValue = alias.getValue();
                searchAlias.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSearchRefinementPopupWindow.dismiss();

                        // The current model is copied so that the alias change affects only the
                        // new search. The alias key gets the entry's value and the alias value
                        // gets its display name.
                        SearchResultsModel modelToPass = new SearchResultsModel(mSearchResultsModel);
                        SearchAliasKeyValuePair alias = new SearchAliasKeyValuePair();
                        alias.setKey(aliasValue);
                        alias.setValue(aliasName);
                        modelToPass.setAlias(alias);
                        Intent search = new Intent(view.getContext(), SearchResultsGridActivity.class);
                        search.setAction(Intent.ACTION_SEARCH);
                        search.putExtra("com.amazon.windowshop.searchResultsModel", modelToPass);
                        view.getContext().startActivity(search);
                    }});

                mDepartmentViewContainer.addView(searchAlias);
                addDivider(mDepartmentViewContainer);
            }
        }

    }

    /**
     * Prime status is read only for a logged-in user.
     */
    private boolean showPrime() {
        return (User.isLoggedIn() && User.getUser().isPrime());
    }

    private void addRefinementView(Refinement refinement) {
        addRefinementView(refinement, false);
    }

    private void addRefinementView(Refinement refinement, boolean expand) {
        // Refinements that are null or have no values get neither a view nor a divider.
        if(refinement != null && refinement.getRefinementValues() != null && refinement.getRefinementValues().size() != 0) {
            RefinementView refinementView = new RefinementView(getContext(), refinement, mSearchResultsModel, this, this, mSearchRefinementPopupWindow);
            mRefinementViewContainer.addView(refinementView);

            SearchResultsModel.SelectedRefinement currentRefinement = (SearchResultsModel.SelectedRefinement) mSearchResultsModel.getCurrentRefinements().get(refinement.getKey());
            // A refinement that already has a selection is never auto-expanded, even when expand
            // is true.
            if(currentRefinement != null) {
                expand = false;
            }
            if(expand) {
                refinementView.expand();
            }
            addDivider(mRefinementViewContainer);
        }
    }

    private void addDivider(LinearLayout container) {
        View divider = new View(getContext());
        divider.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        divider.setBackgroundResource(R.drawable.divider_browse);
        container.addView(divider);
    }

    private TextView createSearchAliasEntry(RefinementValue alias) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        String formatString = getResources().getString(R.string.search_result_refinement_search_alias_format_string);
        Spannable aliasSpan = new SpannableString(String.format(formatString, alias.getName(), alias.getCount()));
        // The grey span runs from the name's length to the end, so it colours only the count when
        // the formatted text starts with the name. For example, for "Books (12)" it covers indices
        // 5 to 10, the " (12)" part.
        int start = alias.getName().length();
        int end = aliasSpan.length();
        aliasSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.amznGrey)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView searchAliasEntry = (TextView) inflater.inflate(R.layout.search_alias_item_view, null);
        searchAliasEntry.setText(aliasSpan);

        return searchAliasEntry;
    }

    @Override
    public void onClick(ViewGroup expandedRefinementView) {
        // Only RefinementView children are considered, which skips the dividers placed between
        // them; the clicked view itself is left as it is.
        for(int i = 0; i < mRefinementViewContainer.getChildCount(); i++) {
            View view = mRefinementViewContainer.getChildAt(i);
            if(view instanceof RefinementView) {
                RefinementView refinementView = (RefinementView) view;
                if(refinementView != expandedRefinementView) {
                    refinementView.collapse();
                }
            }
        }

        SortOptionsMenu sortOptionsView = (SortOptionsMenu) findViewById(R.id.search_refinement_sort_options);
        // The sort menu is collapsed too, but only when visible, since it stays hidden with fewer
        // than two sort options.
        if(sortOptionsView != expandedRefinementView) {
            if(sortOptionsView.getVisibility() == View.VISIBLE) {
               sortOptionsView.collapse();
            }
        }
    }

    @Override
    public void onClick() {
        // The popup reference is set apart from construction, so it is checked before dismissing.
        if (mSearchRefinementPopupWindow != null) {
            mSearchRefinementPopupWindow.dismiss();
        }
    }
}
