package com.amazon.sics;

/**
 * Which of an image's states is meant: the one reached now, the previous one, the one the cache
 * is working towards, or the one requested in the open transaction.
 */
public enum SicsOperationProgress {
    Current, Previous, Pending, Request;

    final int getIndex() {
        return ordinal();
    }
}
