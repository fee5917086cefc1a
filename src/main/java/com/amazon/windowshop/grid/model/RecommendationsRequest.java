package com.amazon.windowshop.grid.model;

public final class RecommendationsRequest extends GridRequest
{
    /**
     * Copies the given request, taking the current department from the given
     * refinements if there is one.
     */
    private RecommendationsRequest(GridRequest other, GridRefinementsModel model)
    {
        super(other);

        // An empty model is allowed here. The department copied from the source request is then
        // kept.
        if (model.getCurrentDepartment() != null)
        {
            mCurrentDepartment = model.getCurrentDepartment().copy();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GridRequest newRequest(GridRefinementsModel model)
    {
        return new RecommendationsRequest(this, model);
    }

    public RecommendationsRequest()
    {
        // Recommendation requests always use the RECOMMENDATIONS grid type.
        super(GridType.RECOMMENDATIONS);
    }
    
}
