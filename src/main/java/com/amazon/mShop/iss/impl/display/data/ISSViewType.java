package com.amazon.mShop.iss.impl.display.data;

/**
 * The kinds of rows in the suggestions list (list adapters' view types).
 */
public enum ISSViewType {
    KEYWORD_SUGGESTION_ROW(0),
    WIDGET_SUGGESTION_ROW(1),
    ACTION_ROW(2),
    DUMMY_ROW(3);

    private final int value;

    ISSViewType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static int getCount() {
        return values().length;
    }
}
