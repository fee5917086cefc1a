/*
 * A multi-value filter that allows any number of selected values, kept in mSelected alongside the
 * full value list. Selection always resolves to this filter's own value objects: a value from
 * another filter is swapped for the equal value already held here, or is copied in and appended.
 * merge takes the other filter's selections this way, and pruneUnselected keeps only the selected
 * values. The AND/OR type is stored and returned without affecting behavior here.
 */
package com.amazon.windowshop.grid.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter where multiple choices can be selected.
 */
public final class MultiManyFilterRefinement extends MultiFilterRefinement
{
    public enum Type
    {
        AND,
        OR
    }

    private final List<MultiValueFilterRefinement> mSelected;
    private final Type mType;

    public MultiManyFilterRefinement(Type type, String key, String description)
    {
        super(key, description);
        mType = type;
        mSelected = new ArrayList<MultiValueFilterRefinement>();
    }

    private MultiManyFilterRefinement(MultiManyFilterRefinement copy)
    {
        super(copy);
        mSelected = new ArrayList<MultiValueFilterRefinement>();
        mType = copy.mType;

        // mSelected must hold the copy's own value objects, so each value in the new list that
        // equals a selection in the source is added; equality is by key.
        for (MultiValueFilterRefinement v : getValues())
        {
            if (copy.mSelected.contains(v))
            {
                mSelected.add(getValues().get(getValues().indexOf(v)));
            }
        }
    }

    public final Type getType()
    {
        return mType;
    }

    public final List<MultiValueFilterRefinement> getSelections()
    {
        return mSelected;
    }

    private void addSelected(MultiValueFilterRefinement item)
    {
        if (!mSelected.contains(item))
        {
            //an item from another parent is replaced by our own matching value,
            //or copied into our values if we have none
            if (item.getParent() != this)
            {
                // Values match by key, ignoring case, so an equal value already here is reused.
                // Otherwise a copy owned by this filter is appended; for example, merging a "red"
                // selection into a filter without red adds a new red value.
                if (getValues().contains(item))
                {
                    item = getValues().get(getValues().indexOf(item));
                }
                else
                {
                    item = item.copy(this);
                    getValues().add(item);
                }

            }

            mSelected.add(item);
        }
    }

    @Override
    public final void merge(MultiFilterRefinement other)
    {
        if (other instanceof MultiManyFilterRefinement)
        {
            // Selections are only taken from another multi-choice filter; any other kind of filter
            // is ignored.
            for (MultiValueFilterRefinement item : ((MultiManyFilterRefinement) other).mSelected)
            {
                addSelected(item);
            }
        }
    }

    @Override
    protected final boolean isSelected(MultiValueFilterRefinement item)
    {
        return mSelected.contains(item);
    }

    @Override
    protected final void selected(MultiValueFilterRefinement item, boolean isSelected)
    {
        if (isSelected)
        {
            addSelected(item);
        }
        else if (mSelected.contains(item))
        {
            // A foreign item is swapped for the equal value held here before removal; because
            // contains has already matched it, indexOf finds it.
            MultiValueFilterRefinement toRemove = (item.getParent() == this ? item
                    : getValues().get(getValues().indexOf(item)));
            mSelected.remove(toRemove);
        }
    }

    @Override
    public final void clearSelection()
    {
        mSelected.clear();
    }

    @Override
    public final int count()
    {
        return mSelected.size();
    }

    @Override
    public final FilterRefinement copy()
    {
        return new MultiManyFilterRefinement(this);
    }

    @Override
    public final String summary()
    {
        String result = "";
        
        for(MultiValueFilterRefinement item : mSelected)
        {
            // Summaries are joined with a comma and a space, for example "Red, Blue".
            if(result != "")
            {
                result += ", ";
            }
            
            result += item.summary();
        }
        
        return result;
    }

    @Override
    public final void pruneUnselected()
    {
        // Copy out the values to avoid concurrent modification
        for (MultiValueFilterRefinement value : new ArrayList<MultiValueFilterRefinement>(mValues))
        {
            // Iterates a snapshot, so removing from mValues inside the loop is allowed.
            if (!mSelected.contains(value))
            {
                mValues.remove(value);
            }
        }
    }

}
