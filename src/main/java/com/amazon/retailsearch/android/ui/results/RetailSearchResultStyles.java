package com.amazon.retailsearch.android.ui.results;

/**
 * Style names that the search service gives the pieces of a result's text (StyledText.getStyle).
 */
public final class RetailSearchResultStyles {

    /**
     * A highlighted piece of text. The first commit names the constant but never spells its
     * value: the value is the constant's own name.
     */
    public static final String STYLE_HIGHLIGHT = "STYLE_HIGHLIGHT";

    private RetailSearchResultStyles() {
    }
}
