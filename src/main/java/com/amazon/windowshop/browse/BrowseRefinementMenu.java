/*
 * The refinement menu as seen by BrowseActivity: it takes a listener, receives refinement updates
 * and reports whether it is showing.
 */
package com.amazon.windowshop.browse;

import com.amazon.windowshop.grid.model.BrowseRefinements;
import com.amazon.windowshop.grid.refinement.RefinementMenuPopup;

public interface BrowseRefinementMenu {
    public void setRefinementMenuListener(RefinementMenuPopup.RefinementMenuListener listener);

    public void updateRefinements(BrowseRefinements refinements);

    public boolean isShowing();
}
