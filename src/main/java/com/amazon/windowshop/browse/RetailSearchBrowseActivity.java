/*
 * Keeps the beacon action bar's search pointed at the department being browsed. Whenever
 * refinements change, or a back press restores earlier refinements, a CLP department's search URI
 * is stored in mSearchUri and a "search in department" hint is set. onResume applies the stored
 * URI again. A back press goes first to a visible GNO overlay, then to the refinement history, and
 * only then to the default behaviour.
 */
package com.amazon.windowshop.browse;

import android.os.Bundle;

import com.amazon.retailsearch.android.util.ResUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.grid.model.BrowseRefinements;
import com.amazon.windowshop.grid.model.ClpDepartmentRefinement;
import com.amazon.windowshop.ui.beacon.BeaconActionBar;

public class RetailSearchBrowseActivity extends BrowseActivity {

    private BeaconActionBar mActionBar;
    /**
     * Null until a CLP department is seen; a later non-CLP department leaves the last URI in
     * place.
     */
    private String mSearchUri = null;

    @Override
    protected void onCreate(final Bundle ssi) {
        super.onCreate(ssi);
        mActionBar = (BeaconActionBar)findViewById(R.id.action_bar_custom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the stored URI back to the action bar when the activity comes back to the front.
        mActionBar.setSearchUri(mSearchUri);
    }

    @Override
    public void onBackPressed() {
        GNOFragment gnoFrag = (GNOFragment) getFragmentManager().findFragmentById(R.id.gno_fragment_container);
        // If gno fragment overlay is visible, hand back to gno fragment overlay and swallow the backpress
        if(gnoFrag != null){
            gnoFrag.backPressed();
        } else if (mRefineBackStack.hasHistory()) {
            // Takes the previous refinements from the history; the cast assumes only
            // BrowseRefinements are pushed there.
            final BrowseRefinements backRefinements = (BrowseRefinements) mRefineBackStack.release();
            // The controller and the refinements model are both reset before the title and the
            // action bar are updated, and the screen is redrawn last.
            mController.setRefinementsFromBackstack(backRefinements);
            mRefinements.updateRefinements(backRefinements);

            mTitle.setText(backRefinements.getCurrentDepartment().getDescription());

            if (backRefinements.getCurrentDepartment() instanceof ClpDepartmentRefinement) {
                // Update BeaconActionBar with search uri
                ClpDepartmentRefinement currentDept = (ClpDepartmentRefinement)backRefinements.getCurrentDepartment();
                mSearchUri = currentDept.getSearchUri();
                mActionBar.setSearchUri(mSearchUri);

                // Update BeaconActionBar with hint
                mActionBar.setHint(ResUtils.getSearchInDepartmentString(this, currentDept.getDescription()));
            }

            drawSubsequentScreen(backRefinements.getCurrentDepartment());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onRefinementsChanged() {
        final BrowseRefinements refinements = (BrowseRefinements) mController.mRefinements;

        // Only CLP departments carry a search URI; for other departments the hint and URI stay as
        // they were.
        if (refinements.getCurrentDepartment() instanceof ClpDepartmentRefinement) {
            ClpDepartmentRefinement currentDept = (ClpDepartmentRefinement)refinements.getCurrentDepartment();
            mActionBar.setHint(ResUtils.getSearchInDepartmentString(this, currentDept.getDescription()));
            mSearchUri = currentDept.getSearchUri();
            mActionBar.setSearchUri(mSearchUri);
        }

        // The base handler runs after the action bar is updated.
        super.onRefinementsChanged();
    }
}
