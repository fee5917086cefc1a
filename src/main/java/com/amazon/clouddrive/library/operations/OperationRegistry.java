/*
 * Keeps the library's operations sorted by ascending sort order. setOperations replaces the whole
 * set and sorts it, and getOperations hands out a copy. Both are synchronized on the registry, so
 * a reader never sees a half-replaced list.
 */
package com.amazon.clouddrive.library.operations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The operations the library offers on stored media, in their menu order.
 */
public class OperationRegistry {
    private final List<AbstractOperation> mOperations = new ArrayList<AbstractOperation>();

    public synchronized void setOperations(final AbstractOperation... operations) {
        mOperations.clear();
        mOperations.addAll(Arrays.asList(operations));
        // Collections.sort is stable, so operations with equal sort orders keep the order in which
        // they were passed.
        Collections.sort(mOperations, new Comparator<AbstractOperation>() {
            @Override
            public int compare(final AbstractOperation first, final AbstractOperation second) {
                return first.getSortOrder() - second.getSortOrder();
            }
        });
    }

    public synchronized List<AbstractOperation> getOperations() {
        return new ArrayList<AbstractOperation>(mOperations);
    }
}
