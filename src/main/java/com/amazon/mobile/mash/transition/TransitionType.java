package com.amazon.mobile.mash.transition;

import java.util.Locale;

/**
 * The transition effects a page can ask for when it navigates.
 */
public enum TransitionType {
    NONE,
    SLIDE,
    FADE,
    /** No effect was asked for: the navigation host picks its default. */
    UNDEFINED;

    /**
     * @return the type named by the string in any letter case; UNDEFINED for null or an unknown
     *         name
     */
    public static TransitionType parse(String name) {
        if (name != null) {
            for (TransitionType type : values()) {
                if (type.name().equals(name.toUpperCase(Locale.US))) {
                    return type;
                }
            }
        }
        return UNDEFINED;
    }
}
