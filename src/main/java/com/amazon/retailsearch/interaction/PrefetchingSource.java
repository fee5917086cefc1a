/*
 * Records where a prefetch request came from and maps it to a budget group. Search box, suggestion
 * and query builder share SEARCH_ENTRY, while filter, sort and department share REFINEMENT.
 */
package com.amazon.retailsearch.interaction;

public enum PrefetchingSource {
    SEARCH_BOX(PrefetchingBudgetGroup.SEARCH_ENTRY),
    SEARCH_SUGGESTION(PrefetchingBudgetGroup.SEARCH_ENTRY),
    QUERY_BUILDER(PrefetchingBudgetGroup.SEARCH_ENTRY),
    FILTER(PrefetchingBudgetGroup.REFINEMENT),
    SORT(PrefetchingBudgetGroup.REFINEMENT),
    DEPARTMENT(PrefetchingBudgetGroup.REFINEMENT);

    /**
     * A plain string, not an enum constant, so valueOf and values never yield it.
     */
    public static final String UNKNOWN = "UNKNOWN";

    private PrefetchingBudgetGroup prefetchingBudgetGroup;

    PrefetchingSource(PrefetchingBudgetGroup prefetchingBudgetGroup) {
        this.prefetchingBudgetGroup = prefetchingBudgetGroup;
    }

    public PrefetchingBudgetGroup getBudgetGroup() {
        return prefetchingBudgetGroup;
    }
}
