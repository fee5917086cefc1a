package com.amazon.windowshop.grid.model;

import java.io.Serializable;

/**
 * Base class for GridRequest objects.
 */
public abstract class GridRequest implements Serializable
{
    /**
     * The department that was selected for this request.
     */
    public DepartmentRefinement mCurrentDepartment;
    /**
     * Type of grid associated with this request.
     */
    private final GridType mType;

    /**
     * mCurrentDepartment starts null until it is set or copied in.
     */
    protected GridRequest(GridType type)
    {
        mType = type;
    }

    protected GridRequest(GridRequest copy)
    {
        mType = copy.mType;

        // A set department is deep-copied, so changing the new request does not reach the old one.
        if (copy.mCurrentDepartment != null)
        {
            mCurrentDepartment = copy.mCurrentDepartment.copy();
        }
    }

    /**
     * Builds the next request from this one, taking the department from the given refinements
     * model.
     */
    public abstract GridRequest newRequest(GridRefinementsModel model);

    public final GridType getType()
    {
        return mType;
    }

    /**
     * Get the current department refinement.
     * @return current department.
     */
    public final DepartmentRefinement getCurrentDepartment()
    {
        return mCurrentDepartment;
    }

    /**
     * Set the current department refinement.
     * @param department the current department
     */
    public final void setCurrentDepartment(DepartmentRefinement department)
    {
        // Stores the reference as given, without copying it.
        this.mCurrentDepartment = department;
    }
}
