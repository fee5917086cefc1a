/*
 * A multi-value filter where at most one value is selected, held in mSelected as one of this
 * filter's own values or null. The copy constructor and setSelected resolve the chosen value to
 * the equal entry in this filter's list. A value from another filter becomes the local match, and
 * one missing here becomes null.
 */
package com.amazon.windowshop.grid.model;

/**
 * Filter where only one choice can be selected.
 */
public class MultiOneFilterRefinement extends MultiFilterRefinement
{
    private MultiValueFilterRefinement mSelected;

    public MultiOneFilterRefinement(String key, String description)
    {
        super(key, description);
    }

    protected MultiOneFilterRefinement(MultiOneFilterRefinement copy)
    {
        super(copy);

        //mark the selected item in the parent
        for (MultiValueFilterRefinement value : getValues())
        {
            // Values compare by key, so the copy points at its own matching value; if none
            // matches, or the source had no selection, the selection is null.
            if (value.equals(copy.mSelected))
            {
                mSelected = value;
                return;
            }
        }

        mSelected = null;
    }

    public final FilterRefinement getSelected()
    {
        return mSelected;
    }

    public final void setSelected(FilterRefinement selection)
    {
        if(getValues().contains(selection))
        {
            mSelected = getValues().get(getValues().indexOf(selection));
        }
        else
        {
            mSelected = null;
        }
    }

    @Override
    public final void merge(MultiFilterRefinement other)
    {
        if (other instanceof MultiOneFilterRefinement)
        {
            // Only another single-choice filter's selection is taken, resolved against this
            // filter's own values.
            this.setSelected(((MultiOneFilterRefinement) other).mSelected);
        }
    }

    @Override
    protected final boolean isSelected(MultiValueFilterRefinement item)
    {
        if (mSelected == null)
        {
            return false;
        }
        return mSelected.equals(item);
    }

    @Override
    public final int count()
    {
        return mSelected == null ? 0 : 1;
    }

    @Override
    protected final void selected(MultiValueFilterRefinement item, boolean isSelected)
    {
        // Selecting replaces any earlier choice; deselecting clears the selection whichever item
        // is passed.
        mSelected = isSelected ? item : null;
    }

    @Override
    public final void clearSelection()
    {
        mSelected = null;
    }

    @Override
    public FilterRefinement copy()
    {
        return new MultiOneFilterRefinement(this);
    }

    @Override
    public final String summary()
    {
        return mSelected == null ? "" : mSelected.summary();
    }

    @Override
    public final void pruneUnselected()
    {
        // Leaves only the selected value, or an empty list when nothing is selected.
        getValues().clear();
        
        if (mSelected != null)
        {
            getValues().add(mSelected);
        }
    }

}
