/*
 * A department refinement with the fixed key "all-departments" and a localized description
 * resource; copy() returns a new instance of this subclass, so type checks still hold after
 * copying.
 */
package com.amazon.windowshop.grid.model;

import com.amazon.windowshop.R;

public final class AllDepartmentsRefinement extends DepartmentRefinement
{
    public AllDepartmentsRefinement()
    {
        super("all-departments", R.string.all_departments);
    }

    private AllDepartmentsRefinement(AllDepartmentsRefinement copy)
    {
        super(copy);
    }

    @Override
    public DepartmentRefinement copy()
    {
        return new AllDepartmentsRefinement(this);
    }
}
