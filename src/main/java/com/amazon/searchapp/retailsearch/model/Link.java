package com.amazon.searchapp.retailsearch.model;

/**
 * A link of a result item, with the text that shows it.
 */
public interface Link {

    String getText();
}
