/*
 * Adapts a SingleFilterRefinement to RefinementMenuItem so the refinement menu can list it. Every
 * getter reads through to the wrapped refinement at call time, so the item reflects its current
 * state, and the refinement object itself is the item's key.
 */
package com.amazon.windowshop.grid.refinement;

import android.graphics.drawable.Drawable;

import com.amazon.windowshop.grid.model.SingleFilterRefinement;
import com.amazon.windowshop.grid.refinement.component.RefinementMenuItem;
import com.amazon.windowshop.grid.refinement.component.RefinementSelectionState;

/**
 * A RefinementMenuItem that maps to a SingleFilterRefinement
 */
public final class SingleFilterRefinementMenuItem implements RefinementMenuItem {

  /** Wrapped SingleFilterRefinement */
  private final SingleFilterRefinement mFilterRefinement;

  /** Constructs a SingleFilterRefinementMenuItem */
  public SingleFilterRefinementMenuItem(SingleFilterRefinement filterRefinement) {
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
    // The selected flag picks between the two check-box states: true gives CHECK_BOX_SELECTED, and
    // false gives CHECK_BOX_UNSELECTED.
    return mFilterRefinement.getIsSelected()
        ? RefinementSelectionState.CHECK_BOX_SELECTED : RefinementSelectionState.CHECK_BOX_UNSELECTED;
  }
}
