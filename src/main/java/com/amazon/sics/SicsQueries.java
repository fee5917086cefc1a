package com.amazon.sics;

/**
 * The queries a cache answers.
 */
public final class SicsQueries {

    private static final SicsQuery ALL = new SicsQuery() {
        @Override
        public boolean matches(final ISicsImage image) {
            return true;
        }
    };

    private SicsQueries() {
    }

    /**
     * @return a query for every image of the cache
     */
    public static SicsQuery all() {
        return ALL;
    }
}
