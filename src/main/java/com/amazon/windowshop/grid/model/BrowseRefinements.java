/*
 * Browse-grid refinements whose merge adopts the other model's id and department state. The first
 * merge replaces the whole department history with copies from the other model. Later merges only
 * rewrite the children of the current department, adding an all-departments entry when the history
 * is empty. mFirstLoad is set by the public constructor and carried over by copy, and it chooses
 * between the two paths.
 */
package com.amazon.windowshop.grid.model;

public final class BrowseRefinements extends GridRefinementsModel
{
    private BrowseRefinements(BrowseRefinements copy)
    {
        super(copy);
        mFirstLoad = copy.mFirstLoad;
    }

    /**
     * Tells us we're loading the very first batch of data.
     */
    private boolean mFirstLoad;

    public BrowseRefinements()
    {
        mFirstLoad = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GridRefinementsModel copy()
    {
        return new BrowseRefinements(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GridRefinementsModel merge(GridRefinementsModel other)
    {
        mId = other.mId;

        // Only the first merge copies the full history. After it, mFirstLoad stays false, and
        // copies keep that value.
        if (mFirstLoad)
        {
            mDepartmentHistory.clear();

            // Iterating from the head and appending at the tail keeps the other model's order, so
            // its current department stays at the head, where getCurrentDepartment reads it.
            for (DepartmentRefinement d : other.mDepartmentHistory)
            {
                mDepartmentHistory.add(d.copy());
            }

            mFirstLoad = false;
        }
        else
        {
            DepartmentRefinement otherDept = other.getCurrentDepartment();
            DepartmentRefinement ourDept = getCurrentDepartment();

            if (ourDept == null)
            {
                ourDept = new AllDepartmentsRefinement();
                mDepartmentHistory.add(ourDept);
            }

            // A warning becomes the only child of a current department that has none. Otherwise
            // the children are replaced by copies of the other current department's children, or
            // left empty when the other model has no department.
            if ((otherDept instanceof WarningDepartmentRefinement)
                    && ourDept.getChildren().size() == 0)
            {
                // We don't have children, so add the warning as a child
                ourDept.addChild(otherDept);
            }
            else
            {
                ourDept.clearChildren();

                if (otherDept != null)
                {
                    for (DepartmentRefinement dept2 : other.getCurrentDepartment().getChildren())
                    {
                        ourDept.addChild(dept2.copy());
                    }
                }
            }
        }

        return this;
    }
}
