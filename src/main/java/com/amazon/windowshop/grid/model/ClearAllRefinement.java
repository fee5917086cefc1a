/*
 * A filter entry that, when toggled, resets the shared SearchRefinements: it moves the department
 * back to all-departments, clears the selection of each filter and clears the sort selection. Its
 * label is its description formatted with the total number of selections across the filters. It
 * counts as zero itself and is never copied.
 */
package com.amazon.windowshop.grid.model;

import com.amazon.windowshop.R;

public final class ClearAllRefinement extends FilterRefinement
{
    private final SearchRefinements mRefinements;

    public ClearAllRefinement(SearchRefinements refinements)
    {
        super("clear-all", R.string.search_result_clear_all_refinements);
        mRefinements = refinements;
    }

    public ClearAllRefinement(SearchRefinements refinements, String searchUri)
    {
        super("clear-all", R.string.search_result_clear_all_refinements, searchUri);
        mRefinements = refinements;
    }

    @Override
    public String toString()
    {
        int count = 0;
        
        for (FilterRefinement filter : mRefinements.mFilters)
        {
            count += filter.count();
        }
        
        // The description is used as a format string with one integer argument; for example,
        // filters counting 2 and 1 are formatted with 3.
        return String.format(getDescription(), count);
    }

    @Override
    public int count()
    {
        return 0;
    }

    @Override
    public FilterRefinement copy()
    {
        // Clear all is never copied
        return null;
    }

    @Override
    public void toggle()
    {
        // Passing a fresh all-departments entry goes through processDepartment, so the history
        // follows its usual rules for a new or already present department.
        mRefinements.processDepartment(new AllDepartmentsRefinement());
        
        for (FilterRefinement filter : mRefinements.mFilters)
        {
            filter.clearSelection();
        }
        
        mRefinements.mSort.clearSelection();
    }

    @Override
    public void clearSelection()
    {
    }

    @Override
    public String summary()
    {
        // Do not show summary for clear all refinements
        return "";
    }

    @Override
    public void pruneUnselected()
    {
    }
}
