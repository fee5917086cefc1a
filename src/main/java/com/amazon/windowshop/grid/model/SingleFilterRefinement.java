package com.amazon.windowshop.grid.model;

/**
 * Represents a model that has a boolean attribute.
 */
public class SingleFilterRefinement extends FilterRefinement
{
    /** Value assigned to the model at construction time.  Not null-defended. */
    private final String mValue;
    /**
     * This is package-private, so code in this package can read the flag directly.
     */
    boolean mSelected;

    /** Constructor.
     * @param description {@code null} Okay
     * @param url so the user can navigate here directly,
     * @param value not null-defended */
    public SingleFilterRefinement(final String key,
                                  final String description,
                                  final String url,
                                  final String value) {
        super(key, description, url);
        mValue = value;
    }

    /** Constructor.
     * @param description string resource id of the description */
    protected SingleFilterRefinement(final String key,
                                     final int description,
                                     final String url,
                                     final String value) {
        super(key, description, url);
        mValue = value;
    }

    protected SingleFilterRefinement(final SingleFilterRefinement model) {
        super(model);
        // Copies keep the selection state.
        mSelected = model.mSelected;
        mValue = model.mValue;
    }

    /**
     * Gets whether or not this model is selected.
     * @return True if selected, false otherwise.
     */
    public final boolean getIsSelected() {
        return mSelected;
    }

    /**
     * Sets whether or not this model is selected.
     * @param isSelected True if selected, false otherwise.
     */
    public final void setIsSelected(final boolean isSelected) {
        mSelected = isSelected;
    }

    /**
     * Gets the "value" assigned to this model.
     * @return The value.
     */
    public final String getValue() {
        return mValue;
    }

    @Override
    public final void clearSelection() {
        mSelected = false;
    }

    /** A single value has nothing to prune. */
    @Override
    public final void pruneUnselected() {
    }

    @Override
    public final void toggle() {
        mSelected = !mSelected;
    }

    @Override
    public final int count() {
        // The result is always 0 or 1. Callers treat count() > 0 as "selected".
        return mSelected ? 1 : 0;
    }

    @Override
    public FilterRefinement copy() {
        return new SingleFilterRefinement(this);
    }

    @Override
    public String summary() {
        // An unselected filter has an empty summary, never null.
        return mSelected ? getDescription() : "";
    }

}
