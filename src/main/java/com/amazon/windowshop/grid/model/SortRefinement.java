package com.amazon.windowshop.grid.model;

/**
 * Represents a "sort by" option.
 */
public class SortRefinement extends MultiOneFilterRefinement {

    public SortRefinement() {
        // The key is fixed to "sort" with an empty description.
        super("sort", "");
    }

    /** Copy constructor, for clients.
     * @param model sorry {@code null} not supported */
    public SortRefinement(final SortRefinement model) {
        super(model);
    }

    /** Selects the first sort option, if there is one. */
    public final void setFirstSelected() {
        // Only the first value is selected. With no values, the current selection is left as it
        // was.
        for (MultiValueFilterRefinement refinement : getValues()) {
            setSelected(refinement);
            return;
        }
    }

    @Override
    public final SortRefinement copy() {
        return new SortRefinement(this);
    }
}
