package com.amazon.mShop.permission.util;

import java.lang.reflect.Array;
import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Copies the collection into a new array of the given element type, in iteration order.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(final Collection<? extends T> collection, final Class<T> type) {
        return collection.toArray((T[]) Array.newInstance(type, collection.size()));
    }
}
