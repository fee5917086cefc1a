/*
 * Base for selectable filters. Subclasses supply toggling, counting, clearing, summaries, pruning
 * and copying, while this class handles an optional icon. The icon is a resource id that inflate
 * turns into a drawable only while the filter is not yet inflated, so setDrawable resets the
 * inflated flag to force a reload. Equality compares keys without regard to case.
 */
package com.amazon.windowshop.grid.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Refinements that the Android client supports.
 */
public abstract class FilterRefinement extends Refinement
{
    /**
     * This icon or null if none.
     */
    private transient Drawable mDrawable;
    /**
     * Zero or less means no icon; copies carry this id but not the loaded drawable.
     */
    private int mDrawableResource;

    protected FilterRefinement(String key, String description)
    {
        super(key, description);
    }

    protected FilterRefinement(String key, int description)
    {
        super(key, description);
    }

    protected FilterRefinement(String key, String description, String searchUri)
    {
        super(key, description, searchUri);
    }

    protected FilterRefinement(String key, int description, String searchUri)
    {
        super(key, description, searchUri);
    }

    protected FilterRefinement(FilterRefinement copy)
    {
        super(copy);
        mDrawableResource = copy.mDrawableResource;
    }

    public abstract FilterRefinement copy();

    /**
     * Toggles selection on this filter.
     */
    public abstract void toggle();

    public abstract int count();

    /**
     * Clears the selection state of this Refinement.
     */
    public abstract void clearSelection();

    public abstract String summary();

    /**
     * Prunes from the list of potential selections so that only the selected
     * filters are available.
     */
    public abstract void pruneUnselected();

    @Override
    public void inflate(Context context)
    {
        if (!mInflated)
        {
            // Resource ids of zero or less are skipped, leaving the drawable null.
            if (mDrawableResource > 0)
            {
                this.mDrawable = context.getResources().getDrawable(mDrawableResource);
            }
        }

        super.inflate(context);
    }

    public final Drawable getDrawable()
    {
        return mDrawable;
    }

    public final void setDrawable(int resource)
    {
        mDrawableResource = resource;
        // Clearing the flag makes the next inflate load the new resource.
        mInflated = false;
    }

    @Override
    public boolean equals(Object o)
    {
        boolean equal = false;
        if (o != null
                && o instanceof Refinement)
        {
            Refinement other = (Refinement) o;
            // Any Refinement with the same key, ignoring case, is equal whatever its subclass or
            // parent, so "Brand" and "brand" match.
            equal = mKey.equalsIgnoreCase(other.mKey);
        }
        return equal;
    }
}
