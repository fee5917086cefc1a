/*
 * Holds a department refinement as two lists of refinement links, ancestry and categories, stored
 * and returned as given with no checks or copies.
 */
package com.amazon.searchapp.retailsearch.entity;

import com.amazon.searchapp.retailsearch.model.DepartmentRefinement;
import com.amazon.searchapp.retailsearch.model.RefinementLink;

import java.util.List;

/**
 * A {@link DepartmentRefinement} as the search services answer it.
 */
public class DepartmentRefinementEntity implements DepartmentRefinement {

    /**
     * Both lists stay null until their setter runs; a caller that edits a returned list edits this
     * object's list.
     */
    private List<RefinementLink> ancestry;
    private List<RefinementLink> categories;

    @Override
    public List<RefinementLink> getAncestry() {
        return ancestry;
    }

    @Override
    public void setAncestry(final List<RefinementLink> ancestry) {
        this.ancestry = ancestry;
    }

    @Override
    public List<RefinementLink> getCategories() {
        return categories;
    }

    @Override
    public void setCategories(final List<RefinementLink> categories) {
        this.categories = categories;
    }
}
