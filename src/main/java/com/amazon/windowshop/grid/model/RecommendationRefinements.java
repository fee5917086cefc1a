package com.amazon.windowshop.grid.model;

public final class RecommendationRefinements extends GridRefinementsModel
{
    /**
     * Message to show when no items are found.
     */
    private String mNoRecommendationsMessage;
    
    public RecommendationRefinements()
    {
        mNoRecommendationsMessage = "";
    }
    
    private RecommendationRefinements(RecommendationRefinements copy)
    {
        super(copy);
        // The message is not carried over, so every copy starts with an empty one.
        mNoRecommendationsMessage = "";
    }

    /**
     * Get the message to display when no items are found for the given refinement
     * set.
     * 
     * @return Message to show to the user, fully localized.
     */
    public final String getNoRecommendationsMessage()
    {
        return mNoRecommendationsMessage;
    }

    /**
     * Set the message to display when no items are found for this refinement set.
     * @param message Message to display.
     */
    public final void setNoRecommendationsMessage(String message)
    {
        // Null is stored as empty, so the getter never returns null.
        this.mNoRecommendationsMessage = message == null ? "" : message;
    }

    @Override
    public GridRefinementsModel copy()
    {
        return new RecommendationRefinements(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GridRefinementsModel merge(GridRefinementsModel other)
    {
        mId = other.mId;
        DepartmentRefinement otherDept = other.getCurrentDepartment();

        // An incoming model without a department leaves our history unchanged; only the ID is
        // adopted.
        if (otherDept != null)
        {
            // With no history yet, a copy of the incoming current department becomes the only
            // entry. Afterwards only its children are refreshed.
            if (mDepartmentHistory.isEmpty())
            {
                mDepartmentHistory.add(otherDept.copy());
            }
            else
            {
                DepartmentRefinement ourDept = getCurrentDepartment();
                ourDept.clearChildren();

                for (DepartmentRefinement dept2 : otherDept.getChildren())
                {
                    ourDept.addChild(dept2.copy());
                }
            }
        }

        return this;
    }
}
