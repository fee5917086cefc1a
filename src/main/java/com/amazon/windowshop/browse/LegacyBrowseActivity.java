/*
 * Runs a product grid for browsing one department, filling in the hooks of GridActivity: it
 * supplies browse refinements, a legacy browse service adapter and a first request built from the
 * starting intent. After the base setup in onCreate it switches the refinement menu off and leaves
 * only the item count in the summary. Split view then decides whether that summary is shown at
 * all. The menu title and summary strings come back null, and the no-results message is empty.
 */
package com.amazon.windowshop.browse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amazon.windowshop.grid.GridActivity;
import com.amazon.windowshop.grid.model.BrowseRefinements;
import com.amazon.windowshop.grid.model.BrowseRequest;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.grid.model.GridRefinementsModel;
import com.amazon.windowshop.grid.model.GridRequest;
import com.amazon.windowshop.grid.refinement.RefinementMenuSummary;
import com.amazon.windowshop.grid.service.GridServiceAdapter;
import com.amazon.windowshop.grid.service.LegacyBrowseServiceAdapter;

public class LegacyBrowseActivity extends GridActivity {
    @Override
    protected final GridRefinementsModel createRefinements() {
        return new BrowseRefinements();
    }

    @Override
    protected void onCreate(Bundle ssi) {
        super.onCreate(ssi);

        // The refinement menu is not used here: show only the count in the summary,
        // disable the menu and hide the filter button.
        mRefinementMenuSummary.setMode(RefinementMenuSummary.Mode.COUNT_ONLY);
        // The guard makes the shutdown run only once: the menu is marked disabled before hiding,
        // and any listener hears onUnavailable just one time.
        if (mRefinementMenu.mEnabled) {
            mRefinementMenu.mEnabled = false;
            mRefinementMenu.hide();
            if (mRefinementMenu.mListener != null) {
                mRefinementMenu.mListener.onUnavailable();
            }
        }
        // INVISIBLE keeps the button's space in the layout
        mRefinementMenuFilterButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final String getNoResultsMessage() {
        return "";
    }

    @Override
    protected final String getRefinementMenuTitle() {
        return null;
    }

    @Override
    protected final String getRefinementMenuSummary() {
        return null;
    }

    @Override
    protected final String getSplitViewExperimentPageType() {
        return "BrowseMShop";
    }

    @Override
    public final void setSplitviewEnabled(boolean splitViewEnabled) {
        // In split view the summary is hidden but keeps its space; leaving split view sets
        // count-only mode again before showing the summary.
        if (splitViewEnabled) {
            mRefinementMenuSummary.setVisibility(View.INVISIBLE);
        } else {
            mRefinementMenuSummary.setMode(RefinementMenuSummary.Mode.COUNT_ONLY);
            mRefinementMenuSummary.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final GridRequest getInitialRequest(Intent startingIntent) {
        BrowseRequest initialRequest = new BrowseRequest();

        // A null intent gives a request with no current department.
        if ((startingIntent != null)) {
            String nodeId = "";
            if (startingIntent.hasExtra("com.amazon.windowshop.BrowseNodeId")) {
                nodeId = startingIntent.getStringExtra("com.amazon.windowshop.BrowseNodeId");
            }

            // BrowseNodeId wins; StoreId is read only when the node id is absent or empty. For
            // example, an intent with only StoreId "123" gives a root department with id "123".
            if (TextUtils.isEmpty(nodeId)
                    && (startingIntent.hasExtra("com.amazon.windowshop.StoreId"))) {
                nodeId = startingIntent.getStringExtra("com.amazon.windowshop.StoreId");
            }

            // When both extras are missing or empty, no department is set and the request keeps
            // its defaults.
            if (!TextUtils.isEmpty(nodeId)) {
                // The description is left empty because only the node id is known here.
                DepartmentRefinement rootDepartment = new DepartmentRefinement(nodeId, "");
                initialRequest.setCurrentDepartment(rootDepartment);
            }
        }

        return initialRequest;
    }

    @Override
    protected final GridServiceAdapter getServiceAdapter() {
        return new LegacyBrowseServiceAdapter();
    }
}
