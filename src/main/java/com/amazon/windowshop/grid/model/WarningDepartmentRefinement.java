/*
 * A fixed department refinement with the key "warning-department" whose description comes from a
 * string resource, so inflate must run before its text is read; copy keeps the warning subclass.
 */
package com.amazon.windowshop.grid.model;

import com.amazon.windowshop.R;

/**
 * Defines a DepartmentRefinement shown as the refinement menu warning.
 */
public final class WarningDepartmentRefinement extends DepartmentRefinement
{
    public WarningDepartmentRefinement() {
        super("warning-department", R.string.refinement_menu_warning);
    }

    /** Copy constructor. */
    private WarningDepartmentRefinement(final WarningDepartmentRefinement model) {
        super(model);
    }

    @Override
    public final DepartmentRefinement copy() {
        return new WarningDepartmentRefinement(this);
    }

}
