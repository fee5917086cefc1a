package com.amazon.windowshop.grid.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates the various type of state (search keyword, sort, filters, etc.)
 * with which to create a URL to use to query the Amazon grid search service.
 */
public final class SearchAjaxRequest extends SearchRequest
{
    /** Not null-defended. */
    private final String mPrefix;
    /**
     * This is not final because the model-based constructor replaces it with the first real
     * department in the history.
     */
    private DepartmentRefinement mSearchAlias;

    /**
     * Builder for SearchAjaxRequest.
     */
    public static final class Builder extends SearchRequest.Builder
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public SearchRequest build() {
            return new SearchAjaxRequest(this);
        }
    }

    @Override
    public GridRequest newRequest(GridRefinementsModel model) {
        return new SearchAjaxRequest(this, model);
    }

    /** Creates a request from the builder's state. */
    public SearchAjaxRequest(final Builder builder) {
        super(builder);
        mPrefix = builder.mPrefix;
        mSearchAlias = builder.mSearchAlias;
    }

    private SearchAjaxRequest(final SearchAjaxRequest source, final GridRefinementsModel model)
    {
        super(source);
        DepartmentRefinement initialDepartment = null;
        // The first department that is not all-departments becomes both the search alias and the
        // current department. Later ones only move the current department. For a history of [All,
        // Books, Fiction], the alias is Books and the current department is Fiction.
        for (DepartmentRefinement dept : model.getDepartmentHistory()) {
            if (!(dept instanceof AllDepartmentsRefinement)) {
                if (initialDepartment == null) {
                    initialDepartment = dept;
                    mSearchAlias = initialDepartment;
                    mCurrentDepartment = initialDepartment;
                } else {
                    this.mCurrentDepartment = dept;
                }
            }
        }
        // initialDepartment is itself null when the history holds only all-departments entries.
        if (this.mCurrentDepartment == null) {
            this.mCurrentDepartment = initialDepartment;
        }
        mPrefix = source.mPrefix;
        if (model instanceof SearchRefinements) {
            SearchRefinements refinements = (SearchRefinements) model;
            if (refinements.getSort() != null) {
                // The sort is copied, so later changes to the model's sort do not reach this
                // request.
                mSort = new SortRefinement(refinements.getSort());
            }
            for (FilterRefinement filter : refinements.getFilters()) {
                // Only filters with at least one selected value are carried, each as a copy.
                if (filter.count() > 0) {
                    mFilters.add(filter.copy());
                }
            }
        }
    }

    /**
     * Gets the search alias refinement.
     * @return The current search alias refinement.  May be {@code null} if no alias is selected.
     */
    public DepartmentRefinement getSearchAlias() {
        return mSearchAlias;
    }

    /**
     * Gets the autocomplete prefix.
     * @return The prefix.  May be {@code null}.
     */
    public String getPrefix() {
        return mPrefix;
    }

    public SortRefinement getSort() {
        return mSort;
    }

    /**
     * Gets the filter values.
     * @return The filters (may have duplicate keys). Not {@code null}.
     */
    public List<FilterRefinement> getFilters() {
        return mFilters;
    }

    private SortRefinement mSort;
    private final List<FilterRefinement> mFilters = new ArrayList<FilterRefinement>();
}
