/*
 * Base for filters made of a list of values, each a MultiValueFilterRefinement owned by this
 * filter. Subclasses decide how many values may be selected through isSelected and selected, which
 * the values call back into. Copying rebinds each copied value to the new parent, and inflate
 * resolves every value before the filter itself.
 */
package com.amazon.windowshop.grid.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiFilterRefinement extends FilterRefinement
{

    protected MultiFilterRefinement(String key, String description)
    {
        super(key, description);
        mValues = new ArrayList<MultiValueFilterRefinement>();
    }

    protected MultiFilterRefinement(MultiFilterRefinement copy)
    {
        super(copy);
        mValues = new ArrayList<MultiValueFilterRefinement>();

        for (MultiValueFilterRefinement value : copy.mValues)
        {
            // copy(this) gives each copied value the new filter as its parent, so selection calls
            // from those values reach the copy, not the source.
            mValues.add(value.copy(this));
        }
    }

    public final void addValue(String value, String description)
    {
        mValues.add(new MultiValueFilterRefinement(this, value, description));
    }

    public final void addValue(String value, String description, String searchUri,
            boolean isSelected)
    {
        MultiValueFilterRefinement mvfr = new MultiValueFilterRefinement(this, value, description,
                searchUri);
        mValues.add(mvfr);
        if (isSelected)
        {
            // The value is appended before it is selected, so subclasses that look it up in
            // getValues find it.
            selected(mvfr, true);
        }
    }

    public final void removeValue(MultiValueFilterRefinement value)
    {
        if(mValues.contains(value))
        {
            mValues.remove(value);
        }
    }

    @Override
    public final void toggle()
    {

    }

    public final List<MultiValueFilterRefinement> getValues()
    {
        // Returns the live list, so callers can change it directly.
        return mValues;
    }

    /**
     * Takes selection from the incoming refinement builder and makes it
     * selected in this one.  Needed to persist user's choices across views.
     * @param other
     */
    public abstract void merge(MultiFilterRefinement other);

    protected abstract boolean isSelected(MultiValueFilterRefinement item);

    /**
     * Sets this item as selected or deselected.
     * @param item
     * @param isSelected
     */
    protected abstract void selected(MultiValueFilterRefinement item, boolean isSelected);

    @Override
    public final void inflate(Context context)
    {
        for (MultiValueFilterRefinement value : mValues)
        {
            value.inflate(context);
        }

        super.inflate(context);
    }

    protected final List<MultiValueFilterRefinement> mValues;

}
