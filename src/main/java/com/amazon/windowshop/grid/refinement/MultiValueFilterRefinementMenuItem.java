/*
 * Adapts one multi-value filter refinement into a refinement menu row. The icon and description
 * are passed through, and the refinement object itself is the row key. Which control the row shows
 * depends on the type of the refinement's parent filter, not on the refinement.
 */
package com.amazon.windowshop.grid.refinement;

import android.graphics.drawable.Drawable;

import com.amazon.windowshop.grid.model.FilterRefinement;
import com.amazon.windowshop.grid.model.MultiManyFilterRefinement;
import com.amazon.windowshop.grid.model.MultiOneFilterRefinement;
import com.amazon.windowshop.grid.model.MultiValueFilterRefinement;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuItem;
import com.amazon.windowshop.grid.refinement.component.RefinementSelectionState;

/**
 * A {@link RefinementMenuItem} model backed {@link MultiValueFilterRefinement}.
 */
public final class MultiValueFilterRefinementMenuItem implements RefinementMenuItem {
    private final MultiValueFilterRefinement mFilterRefinement;

    public MultiValueFilterRefinementMenuItem(final MultiValueFilterRefinement filterRefinement) {
        mFilterRefinement = filterRefinement;
    }

    @Override
    public Object getKey() {
        return mFilterRefinement;
    }

    @Override
    public Drawable getIcon() {
        return mFilterRefinement.getDrawable();
    }

    @Override
    public String getDescription() {
        return mFilterRefinement.getDescription();
    }

    @Override
    public RefinementSelectionState getSelectionState() {
        final boolean selected = mFilterRefinement.getIsSelected();
        final FilterRefinement parentFilter = mFilterRefinement.getParent();
        // A multi-many parent gives a checkbox and a multi-one parent gives a radio button. Each
        // comes in its selected or unselected form according to getIsSelected.
        if (parentFilter instanceof MultiManyFilterRefinement) { // Checkbox
            if (selected) {
                return RefinementSelectionState.CHECK_BOX_SELECTED;
            } else {
                return RefinementSelectionState.CHECK_BOX_UNSELECTED;
            }
        } else if (parentFilter instanceof MultiOneFilterRefinement) { // RadioButton
            if (selected) {
                return RefinementSelectionState.RADIO_BUTTON_SELECTED;
            } else {
                return RefinementSelectionState.RADIO_BUTTON_UNSELECTED;
            }
        } else {
            // Any other parent type gives NONE whatever the selected flag. So does a null parent,
            // because instanceof is false for null.
            return RefinementSelectionState.NONE;
        }
    }
}
