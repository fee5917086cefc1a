package com.amazon.searchapp.retailsearch.model;

import java.util.List;

/**
 * The department refinements: the departments above the current one (ancestry, root first) and those below it (categories).
 */
public interface DepartmentRefinement {

    List<RefinementLink> getAncestry();

    void setAncestry(List<RefinementLink> ancestry);

    List<RefinementLink> getCategories();

    void setCategories(List<RefinementLink> categories);
}
