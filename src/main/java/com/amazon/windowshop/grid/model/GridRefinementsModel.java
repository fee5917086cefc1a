package com.amazon.windowshop.grid.model;

import java.io.Serializable;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Base model for refinements taken by the user.
 */
public abstract class GridRefinementsModel implements Serializable
{
    /**
     * The sole basis of equals. Copies keep it, and merge adopts the other model's.
     */
    public UUID mId;
    /**
     * Used as a stack: the head (push, peek, pop) is the current department, and the tail is the
     * oldest entry.
     */
    protected final Deque<DepartmentRefinement> mDepartmentHistory;

    public GridRefinementsModel()
    {
        mDepartmentHistory = new LinkedList<DepartmentRefinement>();
        mId = UUID.randomUUID();
    }

    /**
     * Set the current department refinement.
     * @param department the current department
     */
    public final void setCurrentDepartment(DepartmentRefinement department)
    {
        // A warning is never pushed onto a non-empty history. It is attached under the current
        // department, and only if that department has no children yet.
        if (!mDepartmentHistory.isEmpty() && department instanceof WarningDepartmentRefinement)
        {
            if (mDepartmentHistory.peek().getChildren().size() == 0)
            {
                //don't add the same warning twice 
                mDepartmentHistory.peek().getChildren().add(department);
            }
        }
        else
        {
            mDepartmentHistory.push(department);
        }
    }

    /**
     * Get the current department refinement.
     * @return current department.
     */
    public final DepartmentRefinement getCurrentDepartment()
    {
        // Null when no department has been set yet.
        return mDepartmentHistory.isEmpty() ? null : mDepartmentHistory.peek();
    }

    /**
     * Get a copied, proxied version of the current refinements as these are
     * really only ever used in the context of the outside implementation
     * anyway.
     *
     * @return Copy so that modifications wont modify this instance.
     */
    public abstract GridRefinementsModel copy();

    /**
     * Merges in the given refinements into this instance. This leaves the incoming parameter
     * the same.
     *
     * @param other Other refinements to bring in.
     * @return this, modified.
     */
    public abstract GridRefinementsModel merge(GridRefinementsModel other);

    public final Iterable<DepartmentRefinement> getDepartmentHistory()
    {
        return new Iterable<DepartmentRefinement>()
        {
            public Iterator<DepartmentRefinement> iterator()
            {
                // Iterates oldest first, from the first department pushed to the current one.
                return mDepartmentHistory.descendingIterator();
            }
        };
    }

    /**
     * Overloaded version of getDepartmentHistory for GNO.
     *
     * For GNO special handling of all departments in case when all departments
     * is the only thing in the dept history need to be done which isn't super
     * expected by library user and hence stuffed under this another method.
     */
    public final Iterable<DepartmentRefinement> getDepartmentHistoryForGno(
            boolean isDepartmentChanged)
    {
        // peek() is the current entry; it is null when the history is empty.
        DepartmentRefinement latestDepartmentSelected = mDepartmentHistory.peek();
        if (isDepartmentChanged && (latestDepartmentSelected instanceof AllDepartmentsRefinement))
        {
            //Remove all previous Dept selection restrictions to come back to default search
            while (mDepartmentHistory.size() > 1
                    && !mDepartmentHistory.getFirst().equals(mDepartmentHistory.getLast()))
            {
                // Drops entries from the oldest end until one remains or the oldest equals the
                // current head.
                mDepartmentHistory.pollLast();
            }
        }

        return getDepartmentHistory();
    }

    /**
     * Process a change in department for normal department refinements.
     * @param newDepartment The new department refinement.
     */
    public final void processDepartment(DepartmentRefinement newDepartment)
    {
        // Choosing a department already in history pops everything above it so it becomes current.
        // A warning is then popped too, leaving the entry below it current.
        if (mDepartmentHistory.contains(newDepartment))
        {
            while (!mDepartmentHistory.peek().equals(newDepartment))
            {
                mDepartmentHistory.pop();
            }

            if (newDepartment instanceof WarningDepartmentRefinement)
            {
                mDepartmentHistory.pop();
            }
        }
        else
        {
            setCurrentDepartment(newDepartment);
        }
    }

    /**
     * Checks whether any department refinement has been selected.
     * @return True if the history holds more than one department.
     */
    public boolean refinementsSelected()
    {
        // A single entry counts as the root, not as a selection.
        return mDepartmentHistory.size() > 1;
    }

    /**
     * Override equals to do an ID check since this is the only discriminator
     * we have.
     * @return True if IDs match.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof GridRefinementsModel)
        {
            return mId.equals(((GridRefinementsModel) obj).mId);
        }

        return false;
    }

    protected GridRefinementsModel(GridRefinementsModel copy)
    {
        // Deep copy of every department. The ID is shared, so the copy and its source compare
        // equal.
        mDepartmentHistory = new LinkedList<DepartmentRefinement>();
        mId = copy.mId;

        for (DepartmentRefinement department : copy.mDepartmentHistory)
        {
            if (department instanceof ClpDepartmentRefinement)
            {
                mDepartmentHistory.add(((ClpDepartmentRefinement)department).copy());
            }
            else
            {
                mDepartmentHistory.add(department.copy());
            }
        }
    }
}
