package com.amazon.windowshop.grid.model;

public final class BrowseRequest extends GridRequest
{
    /**
     * Copies the given request, taking the current department from the given
     * refinements.
     */
    private BrowseRequest(BrowseRequest other, GridRefinementsModel model)
    {
        super(other);
        // Precondition: the model's history must not be empty, since getCurrentDepartment()
        // returns null then.
        mCurrentDepartment = model.getCurrentDepartment().copy();
    }

    public BrowseRequest()
    {
        // Without an explicit type, a browse request uses BROWSE_LEGACY.
        super(GridType.BROWSE_LEGACY);
    }

    public BrowseRequest(GridType type)
    {
        super(type);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GridRequest newRequest(GridRefinementsModel model)
    {
        return new BrowseRequest(this, model);
    }
}
