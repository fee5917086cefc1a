package com.amazon.searchapp.retailsearch.model;

/**
 * One piece of a result's text, with the name of the style that it shows in.
 */
public interface StyledText {

    String getText();

    String getStyle();
}
