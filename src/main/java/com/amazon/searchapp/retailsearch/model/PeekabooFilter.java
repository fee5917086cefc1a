package com.amazon.searchapp.retailsearch.model;

import java.util.List;

/**
 * A filter banner of a results page: its texts, colours (colour strings), border size (pixels),
 * whether it is revealed by an animation, and the search URL that the filter switch runs.
 */
public interface PeekabooFilter {

    boolean getAnimated();

    String getBorderColor();

    int getBorderSize();

    String getBackgroundColor();

    List<StyledText> getDescriptionText();

    String getDividerColor();

    List<StyledText> getFilterText();

    String getFilterUrl();
}
