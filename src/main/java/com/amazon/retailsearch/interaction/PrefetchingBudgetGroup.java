/*
 * Splits prefetch sources into budgets. Each constant's index runs from 0 to size() minus 1, so
 * per-group values fit an array of size() slots.
 */
package com.amazon.retailsearch.interaction;

public enum PrefetchingBudgetGroup {
    SEARCH_ENTRY(0),
    REFINEMENT(1),;

    private static final int size = PrefetchingBudgetGroup.values().length;
    private int index;

    PrefetchingBudgetGroup(int index) {
        this.index = index;
    }

    public static int size() {
        return size;
    }

    public int index() {
        return index;
    }
}
