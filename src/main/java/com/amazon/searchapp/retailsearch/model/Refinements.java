package com.amazon.searchapp.retailsearch.model;

/**
 * The refinements of a search answer.
 */
public interface Refinements {

    DepartmentRefinement getDepartments();

    void setDepartments(DepartmentRefinement departments);
}
