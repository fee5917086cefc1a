package com.amazon.mShop.menu.rdc.model;

/**
 * Side of a menu item on which its icon is placed; written in the menu JSON as "left" or "right".
 */
public enum IconPlacement {
    LEFT("left"),
    RIGHT("right");

    private final String mValue;

    IconPlacement(String value) {
        mValue = value;
    }

    /**
     * @return the placement written as value (any case), or null for an unknown value.
     */
    public static IconPlacement get(String value) {
        for (IconPlacement placement : values()) {
            if (placement.mValue.equalsIgnoreCase(value) || placement.name().equalsIgnoreCase(value)) {
                return placement;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
