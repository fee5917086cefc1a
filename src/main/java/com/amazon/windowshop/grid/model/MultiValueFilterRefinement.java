/*
 * One value within a MultiFilterRefinement. Its selection state is not stored here: getIsSelected,
 * setIsSelected, toggle, count and clearSelection all delegate to the parent's isSelected and
 * selected. The parent's rules therefore decide what selecting one value does to the others.
 */
package com.amazon.windowshop.grid.model;

/**
 * A value of a multi filter refinement; it belongs to one parent at a time.
 */
public class MultiValueFilterRefinement extends FilterRefinement
{
    /**
     * The owner of this subfilter.
     */
    final MultiFilterRefinement mParent;

    MultiValueFilterRefinement(MultiFilterRefinement parent, String key, String description)
    {
        super(key, description);
        this.mParent = parent;
    }

    protected MultiValueFilterRefinement(MultiFilterRefinement parent, String key,
            int description)
    {
        super(key, description);
        this.mParent = parent;
    }

    protected MultiValueFilterRefinement(MultiFilterRefinement parent, String key,
            int description, String searchUri)
    {
        super(key, description, searchUri);
        this.mParent = parent;
    }

    protected MultiValueFilterRefinement(MultiFilterRefinement parent, String key,
            String description, String searchUri)
    {
        super(key, description, searchUri);
        this.mParent = parent;
    }

    MultiValueFilterRefinement(MultiValueFilterRefinement copy, MultiFilterRefinement parent)
    {
        super(copy);
        this.mParent = parent;
    }

    @Override
    public String summary()
    {
        return getDescription();
    }

    public final MultiFilterRefinement getParent()
    {
        return mParent;
    }

    public final boolean getIsSelected()
    {
        return mParent.isSelected(this);
    }

    public final void setIsSelected(boolean isSelected)
    {
        mParent.selected(this, isSelected);
    }

    @Override
    public final void toggle()
    {
        // In a single-choice parent, toggling an unselected value replaces the current selection;
        // toggling the selected one clears it.
        mParent.selected(this, !mParent.isSelected(this));
    }

    @Override
    public final int count()
    {
        return getIsSelected() ? 1 : 0;
    }

    public final FilterRefinement copy()
    {
        // The public copy has no parent; copy(parent) is how a MultiFilterRefinement rebinds
        // values to itself.
        return new MultiValueFilterRefinement(this, null);
    }
    
    MultiValueFilterRefinement copy(MultiFilterRefinement parent)
    {
        return new MultiValueFilterRefinement(this, parent);
    }

    @Override
    public final void clearSelection()
    {
        // Deselecting goes through the parent; in a single-choice parent this clears the selection
        // even when a different value is the selected one.
        mParent.selected(this, false);
    }

    @Override
    public final void pruneUnselected()
    {
    }
}
