/*
 * Wraps a peekaboo filter in an immutable model that can only be built through its nested Builder.
 */
package com.amazon.retailsearch.android.ui.results.layout.model;

import com.amazon.searchapp.retailsearch.model.PeekabooFilter;

/**
 * Data model wrapping a peekaboo filter.
 */
public class PeekabooFilterModel {
    private final PeekabooFilter peekabooFilter;

    /**
     * The constructor is private, so the Builder is the only way to create an instance, and every
     * built model holds a non-null filter.
     */
    private PeekabooFilterModel(PeekabooFilter peekabooFilter) {
        this.peekabooFilter = peekabooFilter;
    }

    public PeekabooFilter getPeekabooFilter() {
        return peekabooFilter;
    }

    /**
     * The filter is passed once and stays fixed, so calling build again produces another model
     * around the same filter.
     */
    public static class Builder {
        private final PeekabooFilter peekabooFilter;

        public Builder(PeekabooFilter peekabooFilter) {
            this.peekabooFilter = peekabooFilter;
        }

        // Returns null when there is no filter to wrap.
        public PeekabooFilterModel build() {
            return peekabooFilter != null ? new PeekabooFilterModel(peekabooFilter) : null;
        }
    }
}
