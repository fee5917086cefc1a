/*
 * Immutable holder for one refinement group as parsed from the refined-search JSON: key, display
 * name, its values and selection type, where the strings may be null.
 */
package com.amazon.windowshop.grid.service.windowshopajax;

public final class Refinement {
    public final String mKey;
    public final String mName;
    public final RefinementValues mRefinementValues;
    public final String mSelectionType;

    public Refinement(final String key, final String name, final RefinementValues refinementValues, final String selectionType) {
        mKey = key;
        mName = name;
        mRefinementValues = refinementValues;
        mSelectionType = selectionType;
    }
}
