package com.amazon.mobile.mash.navigate;

/**
 * How the host shows its action bar for a page.
 */
public enum ActionBarMode {
    DEFAULT("default"),
    MODAL("modal"),
    HIDDEN("hidden");

    private final String mValue;

    ActionBarMode(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * @return the mode with the given value or name, in any letter case; DEFAULT otherwise
     */
    public static ActionBarMode getActionBarMode(String value) {
        for (ActionBarMode mode : values()) {
            if (mode.mValue.equalsIgnoreCase(value) || mode.name().equalsIgnoreCase(value)) {
                return mode;
            }
        }
        return DEFAULT;
    }
}
