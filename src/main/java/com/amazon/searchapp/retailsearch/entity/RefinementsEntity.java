/*
 * Wraps the department refinement of a search answer in one field, set and read through the
 * Refinements methods with no copying.
 */
package com.amazon.searchapp.retailsearch.entity;

import com.amazon.searchapp.retailsearch.model.Refinements;
import com.amazon.searchapp.retailsearch.model.DepartmentRefinement;

/**
 * A {@link Refinements} as the search services answer it.
 */
public class RefinementsEntity implements Refinements {

    /**
     * Null until setDepartments runs, so callers must check it before reading its lists.
     */
    private DepartmentRefinement departments;

    @Override
    public DepartmentRefinement getDepartments() {
        return departments;
    }

    @Override
    public void setDepartments(final DepartmentRefinement departments) {
        this.departments = departments;
    }
}
