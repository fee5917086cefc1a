/*
 * Shows recommendations in the experimental grid by filling the base activity's hooks: refinements
 * model, initial request, service adapter, no-results text and menu title. When the HTML
 * recommendations experiment is on path T1, it opens the web recommendations page and finishes
 * instead. Adapter creation waits for a signed-in user or an account, and the sign-in callbacks
 * either create the adapter or close the activity. The activity registers itself as the proxy's
 * fix-recommendation listener, and the dialog it shows reports the chosen fix through the kept
 * service adapter and removes that cell.
 */
package com.amazon.windowshop.grid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.model.auth.User;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.android.ExperimentalGridActivity;
import com.amazon.windowshop.grid.model.AllDepartmentsRefinement;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.grid.model.GridRefinementsModel;
import com.amazon.windowshop.grid.model.GridRequest;
import com.amazon.windowshop.grid.model.RecommendationRefinements;
import com.amazon.windowshop.grid.model.RecommendationsRequest;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.grid.refinement.RefinementMenuSummary;
import com.amazon.windowshop.grid.service.GridServiceAdapter;
import com.amazon.windowshop.grid.service.RecommendationsServiceAdapter;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.AppWebActivity;

/**
 * Shows recommendations results in a grid. If the launching intent names a
 * department, the initial request is refined to that department.
 *
 */
public class RecommendationsActivity extends ExperimentalGridActivity
        implements ItemViewProxy.OnRecommendationsClickListener {

    private RecommendationsServiceAdapter mService;

    @Override
    protected final GridRefinementsModel createRefinements() {
        return new RecommendationRefinements();
    }

    @Override
    protected final GridRequest getInitialRequest(Intent intent) {
        RecommendationsRequest initialRequest = new RecommendationsRequest();
        // A null intent, missing extras, or only one of the two category keys leaves the request
        // without a department; both the category and its display name are needed to refine it.
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            if (extras.containsKey("com.amazon.windowshop.CategoryResult.Category")
                    && extras.containsKey("com.amazon.windowshop.CategoryResult.DisplayName")) {
                String category = intent.getExtras().getString(
                        "com.amazon.windowshop.CategoryResult.Category");
                String displayName = intent.getExtras().getString(
                        "com.amazon.windowshop.CategoryResult.DisplayName");
                DepartmentRefinement department = new DepartmentRefinement(
                        category, displayName);

                initialRequest.setCurrentDepartment(department);
            }
        }

        return initialRequest;
    }

    @Override
    protected final GridServiceAdapter getServiceAdapter() {
        // The adapter is kept in mService so the fix-recommendation dialog can call
        // processRecommendationFix on it; that works only after the base activity has called this
        // method.
        mService = new RecommendationsServiceAdapter();
        return mService;
    }

    /**
     * Gets the recommendations refinements.
     *
     * @return recommendations refinements object
     */
    private RecommendationRefinements getRefinements() {
        // Throws ClassCastException if the controller holds refinements not made by
        // createRefinements.
        return (RecommendationRefinements) mController.mRefinements;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the HTML recommendations experiment is on, show the
        //  recommendations in a web view and close this activity.
        if (FeatureController.Experiment.Windowshop_HTML_RECS.getPath() == FeatureController.Path.T1) {
            // The web URL keeps the scheme and host of the mobile service URL and replaces its
            // path with the recommendations path.
            final Uri.Builder builder = Uri.parse(
                    WSAppUtils.getMobileServiceUrl(this)).buildUpon();
            builder.encodedPath("/gp/aw/recs/ys");
            AppWebActivity.startAppWebActivity(this, builder.toString(),
                    "Recommendations", getActivityStartTime());
            completeMetric();
            // finish() does not stop onCreate, so the listener and menu mode below are still set
            // on this path.
            finish();
        }

        // Clicks on a cell's fix-recommendations text reach onFixRecommendation through this
        // registration.
        mItemViewProxy.mRecommendationListener = this;
        // switch the refinement menu to recommendations mode
        mRefinementMenuSummary.setMode(RefinementMenuSummary.Mode.RECOMMENDATIONS);
    }

    @Override
    protected final String getSplitViewExperimentPageType() {
        return "RecommendationsMShop";
    }

    @Override
    protected final void createAdapter(final Bundle savedInstanceState) {
        // With no signed-in user and no account, sign-in is requested only on experiment path C;
        // on any other path no adapter is created here. Otherwise the base adapter is created with
        // the saved state.
        if (!User.isLoggedIn() && !SSO.hasAmazonAccount()) {
            if (FeatureController.Experiment.Windowshop_HTML_RECS.getPath() == FeatureController.Path.C) {
                super.authenticateUser(this, null);
            }
        } else {
            super.createAdapter(savedInstanceState);
        }
    }

    @Override
    public void userSuccessfullySignedIn() {
        // Sign-in finishes the adapter creation that createAdapter held back, without saved state.
        super.createAdapter(null);
    }

    @Override
    public void userCancelledSignIn() {
        // Cancelling sign-in closes the activity rather than leaving it without an adapter.
        this.finish();
    }

    @Override
    protected final String getNoResultsMessage() {
        // With refinements the message comes from the refinements model; without them the general
        // recommendations explanation string is shown.
        return (mController.mHasRefinements) ? getRefinements()
                .getNoRecommendationsMessage() : super
                .getString(R.string.recommendations_explanation);
    }

    @Override
    protected final String getRefinementMenuTitle() {
        // The title is the current department when refinements exist, else an all-departments
        // refinement; inflate(this) runs before getDescription on either one.
        DepartmentRefinement model = null;
        if (mController.mHasRefinements) {
            model = getRefinements().getCurrentDepartment();
        } else {
            model = new AllDepartmentsRefinement();
        }

        model.inflate(this);

        return model.getDescription();
    }

    @Override
    protected final String getRefinementMenuSummary() {
        return ""; // TODO: read from objects
    }

    @Override
    public final void onFixRecommendation(final int position, final Item item) {
        // The dialog is created first and its buttons are set on the dialog itself; the positive
        // button only cancels the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setTitle(R.string.fix_this_recommendation);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.grid_recommendation_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Negative button: "I already own it"
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.i_own_it),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The own-it and not-interested buttons differ only in the third argument,
                        // 0 here and 1 below. Both send "recs_ni" and then remove the cell at
                        // position, so either choice reports the fix and updates the grid in one
                        // press.
                        mService.processRecommendationFix(position, item, 0, "recs_ni");

                        // Update UI
                        mViewManager.itemRemoved(position);
                    }
                });

        // Neutral button: "Not interested"
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.not_interested),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mService.processRecommendationFix(position, item, 1, "recs_ni");

                        // Update UI
                        mViewManager.itemRemoved(position);
                    }
                });

        dialog.show();
    }

    @Override
    protected final FeatureController.Experiment getExperiment() {
        return FeatureController.Experiment.Windowshop_HTML_RECS;
    }

    @Override
    protected final String getPageType() {
        // Same page type string as getSplitViewExperimentPageType returns.
        return "RecommendationsMShop";
    }
}
