package com.amazon.retailsearch.util;

import java.util.Collection;

/**
 * Small checks shared by the retail search classes.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * @return true if name is the name of one of enumClass's constants (exact, case-sensitive match)
     */
    public static <E extends Enum<E>> boolean isEnumName(final Class<E> enumClass, final String name) {
        if (name == null) {
            return false;
        }
        for (E constant : enumClass.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if the collection is null or has no elements
     */
    public static boolean isEmpty(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
