package com.amazon.mShop.menu.rdc.model;

/**
 * Who sees a menu item; written in the menu JSON as the value of "visibility".
 */
public enum Visibility {
    INVISIBLE("invisible"),
    ALWAYS_VISIBLE("alwaysVisible"),
    PRIME_USER("primeUser"),
    NON_PRIME_USER("nonPrimeUser"),
    ANONYMOUS_USER("anonymousUser"),
    AUTHENTICATED_USER("authenticatedUser");

    private final String mValue;

    Visibility(String value) {
        mValue = value;
    }

    /**
     * @return the visibility written as value (any case, or as the constant's name), or null for
     *     an unknown value.
     */
    public static Visibility get(String value) {
        for (Visibility visibility : values()) {
            if (visibility.mValue.equalsIgnoreCase(value) || visibility.name().equalsIgnoreCase(value)) {
                return visibility;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
