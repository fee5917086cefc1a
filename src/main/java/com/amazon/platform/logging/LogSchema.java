/*
 * Wraps a schema URN so that schemas compare by value: equals, hashCode and toString all use only
 * the URN string.
 */
package com.amazon.platform.logging;

/**
 * Names the format of a log event; consumers register for a schema.
 */
public final class LogSchema {
    private final String mUrn;

    private LogSchema(final String urn) {
        mUrn = urn;
    }

    public static LogSchema of(final String urn) {
        // Rejecting null here keeps mUrn non-null, which equals and hashCode dereference without a
        // check.
        if (urn == null) {
            throw new IllegalArgumentException("urn must not be null");
        }
        return new LogSchema(urn);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof LogSchema && mUrn.equals(((LogSchema) o).mUrn);
    }

    @Override
    public int hashCode() {
        return mUrn.hashCode();
    }

    @Override
    public String toString() {
        return mUrn;
    }
}
