/*
 * Shows a recommendations product grid with a department picker in its header, asking for sign-in
 * first when the user is not logged in and SSO reports no account. initializeGrid either starts
 * authentication or calls populateRecommendation directly; a successful sign-in leads to that same
 * method, and a cancelled one closes the activity. populateRecommendation builds a department
 * adapter and a column adapter that is given it, applies an optional starting category from intent
 * extras, and wires the header to open a DropdownMenu. Picking a different department there
 * refines the column adapter, refreshes it and scrolls the list back to the top.
 */
package com.amazon.windowshop.recommendations;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.mShop.CategoryResult;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.browse.BrowseModel;
import com.amazon.windowshop.grid.WindowShopGridActivityBase;
import com.amazon.windowshop.net.json.ItemList;
import com.amazon.windowshop.ui.DropdownMenu;

/**
 * Primary class for the recommendation view. This class performs
 * the work to display the department picker and the product grid.
 */
public class RecommendationsActivity extends WindowShopGridActivityBase
    implements HttpFetcher.Subscriber<BrowseModel> {

    /**
     * Same object as this; passed where the sign-in call and the dropdown need an activity
     * reference.
     */
    private BaseActivity mActivity;

    /**
     * Both adapters are created anew on each populateRecommendation call, and the column adapter
     * holds the current department refinement.
     */
    private RecommendationsColumnAdapter mRecommendationsColumnAdapter;
    private RecommendationsDepartmentAdapter mRecommendationsDepartmentAdapter;

    /**
     * Looked up once and kept; onNoResultsReturned shows it, and picking another department hides
     * it again.
     */
    private TextView mNoRecommendation;
    private TextView mCategoryButton;

    public static final String CONFIG_RECS_URL = "recommendationsURL";
    /**
     * Intent extra keys read by populateRecommendation; only the category key decides whether a
     * starting CategoryResult is built.
     */
    public static final String KEY_RECOMMENDATIONS_CATEGORY_RESULT_CATEGORY
                               = "com.amazon.windowshop.CategoryResult.Category";
    public static final String KEY_RECOMMENDATIONS_CATEGORY_RESULT_DISPLAY_NAME
                               = "com.amazon.windowshop.CategoryResult.DisplayName";
    public static final String KEY_RECOMMENDATIONS_CATEGORY_RESULT_PARENT
                               = "com.amazon.windowshop.CategoryResult.Parent";
    public static final String KEY_RECOMMENDATIONS_CATEGORY_RESULT_RESULT_COUNT
                               = "com.amazon.windowshop.CategoryResult.ResultCount";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before the superclass's onCreate, so it is already set if that call reaches
        // initializeGrid.
        mActivity = this;
        RecommendationsItemView.reset();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);
        RecommendationsItemView.reset();
    }

    @Override
    protected View createSecondaryHeader() {
        final View header = getLayoutInflater().inflate(R.layout.recommendation_header, null);
        return header;
    }

    @Override
    protected View createGridView() {
        final View view = getLayoutInflater().inflate(R.layout.recommendation_grid, null);
        return view;
    }

    @Override
    protected void initializeGrid() {
        // Authentication is requested only when both checks fail; either a logged-in user or an
        // SSO account is enough to load recommendations at once.
        if (!User.isLoggedIn() && !SSO.hasAmazonAccount()) {
            mActivity.authenticateUser(mActivity, null);
        } else {
            populateRecommendation();
        }
    }

    @Override
    public void userSuccessfullySignedIn() {
        // Reached after the sign-in started in initializeGrid, so the grid is filled only once a
        // user is known.
        populateRecommendation();
    }

    @Override
    public void userCancelledSignIn() {
        // Cancelling sign-in closes the activity instead of leaving a grid with no adapter.
        finish();
    }

    /**
     * Sets up the column adapter and department adapter, applies the
     * category passed in the intent, and assigns the header listener.
     */
    private void populateRecommendation() {

        // Views are looked up lazily and reused, since this method runs either from initializeGrid
        // or after sign-in.
        if (mNoRecommendation == null) {
            mNoRecommendation = (TextView) findViewById(R.id.no_recommendation_explanation);
        }

        // Set up department picker data
        mRecommendationsDepartmentAdapter = new RecommendationsDepartmentAdapter(this);

        // Set up GridData
        mRecommendationsColumnAdapter = new RecommendationsColumnAdapter(this, true, true);
        // The header click handler below uses this same department adapter instance for the
        // dropdown.
        mRecommendationsColumnAdapter.setRecommendationsDepartmentAdapter(mRecommendationsDepartmentAdapter);

        final Intent intent = getIntent();
        String category = null;
        String displayName = null;
        int resultCount = 0;
        String resultParent = null;

        // Each extra is read only when present, so absent keys leave null, or 0 for the result
        // count.
        if (intent != null && intent.hasExtra(KEY_RECOMMENDATIONS_CATEGORY_RESULT_CATEGORY)) {
            category = intent.getStringExtra(KEY_RECOMMENDATIONS_CATEGORY_RESULT_CATEGORY);
        }

        if (intent != null && intent.hasExtra(KEY_RECOMMENDATIONS_CATEGORY_RESULT_DISPLAY_NAME)) {
            displayName = intent.getStringExtra(KEY_RECOMMENDATIONS_CATEGORY_RESULT_DISPLAY_NAME);
        }

        if (intent != null && intent.hasExtra(KEY_RECOMMENDATIONS_CATEGORY_RESULT_RESULT_COUNT)) {
            resultCount = intent.getIntExtra(KEY_RECOMMENDATIONS_CATEGORY_RESULT_RESULT_COUNT, 0);
        }

        if (intent != null && intent.hasExtra(KEY_RECOMMENDATIONS_CATEGORY_RESULT_PARENT)) {
            resultParent = intent.getStringExtra(KEY_RECOMMENDATIONS_CATEGORY_RESULT_PARENT);
        }

        CategoryResult categoryResult = null;

        // A CategoryResult is built only when a category arrived; its display name and parent may
        // still be null and its count 0.
        if (category != null) {
            categoryResult = new CategoryResult();
            categoryResult.setCategory(category);
            categoryResult.setDisplayName(displayName);
            categoryResult.setParent(resultParent);
            categoryResult.setResultCount(resultCount);
        }

        if (mCategoryButton == null) {
            mCategoryButton = (TextView) findViewById(R.id.category_name);
        }

        // The refinement is applied only when a display name is also present, since that name goes
        // on the header button. Example: an intent carrying a category but no display name builds
        // a CategoryResult that is then ignored, and the grid opens unrefined.
        if ((categoryResult != null) && (categoryResult.getDisplayName() != null)) {
            mCategoryButton.setText(categoryResult.getDisplayName());
            mRecommendationsColumnAdapter.setCategoryRefinement(categoryResult);
        }

        setAdapter(mRecommendationsColumnAdapter);

        final View header = findViewById(R.id.browse_target);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The menu opens only with more than one department; with one or none there is
                // nothing to switch to.
                if (mRecommendationsDepartmentAdapter.getCount() > 1) {
                    populateDropdownMenu();
                    ((DropdownMenu) mMenu).showFillHeight(header);
                }
            }
        });
    }

    /**
     * Set up the dropdown menu for department picking
     */
    private void populateDropdownMenu() {
        // User clicked the header.
        mMenu = new DropdownMenu(mActivity);

        // Set up drop down menu to display the departments, set listener to
        // update the grid on click.
        ((DropdownMenu) mMenu).setAdapter(mRecommendationsDepartmentAdapter);

        ((DropdownMenu) mMenu).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
                CategoryResult categoryResult = (CategoryResult) mRecommendationsDepartmentAdapter
                    .getItem(myItemInt);

                String curCategory = mRecommendationsColumnAdapter.getCategoryRefinement();
                // The test below proceeds when there is no current refinement and the next
                // category is non-null, or when a current one is not equal to the next. Example:
                // current "books" and next "books" skip the refresh and only dismiss the menu;
                // null and null do the same.
                String nextCategory = categoryResult.getCategory();

                // Abort unless the selected category differs from
                // the currently selected category.
                if (((curCategory == null) && (curCategory != nextCategory))
                    || ((curCategory != null) && !curCategory.equals(nextCategory))) {

                    // Clear the "No recommendations" text (if present)
                    // and update the list.
                    mNoRecommendation.setVisibility(View.GONE);
                    mRecommendationsColumnAdapter.setCategoryRefinement(categoryResult);
                    mRecommendationsColumnAdapter.refresh();
                    mCategoryButton.setText(categoryResult.getDisplayName());

                    // Ensure the list is scrolled to the top when updating the grid.
                    Platform.Factory.getInstance().invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // Posted through invokeLater rather than run now, so the selection is
                            // applied after this click handler has returned.
                            getListView().setSelection(0);
                        }
                    });
                }

                // Hide the dropdown.
                mMenu.dismiss();

                // TODO: This ref marker fires even if no actual
                // change was made to the category
                RefMarkerObserver.logRefMarker("recs_dept");
            }
        });
    }

    @Override
    public void onNoResultsReturned() {

        // Show 'No recommendations' explanation text
        mNoRecommendation.setText(mRecommendationsColumnAdapter.getNoRecommendationsExplanation());
        // The text comes from the column adapter and stays visible until another department is
        // chosen.
        mNoRecommendation.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefinementsReceived(ItemList result) {
        // no-op
    }

    /**
     * Required by the Subscriber interface; this activity takes no action on these callbacks.
     */
    @Override
    public void onHttpResponseReceived(BrowseModel response, HttpFetcher.Params<BrowseModel> params) {
        //no-op
    }

    @Override
    public void onHttpRequestFailed(HttpFetcher.Params<BrowseModel> params) {
        //no-op
    }

    @Override
    protected String getMetricIdentifier() {
        return "Recommendations";
    }

}
